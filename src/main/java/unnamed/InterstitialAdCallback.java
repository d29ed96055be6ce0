/*
 * Interstitial ad listener shared by two preview screens, and index picks which owner shape and
 * behaviour apply. Each callback first runs the interface's default method, then casts owner
 * according to index and acts on that activity. Clicks are recorded in the activity's preferences,
 * close and display-failure events resume the screen's pending work, and display events are
 * recorded through the gallery database or view model. Close and failure handling stop, sometimes
 * after a crash report, once the activity is finishing or destroyed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

import java.util.ArrayList;

import app.permissions.AppUtils;
import models.WallpaperItem;

public final class InterstitialAdCallback implements LevelPlayInterstitialAdListener {

    /**
     * 0 means owner is an ActivityHolder wrapping a DoubleWallpaperActivity, 1 means owner is an
     * ImageDisplayActivity itself, and any other value an ActivityOwner wrapping one; a mismatched
     * owner makes the casts throw ClassCastException.
     */
    public final int index;
    public final Object owner;

    public InterstitialAdCallback(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    private final void ignoreAdInfo(LevelPlayAdInfo adInfo) {
    }

    private final void ignoreAdError(LevelPlayAdError adError) {
    }

    private final void ignoreLoadError(LevelPlayAdError adError) {
    }

    private final void ignoreDisplayError(LevelPlayAdError adError) {
    }

    private final void ignoreLoadedInfo(LevelPlayAdInfo adInfo) {
    }

    private final void ignoreDisplayedInfo(LevelPlayAdInfo adInfo) {
    }

    private final void ignoreClickedInfo(LevelPlayAdInfo adInfo) {
    }


    @Override
    public final void onAdClicked(final LevelPlayAdInfo adInfo) {
        switch (index) {
            case 0:
                LevelPlayInterstitialAdListener.super.onAdClicked(adInfo);
                AppUtils.recordAdClick(((ActivityHolder) owner).activity.prefs);
                break;
            case 1:
                LevelPlayInterstitialAdListener.super.onAdClicked(adInfo);
                AppUtils.recordAdClick(((ImageDisplayActivity) owner).preferences);
                break;
            default:
                LevelPlayInterstitialAdListener.super.onAdClicked(adInfo);
                AppUtils.recordAdClick(((ActivityOwner) owner).activity.preferences);
                break;
        }
    }

    /**
     * After a close, the wrapped screens resume through a task posted on the main looper with code
     * 1, after 100 ms for the double-wallpaper screen and 200 ms for the other; the direct
     * ImageDisplayActivity continues inline.
     */
    @Override
    public final void onAdClosed(final LevelPlayAdInfo adInfo) {
        switch (index) {
            case 0:
                LevelPlayInterstitialAdListener.super.onAdClosed(adInfo);
                final DoubleWallpaperActivity activity = ((ActivityHolder) owner).activity;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    activity.loadAdIfNeeded();
                    activity.updateOverlayVisibility();
                }, 100L);
                break;
            case 1:
                LevelPlayInterstitialAdListener.super.onAdClosed(adInfo);
                final ImageDisplayActivity activity1 = ((ImageDisplayActivity) owner);
                if (activity1.isDestroyed() || activity1.isFinishing()) {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(new StringBuilder("ImageDisplayActivity(2693) | isDestroyed : ").append(activity1.isDestroyed()).append(", isFinishing : ").append(activity1.isFinishing()).toString()));
                    return;
                }
                // A close passes true to updateAdTimers, while a display failure passes false.
                activity1.updateAdTimers(true);
                ArrayList list = activity1.wallpapers;
                // The current wallpaper's path goes to the database only when currentPosition is a
                // valid index: with three wallpapers, positions 0 to 2 qualify and 3 is skipped.
                if (activity1.currentPosition >= 0 && list != null && list.size() > activity1.currentPosition) {
                    String path = ((WallpaperItem) list.get(activity1.currentPosition)).id;
                    if (path != null) {
                        activity1.galleryViewModel.recordAdShown(path);
                    }
                }
                // Another interstitial is preloaded unless the pending command contains
                // onbackpressed; the pending command then runs either way.
                if (!activity1.pendingCommand.contains("onbackpressed")) {
                    activity1.loadInterstitialAd(true);
                }
                activity1.handleCallback(activity1.pendingCommand);
                break;
            default:
                LevelPlayInterstitialAdListener.super.onAdClosed(adInfo);
                final ImageDisplayActivity activity2 = ((ActivityOwner) owner).activity;
                if (activity2.isFinishing() || activity2.isDestroyed()) {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("onRewardedClosed(ImageDisplayActivity) (" + (activity2.imageId == null ? "null" : activity2.imageId) + ") : isDestroyed : " + activity2.isDestroyed() + " | isFinishing : " + activity2.isFinishing()));
                    return;
                }
                final Handler handler2 = new Handler(Looper.getMainLooper());
                handler2.postDelayed(() -> {
                    activity2.galleryViewModel.markShown(activity2.imageId);
                    activity2.prepareHdDownload();
                    activity2.refreshInterstitialAd();
                }, 200L);
                break;
        }
    }

    /**
     * Display failures follow the same shape as onAdClosed, but pass code 0 to the delayed tasks,
     * both after 100 ms. Here the double-wallpaper screen also files a crash report when it is
     * already gone.
     */
    @Override
    public final void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo info) {
        switch (index) {
            case 0:
                LevelPlayInterstitialAdListener.super.onAdDisplayFailed(error, info);
                final DoubleWallpaperActivity activity = ((ActivityHolder) owner).activity;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("onRewardedFailedShow(DoubleWallpaperActivity) (" + (activity.imageId == null ? "null" : activity.imageId) + ") : isDestroyed : " + activity.isDestroyed() + " | isFinishing : " + activity.isFinishing()));
                    return;
                }
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(activity::onAdRetry, 100L);
                break;
            case 1:
                LevelPlayInterstitialAdListener.super.onAdDisplayFailed(error, info);
                final ImageDisplayActivity activity1 = ((ImageDisplayActivity) owner);
                if (activity1.isDestroyed() || activity1.isFinishing()) {
                    return;
                }
                activity1.updateAdTimers(false);
                if (!activity1.pendingCommand.contains("onbackpressed")) {
                    activity1.loadInterstitialAd(true);
                }
                activity1.handleCallback(activity1.pendingCommand);
                break;
            default:
                LevelPlayInterstitialAdListener.super.onAdDisplayFailed(error, info);
                final ImageDisplayActivity activity2 = ((ActivityOwner) owner).activity;
                if (activity2.isFinishing() || activity2.isDestroyed()) {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("onRewardedFailedShow(ImageDisplayActivity) (" + (activity2.imageId == null ? "null" : activity2.imageId) + ") : isDestroyed : " + activity2.isDestroyed() + " | isFinishing : " + activity2.isFinishing()));
                    return;
                }
                final Handler handler2 = new Handler(Looper.getMainLooper());
                handler2.postDelayed(() -> {
                    activity2.postWatchAdState += 1;
                    activity2.refreshInterstitialAd();
                    activity2.prepareHdDownload();
                }, 100L);
                break;
        }
    }

    /**
     * A shown ad is recorded for the current image: by name through DispatchFunction 5 for the
     * double-wallpaper screen, by image id through recordAdShown for the wrapped
     * ImageDisplayActivity, and not at all for index 1.
     */
    @Override
    public final void onAdDisplayed(LevelPlayAdInfo info) {
        switch (index) {
            case 0:
                DoubleWallpaperActivity activity = ((ActivityHolder) owner).activity;
                activity.viewModel.markDoubleUnlocked(activity.imageId);
                break;
            case 1:
                break;
            default:
                ImageDisplayActivity activity2 = ((ActivityOwner) owner).activity;
                activity2.galleryViewModel.recordAdShown(activity2.imageId);
                break;
        }
    }

    /**
     * Load results need no handling; both load callbacks are empty.
     */
    @Override
    public final void onAdLoadFailed(LevelPlayAdError error) {
    }

    @Override
    public final void onAdLoaded(LevelPlayAdInfo info) {
    }


}
