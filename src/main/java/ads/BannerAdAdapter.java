/*
 * Banner ad loader: the constructor creates an AdView and installs a BannerListenerHolder as
 * callback. loadWithRequest then attaches that view to the given container and sets its size, the
 * ad unit id from config and the holder's listener. Everything after the early return runs only
 * for the call that attaches the view, so a second call leaves the banner unchanged.
 */
package ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.c_2;

import ad.scar.ScarAdLoader;

import app.ads.AdRequestFactory;

import app.ads2.AdConfig;

public final class BannerAdAdapter extends ScarAdLoader {
    public final AdView adView;
    public final int adWidth;
    public final int adHeight;
    public final RelativeLayout container;

    public BannerAdAdapter(
            final Context context,
            final RelativeLayout adContainer,
            final AdRequestFactory factory,
            final AdConfig config,
            final int adWidth,
            final int adHeight,
            final c_2 holder
    ) {
        super(context, config, factory, holder, 1);
        this.container = adContainer;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.adView = new AdView(context);
        // loadWithRequest casts callback to BannerListenerHolder, so assigning any other type here
        // makes that cast throw ClassCastException.
        this.callback = new BannerListenerHolder();
    }

    @Override
    public void loadWithRequest(final AdRequest request) {
        // When there is no container, or the AdView is already attached, nothing is added or
        // configured.
        if (container == null || adView == null || adView.getParent() != null) {
            return;
        }
        // Add the AdView to the view hierarchy.
        container.addView(adView);

        adView.setAdSize(new AdSize(adWidth, adHeight));
        adView.setAdUnitId(config.adUnitId);
        adView.setAdListener(((BannerListenerHolder) callback).listener);
    }
}
