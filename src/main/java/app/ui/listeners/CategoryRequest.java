/*
 * Builds the POST form parameters for two kinds of list request. The values are read from the
 * owning screen's fields when Volley builds the body, so they reflect the screen's state at send
 * time.
 */
package app.ui.listeners;

import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;

import app.allday.GalleryFragment;
import app.allday.GalleryResponseHandler;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Params-overridden request subclass, discriminated by kind:
 * 0 = category page fetch with cat/sort params (CatGridViewActivity);
 * 1 = list fetch with an optional sort param (GalleryFragment).
 */
public final class CategoryRequest extends StringRequest {
    /**
     * Owner that getParams casts back; its type matches kind.
     */
    public final Object source;
    public final int kind;

    public CategoryRequest(CatGridViewActivity activity, String url, CatGridCallbacks listener, CatGridErrorHandler errorListener) {
        // Method 1 is Volley's POST, so getParams supplies the request body.
        super(1, url, listener, errorListener);
        this.source = activity;
        this.kind = 0;
    }

    public CategoryRequest(GalleryFragment fragment, int method, String url, GalleryResponseHandler listener, GalleryResponseHandler errorListener) {
        super(method, url, listener, errorListener);
        this.source = fragment;
        this.kind = 1;
    }

    @Override
    public final Map getParams() {
        switch (this.kind) {
            case 0:
                HashMap hashMap = new HashMap();
                CatGridViewActivity a = (CatGridViewActivity) this.source;
                hashMap.put("cat", a.category);
                hashMap.put("sort", a.sortOrder);
                return hashMap;
            default:
                HashMap hashMap2 = new HashMap();
                GalleryFragment f = (GalleryFragment) this.source;
                // Period sorts (todays/weekly/monthly) send no sort param.
                if (!f.sortMode.contains("todays") && !f.sortMode.contains("weekly") && !f.sortMode.contains("monthly")) {
                    hashMap2.put("sort", f.sortMode);
                }
                return hashMap2;
        }
    }
}
