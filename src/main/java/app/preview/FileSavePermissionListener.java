/*
 * Handles the result of a Dexter storage permission request made before saving a wallpaper to a
 * given file. When permission is refused, it shows a snackbar whose action, through
 * SnackbarActionClickListener, either opens the app settings or calls startDownload again. When
 * permission is granted, it either queues the download behind an interstitial ad or writes the
 * file at once.
 */
package app.preview;

import android.view.View;

import androidx.annotation.NonNull;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.permissions.DeferredRunnable;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

import java.io.File;
import java.util.List;

public final class FileSavePermissionListener implements MultiplePermissionsListener {
    @NonNull
    public final ImageDisplayActivity activity;
    @NonNull
    public final File file;

    public FileSavePermissionListener(@NonNull ImageDisplayActivity activity, @NonNull File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (!multiplePermissionsReport.areAllPermissionsGranted()) {
            // A permanent denial gets action 0, which opens settings. Otherwise action 1 lets the
            // user call startDownload again from the snackbar.
            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                View view = activity.findViewById(R.id.snackbar_container);
                DeferredRunnable.show(
                        0,
                        activity,
                        new SnackbarActionClickListener(this, 0),
                        view
                        , "Storage Permission Required!"
                        , "Open Settings");
            } else {

                View view = activity.findViewById(R.id.snackbar_container);
                DeferredRunnable.show(
                        0,
                        activity,
                        new SnackbarActionClickListener(this, 1),
                        view
                        , "Storage Permission Required!"
                        , "Retry");
            }
        } else {
            // The ad path is taken only for wallpaperAction 1 without UHD and when the activity
            // says an interstitial is due. pendingCommand is set before the ad is shown, so here
            // the download is only recorded as waiting, not started.
            if (activity.wallpaperAction == 1 && !activity.useUhd
                    && activity.shouldShowInterstitial()) {
                activity.pendingCommand = "startDownload";
                activity.appLoader.showInterstitialAd(activity
                        , activity.interstitialAd);
            } else {
                activity.downloadToFile(file);
            }
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequests,
                                                   PermissionToken permissionToken) {
        // Continuing skips any custom rationale and lets Dexter go on to the system permission
        // prompt.
        permissionToken.continuePermissionRequest();
    }
}
