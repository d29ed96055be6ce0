package app.preview;

import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

/**
 * Interstitial listener of a "watch an ad to unlock" tap. source and target are the click listener
 * that showed the ad: kind 1 is the double wallpaper screen's PreviewClickListener, whose outcome
 * RewardCallbackRunnable handles; any other kind is the wallpaper preview's ImageDisplayClickListener,
 * whose outcome RewardedCallbackTask handles. A failed show posts the task with 0, a closed ad
 * with 1.
 */
public final class AdLoadListener implements LevelPlayInterstitialAdListener {
    public final Object source;
    public final Object target;
    public final int kind;

    public AdLoadListener(Object owner, int kind) {
        this.source = owner;
        this.target = owner;
        this.kind = kind;
    }

    public final void post(int outcome) {
        Runnable task = this.kind == 1 ? new RewardCallbackRunnable(this, outcome) : new RewardedCallbackTask(this, outcome);
        new Handler(Looper.getMainLooper()).postDelayed(task, 100L);
    }

    @Override
    public final void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo info) {
        post(0);
    }

    @Override
    public final void onAdClosed(LevelPlayAdInfo info) {
        post(1);
    }

    @Override
    public final void onAdLoaded(LevelPlayAdInfo info) {
    }

    @Override
    public final void onAdLoadFailed(LevelPlayAdError error) {
    }
}
