/*
 * Receives Dexter's result for a permission request and decides, on ImageDisplayActivity, whether
 * to continue, show the storage permission dialog or request image access again. Mode 0 is the one
 * used before the live wallpaper flow. Every other mode takes a longer path with extra checks on
 * API 34 and above.
 */
package app.preview;

import android.os.Build;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.catalog.WallpaperRotator;
import app.permissions.AppUtils;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

import java.util.List;

public final class PreviewPermissionListener implements MultiplePermissionsListener {
    public final int action;

    public final ImageDisplayActivity activity;

    public PreviewPermissionListener(ImageDisplayActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override 
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

        switch (this.action) {
            case 0:
                ImageDisplayActivity host = this.activity;
                // In mode 0 a denial opens the storage dialog, told whether any permission is
                // permanently denied; a full grant continues with true.
                if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                    host.showStoragePermissionDialog(multiplePermissionsReport.isAnyPermissionPermanentlyDenied());
                } else {
                    host.continueWithPermission(true);
                }
                break;
            default:
                host = this.activity;
                if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                    // On API 34 and above, when canScanMedia is true, the flow continues with
                    // false despite the denial. The exception is when a permission is permanently
                    // denied and either partial media access is missing or wasAskedBefore is true;
                    // then the dialog opens instead.
                    if (Build.VERSION.SDK_INT >= 34) {
                        if (AppUtils.canScanMedia(host)) {
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()
                                    && (!AppUtils.hasPartialMediaAccess(host) || WallpaperRotator.wasAskedBefore(host, host.preferences))) {
                                host.showStoragePermissionDialog(true);
                            } else {
                                host.continueWithPermission(false);
                            }
                        } else {
                            host.requestImagePermission();
                        }
                    } else {
                        host.showStoragePermissionDialog(multiplePermissionsReport.isAnyPermissionPermanentlyDenied());
                    }
                } else if (AppUtils.canScanMedia(host)) {
                    host.continueWithPermission(false);
                } else {
                    host.requestImagePermission();
                }
        }
    }

    @Override 
    public final void onPermissionRationaleShouldBeShown(List list, PermissionToken permissionToken) {

        // Both modes continue the request at once, so no rationale is shown before the system
        // prompt.
        switch (this.action) {
            case 0 :
                permissionToken.continuePermissionRequest();
                break;
            default:
                permissionToken.continuePermissionRequest();
        }
    }
}
