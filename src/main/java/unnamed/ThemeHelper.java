package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import hd.uhd.wallpapers.best.quality.R;

/**
 * Picks the app's theme from the APPTHEMEPREFN preference: 1 is the dark "BlackBlueTheme", 2 the
 * light "WhiteTheme", and 0 follows the system, which is dark below Android Q and otherwise dark
 * unless the night mode is exactly UI_MODE_NIGHT_NO. Screens look the style up by this name.
 */
public final class ThemeHelper {
    public final Context context;
    public final SharedPreferences sharedPreferences;

    public ThemeHelper(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
    }

    public ThemeHelper(Context context, int kind) {
        this(context);
    }

    public final String getThemeName() {
        int theme = sharedPreferences.getInt("APPTHEMEPREFN", 0);
        if (theme == 1) return "BlackBlueTheme";
        if (theme == 2) return "WhiteTheme";
        return isSystemDark() ? "BlackBlueTheme" : "WhiteTheme";
    }

    public final String getCurrentTheme() {
        return getThemeName();
    }

    public final boolean isDarkTheme() {
        return getThemeName().equals("BlackBlueTheme");
    }

    public final boolean isNightMode() {
        return isDarkTheme();
    }

    private boolean isSystemDark() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO;
    }
}
