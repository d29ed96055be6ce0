/*
 * Stores a time of day picked in the TimePickerDialog. It saves a 12-hour label in
 * TIMEOFTHEDAYTEXT and passes the 24-hour hour and the minute to WallpaperScheduler.saveTimeOfDay.
 * It then shows the label on the interval text and reschedules with code 5 on unsupported devices.
 */
package app.settings.listeners;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;


import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public TimeSetListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity) {
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int i2) {
        SharedPreferences.Editor edit = this.settingsActivity.prefs.edit();
        String amPm;
        int hour12;
        // Conversion to 12-hour form: 0 gives 12 AM, 12 gives 12 PM, 13 gives 1 PM and 23 gives 11
        // PM.
        if (hourOfDay >= 12) {
            amPm = "PM";
            hour12 = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
        } else {
            amPm = "AM";
            hour12 = hourOfDay == 0 ? 12 : hourOfDay;
        }
        // Zero-padded, so hour 7 and minute 5 give "07:05 AM". String.format uses the default
        // locale for its digits.
        edit.putString("TIMEOFTHEDAYTEXT", String.format("%02d:%02d", hour12, i2) + " " + amPm);
        edit.apply();
        // The original hourOfDay is passed, not hour12.
        WallpaperScheduler.saveTimeOfDay(edit, hourOfDay, i2);
        // Reads the label back from the preferences. apply has already updated them in memory, so
        // the new label is shown.
        this.settingsActivity.intervalValueText.setText("at ".concat(this.settingsActivity.prefs.getString("TIMEOFTHEDAYTEXT", "12:00 AM")));
        if (!this.settingsActivity.isSupportedDevice) {
            WallpaperScheduler.schedule(this.settingsActivity, 5);
        }
    }
}
