/*
 * Builds POST requests whose form body comes from getParams, using either a search screen's state
 * or an ad impression's data, with kind fixed by the constructor used. The search variant sends
 * the query to the search script and delivers replies to the given listeners. The impression
 * variant passes null listeners, so its reply and errors reach no listener.
 */
package app.ui.listeners;

import com.unity3d.mediation.impression.LevelPlayImpressionData;

import hd.uhd.wallpapers.best.quality.activities.SearchActivity;

import app.billing.ImpressionDataListener;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.permissions.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Params-overridden request subclass, discriminated by kind:
 * 0 = search request; sends the similar query in place of the search text
 *     when a similar search is active;
 * 1 = ad impression report.
 */
public final class PostParamsRequest extends StringRequest {
    public final int kind;
    public final Object target;
    /**
     * Search text (a String) for kind 0, or LevelPlayImpressionData for kind 1; getParams casts it
     * to match.
     */
    public final Object payload;

    public PostParamsRequest(SearchActivity activity, Response.Listener<String> listener, Response.ErrorListener errorListener, String query) {
        super(1, "https://api-one.example/scripts/v2/get_search_order.php", listener, errorListener);
        this.kind = 0;
        this.target = activity;
        this.payload = query;
    }

    // Reports an ad impression to the server.
    public PostParamsRequest(ImpressionDataListener target, LevelPlayImpressionData payload) {
        super(1, "https://api-one.example/scripts/increament/increment_count.php", null, null);
        this.kind = 1;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Map getParams() {
        switch (this.kind) {
            case 0:
                HashMap hashMap = new HashMap();
                SearchActivity s = (SearchActivity) this.target;
                // The flags are read when the body is built: if similarSearch is true,
                // similarQuery replaces the constructor's query and similar is sent as "1".
                hashMap.put("search", s.similarSearch ? s.similarQuery : (String) this.payload);
                hashMap.put("similar", s.similarSearch ? "1" : "0");
                return hashMap;
            default:
                HashMap hashMap2 = new HashMap();
                LevelPlayImpressionData l = (LevelPlayImpressionData) this.payload;
                hashMap2.put("a_s", l.getAdNetwork());
                hashMap2.put("a_f", l.getMediationAdUnitName());
                hashMap2.put("a_u_n", l.getInstanceName());
                hashMap2.put("i_d", l.getInstanceId());
                hashMap2.put("c", l.getCountry());
                hashMap2.put("p", l.getPlacement());
                // Revenue is sent as its decimal string, and AppUtils.addCommonParams then adds
                // its own entries to the same map.
                hashMap2.put("r", String.valueOf(l.getRevenue()));
                hashMap2.put("p_r_b", String.valueOf(AppUtils.readStatus(((ImpressionDataListener) this.target).loader)));
                AppUtils.addCommonParams(hashMap2);
                return hashMap2;
        }
    }
}
