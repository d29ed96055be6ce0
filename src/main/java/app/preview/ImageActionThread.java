/*
 * Background thread that hands the current wallpaper's cached image to another app. Mode 0 builds
 * a share chooser and mode 1 an attach-data ("Set as") chooser. Both resolve the file
 * cache/images/<id> of the item at currentPosition into a content URI through FileProvider, and
 * any other mode does nothing.
 */
package app.preview;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

import java.io.File;

public final class ImageActionThread extends Thread {
    public final int mode;
    public final Object target;

    public ImageActionThread(@NonNull ImageDisplayActivity activity, int mode) {
        super();
        this.mode = mode;
        this.target = activity;
    }


    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                ImageDisplayActivity activity = (ImageDisplayActivity) this.target;

                // This only builds a path, and nothing here writes the file. The image is expected
                // under the item's id, with no extension added.
                File folderPath = new File(activity.getCacheDir(), "images");
                File imageToBeShared = new File(folderPath,
                        ((models.WallpaperItem) activity.wallpapers.get(activity.currentPosition)).id);
                // The authority, packageName + ".fileprovider", has to match a FileProvider
                // declared in the manifest. getUriForFile throws IllegalArgumentException if the
                // file lies outside that provider's configured paths.
                Uri imageUrl =
                        FileProvider.getUriForFile(activity, activity.getPackageName()
                                + ".fileprovider", imageToBeShared);
                if (imageUrl != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The read grant lets the receiving app open the content URI. The MIME type is
                    // looked up from the content resolver for that same URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(imageUrl, activity.getContentResolver().getType(imageUrl));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, (Uri) imageUrl);
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT
                            , activity.getString(R.string.app_share));
                    activity.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                }
                break;
            }

            case 1: {
                ImageDisplayActivity activity = (ImageDisplayActivity) this.target;

                File folderPath = new File(activity.getCacheDir(), "images");
                File imageToBeShared = new File(folderPath,
                        ((models.WallpaperItem) activity.wallpapers.get(activity.currentPosition)).id);
                Uri imageUrl =
                        FileProvider.getUriForFile(activity, activity.getPackageName()
                                + ".fileprovider", imageToBeShared);

                if (imageUrl != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUrl, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Request code 200 identifies this chooser's result when it comes back to the
                    // activity's onActivityResult.
                    activity.startActivityForResult(Intent.createChooser(intent, "Set as:")
                            , 200);

                }
                break;
            }
        }
    }
}
