/*
 * Runnable that hands one ad listener to the banner, interstitial or rewarded ad loader picked by
 * type, so the load can be queued on a thread or handler.
 */
package unnamed;

import com.ironsource.Gb;
import com.unity3d.ironsourceads.banner.BannerAdLoader;
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader;
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader;

public final class AdLoadTask implements Runnable {


    /**
     * 0 selects the banner loader, 1 the interstitial loader, and any other value the rewarded
     * loader.
     */
    public final int type;
    public final Gb adListener;

    public AdLoadTask(Gb adListener, int type) {
        this.type = type;
        this.adListener = adListener;
    }


    @Override
    public final void run() {
        switch (type) {
            case 0:
                BannerAdLoader.b(adListener);
                break;
            case 1:
                InterstitialAdLoader.b(adListener);
                break;
            default:
                RewardedAdLoader.b(adListener);
                break;
        }
    }
}
