/*
 * Forwards each non-null ad impression reported by LevelPlay to a server. It wraps the impression
 * in a PostParamsRequest and adds it to the loader's shared Volley request queue; null impressions
 * are dropped.
 */
package app.billing;

import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

import app.ui.listeners.PostParamsRequest;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class ImpressionDataListener implements LevelPlayImpressionDataListener {

    public final AppLoader loader;

    public ImpressionDataListener(AppLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onImpressionSuccess(LevelPlayImpressionData levelPlayImpressionData) {
        if (levelPlayImpressionData != null) {
            RequestQueue requestManager = loader.getRequestQueue();
            Request<String> p_s_r = new PostParamsRequest(this,levelPlayImpressionData);
            // With caching off, Volley neither stores nor reuses a response for this request, so
            // each impression produces its own network call.
            p_s_r.setShouldCache(false);
            requestManager.add(p_s_r);
            requestManager.start();
        }
    }
}
