/*
 * An InterstitialAdLoadCallback that overrides nothing, keeping the default empty load handlers.
 */
package ads;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
}
