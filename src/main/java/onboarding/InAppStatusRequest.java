/*
 * Reports the user's in-app status to the backend as a POST of five 0/1 form fields, which are
 * built when Volley asks for the body. The flag stored under InAppProActivity.REQUEST_CODE
 * defaults to true and is cleared once read, so later requests report it as 0 until true is stored
 * again.
 */
package onboarding;

import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;

public final class InAppStatusRequest extends StringRequest {
    public final PremiumPreviewFragment owner;
    public final boolean proOwned;

    public InAppStatusRequest(PremiumPreviewFragment f, boolean proOwned) {
        // Method 1 is Volley's POST. Both listeners are null, so the response and any error go
        // unhandled here.
        super(1, "https://app-backend.example/scripts/inap_status_info.php", null, null);
        owner = f;
        this.proOwned = proOwned;
    }

    // Sends the stored status flag together with the pro state, then clears the flag
    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        params.put("u_u", String.valueOf(owner.prefs.getBoolean(InAppProActivity.REQUEST_CODE, true) ? 1 : 0));
        params.put("u_i_s", String.valueOf(owner.prefs.getBoolean(InAppProActivity.REQUEST_CODE, true) && proOwned ? 1 : 0));
        params.put("u_i_n_s", String.valueOf(owner.prefs.getBoolean(InAppProActivity.REQUEST_CODE, true) && !proOwned ? 1 : 0));
        params.put("i_s", String.valueOf(proOwned ? 1 : 0));
        params.put("i_n_s", String.valueOf(!proOwned ? 1 : 0));

        owner.prefs.edit().putBoolean(InAppProActivity.REQUEST_CODE, false).apply();
        return params;
    }
}
