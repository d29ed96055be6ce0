package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The engine's online wallpaper request failed: loading ends and a change is tried again in 60 s.
 */
public final class RequestErrorListener implements Response.ErrorListener {
    public final WallpaperEngine engine;
    public final int kind;

    public RequestErrorListener(WallpaperEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        engine.loading = false;
        if (engine.service.changeHandler != null) {
            engine.service.changeHandler.removeCallbacks(engine.service.changeRunnable);
            engine.service.changeHandler.postDelayed(engine.service.changeRunnable, 60000L);
        }
    }
}
