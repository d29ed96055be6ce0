/*
 * Applies the interval chosen in the day, hour and minute pickers when the confirm button is
 * tapped. It totals the pickers into minutes and stores the interval in seconds along with its
 * "Every …" label. It also turns off change-on-unlock and sets the next change time to the last
 * change time plus the new interval. Finally it reschedules on unsupported devices and refreshes
 * the status views.
 */
package app.settings.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.NumberPicker;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

import org.joda.time.format.DateTimeFormatter;
import dates.DateFormatHolder;

public final class IntervalConfirmListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final NumberPicker dayPicker;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public IntervalConfirmListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity, BottomSheetDialog actionDialog, NumberPicker numberPicker, NumberPicker numberPicker2, NumberPicker numberPicker3) {
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
        this.dialog = actionDialog;
        this.dayPicker = numberPicker;
        this.hourPicker = numberPicker2;
        this.minutePicker = numberPicker3;
    }

    @Override
    public final void onClick(View view) {
        AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity = this.settingsActivity;
        // Cleared before dismissing, so PickerDismissListener does not reopen the interval list
        // dialog.
        autoWallpaperChangerSettingsActivity.pickerInitialized = false;
        this.dialog.dismiss();
        // Total in minutes: 1 day, 2 hours and 30 minutes gives 1440 + 120 + 30 = 1590.
        int value = (this.dayPicker.getValue() * 1440) + (this.hourPicker.getValue() * 60) + this.minutePicker.getValue();
        String intervalText = WallpaperScheduler.formatInterval(value);
        SharedPreferences.Editor edit = autoWallpaperChangerSettingsActivity.prefs.edit();
        edit.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
        // Stored in seconds, so 1590 minutes becomes 95400.
        edit.putInt("TIMETOCHANGEBACHGROUND", value * 60);
        edit.apply();
        edit.putString("TIMETOCHANGEBACHGROUNDTEXT", "Every ".concat(intervalText));
        autoWallpaperChangerSettingsActivity.intervalValueText.setText("Every ".concat(intervalText));
        edit.apply();
        DateTimeFormatter dateTimeCodec = DateFormatHolder.FORMATTER;
        // apply updates the in-memory preferences at once, so this read sees the interval just
        // written. For example, a last change at 10:00 plus 95400 s gives 12:30 the next day. If
        // no last change time is stored, a fixed fallback string is parsed instead. The
        // millisecond product is int arithmetic and stays in range for intervals below about 24.8
        // days.
        edit.putString("TOBECHANGEWALLDATENTIME", dateTimeCodec.print(dateTimeCodec.parseDateTime(autoWallpaperChangerSettingsActivity.prefs.getString("LASTTOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z")).plusMillis(autoWallpaperChangerSettingsActivity.prefs.getInt("TIMETOCHANGEBACHGROUND", 3600) * 1000)));
        edit.apply();
        // Only a device without the live wallpaper reschedules.
        if (!autoWallpaperChangerSettingsActivity.isSupportedDevice) {
            WallpaperScheduler.schedule(autoWallpaperChangerSettingsActivity, 4);
        }
        // Runs after all the writes, so the status views reflect the new interval and next change
        // time.
        autoWallpaperChangerSettingsActivity.updateStatusViews();
        WallpaperScheduler.formatInterval(autoWallpaperChangerSettingsActivity.prefs.getInt("TIMETOCHANGEBACHGROUND", -1) / 60);
    }
}
