/*
 * Handles the action button of the storage-permission message that StoragePermissionListener type
 * 0 shows on the category grid. Type 0 opens the app's system settings, and any other type asks
 * for storage permission again. The activity is reached through the listener, so that listener
 * must hold a CatGridViewActivity.
 */
package app.ui.listeners;

import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import app.permissions.AppUtils;

public final class CatGridRetryClickListener implements View.OnClickListener {

    public final int type;
    public final StoragePermissionListener listener;

    public CatGridRetryClickListener(StoragePermissionListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AppUtils.openAppSettings((CatGridViewActivity) this.listener.activity);
                return;
            default:
                CatGridViewActivity catGridViewActivity = (CatGridViewActivity) this.listener.activity;
                int defaultMode = CatGridViewActivity.DEFAULT_MODE;
                catGridViewActivity.requestStoragePermission();
                return;
        }
    }
}
