/*
 * Dexter listener for the storage permission requested before a download. A refusal builds an
 * alert with Dismiss plus a second button: Open Settings for a permanent denial, or Retry, which
 * calls onDownloadRequested again with the same shouldRetry. A grant shows the activity's
 * download-or-pro dialog after 250 ms on the main thread.
 */
package app.preview;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import androidx.appcompat.app.AlertDialog;

import app.ui.listeners.DismissDialogClickListener;
import app.ui.listeners.OpenSettingsClickListener;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

import java.util.List;

public final class StoragePermissionListener implements MultiplePermissionsListener {
    @NonNull
    public final ImageDisplayActivity activity;
    public final boolean shouldRetry;

    public StoragePermissionListener(@NonNull ImageDisplayActivity activity, boolean shouldRetry) {
        this.activity = activity;
        this.shouldRetry = shouldRetry;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (!multiplePermissionsReport.areAllPermissionsGranted()) {
            boolean isAnyPermissionPermanentlyDenied = multiplePermissionsReport.isAnyPermissionPermanentlyDenied();

            AlertDialog.Builder mDialogHolder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
            mDialogHolder.setTitle("Storage Permission Required");
            mDialogHolder.setNegativeButton("Dismiss", new DismissDialogClickListener(4));


            // The system does not prompt again for a permanently denied permission, so the
            // settings page is offered instead of Retry.
            if (isAnyPermissionPermanentlyDenied) {
                mDialogHolder.setMessage("App need storage permission in order to complete the task. Grant the storage permission in the settings.");

                mDialogHolder.setPositiveButton("Open Settings",
                        new OpenSettingsClickListener(activity, 2));


            } else {
                mDialogHolder.setMessage("App need storage permission in order to complete the task.");

                mDialogHolder.setPositiveButton("Retry"
                        , new RetryPermissionClickListener(activity, shouldRetry));

            }

            // runOnUiThread displays the dialog on the UI thread, whichever thread delivers this
            // callback.
            activity.runOnUiThread(mDialogHolder::show);
        } else {

            // The 250 ms delay runs on a Handler bound to the main looper, so
            // showDownloadOrProDialog executes on the UI thread.
            new Handler(Looper.getMainLooper())
                    .postDelayed(activity::showDownloadOrProDialog, 250);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequests,
                                                   PermissionToken permissionToken) {
        // Continuing goes straight to the system prompt without a custom rationale.
        permissionToken.continuePermissionRequest();
    }
}
