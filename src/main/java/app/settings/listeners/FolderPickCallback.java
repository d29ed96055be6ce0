package app.settings.listeners;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import app.permissions.StorageVolumes;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

/**
 * Result of the folder picker (ACTION_OPEN_DOCUMENT_TREE) of the auto changer screen. The picked
 * tree becomes a storage path, which is added to the changer's folders unless it is a storage
 * root itself. When no path can be made, the text after the last colon of the URI's last segment
 * is used instead.
 */
public final class FolderPickCallback implements ActivityResultCallback<Uri> {
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public FolderPickCallback(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity) {
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
    }

    @Override
    public void onActivityResult(Uri uri) {
        AutoWallpaperChangerSettingsActivity activity = this.settingsActivity;
        if (uri == null) return;
        try {
            String pathFromUri = pathOf(uri);
            if (pathFromUri != null && !pathFromUri.isEmpty() && !pathFromUri.equals("/")) {
                // Strips each storage root from the path; the last match wins. A path that is a
                // root itself leaves "" and is refused.
                String[] roots = StorageVolumes.getStorageDirectories(activity.getApplicationContext());
                String pathFromStorage = null;
                for (String root : roots == null ? new String[0] : roots) {
                    pathFromStorage = pathFromUri.contains(root) ? pathFromUri.replace(root, "") : (pathFromUri.concat("/").contains(root)) ? pathFromUri.concat("/").replace(root, "") : pathFromStorage;
                }
                if (pathFromStorage != null && pathFromStorage.equals("")) {
                    Toast.makeText(activity, "Cannot Add Top Most Folder!", Toast.LENGTH_SHORT).show();
                } else {
                    activity.addSelectedPath(pathFromUri);
                }
            } else if (uri.getLastPathSegment() == null || !uri.getLastPathSegment().contains(":")) {
                Toast.makeText(activity, "Couldn't Add Path! Please try Again!", Toast.LENGTH_SHORT).show();
            } else {
                String lastPathSegment = uri.getLastPathSegment();
                String folder = lastPathSegment.substring(lastPathSegment.lastIndexOf(":") + 1);
                if (folder.isEmpty() || folder.equals("/")) {
                    Toast.makeText(activity, "Couldn't Add Path! Please choose another folder!", Toast.LENGTH_SHORT).show();
                } else {
                    activity.addSelectedPath(folder);
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Couldn't Add Path! Please try Again!", Toast.LENGTH_SHORT).show();
        }
    }

    /** "primary:Pictures/x" of a tree URI as /storage/emulated/0/Pictures/x, other volumes under /storage. */
    static String pathOf(Uri uri) {
        String documentId = DocumentsContract.getTreeDocumentId(uri);
        int colon = documentId.indexOf(':');
        if (colon < 0) return null;
        String volume = documentId.substring(0, colon);
        String relative = documentId.substring(colon + 1);
        String root = "primary".equalsIgnoreCase(volume) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/storage/" + volume;
        return relative.isEmpty() ? root : root + "/" + relative;
    }
}
