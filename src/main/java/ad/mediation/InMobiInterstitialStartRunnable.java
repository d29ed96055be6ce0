package ad.mediation;

import com.inmobi.ads.InMobiInterstitial;
import com.ironsource.adapters.inmobi.interstitial.InMobiInterstitialAdapter;
import com.ironsource.adapters.inmobi.rewardedvideo.InMobiRewardedVideoAdapter;

/**
 * Mode 0 starts through the interstitial adapter; any other value goes to the rewarded video
 * adapter, both given the same InMobiInterstitial.
 */
public final class InMobiInterstitialStartRunnable implements Runnable {

    public final int mode;
    public final InMobiInterstitial interstitial;

    public InMobiInterstitialStartRunnable(InMobiInterstitial inMobiInterstitial, int i) {
        this.mode = i;
        this.interstitial = inMobiInterstitial;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                InMobiInterstitialAdapter.a(this.interstitial);
                return;
            default:
                InMobiRewardedVideoAdapter.a(this.interstitial);
        }
    }
}
