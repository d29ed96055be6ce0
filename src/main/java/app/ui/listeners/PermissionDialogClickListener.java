/*
 * Handles the confirm button of a permission bottom sheet on one of three screens, chosen by type:
 * 0 for MainActivity, 1 for DoubleWallpaperActivity, and any other value for ImageDisplayActivity.
 * Each branch dismisses the sheet first. Type 1 then downloads images. Type 0 and the default open
 * the app's system settings when openSettings is set, go on directly for pro users, or otherwise
 * request storage permission. The activity is cast to the class that matches the type, so the two
 * must be paired when constructing the listener.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import app.permissions.AppUtils;
import app.preview.PreviewPermissionListener;

public final class PermissionDialogClickListener implements View.OnClickListener {

    public final int type;
    public final AppCompatActivity activity;
    public final BottomSheetDialog dialog;
    /**
     * When this is true, type 0 and the default send the user to app settings instead of
     * continuing. Type 1 passes it on as the argument to downloadImages.
     */
    public final boolean openSettings;

    public PermissionDialogClickListener(AppCompatActivity activity, BottomSheetDialog dialog, boolean openSettings, int type) {
        this.type = type;
        this.activity = activity;
        this.dialog = dialog;
        this.openSettings = openSettings;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.activity;
                BottomSheetDialog actionSheet = this.dialog;
                boolean openSettings = this.openSettings;
                actionSheet.dismiss();
                if (openSettings) {
                    AppUtils.openAppSettings(mainActivity);
                    return;
                } else if (mainActivity.isPro) {
                    mainActivity.requestStorageAndProceed();
                    return;
                } else {
                    mainActivity.requestStoragePermission();
                    return;
                }
            }
            case 1: {
                this.dialog.dismiss();
                DoubleWallpaperActivity doubleWallpaperActivity = (DoubleWallpaperActivity) this.activity;
                int defaultState = DoubleWallpaperActivity.DEFAULT_STATE;
                doubleWallpaperActivity.downloadImages(this.openSettings);
                return;
            }
            default: {
                ImageDisplayActivity imageDisplayActivity = (ImageDisplayActivity) this.activity;
                BottomSheetDialog actionSheet = this.dialog;
                boolean openSettings = this.openSettings;
                actionSheet.dismiss();
                if (openSettings) {
                    AppUtils.openAppSettings(imageDisplayActivity);
                    return;
                } else if (AppUtils.isPro(imageDisplayActivity.preferences)) {
                    ImageDisplayActivity.startLiveWallpaperFlow(imageDisplayActivity);
                    return;
                } else {
                    // Dexter checks the storage permissions returned by AppUtils and reports the
                    // result to PreviewPermissionListener type 0. onSameThread delivers the
                    // callbacks on the thread that called check.
                    Dexter.withContext(imageDisplayActivity.getApplicationContext()).withPermissions(AppUtils.getStoragePermissions()).withListener(new PreviewPermissionListener(imageDisplayActivity, 0)).onSameThread().check();
                    return;
                }
            }
        }
    }
}
