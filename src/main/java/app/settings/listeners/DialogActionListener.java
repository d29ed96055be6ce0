/*
 * Handles buttons in a bottom sheet dialog on the auto wallpaper settings screen, and every mode
 * dismisses that dialog. Mode 0 first sets pickerInitialized. Mode 1 clears the current wallpaper
 * and then starts the changer through the permission check. Any other mode opens InAppProActivity.
 */
package app.settings.listeners;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogActionListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final int mode;
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public DialogActionListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity, BottomSheetDialog actionDialog, int i) {
        this.mode = i;
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
        this.dialog = actionDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Set before dismissing because PickerDismissListener reopens the interval list
                // dialog only while this flag is true.
                this.settingsActivity.pickerInitialized = true;
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                try {
                    // Android 9 (API 28) and later use clearWallpaper, while older versions use
                    // clear. Any exception is swallowed, so checkPermissionsAndStart runs either
                    // way.
                    if (Build.VERSION.SDK_INT >= 28) {
                        WallpaperManager.getInstance(this.settingsActivity.getApplicationContext()).clearWallpaper();
                    } else {
                        WallpaperManager.getInstance(this.settingsActivity.getApplicationContext()).clear();
                    }
                } catch (Exception unused) {
                }
                this.settingsActivity.checkPermissionsAndStart();
                return;
            default:
                this.dialog.dismiss();
                this.settingsActivity.startActivity(new Intent(this.settingsActivity, InAppProActivity.class));
                return;
        }
    }

    /**
     * Yields mode 2 whatever the boolean is, which sends clicks to the default branch that opens
     * InAppProActivity.
     */
    public DialogActionListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity, BottomSheetDialog actionDialog, boolean z) {
        this.mode = 2;
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
        this.dialog = actionDialog;
    }
}
