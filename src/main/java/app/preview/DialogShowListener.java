/*
 * Reacts to a dialog being shown by doing setup on the activity that owns it, with kind choosing
 * both the expected activity type and the action. Kind 0 starts a new interstitial load for
 * DoubleWallpaperActivity. Kind 1 reschedules the pending runnable of ImageDisplayActivity. Any
 * other kind reloads the category list of AutoWallpaperChangerSettingsActivity from preferences.
 * The activity cast is unchecked, so a kind paired with the wrong activity throws
 * ClassCastException when the dialog appears.
 */
package app.preview;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs setup work of the hosting activity when one of its dialogs is shown.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AppCompatActivity activity;
    public final int kind;

    public DialogShowListener(AppCompatActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ArrayList<String> chosenCategories;
        switch (this.kind) {
            case 0:
                DoubleWallpaperActivity double5 = (DoubleWallpaperActivity) this.activity;
                // A load starts only while no interstitial is ready, at most one attempt has been
                // made and no reward show has failed. PreviewClickListener and
                // RewardCallbackRunnable use the same limits.
                if (!double5.appLoader.isInterstitialReady() && double5.adAttempts <= 1 && double5.rewardFailures < 1) {
                    double5.loadAdIfNeeded();
                }
                return;
            case 1:
                ImageDisplayActivity displayActivity = (ImageDisplayActivity) this.activity;
                displayActivity.mainHandler.removeCallbacks(displayActivity.mainRunnable);
                // Clearing every pending callback and message first means that reopening the
                // dialog leaves at most one copy of mainRunnable queued.
                displayActivity.mainHandler.removeCallbacksAndMessages(null);
                AppLoader appLoader = displayActivity.appLoader;
                if (appLoader == null || !appLoader.isInterstitialReady()) {
                    // The runnable waits 10 s when ads may load and the SDK is initialized, and
                    // 4.5 s otherwise. Nothing is posted when an interstitial is already ready.
                    if (AppUtils.canLoadAds(displayActivity, displayActivity.preferences) && displayActivity.appLoader != null && displayActivity.appLoader.sdkInitialized) {
                        displayActivity.mainHandler.postDelayed(displayActivity.mainRunnable, 10000);
                    } else {
                        displayActivity.mainHandler.postDelayed(displayActivity.mainRunnable, 4500);
                    }
                }
                return;
            default:
                AutoWallpaperChangerSettingsActivity settingsActivity = (AutoWallpaperChangerSettingsActivity) this.activity;
                settingsActivity.savedGalleryPosition = settingsActivity.prefs.getInt(ObfuscatedStrings.numericCode19, 0);
                settingsActivity.galleryItems.clear();
                // Selected categories are stored as one string joined by a custom separator
                chosenCategories = new ArrayList(Arrays.asList(TextUtils.split(settingsActivity.getApplicationContext().getSharedPreferences(settingsActivity.getApplicationContext().getString(R.string.pref_label), 0).getString("AUTODOWNLOADSELECTEDCATS", ""), "‚‗‚")));
                settingsActivity.galleryItems.addAll(chosenCategories);
                return;
        }
    }
}
