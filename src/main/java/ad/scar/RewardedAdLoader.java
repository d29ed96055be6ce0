/*
 * Callback holder whose RewardedListener, mCallback, is read by InterstitialAdLoader.
 */
package ad.scar;

public final class RewardedAdLoader extends com.bumptech.glide.c_2 {
    public final RewardedListener mCallback = new RewardedListener();

    public RewardedAdLoader() {
        super(0);
        new RewardedState();
    }
}
