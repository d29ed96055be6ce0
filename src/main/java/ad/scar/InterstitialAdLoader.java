/*
 * SCAR loader built with a kind and factory given by the caller, and it also acts as a load
 * listener. On a load error it passes the result of a_2.a(config) to the listener's handleError.
 */
package ad.scar;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import app.ads2.AdConfig;
import app.ads2.AdLoadListener;

public final class InterstitialAdLoader extends ScarAdLoader implements AdLoadListener {
    public InterstitialAdLoader(
            Context context,
            AdConfig c,
            Object manager,
            com.unity3d.scar.adapter.common.c_2 listener,
            int type) {
        super(context, c, manager, listener, type);
    }

    @Override
    public final void loadWithRequest(AdRequest adRequest) {
        String adUnitId = config.adUnitId;
        // callback must hold a RewardedAdLoader; another type throws ClassCastException and null
        // throws NullPointerException.
        RewardedListener loadCallback = ((RewardedAdLoader) ((com.bumptech.glide.c_2) callback)).mCallback;
        Context loadContext = context;
    }

    @Override
    public final void onLoadError() {
        com.unity3d.scar.adapter.common.a_2 error = com.unity3d.scar.adapter.common.a_2.a(config);
        listener.handleError(error);
    }
}
