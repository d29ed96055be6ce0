/*
 * Volley POST that increments a favorite, download or view counter for the wallpaper at a fixed
 * list position. The counter script is picked from type at construction.
 */
package app.preview;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

import java.util.HashMap;
import java.util.Map;

public final class ImageCountRequest extends StringRequest {
	public final int type;
	public final ImageDisplayActivity activity;
	public final int position;

	/**
	 * URL by type: 1 goes to the favorite script, 2 to the download script, and 0 or any other
	 * value to the view script. Null listeners leave the reply and any error unhandled.
	 */
	public ImageCountRequest(ImageDisplayActivity activity, int pos, int type) {
		// 1 = POST
		super(1
                , type == 1
                ? "https://counter-two.example/scripts/increament/increment_favcount.php"
                : type == 2 ? "https://counter-two.example/scripts/increament/increment_downloadcount.php"
                : "https://counter-two.example/scripts/increament/increment_viewcount.php", null
                , null);
		this.type = type;
		this.activity = activity;
        this.position = pos;
	}

    @Override
	public final Map<String, String> getParams() throws AuthFailureError {
		switch (type) {
			case 1:
			final Map<String, String> params1 = new HashMap<>();
			// The body is identical for every type. position is read when getParams() runs, so imageList
			// must still hold that index then.
			params1.put("imagename", ((models.WallpaperItem) activity.wallpapers.get(position)).id);
			return params1;
			case 2:
			final Map<String, String> params2 = new HashMap<>();
			params2.put("imagename", ((models.WallpaperItem) activity.wallpapers.get(position)).id);
			return params2;
			default:
			final Map<String, String> params0 = new HashMap<>();
			params0.put("imagename", ((models.WallpaperItem) activity.wallpapers.get(position)).id);
			return params0;
		}
	}

    /**
     * Only type 0 sends an empty header map. Types 1, 2 and any other value keep the inherited
     * StringRequest headers.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        switch (type) {
            case 0: {
                Map<String, String> mHeaderMap = new HashMap<>();

                return mHeaderMap;
            }
            default:
                return super.getHeaders();
        }
    }
}
