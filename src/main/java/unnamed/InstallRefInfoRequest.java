/*
 * Builds a request to a fixed backend script that reports install-referrer details along with one
 * purchase. The constructor only stores its inputs. getParams assembles the form from stored
 * preference values, the fields, the current time and the purchase, sets a preference flag, and
 * then passes the map to AppUtils.prepareParams.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public final class InstallRefInfoRequest extends ApiRequest {

    public final String partnerCode;

    public final String content;

    public final String term;

    public final String source;

    public final PreferenceStore prefs;

    public final Purchase purchase;

    public final AppLoader appLoader;

    public InstallRefInfoRequest(AppLoader appLoader, PreferenceStore prefs, String source, String content, String term, String partnerCode, Purchase purchase) {
        super(1, null, null, "https://backend.example/scripts/install_ref_info.php");
        this.appLoader = appLoader;
        this.prefs = prefs;
        this.source = source;
        this.content = content;
        this.term = term;
        this.partnerCode = partnerCode;
        this.purchase = purchase;
    }

    @Override
    public final Map getHeaders() {
        // Returns a fresh empty map, so this request adds no headers of its own.
        return new HashMap();
    }

    @Override
    public final Map getParams() {
        Map map = new HashMap();
        map.put("ref_u", prefs.getString(PrefKeys.REFERRER_URL, null));
        // A null source is sent as the literal text "null", but a null content or term goes into
        // the map as null.
        map.put("", source == null ? "null" : source);
        map.put("", content);
        map.put("ref_c_t", prefs.getString(PrefKeys.REFERRER_CLICK_TIME, null));
        map.put("ref_a_i_t", prefs.getString(PrefKeys.INSTALL_BEGIN_TIME, null));
        map.put("ref_a_i_v", prefs.getString(PrefKeys.INSTALL_VERSION, null));
        map.put("", term);
        DateTime dateTime = new DateTime();
        map.put("", DateFormats.DEFAULT.format(dateTime));
        map.put("ref_p", partnerCode);
        map.put("ref_c_v", "7.0.1");

        // purchase must not be null here. The constructor accepts null, but this line would then
        // throw NullPointerException.
        map.put("", purchase.getPurchaseToken());
        map.put("", purchase.getOrderId());
        map.put("", purchase.getOriginalJson());
        map.put("", String.valueOf(purchase.getPurchaseState()));
        // Each call to getParams writes this flag, so building the params also changes stored
        // preferences.
        appLoader.preferences.edit().putBoolean(String.valueOf(684684), true).apply();
        AppUtils.prepareParams(map);
        return map;
    }
}
