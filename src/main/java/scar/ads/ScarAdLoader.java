/*
 * Creates banner, interstitial and rewarded ad loaders for the callback given at construction and
 * hands each one off, using kind to choose between two loader families. Kind 0 treats payload as a
 * BannerRequestBuilder and any other kind treats it as an AdRequestFactory, so payload must hold
 * the matching type before a, b or c is called. Each method builds one loader, wraps it in a
 * WallpaperClearTask with a code that differs per branch, and passes that task to
 * com.bumptech.glide.d_2.Q.
 */
package scar.ads;

import android.content.Context;

import ad.scar.AdLoader;
import ad.scar.BannerAdLoader;
import ad.scar.InterstitialAdLoader;
import ad.scar.RewardedAdListener;
import ad.scar.RewardedAdLoader;
import ad.scar.RewardedInterstitialAdLoader;

import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import tasks.WallpaperClearTask;

import ads.BannerAdAdapter;
import ads.InterstitialAdAdapter;
import ads.InterstitialListenerHolder;
import ads.RewardedAdAdapter;
import ads.RewardedListenerHolder;

import app.ads.AdRequestFactory;
import app.ads2.AdConfig;
import app.ads2.AdLoadListener;

import banner.BannerRequestBuilder;

import java.util.concurrent.ConcurrentHashMap;

import utils.BitmapUtils;

public final class ScarAdLoader implements d_2 {
    /**
     * 0 selects the first loader family in every method; all other values select the second.
     */
    public final int kind;
    public final c_2 callback;
    public final ConcurrentHashMap loadedAds;
    public BitmapUtils adapter;
    /**
     * Cast on each call to the type that kind selects; a value of the wrong type throws
     * ClassCastException.
     */
    public Object payload;
    public AdLoadListener config;

    public ScarAdLoader(c_2 callback, int kind) {
        this.kind = kind;
        // loadedAds starts empty; ConcurrentHashMap allows access from several threads without
        // outside locking.
        loadedAds = new ConcurrentHashMap();
        this.callback = callback;
    }

    @Override
    public final void a(Context context, BannerView bannerView, AdConfig adConfig, int width, int height, ScarBannerAdHandler scarBannerAdHandler) {
        // a builds a banner loader from the given view, width, height, config and the stored
        // callback.
        int kind = this.kind;
        c_2 adCallback = this.callback;
        switch (kind) {
            case 0:
                BannerAdLoader bannerAd = new BannerAdLoader(context, bannerView, (BannerRequestBuilder) this.payload, adConfig, width, height, adCallback);
                com.bumptech.glide.d_2.Q(new WallpaperClearTask(bannerAd, 3));
                return;
            default:
                // The second family takes the same arguments but reads the payload as an
                // AdRequestFactory.
                BannerAdAdapter bannerAdAdapter = new BannerAdAdapter(context, bannerView, (AdRequestFactory) this.payload, adConfig, width, height, adCallback);
                com.bumptech.glide.d_2.Q(new WallpaperClearTask(bannerAdAdapter, 16));
                return;
        }
    }

    @Override
    public final void b(Context context, AdConfig adConfig, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        int kind = this.kind;
        c_2 adCallback = this.callback;
        switch (kind) {
            case 0:
                AdLoader interstitialAdLoader = new InterstitialAdLoader(context, adConfig, (BannerRequestBuilder) this.payload, adCallback, 0);
                // Interstitial and rewarded loaders get a fresh callback object, of a type fixed
                // per branch, so it is already in place when the task is passed to Q.
                interstitialAdLoader.callback = new RewardedAdLoader();
                com.bumptech.glide.d_2.Q(new WallpaperClearTask(interstitialAdLoader, 1));
                return;
            default:
                AdLoader interstitialAdapter = new InterstitialAdAdapter(context, adConfig, (AdRequestFactory) this.payload, adCallback, 1);
                interstitialAdapter.callback = new InterstitialListenerHolder();
                com.bumptech.glide.d_2.Q(new WallpaperClearTask(interstitialAdapter, 14));
                return;
        }
    }

    @Override
    public final void c(Context context, AdConfig adConfig, ScarRewardedAdHandler scarRewardedAdHandler) {
        int kind = this.kind;
        c_2 adCallback = this.callback;
        switch (kind) {
            case 0:
                // In the first family, a rewarded request is built as a
                // RewardedInterstitialAdLoader.
                AdLoader rewardedInterstitialAdLoader = new RewardedInterstitialAdLoader(context, adConfig, (BannerRequestBuilder) this.payload, adCallback, 0);
                rewardedInterstitialAdLoader.callback = new RewardedAdListener();
                com.bumptech.glide.d_2.Q(new WallpaperClearTask(rewardedInterstitialAdLoader, 2));
                return;
            default:
                AdLoader rewardedAdAdapter = new RewardedAdAdapter(context, adConfig, (AdRequestFactory) this.payload, adCallback, 1);
                rewardedAdAdapter.callback = new RewardedListenerHolder();
                com.bumptech.glide.d_2.Q(new WallpaperClearTask(rewardedAdAdapter, 15));
                return;
        }
    }
}
