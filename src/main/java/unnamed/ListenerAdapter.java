package unnamed;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the engine's online wallpaper request, a JSON array [{"i": "<file name>"}] (older
 * answers use "id"): the first name is downloaded. An empty or unreadable answer tries a change again in 60 s.
 */
public final class ListenerAdapter implements Response.Listener<String> {
    public final WallpaperEngine engine;
    public final int kind;

    public ListenerAdapter(WallpaperEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // The random-image endpoint names the file "i"; "id" is the older key.
                String name = jsonObject.optString("i", jsonObject.optString("id", ""));
                if (!name.isEmpty()) {
                    engine.imageName = name;
                    engine.downloadWallpaper();
                    return;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        engine.loading = false;
        if (engine.service.changeHandler != null) {
            engine.service.changeHandler.removeCallbacks(engine.service.changeRunnable);
            engine.service.changeHandler.postDelayed(engine.service.changeRunnable, 60000L);
        }
    }
}
