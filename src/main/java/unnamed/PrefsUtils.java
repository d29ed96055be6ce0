package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.Locale;

import app.permissions.AppUtils;

/**
 * Launch checks of the splash screen: consent, network and the user's region.
 */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    /** True once the terms and privacy banner was accepted. */
    public static boolean isConsentGiven(SharedPreferences prefs) {
        return prefs.getBoolean("TERMSNPRIVACYACCEPTED", false);
    }

    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isConnected(context);
    }

    /**
     * Lower-case country code of the user: the network's, else the SIM's, else the locale's.
     */
    public static String getRegionCode(Context context) {
        String code = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            code = telephony.getNetworkCountryIso();
            if (code == null || code.isEmpty()) code = telephony.getSimCountryIso();
        }
        if (code == null || code.isEmpty()) code = Locale.getDefault().getCountry();
        return code.toLowerCase(Locale.ENGLISH);
    }
}
