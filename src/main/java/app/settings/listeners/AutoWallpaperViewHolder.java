package app.settings.listeners;

import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

import java.util.Collections;

/**
 * Swipe callback of the folder list. A swipe left or right removes the folder from the saved set,
 * except the default app folder, and an unsaved entry only while more than one remains.
 */
public final class AutoWallpaperViewHolder extends ItemTouchHelper.SimpleCallback {
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public AutoWallpaperViewHolder(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        AutoWallpaperChangerSettingsActivity a = this.settingsActivity;
        int index = viewHolder.getAdapterPosition();
        if (index < 0 || index >= a.selectedFolders.size()) return;
        String folderPathName = (String) a.selectedFolders.get(index);
        String defaultFolder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? "Pictures/" + a.getString(R.string.foldername)
                : Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + a.getString(R.string.foldername);
        boolean saved = a.prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.emptySet()).contains(folderPathName);
        if ((saved && !folderPathName.equals(defaultFolder)) || (!saved && a.selectedFolders.size() > 1)) {
            a.selectedFolders.remove(index);
            a.saveSelectedFolders(a.selectedFolders);
        } else {
            Toast.makeText(a, "Cannot Remove Default Wallpaper Folder or Last Accessible Folder!", Toast.LENGTH_SHORT).show();
        }
        // Also runs when removal is refused, so a swiped row is drawn back in place.
        a.refreshFolderList();
    }
}
