package app.settings.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the random-image request (a JSON array whose first object names the image under
 * "i"). A name starts the download; an empty answer, a bad one or a failed request ends the
 * request and runs the change step again.
 */
public final class RandomImageListener implements Response.Listener<String>, Response.ErrorListener {
    public final AutoWallpaperChanger_Receiver receiver;

    public RandomImageListener(AutoWallpaperChanger_Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray array = new JSONArray(response);
            if (array.length() > 0) {
                JSONObject item = array.getJSONObject(0);
                if (item.has("i")) {
                    receiver.loading = false;
                    receiver.imageName = item.getString("i");
                    receiver.downloadWallpaper();
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        retry();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        retry();
    }

    private void retry() {
        receiver.loading = false;
        if (receiver.workHandler != null) {
            receiver.workHandler.removeCallbacks(receiver.changeRunnable);
            receiver.workHandler.removeCallbacksAndMessages(null);
            receiver.workHandler.post(receiver.changeRunnable);
        }
    }
}
