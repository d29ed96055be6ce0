/*
 * Sends a Volley POST that reports a purchase along with install-referrer values from shared
 * preferences, the current activity's class name, client info, a timestamp and the loader's
 * formatted price. The parameters are built in getParams, which Volley calls while encoding the
 * request body, not when the request is created.
 */
package app.billing;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;

import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

import dates.DateFormatHolder;
import com.android.volley.toolbox.StringRequest;

public final class InstallRefInfoRequest extends StringRequest {
    public final AppLoader loader;
    public final SharedPreferences prefs;
    public final String productId;
    public final Purchase purchase;

    public InstallRefInfoRequest(AppLoader loader, SharedPreferences prefs, String productId, Purchase purchase) {
        // Method 1 is Volley's POST; no response or error listener is passed, so this request does
        // not act on the server's reply.
        super(1, "https://backend.example/scripts/install_ref_info.php", null, null);
        this.loader = loader;
        this.prefs = prefs;
        this.productId = productId;
        this.purchase = purchase;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> p = new HashMap<>();
        p.put("ref_u", prefs.getString(ObfuscatedStrings.INSTALL_REFERRER, null));
        // A missing product id is sent as the text "null", while missing preference values and a
        // missing activity name go in as null map values.
        p.put("p_id", productId != null ? productId : "null");
        Activity activity = loader.currentActivity;
        p.put("a_n", activity != null ? activity.getClass().getSimpleName() : null);
        p.put("ref_c_t", prefs.getString(ObfuscatedStrings.REFERRER_CLICK_TIME, null));
        p.put("ref_a_i_t",  prefs.getString(ObfuscatedStrings.INSTALL_BEGIN_TIME, null));
        p.put("ref_a_i_v", prefs.getString(ObfuscatedStrings.INSTALL_VERSION, null));
        p.put("p_c", AppUtils.getClientInfo(loader.currentActivity));
        // The timestamp is taken when getParams runs, not when the request object is built.
        p.put("p_p_t", DateFormatHolder.FORMATTER.print(new DateTime()));
        p.put("ref_p", loader.formattedPrice);
        p.put("ref_c_v", "5.1.1");
        p.put("p_pt", purchase.getPurchaseToken());
        p.put("p_oi", purchase.getOrderId());
        p.put("p_oj", purchase.getOriginalJson());
        p.put("p_ps", String.valueOf(purchase.getPurchaseState()));
        // Building the parameters also writes a boolean flag set to true into loader.prefs, so
        // calling getParams has a side effect.
        loader.prefs.edit().putBoolean(String.valueOf(684684), true).apply();
        // Runs after every entry is in the map, so it sees the complete parameter set.
        AppUtils.prepareParams(p);
        return p;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Returns an empty map, so only Volley's default headers are sent.
        return new HashMap<>();
    }
}
