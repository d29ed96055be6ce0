/*
 * Receives Dexter's result for a multi-permission storage request and decides what the screen does
 * next. Types 0 and 1 serve CatGridViewActivity, and any other value serves
 * AutoWallpaperChangerSettingsActivity. When permission is missing on the grid, it passes a
 * "Storage Permission Required!" message to DeferredRunnable.show with a click listener that holds
 * this object and reads its activity back. When permission is granted, the flow goes on to the
 * auto-wallpaper dialog or the live wallpaper picker.
 */
package app.ui.listeners;

import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.catalog.WallpaperRotator;
import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import app.permissions.AppUtils;
import app.permissions.DeferredRunnable;

import java.util.List;

public final class StoragePermissionListener implements MultiplePermissionsListener {

    public final int type;
    /**
     * This field is cast in each branch to the class that the type expects, so a mismatched
     * pairing fails with ClassCastException when the callback arrives.
     */
    public final AppCompatActivity activity;

    public StoragePermissionListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List list, PermissionToken permissionToken) {
        switch (this.type) {
            case 0:
                permissionToken.continuePermissionRequest();
                return;
            case 1:
                permissionToken.continuePermissionRequest();
                return;
            default:
                permissionToken.continuePermissionRequest();
                return;
        }
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        switch (this.type) {
            case 0: {
                CatGridViewActivity catGridViewActivity = (CatGridViewActivity) this.activity;
                // A permanently denied permission can only be granted from system settings. That
                // case therefore offers "Open Settings", while an ordinary denial offers "Retry".
                if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                    if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                        View view = catGridViewActivity.findViewById(R.id.coordinator);
                        DeferredRunnable.show(0, catGridViewActivity, new CatGridRetryClickListener(this, 0), view, "Storage Permission Required!", "Open Settings");
                        return;
                    } else {
                        View view = catGridViewActivity.findViewById(R.id.coordinator);
                        DeferredRunnable.show(0, catGridViewActivity, new CatGridRetryClickListener(this, 1), view, "Storage Permission Required!", "Retry");
                        return;
                    }
                } else {
                    int defaultMode = CatGridViewActivity.DEFAULT_MODE;
                    catGridViewActivity.showAutoWallpaperDialog(true);
                    return;
                }
            }
            case 1: {
                CatGridViewActivity catGridViewActivity = (CatGridViewActivity) this.activity;
                if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                    // On API level 34 and above a refusal does not always stop the flow, and with
                    // no live wallpaper running the picker simply opens. With the live wallpaper
                    // running, the dialog opens unless a permission is permanently denied, with
                    // one exception: the user has partial media access and no selected folders.
                    // For example, a permanent denial with partial access and no folders still
                    // opens the dialog, while a permanent denial without partial access shows the
                    // settings message.
                    if (Build.VERSION.SDK_INT >= 34) {
                        if (AppUtils.isLiveWallpaperRunning(catGridViewActivity)) {
                            if (!multiplePermissionsReport.isAnyPermissionPermanentlyDenied() || (AppUtils.hasPartialMediaAccess(catGridViewActivity) && !WallpaperRotator.hasSelectedFolders(catGridViewActivity, catGridViewActivity.prefs))) {
                                catGridViewActivity.showAutoWallpaperDialog(false);
                                return;
                            } else {
                                View view = catGridViewActivity.findViewById(R.id.coordinator);
                                DeferredRunnable.show(0, catGridViewActivity, new CatGridSnackbarClickListener(this, 0), view, "Storage Permission Required!", "Open Settings");
                                return;
                            }
                        } else {
                            catGridViewActivity.openLiveWallpaperPicker();
                            return;
                        }
                    } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                        View view = catGridViewActivity.findViewById(R.id.coordinator);
                        DeferredRunnable.show(0, catGridViewActivity, new CatGridSnackbarClickListener(this, 1), view, "Storage Permission Required!", "Open Settings");
                        return;
                    } else {
                        View view = catGridViewActivity.findViewById(R.id.coordinator);
                        DeferredRunnable.show(0, catGridViewActivity, new CatGridSnackbarClickListener(this, 2), view, "Storage Permission Required!", "Retry");
                        return;
                    }
                } else if (AppUtils.isLiveWallpaperRunning(catGridViewActivity)) {
                    catGridViewActivity.showAutoWallpaperDialog(false);
                    return;
                } else {
                    catGridViewActivity.openLiveWallpaperPicker();
                    return;
                }
            }
            default: {
                AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity = (AutoWallpaperChangerSettingsActivity) this.activity;
                // On API level 34 and above a denial goes straight to the live wallpaper picker.
                // Below that level, the settings screen shows its storage dialog and is told
                // whether any permission was permanently denied.
                if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                    if (Build.VERSION.SDK_INT >= 34) {
                        autoWallpaperChangerSettingsActivity.openLiveWallpaperPicker();
                        return;
                    }
                    autoWallpaperChangerSettingsActivity.showStoragePermissionDialog(multiplePermissionsReport.isAnyPermissionPermanentlyDenied(), false);
                    return;
                } else if (AppUtils.isLiveWallpaperRunning(autoWallpaperChangerSettingsActivity)) {
                    autoWallpaperChangerSettingsActivity.showStorageRationaleDialog();
                    return;
                } else {
                    autoWallpaperChangerSettingsActivity.openLiveWallpaperPicker();
                    return;
                }
            }
        }
    }
}
