/*
 * Handles the action button of the storage-permission message that StoragePermissionListener type
 * 1 shows on the category grid. Types 0 and 1 both open the app's system settings. Any other type,
 * such as the 2 used for "Retry", calls checkPermissionsAndSet to run the permission check again.
 * The activity comes from the listener and is cast to CatGridViewActivity.
 */
package app.ui.listeners;

import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import app.permissions.AppUtils;

public final class CatGridSnackbarClickListener implements View.OnClickListener {

    public final int type;
    public final StoragePermissionListener listener;

    public CatGridSnackbarClickListener(StoragePermissionListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AppUtils.openAppSettings((CatGridViewActivity) this.listener.activity);
                return;
            case 1:
                AppUtils.openAppSettings((CatGridViewActivity) this.listener.activity);
                return;
            default:
                CatGridViewActivity catGridViewActivity = (CatGridViewActivity) this.listener.activity;
                int defaultMode = CatGridViewActivity.DEFAULT_MODE;
                catGridViewActivity.checkPermissionsAndSet();
                return;
        }
    }
}
