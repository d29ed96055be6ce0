/*
 * Saves one of three time format strings under the clock settings' time format key, then closes
 * the dialog it was given.
 */
package app.settings.listeners;

import android.app.Dialog;
import android.view.View;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.settings.Clock3DSettingsActivity;

public final class TimeFormatClickListener implements View.OnClickListener {
    public final int option;
    public final Clock3DSettingsActivity activity;
    public final Dialog dialog;

    public TimeFormatClickListener(Clock3DSettingsActivity activity, Dialog dialog, int option) {
        this.option = option;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Option 0 stores the default string, 1 the 12-hour string, and any other value the
        // 24-hour string; the dismiss comes after the save, so the dialog's dismiss listener runs
        // with the new value already in the in-memory preferences.
        switch (option) {
            case 0:
                activity.prefs.edit().putString(activity.getString(R.string.pref_time_format_key), activity.getString(R.string.time_format_default)).apply();
                dialog.dismiss();
                break;
            case 1:
                activity.prefs.edit().putString(activity.getString(R.string.pref_time_format_key), activity.getString(R.string.time_format_12_hour)).apply();
                dialog.dismiss();
                break;
            default:
                activity.prefs.edit().putString(activity.getString(R.string.pref_time_format_key), activity.getString(R.string.time_format_24_hour)).apply();
                dialog.dismiss();
                break;
        }
    }
}
