package app.billing;

import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

import app.ui.listeners.PostParamsRequest;

import network.ImageRequest;
import network.RequestManager;

public final class ImpressionDataListener implements LevelPlayImpressionDataListener {

    public final AppLoader loader;

    public ImpressionDataListener(AppLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onImpressionSuccess(LevelPlayImpressionData levelPlayImpressionData) {
        if (levelPlayImpressionData != null) {
            RequestManager requestManager = com.bumptech.glide.c_2.F(loader.getApplicationContext());
            ImageRequest p_s_r = new PostParamsRequest(this,levelPlayImpressionData);
            p_s_r.shouldCache = false;
            requestManager.add(p_s_r);
            requestManager.start();
        }
    }
}
