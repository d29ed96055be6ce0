/*
 * Rewarded ad loader built on ScarAdLoader. loadWithRequest reads three values into locals: the ad
 * unit id from config, the RewardedLoadCallback kept by the callback holder, and the context.
 * onLoadError forwards the value a_2.a builds from config to listener.handleError.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.a_2;
import com.unity3d.scar.adapter.common.c_2;

import ad.scar.ScarAdLoader;

import app.ads2.AdConfig;

import app.ads2.AdLoadListener;

public final class RewardedAdAdapter extends ScarAdLoader
    implements AdLoadListener {

    public
    RewardedAdAdapter(final Context context,
                      final AdConfig config,
                      final Object factory,
                      final c_2 callback,
                      final int depth) {
        super(context, config, factory, callback, depth);
    }

    @Override
    public
    void loadWithRequest(final AdRequest request) {
        final String adUnitId = config.adUnitId;
        // Requires callback to be a RewardListenerHolder; any other type throws ClassCastException
        // here.
        final RewardedLoadCallback loadCallback =
                ((RewardListenerHolder) callback).loadCallback;
        final Context adContext = context;
    }

    @Override
    public
    void onLoadError() {
        // Notify the listener of the error.
        listener.handleError(a_2.a(config));
    }
}
