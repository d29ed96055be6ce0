package app.settings.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import org.joda.time.format.DateTimeFormatter;
import dates.DateFormatHolder;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

/**
 * Item click of the interval list. The live list has 17 entries whose positions are the indices
 * of SECONDS; the alarm list has 12 and starts at "Manual Interval", so 5 is added to line it up.
 * "Manual Interval" opens the day/hour/minute picker instead of storing a value.
 */
public final class IntervalListClickListener implements AdapterView.OnItemClickListener {
    /** Seconds per entry of the live list; -1 marks "Manual Interval". */
    public static final int[] SECONDS = {0, -1, 60, 120, 300, 600, 900, 1800, 2700, 3600, 7200, 18000, 43200, 86400, 172800, 432000, 604800};

    public final AutoWallpaperChangerSettingsActivity settingsActivity;
    public final Dialog dialog;

    public IntervalListClickListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity, Dialog dialog) {
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AutoWallpaperChangerSettingsActivity activity = this.settingsActivity;
        this.dialog.dismiss();
        int pos = activity.isSupportedDevice ? position : position + 5;
        if (pos < 0 || pos >= SECONDS.length) return;
        if (SECONDS[pos] < 0 || (!activity.isSupportedDevice && position == 0)) {
            activity.showIntervalPickerDialog();
            return;
        }
        SharedPreferences.Editor editor = activity.prefs.edit();
        // Only the live wallpaper can change on unlock; the alarm list has no such entry.
        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", pos == 0 && activity.isSupportedDevice);
        editor.putInt("TIMETOCHANGEBACHGROUND", SECONDS[pos]);
        String label = pos == 0 ? "Every Phone Unlock" : "Every " + activity.intervalOptions[position];
        editor.putString("TIMETOCHANGEBACHGROUNDTEXT", label);
        activity.intervalValueText.setText(label);
        // The next change is the last change plus the new interval.
        DateTimeFormatter formatter = DateFormatHolder.FORMATTER;
        editor.putString("TOBECHANGEWALLDATENTIME", formatter.print(formatter.parseDateTime(activity.prefs.getString("LASTTOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z")).plusMillis(1000 * SECONDS[pos])));
        editor.apply();
        if (!activity.isSupportedDevice) {
            WallpaperScheduler.schedule(activity, 4);
        }
        activity.updateStatusViews();
    }
}
