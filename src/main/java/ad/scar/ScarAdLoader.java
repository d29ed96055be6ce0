/*
 * Base for SCAR loaders: load builds an AdRequest from config.adString with the factory and passes
 * it to the subclass's loadWithRequest. Kind 0 casts the factory to BannerRequestBuilder and every
 * other kind casts it to DexFileClassLoader. The factory's runtime type must therefore match the
 * kind, or load throws ClassCastException before any request exists.
 */
package ad.scar;

import android.content.Context;

import adrequest.BannerRequestBuilder;

import com.google.android.gms.ads.AdRequest;

import requestfactory.DexFileClassLoader;

import app.ads2.AdConfig;
import app.ads2.AdLoadCallback;

import scheduler.ChangeScheduler;

/**
 * SCAR ad loader. Builds the ad request with the factory matching its kind and hands it
 * to the subclass.
 */
public abstract class ScarAdLoader {
    public final int kind;
    public final Context context;
    public final AdConfig config;
    public final com.unity3d.scar.adapter.common.c_2 listener;
    public final Object factory;
    /**
     * BannerAdLoader sets this in its constructor; load casts it to the type that matches its
     * kind's branch.
     */
    public Object callback;

    public ScarAdLoader(Context context, AdConfig config, Object factory,
                 com.unity3d.scar.adapter.common.c_2 listener, int kind) {
        this.kind = kind;
        this.context = context;
        this.config = config;
        this.factory = factory;
        this.listener = listener;
    }

    public abstract void loadWithRequest(AdRequest request);

    /**
     * The callback parameter only decides whether this.callback gets cast; it is never stored or
     * called.
     */
    public final void load(AdLoadCallback callback) {
        switch (kind) {
            case 0: {
                AdRequest request =
                        ((BannerRequestBuilder) factory).buildRequestWithAdString(config.adString);
                if (callback != null) {
                    // The callback holder must be present when a load callback is given
                    ((com.bumptech.glide.c_2) this.callback).getClass();
                }
                loadWithRequest(request);
                return;
            }
            default: {
                AdRequest request =
                        ((DexFileClassLoader) factory).buildRequestWithAdString(config.adString);
                // A callback that is not a ChangeScheduler throws ClassCastException here, after
                // the request is built and before loadWithRequest runs.
                if (callback != null) {
                    ((ChangeScheduler) this.callback).getClass();
                }
                loadWithRequest(request);
                return;
            }
        }
    }
}
