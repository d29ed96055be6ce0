/*
 * Snackbar action for the storage-permission prompt: action 0 opens this app's system settings
 * page. Any other value calls startDownload on the activity held by the FileSavePermissionListener
 * that built it.
 */
package app.preview;

import android.view.View;

import androidx.annotation.NonNull;

import app.permissions.AppUtils;

public final class SnackbarActionClickListener implements View.OnClickListener {
    @NonNull
    public final FileSavePermissionListener permissionListener;
    public final int action;

    public SnackbarActionClickListener(@NonNull FileSavePermissionListener permissionListener,
                                       int action) {
        this.permissionListener = permissionListener;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                AppUtils.openAppSettings(permissionListener.activity);
                break;
            }

            default: {
                permissionListener.activity.startDownload();
                break;
            }
        }
    }
}
