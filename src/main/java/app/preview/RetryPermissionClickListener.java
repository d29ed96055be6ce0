/*
 * Dialog button listener that closes the permission dialog and calls onDownloadRequested on the
 * activity again, passing along the shouldRetry flag it was built with.
 */
package app.preview;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

public final class RetryPermissionClickListener implements DialogInterface.OnClickListener {
    @NonNull
    public final ImageDisplayActivity activity;
    public final boolean shouldRetry;

    public RetryPermissionClickListener(
            @NonNull ImageDisplayActivity activity, boolean shouldRetry) {
        this.activity = activity;
        this.shouldRetry = shouldRetry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onDownloadRequested(shouldRetry);
    }
}
