/*
 * A FullScreenContentCallback that overrides nothing, so each full-screen event keeps the default
 * empty handling.
 */
package ads;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialContentCallback extends FullScreenContentCallback {
}
