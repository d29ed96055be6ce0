package ads;

import android.app.Activity;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

/**
 * Interstitial events for the AppLoader. Without a listener this is the loader's default listener:
 * it keeps adFailed up to date, tells the screen's listener (setInterstitialAdListener), and loads
 * the next ad after a close or a failed show. With a listener it wraps one show: run() puts it on the
 * ad and shows the ad; each event is passed on, and after a close or a failure the default listener
 * is put back and the next ad is loaded for the activity.
 */
public final class InterstitialCallbacks implements Runnable, LevelPlayInterstitialAdListener {
    public final AppLoader loader;
    public final LevelPlayInterstitialAdListener listener;
    public final Activity activity;

    public InterstitialCallbacks(AppLoader loader, LevelPlayInterstitialAdListener listener, Activity activity) {
        this.loader = loader;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        LevelPlayInterstitialAd interstitialAd = loader.interstitialAd;
        if (interstitialAd == null) return;
        interstitialAd.setListener(this);
        interstitialAd.showAd(activity);
    }

    /** The per-show listener, or the screen's listener for the default one. */
    private LevelPlayInterstitialAdListener target() {
        return listener != null ? listener : loader.interstitialListener;
    }

    /** Puts the default listener back after a wrapped show, and loads the next ad. */
    private void restoreAndReload(boolean retry) {
        if (listener != null && loader.interstitialAd != null) {
            loader.interstitialAd.setListener(loader.defaultListener);
        }
        Activity current = listener != null ? activity : loader.currentActivity;
        if (current != null && !current.isDestroyed() && !current.isFinishing()) {
            loader.loadInterstitialIfNeeded(current, retry);
        }
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo adInfo) {
        loader.adFailed = false;
        LevelPlayInterstitialAdListener target = target();
        if (target != null) target.onAdLoaded(adInfo);
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError error) {
        loader.adFailed = true;
        LevelPlayInterstitialAdListener target = target();
        if (target != null) target.onAdLoadFailed(error);
        if (listener != null && loader.interstitialAd != null) {
            loader.interstitialAd.setListener(loader.defaultListener);
        }
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo adInfo) {
        LevelPlayInterstitialAdListener target = target();
        if (target != null) target.onAdDisplayed(adInfo);
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
        loader.adFailed = true;
        LevelPlayInterstitialAdListener target = target();
        if (target != null) target.onAdDisplayFailed(error, adInfo);
        restoreAndReload(false);
    }

    @Override
    public void onAdClicked(LevelPlayAdInfo adInfo) {
        LevelPlayInterstitialAdListener target = target();
        if (target != null) target.onAdClicked(adInfo);
    }

    @Override
    public void onAdClosed(LevelPlayAdInfo adInfo) {
        LevelPlayInterstitialAdListener target = target();
        if (target != null) target.onAdClosed(adInfo);
        restoreAndReload(listener == null);
    }

    @Override
    public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
        LevelPlayInterstitialAdListener target = target();
        if (target != null) target.onAdInfoChanged(adInfo);
    }
}
