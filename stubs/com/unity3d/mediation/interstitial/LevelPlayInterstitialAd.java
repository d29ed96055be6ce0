// Stand-in for the Unity LevelPlay SDK (com.unity3d.mediation.interstitial.LevelPlayInterstitialAd). There are
// no ad networks here: every load fails with "no fill" (onAdLoadFailed on the main looper), the ad is never
// ready, and showAd reports onAdDisplayFailed. Nothing reaches the network.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;

public final class LevelPlayInterstitialAd {
    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LevelPlayInterstitialAdListener listener;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            LevelPlayInterstitialAdListener l = listener;
            if (l != null) l.onAdLoadFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.ERROR_CODE_NO_FILL, "No fill"));
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
        showAd(activity, null);
    }

    public void showAd(Activity activity, String placementName) {
        mainHandler.post(() -> {
            LevelPlayInterstitialAdListener l = listener;
            if (l != null) l.onAdDisplayFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.ERROR_CODE_NO_FILL, "No ad to show"), null);
        });
    }

    public static boolean isPlacementCapped(String placementName) {
        return false;
    }
}
