package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Touches on the live wallpaper: with the double-tap setting on (the default), a double tap
 * changes the wallpaper at once.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final WallpaperEngine engine;
    public final int kind;

    public GestureListener(WallpaperEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!engine.service.preferences.getBoolean("LIVEWALLPAPERDOUBLETAP", true) || engine.service.changeHandler == null) {
            return false;
        }
        engine.service.changeHandler.removeCallbacks(engine.service.changeRunnable);
        engine.service.changeHandler.removeCallbacksAndMessages(null);
        engine.service.changeHandler.post(engine.service.changeRunnable);
        return true;
    }
}
