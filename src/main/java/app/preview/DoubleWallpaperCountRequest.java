/*
 * Posts an anonymous usage count for one double wallpaper to a stats endpoint, as form parameters
 * imagename and type taken from the DoubleWallpaperActivity. The int v picks the type: 0 sends
 * "view", 1 sends "favorite", and any other value sends "download". Only a view count (v 0)
 * replaces the headers, with an empty map.
 */
package app.preview;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;

import java.util.HashMap;
import java.util.Map;


public final class DoubleWallpaperCountRequest extends StringRequest {

    public final int v;

    public final DoubleWallpaperActivity fact;

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        switch (v) {
            case 0: {
                return new HashMap<String, String>();
            }
            default: {
                return super.getHeaders();
            }
        }
    }

    @Override
    public final Map<String, String> getParams() {
        switch (v) {
            case 0: {
                HashMap hashMap1 = new HashMap();
                // imageId goes in as it is, without String.valueOf, so a null id stays null in the
                // map.
                hashMap1.put("imagename", fact.imageId);
                hashMap1.put("type", "view");
                return hashMap1;
            }
            case 1: {
                HashMap hashMap12 = new HashMap();
                hashMap12.put("imagename", fact.imageId);
                hashMap12.put("type", "favorite");
                return hashMap12;
            }
            default: {
                HashMap hashMap123 = new HashMap();
                hashMap123.put("imagename", fact.imageId);
                hashMap123.put("type", "download");
                return hashMap123;
            }
        }
    }

    public DoubleWallpaperCountRequest(DoubleWallpaperActivity fact, int v) {
        // Method 1 is Volley's POST. No response or error listener is set, so the reply is
        // ignored.
        super(1, "https://wallpaper-stats.example/scripts/double/increment_counts.php", null, null);
        this.v = v;
        this.fact = fact;
    }
}
