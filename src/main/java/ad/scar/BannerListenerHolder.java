/*
 * Holds one BannerListener, created with the holder, which BannerAdLoader sets on its AdView.
 */
package ad.scar;

public final class BannerListenerHolder extends com.bumptech.glide.c_2 {
    public final BannerListener mListener = new BannerListener();

    public BannerListenerHolder() {
        super(0);
    }
}
