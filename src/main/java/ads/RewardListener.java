/*
 * Receives the user-earned-reward event from the Mobile Ads SDK; onUserEarnedReward ignores the
 * RewardItem, so earning a reward triggers nothing here.
 */
package ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardListener implements OnUserEarnedRewardListener {

    @Override
    public void onUserEarnedReward(final RewardItem rewardItem) {
    }
}
