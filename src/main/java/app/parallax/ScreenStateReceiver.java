/*
 * Forwards screen broadcasts to its engine. Mode 0 handles screen-on by scheduling with the
 * engine's own visibility check, and any other mode handles screen-off by scheduling a pause.
 */
package app.parallax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenStateReceiver extends BroadcastReceiver {
    public final ClockWallpaperEngine engine;

    public final int mode;

    public ScreenStateReceiver(ClockWallpaperEngine clockWallpaperEngine, int mode) {
        this.mode = mode;
        this.engine = clockWallpaperEngine;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                if (intent != null && intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    ClockWallpaperEngine clockWallpaperEngine = this.engine;
                    // isVisible also needs a display in STATE_ON and a visible engine, so a
                    // screen-on broadcast can still lead to the pause path.
                    clockWallpaperEngine.scheduleRender(clockWallpaperEngine.isVisible());
                    break;
                }
                break;
            default:
                if (intent != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    this.engine.scheduleRender(false);
                    break;
                }
                break;
        }
    }
}
