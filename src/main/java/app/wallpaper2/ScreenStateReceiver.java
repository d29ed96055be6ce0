/*
 * Broadcast receiver that forwards screen power changes to a WallpaperEngine, with the watched
 * action chosen by mode. Mode 0 reacts only to screen-on and every other mode only to screen-off;
 * a null intent or any other action is ignored.
 */
package app.wallpaper2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.WallpaperEngine;

public final class ScreenStateReceiver extends BroadcastReceiver {
    public final int mode;
    public final WallpaperEngine engine;

    public ScreenStateReceiver(WallpaperEngine controller, int mode) {
        this.mode = mode;
        this.engine = controller;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
                // Screen-on passes the engine's own isVisible() result instead of a fixed true,
                // while screen-off always passes false.
                switch (this.mode) {
            case 0:
                if (intent != null && intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                    this.engine.onDisplayStateChanged(this.engine.isVisible());
                    return;
                }
                return;
            default:
                if (intent != null && intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    this.engine.onDisplayStateChanged(false);
                    return;
                }
                return;
        }
            }


}
