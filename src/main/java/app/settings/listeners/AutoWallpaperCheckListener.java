/*
 * Writes the new checked state of a settings switch to one boolean preference, chosen by the mode
 * given at construction. Mode 0 writes PRIORITISEAUTODOWNLOAD, mode 1 writes AUTODOWNLOADWIFIONLY,
 * and any other mode writes DARKENSYSTEMDEPENDENTONOFFLIVEWALLPAPER. Each write is applied through
 * the settings activity's shared preferences.
 */
package app.settings.listeners;

import android.widget.CompoundButton;


import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import app.permissions.AppUtils;

import android.widget.Toast;

public final class AutoWallpaperCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public AutoWallpaperCheckListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity, int i) {
        this.mode = i;
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.mode;
        AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity = this.settingsActivity;
        switch (i) {
            case 0:
                autoWallpaperChangerSettingsActivity.prefs.edit().putBoolean("PRIORITISEAUTODOWNLOAD", z).apply();
                // The notice appears only when the switch is turned on and AppUtils.isUnlocked
                // returns true for the activity's preferences. The value above is stored in every
                // case.
                if (z && AppUtils.isUnlocked(autoWallpaperChangerSettingsActivity.prefs)) {
                    Toast.makeText(autoWallpaperChangerSettingsActivity, "App will ignore Local Images from Selected Folders with this option", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 1:
                autoWallpaperChangerSettingsActivity.prefs.edit().putBoolean("AUTODOWNLOADWIFIONLY", z).apply();
                return;
            default:
                autoWallpaperChangerSettingsActivity.prefs.edit().putBoolean("DARKENSYSTEMDEPENDENTONOFFLIVEWALLPAPER", z).apply();
                // Raises the static LiveWallpaperService.v flag after the write. Modes 0 and 1
                // leave the flag untouched.
                LiveWallpaperService.v = true;
                return;
        }
    }
}
