/*
 * Network request that reports the install referrer details to the server; MainActivityCallback
 * builds one for each successful referrer read. The constructor passes 1 (POST) and a fixed endpoint
 * to StringRequest, with null for both listener arguments, so no response callbacks are attached.
 * getHeaders() supplies an empty map.
 */
package app.ui.listeners;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import app.permissions.AppUtils;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class InstallReferrerRequest extends StringRequest {
    public final MainActivity activity;
    public final String referrer;
    public final long clickTimestamp;
    public final long installBeginTimestamp;
    public final String installVersion;

    public InstallReferrerRequest(MainActivity mainActivity, String referrer, long clickTimestamp, long installBeginTimestamp, String installVersion) {
        super(1, "https://api.example/scripts/install_ref_info.php", null, null);
        this.activity = mainActivity;
        this.referrer = referrer;
        this.clickTimestamp = clickTimestamp;
        this.installBeginTimestamp = installBeginTimestamp;
        this.installVersion = installVersion;
    }

    @Override
    public final Map getHeaders() {
        return new HashMap();
    }

    @Override
    public final Map getParams() {
        // Timestamps are sent as decimal strings. After the four referrer fields and the client
        // code are added, AppUtils.addCommonParams adds its own entries to the same map.
        HashMap map = new HashMap();
        map.put("ref_u", this.referrer);
        map.put("ref_c_t", String.valueOf(this.clickTimestamp));
        map.put("ref_a_i_t", String.valueOf(this.installBeginTimestamp));
        map.put("ref_a_i_v", this.installVersion);
        map.put("p_c", AppUtils.clientCode(this.activity));
        AppUtils.addCommonParams(map);
        return map;
    }
}
