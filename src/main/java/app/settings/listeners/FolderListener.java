package app.settings.listeners;

import app.catalog.WallpaperRotator;
import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

/**
 * Listener of the folder list's delete icon (FolderAdapter.listener). With the premium features
 * the folder is dropped from the saved set and the rotator reloads; without them the pro sheet is
 * shown.
 */
public final class FolderListener {
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public FolderListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity) {
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
    }

    public final void onDelete(String folderPath) {
        AutoWallpaperChangerSettingsActivity activity = this.settingsActivity;
        if (AppUtils.isUnlocked(activity.prefs)) {
            activity.selectedFolders.remove(folderPath);
            activity.saveSelectedFolders(activity.selectedFolders);
            activity.refreshFolderList();
            WallpaperRotator.clearWallpapers();
            return;
        }
        activity.showPermissionSheet();
    }
}
