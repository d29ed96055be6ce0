package ads;

import android.app.Activity;

import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

/**
 * Answers LevelPlay.init for the AppLoader. A success creates the interstitial once, gives it the
 * loader's default listener and loads the first ad for the current screen; a failure retries the
 * init after 15 s.
 */
public final class AdsInitListener implements LevelPlayInitListener {
    public final AppLoader loader;
    public final int kind;

    public AdsInitListener(AppLoader loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public void onInitFailed(LevelPlayInitError levelPlayInitError) {
        loader.sdkInitialized = false;
        // Pending retries are removed first, so repeated failures cannot stack up.
        loader.interstitialRetryHandler.removeCallbacks(loader.interstitialRetryTask);
        loader.interstitialRetryHandler.postDelayed(loader.interstitialRetryTask, 15000);
    }

    @Override
    public void onInitSuccess(LevelPlayConfiguration levelPlayConfiguration) {
        loader.sdkInitialized = true;
        if (loader.interstitialAd == null) {
            loader.interstitialAd = new LevelPlayInterstitialAd(AppLoader.AD_UNIT_ID);
        }
        loader.interstitialAd.setListener(loader.defaultListener);
        Activity activity = loader.currentActivity;
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            loader.loadInterstitialIfNeeded(activity, false);
        }
    }
}
