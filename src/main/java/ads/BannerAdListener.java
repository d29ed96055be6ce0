/*
 * An AdListener subclass that overrides nothing, keeping every default empty handler.
 */
package ads;

import com.google.android.gms.ads.AdListener;

public final class BannerAdListener extends AdListener {
}
