/*
 * A RewardedAdLoadCallback that overrides nothing, keeping the default empty load handlers.
 */
package ads;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
}
