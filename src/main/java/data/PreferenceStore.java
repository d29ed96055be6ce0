package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import hd.uhd.wallpapers.best.quality.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The categories chosen for the auto-download, kept in the app's preferences as one string
 * joined by "\u201a\u2017\u201a" under AUTODOWNLOADSELECTEDCATS.
 */
public final class PreferenceStore {
    public final SharedPreferences preferences;
    public final int kind;

    public PreferenceStore(Context context, int kind) {
        this.preferences = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
        this.kind = kind;
    }

    public final ArrayList getItems() {
        return new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString("AUTODOWNLOADSELECTEDCATS", ""), "\u201a\u2017\u201a")));
    }
}
