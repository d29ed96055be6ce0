package app.settings.listeners;

import androidx.recyclerview.widget.y_2;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

/**
 * Keeps the settings activity and sets the inherited field a to -1 on construction.
 */
public final class AutoWallpaperViewHolder extends y_2 {
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public AutoWallpaperViewHolder(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity) {
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
        a = -1;
    }
}
