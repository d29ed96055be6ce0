/*
 * Banner SCAR loader: it passes kind 0 to the base, so load builds the request with the banner
 * builder. It owns an AdView and installs a BannerListenerHolder as its callback. loadWithRequest
 * adds the AdView to the container once, then sets its size, its ad unit id and the holder's
 * listener.
 */
package ad.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import adrequest.BannerRequestBuilder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ads2.AdConfig;

public final class BannerAdLoader extends ScarAdLoader {
    public final AdView adView;

    public final RelativeLayout container;
    public final int width;
    public final int height;

    public BannerAdLoader(
            Context context,
            RelativeLayout container,
            BannerRequestBuilder requestBuilder,
            AdConfig c,
            int width,
            int height,
            com.unity3d.scar.adapter.common.c_2 listener) {
        // Kind 0 selects the branch of ScarAdLoader.load that casts the factory to
        // BannerRequestBuilder.
        super(context, c, requestBuilder, listener, 0);

        this.container = container;
        this.width = width;
        this.height = height;

        this.adView = new AdView(context);
        callback = new BannerListenerHolder();
    }

    @Override
    public final void loadWithRequest(AdRequest adRequest) {
        // adView is final and always set; a null container or an already attached adView skips the add and setup.
        if (container != null && adView != null && adView.getParent() == null){
            container.addView(adView);
            adView.setAdSize(new AdSize(width, height));
            adView.setAdUnitId(config.adUnitId);
            adView.setAdListener(((BannerListenerHolder) ((com.bumptech.glide.c_2) callback)).mListener);
        }
    }
}
