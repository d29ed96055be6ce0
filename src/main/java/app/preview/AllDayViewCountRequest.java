/*
 * Volley POST that reports a download, view or favorite event for the current all-day wallpaper to
 * a counter script, choosing the event from an int type.
 */
package app.preview;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * POST that reports one event for the all-day image. The image name is read from the activity when
 * getParams() runs, not at construction.
 */
public final class AllDayViewCountRequest extends StringRequest {
	/**
	 * Selects the event: 0 sends download, 1 sends view, and any other value, such as 2 or -1,
	 * sends favorite.
	 */
	public final int type;
	public final AllDayWallpaperPreviewActivity activity;
	/**
	 * Both listeners are null, so neither the server's reply nor an error is acted on by this
	 * request.
	 */
	public AllDayViewCountRequest(AllDayWallpaperPreviewActivity activity,int type)
	{
		 // 1 = POST
		 super(1, "https://counter-one.example/scripts/allday/increment_counts.php", null
         , null);
		this.type = type;
		this.activity = activity;
	}
    @Override
	public final Map<String, String> getParams() throws AuthFailureError {
		switch (type) {
			case 0:
			final Map<String, String> params0 = new HashMap<>();
			params0.put("imagename", String.valueOf(activity.wallpaperId));
			params0.put("type", "download");
			return params0;
			case 1:
			final Map<String, String> params1 = new HashMap<>();
			params1.put("imagename", String.valueOf(activity.wallpaperId));
			params1.put("type", "view");
			return params1;
			default:
			final Map<String, String> params2 = new HashMap<>();
			params2.put("imagename", String.valueOf(activity.wallpaperId));
			params2.put("type", "favorite");
			return params2;
		}
	}

    /**
     * Type 1 returns a fresh empty map. Every other type keeps the default headers inherited from
     * StringRequest.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        switch (type) {
            case 1: {
                Map<String, String> mHeaderMap = new HashMap<>();

                return mHeaderMap;
            }
            default:
                return super.getHeaders();
        }
    }
}
