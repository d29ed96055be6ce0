/*
 * Writes every present configuration key through one editor, then reads the results back into the
 * splash screen and into OnBoardingActivity's static fields. Any exception stops the flow before
 * dataReady is set, so the launch is scheduled only after a full successful pass.
 */
package unnamed;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;
import hd.uhd.wallpapers.best.quality.activities.SplashScreen;

/**
 * The splash screen's answer to get_database_version.php: a JSON array whose first object holds the
 * app configuration. Each key present is stored (absent keys keep their stored values), the
 * onboarding mode and the offered plan pair are set, and the next check is due in 30 minutes. Then
 * the launch goes on; an unreadable answer counts as a load error.
 */
public final class DatabaseVersionListener implements Response.Listener<String> {
    public final SplashScreen screen;
    public final int kind;

    public DatabaseVersionListener(SplashScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onResponse(String response) {
        // A response that arrives while the splash is closing is dropped, with no prefs written
        // and no launch scheduled.
        if (screen.isFinishing() || screen.isDestroyed()) return;
        SharedPreferences prefs = screen.prefs;
        try {
            JSONArray array = new JSONArray(response);
            // An empty array writes nothing, but the reads below still run on the values stored
            // earlier.
            if (array.length() > 0) {
                JSONObject json = array.getJSONObject(0);
                SharedPreferences.Editor editor = prefs.edit();
                if (json.has("version")) editor.putInt("CURRENTDATABASEVERSION", json.getInt("version"));
                // getInt throws for a non-numeric value. The catch then skips apply, so nothing
                // from this response is saved.
                for (String key : new String[]{"bskipfrequncy", "bloadedtime", "finterskiptime", "imindelay", "imaxdelay", "bfreq"}) {
                    if (json.has(key)) editor.putInt(key, json.getInt(key));
                }
                if (json.has("mpkgname")) editor.putString("mpkgname", json.getString("mpkgname"));
                if (json.has("moffset")) editor.putFloat("moffset", (float) json.getDouble("moffset"));
                if (json.has("ptshow")) {
                    // optInt yields 0 for a non-numeric value. So -1 or 5 is stored as 0, while 2
                    // stays 2.
                    int mode = json.optInt("ptshow", 0);
                    // only 0..2 are valid modes
                    editor.putInt(PrefKeys.initialPageKey, mode < 0 || mode > 2 ? 0 : mode);
                }
                if (json.has("otcc")) editor.putString(PrefKeys.regionsKey, json.getString("otcc").trim());
                if (json.has("sub_i")) editor.putString(PrefKeys.feedKey, json.getString("sub_i"));
                if (json.has("eu")) editor.putBoolean("EU_USER", json.getBoolean("eu"));
                if (json.has("us")) editor.putBoolean("US_USER", json.getBoolean("us"));
                editor.apply();
            }
            // apply updates the in-memory prefs at once, so these reads already see the values
            // just written.
            screen.personalisedAds = prefs.getBoolean("EU_USER", false);
            screen.partnerAds = prefs.getBoolean("US_USER", false);
            OnBoardingActivity.launchCount = prefs.getInt(PrefKeys.initialPageKey, 0);
            // A region in the stored list raises mode 0 or 2 to mode 1.
            String regions = prefs.getString(PrefKeys.regionsKey, null);
            if (regions != null && (OnBoardingActivity.launchCount == 0 || OnBoardingActivity.launchCount == 2)) {
                String regionCode = PrefsUtils.getRegionCode(screen);
                // The trimmed list splits on commas with any surrounding spaces; for example, " IN
                // , br" gives "IN" and "br". Each code is lower-cased to match getRegionCode, so
                // "IN" matches "in".
                for (String code : regions.trim().split("\\s*,\\s*")) {
                    if (code.toLowerCase(Locale.ENGLISH).equals(regionCode)) {
                        OnBoardingActivity.launchCount = 1;
                        break;
                    }
                }
            }
            // With no stored value the default "m" applies. Any value other than "m" or "M" gives
            // the weekly pair.
            if (prefs.getString(PrefKeys.feedKey, "m").toLowerCase(Locale.ENGLISH).equals("m"))
                OnBoardingActivity.permissions = new String[]{PrefKeys.permissionForM, PrefKeys.permissionCommon};
            else
                OnBoardingActivity.permissions = new String[]{PrefKeys.permissionDefault, PrefKeys.permissionCommon};
            prefs.edit().putString(PrefKeys.lastCheckedKey, new DateTime().plusMinutes(30).toString()).apply();
        } catch (Exception e) {
            // Reports the failure and calls showError(true); the return leaves dataReady unset and
            // schedules no launch.
            FirebaseCrashlytics.getInstance().recordException(e);
            screen.showError(true);
            return;
        }
        // Reached only after a full parse, so scheduleLaunch sees the ad flags, onboarding mode
        // and plan pair already set.
        screen.dataReady = true;
        screen.scheduleLaunch();
    }
}
