/*
 * Runs the actions of a bottom sheet on the preview screen. Each instance holds the activity, the
 * sheet and an action code, and each branch dismisses the sheet before it acts on the activity.
 */
package app.preview;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.permissions.DeferredRunnable;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

/**
 * Buttons of a bottom sheet on the preview screen. Action 0 clears the wallpaper; any other value
 * opens the auto-changer settings.
 */
public final class WallpaperDialogClickListener implements View.OnClickListener {
    public final int action;

    public final ImageDisplayActivity activity;

    public final BottomSheetDialog dialog;

    public WallpaperDialogClickListener(ImageDisplayActivity activity, BottomSheetDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ImageDisplayActivity host = this.activity;
                BottomSheetDialog actionDialog = this.dialog;
                // The sheet is dismissed first. The confirmation snackbar is posted on the main
                // looper 250 ms later, into the snackbar_container view.
                actionDialog.dismiss();

                try {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // API 28 and above use clearWallpaper(), and older versions use clear(). Any
                    // exception is ignored, so the snackbar is still posted when clearing fails.
                    if (sdkInt >= 28) {
                        WallpaperManager.getInstance(host.getApplicationContext()).clearWallpaper();
                    } else {
                        WallpaperManager.getInstance(host.getApplicationContext()).clear();
                    }

                } catch (Exception e) {
                }

                (new Handler(Looper.getMainLooper())).postDelayed(() -> DeferredRunnable.show(this.activity, this.activity.findViewById(R.id.snackbar_container), "Auto Wallpaper Changer stopped."), 250L);
                break;
            default:
                host = this.activity;
                actionDialog = this.dialog;
                // create() runs before dismiss() on this path. The settings screen is then started
                // from the activity, with an intent built on the application context.
                actionDialog.create();
                actionDialog.dismiss();
                Context appContext = host.getApplicationContext();
                host.startActivity(new Intent(appContext, AutoWallpaperChangerSettingsActivity.class));
        }

    }
}
