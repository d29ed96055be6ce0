/*
 * Posts an anonymous usage count for one 3D clock image to a stats endpoint, as form parameters
 * imagename and type. The int v picks the type: 0 sends "view", 1 sends "favorite", and any other
 * value sends "download". No response or error listener is attached. getParams reads imageId from
 * the activity, so it sends the value the id holds at that moment.
 */
package app.preview;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;

import java.util.HashMap;
import java.util.Map;


public final class Clock3DCountRequest extends StringRequest {

    public final int v;

    public final Clock3DPreviewActivity pub5;

    @Override
    public final Map<String, String> getParams() {
        switch (v) {
            case 0: {
                HashMap hashMap1 = new HashMap();
                // String.valueOf turns a null imageId into the text "null" instead of a null
                // value.
                hashMap1.put("imagename", String.valueOf(pub5.imageId));
                hashMap1.put("type", "view");
                return hashMap1;
            }
            case 1: {
                HashMap hashMap12 = new HashMap();
                hashMap12.put("imagename", String.valueOf(pub5.imageId));
                hashMap12.put("type", "favorite");
                return hashMap12;
            }
            default: {
                HashMap hashMap123 = new HashMap();
                hashMap123.put("imagename", String.valueOf(pub5.imageId));
                hashMap123.put("type", "download");
                return hashMap123;
            }
        }
    }

    public Clock3DCountRequest(Clock3DPreviewActivity activity, int v) {
        // Method 1 is Volley's Request.Method.POST, so getParams is sent as the body. The null
        // arguments leave out both the response listener and the error listener.
        super(1, "https://wallpaper-stats.example/scripts/c_3d/increment_counts.php", null, null);
        this.v = v;
        this.pub5 = activity;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A view count (v 0) sends an empty header map. Other types use StringRequest's default
        // headers.
        switch (v) {
            case 0: {
                return new HashMap<String, String>();
            }
            default: {
                return super.getHeaders();
            }
        }
    }
}
