package ad.mediation;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.ironsource.adapters.inmobi.interstitial.InMobiInterstitialAdapter;
import com.ironsource.adapters.inmobi.interstitial.InMobiInterstitialListener;
import com.ironsource.adapters.inmobi.rewardedvideo.InMobiRewardedVideoAdListener;
import com.ironsource.adapters.inmobi.rewardedvideo.InMobiRewardedVideoAdapter;
import com.ironsource.mediationsdk.adapter.AbstractAdUnitAdapter;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

/**
 * One runnable for both ad formats, which is why listener, adapter and smash listener are stored
 * under general types.
 */
public final class InMobiAdEventRunnable implements Runnable {
    public final InterstitialAdEventListener listener;
    public final String adUnitId;
    public final Object smashListener;
    public final AbstractAdUnitAdapter adapter;
    public final long delayMillis;
    public final String placementId;
    public final int mode;

    public InMobiAdEventRunnable(long delayMillis, InterstitialAdEventListener listener, AbstractAdUnitAdapter adapter, String placementId, String adUnitId, Object smashListener, int mode) {
        this.mode = mode;
        this.delayMillis = delayMillis;
        this.listener = listener;
        this.adapter = adapter;
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.smashListener = smashListener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 needs interstitial-typed objects; any other value needs
                // rewarded-video-typed ones. A mismatch fails with ClassCastException only when
                // run() executes.
                InMobiInterstitialAdapter.b(this.delayMillis, (InMobiInterstitialListener) this.listener, (InMobiInterstitialAdapter) this.adapter, this.placementId, this.adUnitId, (InterstitialSmashListener) this.smashListener);
                return;
            default:
                InMobiRewardedVideoAdapter.b(this.delayMillis, (InMobiRewardedVideoAdListener) this.listener, (InMobiRewardedVideoAdapter) this.adapter, this.placementId, this.adUnitId, (RewardedVideoSmashListener) this.smashListener);
        }
    }
}
