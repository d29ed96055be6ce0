/*
 * Runnable that carries out deferred work on the auto wallpaper settings activity, with the mode
 * choosing what it does. Mode 0 shows the gallery dialog only if the activity is still alive, and
 * mode 1 attaches a window insets listener to the snackbar container. Mode 2 creates and shows the
 * activity's galleryDialog, and any other mode calls showGalleryDialog directly.
 * AutoWallpaperClickListener posts mode 3 on the main looper 200 ms after auto download is turned
 * on.
 */
package app.settings.listeners;

import android.view.View;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

import app.wallpaper.support.WindowInsetsListener;

import androidx.core.view.ViewCompat;

public final class AutoWallpaperDelayedTask implements Runnable {
    public final int mode;
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public AutoWallpaperDelayedTask(AutoWallpaperChangerSettingsActivity settingsActivity, int i) {
        this.mode = i;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity = this.settingsActivity;
        switch (i) {
            case 0:
                // The task runs later than it was posted, and a dialog shown on a finishing or
                // destroyed activity can fail for lack of a window, so in that case nothing is
                // shown.
                if (!autoWallpaperChangerSettingsActivity.isDestroyed() && !autoWallpaperChangerSettingsActivity.isFinishing()) {
                    autoWallpaperChangerSettingsActivity.showGalleryDialog();
                    return;
                }
                return;
            case 1:
                // Attaches a WindowInsetsListener, built with 17, to snackbar_container through
                // ViewCompat.
                WindowInsetsListener windowInsetsListener = new WindowInsetsListener(17);
                View findViewById = autoWallpaperChangerSettingsActivity.findViewById(R.id.snackbar_container);
                ViewCompat.setOnApplyWindowInsetsListener(findViewById, windowInsetsListener);
                return;
            case 2:
                try {
                    // Any exception from create() is caught and dropped, so the show step below
                    // still runs.
                    autoWallpaperChangerSettingsActivity.galleryDialog.create();
                } catch (Exception e) {
                    e.getMessage();
                }
                // The isShowing check keeps a repeated run from showing the same dialog twice.
                if (!autoWallpaperChangerSettingsActivity.galleryDialog.isShowing()) {
                    autoWallpaperChangerSettingsActivity.galleryDialog.show();
                    return;
                }
                return;
            default:
                // Mode 3, posted by AutoWallpaperClickListener, lands here. Unlike mode 0, this
                // path has no lifecycle check.
                autoWallpaperChangerSettingsActivity.showGalleryDialog();
                return;
        }
    }
}
