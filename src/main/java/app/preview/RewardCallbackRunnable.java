/*
 * Continues the download flow on the double wallpaper screen after a rewarded ad closes or fails
 * to show. It reaches the activity through the PreviewClickListener held as its AdLoadListener's
 * source. Kind 0 handles a failed show by counting the failure and going on to the download. Any
 * other kind checks that the image was unlocked, then preloads the next ad and reattaches the
 * activity's interstitial listener. Both paths stop early when the activity is destroyed or
 * finishing.
 */
package app.preview;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import app.permissions.DeferredRunnable;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

/**
 * {@link Runnable} run after reward ad callbacks to continue the download flow.
 */
public final class RewardCallbackRunnable implements Runnable {
    public final int kind;
    public final AdLoadListener owner;

    public RewardCallbackRunnable(AdLoadListener listener, int type) {
        this.kind = type;
        this.owner = listener;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = "null";
        PreviewClickListener previewClickListener;
        if (i != 0) {
            previewClickListener = (PreviewClickListener) this.owner.source;
            if (previewClickListener.activity.isDestroyed() || previewClickListener.activity.isFinishing()) {
                return;
            }
            String f = previewClickListener.activity.viewModel.getUnlockedId(previewClickListener.activity.imageId);
            // The download is offered only when the view model reports this imageId as unlocked. A
            // null or different id shows a snackbar and records a non-fatal exception instead.
            if (f == null || !f.equals(previewClickListener.activity.imageId)) {
                AppCompatActivity activity = previewClickListener.activity;
                DeferredRunnable.show(activity, activity.findViewById(R.id.snackbar_container), "Something went wrong! Try Again.");
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("onRewardedClosed(RewardedAd rewardedAd) : Item not unlocked"));
            } else {
                previewClickListener.activity.showDownloadOrPrompt(true);
            }
            // These steps run whether or not the unlock check passed.
            previewClickListener.activity.loadAdIfNeeded();
            Handler handler = new Handler(Looper.getMainLooper());
            DoubleWallpaperActivity activity2 = previewClickListener.activity;
            // The overlay refresh runs on the main looper 200 ms later, not right away.
            handler.postDelayed(activity2::updateOverlayVisibility, 200);
            DoubleWallpaperActivity activity3 = previewClickListener.activity;
            AppLoader appLoader = activity3.appLoader;
            LevelPlayInterstitialAdListener adListener = activity3.adListener;
            LevelPlayInterstitialAd interstitialAd = appLoader.interstitialAd;
            if (interstitialAd != null) {
                // The listener is cleared and then set to the activity's adListener, so the
                // interstitial ends up reporting to the activity.
                interstitialAd.setListener(null);
                appLoader.interstitialAd.setListener(adListener);
            }
        } else {
            previewClickListener = (PreviewClickListener) this.owner.source;
            if (previewClickListener.activity.isDestroyed() || previewClickListener.activity.isFinishing()) {
                // A null imageId is logged as the text "null", so the report still has a value to
                // show.
                str = (previewClickListener.activity.imageId == null ? str : previewClickListener.activity.imageId);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("onRewardedFailedShow(DoubleWallpaperActivity) (");
                sb2.append(str);
                sb2.append(") : isDestroyed : ");
                sb2.append(previewClickListener.activity.isDestroyed());
                sb2.append(" | isFinishing : ");
                sb2.append(previewClickListener.activity.isFinishing());
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(sb2.toString()));
                return;
            }
            if (previewClickListener.activity.appLoader != null) {
                // The failure is counted before the check, so the load condition sees the updated
                // count. Later clicks in PreviewClickListener also read this count to let the user
                // through without an ad.
                previewClickListener.activity.rewardFailures++;
                if (previewClickListener.activity.adAttempts <= 1 && previewClickListener.activity.rewardFailures < 1) {
                    previewClickListener.activity.loadAdIfNeeded();
                }
                // The download request runs whether or not a new ad load started, but only when
                // appLoader exists.
                DoubleWallpaperActivity.handleDownloadRequest(previewClickListener.activity);
            }
        }
    }
}
