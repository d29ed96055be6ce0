package app.settings.listeners;

import android.app.Dialog;
import android.view.View;

import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

/**
 * OK button of the storage permission dialog. When either flag is set the button reads 'Open
 * Settings' and opens the app's settings page; otherwise it reads 'Retry' and runs the start flow
 * again, which asks for the permission anew.
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final AutoWallpaperChangerSettingsActivity settingsActivity;
    public final Dialog dialog;
    public final boolean openDirectoryPicker;
    public final boolean openSettings;

    public PermissionClickListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity, Dialog dialog, boolean openDirectoryPicker, boolean openSettings) {
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
        this.dialog = dialog;
        this.openDirectoryPicker = openDirectoryPicker;
        this.openSettings = openSettings;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.openDirectoryPicker || this.openSettings) {
            AppUtils.openAppSettings(this.settingsActivity);
        } else {
            this.settingsActivity.checkPermissionsAndStart();
        }
    }
}
