/*
 * One static helper, tied to reward events, that receives an AdapterAdRewardListener and a params
 * map.
 */
package app.ads.listeners;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdRewardListener;

import java.util.Map;

public abstract class AdRewardDispatcher {

    public static void notifyRewarded(AdapterAdRewardListener listener , Map emptyParams) {
    }
}
