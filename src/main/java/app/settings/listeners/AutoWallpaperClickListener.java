/*
 * Dispatches clicks on the auto wallpaper changer settings screen, with the mode given at
 * construction choosing one of ten actions. The actions are: open the gallery dialog, start the
 * changer, reset the gallery category selection in one of two ways, edit the interval or the time
 * of day, open the blur or darken dialog, skip to the next wallpaper, and toggle auto download or
 * fit-to-screen. Most branches read or write the activity's shared preferences, and several hand
 * scheduling to WallpaperScheduler. Both toggles are gated by AppUtils.isUnlocked. When it returns
 * false, they force the switch off, store false and show the permission sheet.
 */
package app.settings.listeners;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;


import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import app.gallery.CategoriesAdapter;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;

import android.widget.Toast;


import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

import dates.DateFormatHolder;
import org.joda.time.format.DateTimeFormatter;


import org.joda.time.DateTime;

public final class AutoWallpaperClickListener implements View.OnClickListener {
    /**
     * Modes 0 to 8 have their own cases. Any other value takes the default case, the fit-to-screen
     * toggle.
     */
    public final int mode;
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public AutoWallpaperClickListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity, int i) {
        this.mode = i;
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity = this.settingsActivity;
        switch (i) {
            case 0:
                autoWallpaperChangerSettingsActivity.showGalleryDialog();
                return;
            case 1:
                // Without pro, this button does not check permission. It stores now as the next
                // change time, sets the skip and non-live flags, and hands off to WallpaperScheduler.
                // Pro goes through checkPermissionAndStart instead.
                if (!autoWallpaperChangerSettingsActivity.isSupportedDevice) {
                    final SharedPreferences.Editor edit = autoWallpaperChangerSettingsActivity.prefs.edit();
                    // The next change time is set five seconds from now and stored as text by
                    // DateFormatHolder.FORMATTER, so any reader must parse it with that same
                    // formatter.
                    DateTime d = new DateTime().plusSeconds(5);
                    DateTimeFormatter dateTimeCodec = DateFormatHolder.FORMATTER;
                    edit.putString("TOBECHANGEWALLDATENTIME", dateTimeCodec.print(d));
                    edit.apply();
                    // saveLastChangeTime gets the same editor, so anything it puts is committed by
                    // the apply calls that follow.
                    WallpaperScheduler.saveLastChangeTime(edit);
                    edit.putBoolean("SKIPWALLPAPER", true);
                    edit.apply();
                    edit.putBoolean("NONLIVESERVIECWALLCHANGER", true);
                    edit.apply();
                    // Code 3 is the same code the skip action in mode 7 passes on an unsupported
                    // device.
                    WallpaperScheduler.schedule(autoWallpaperChangerSettingsActivity, 3);
                    autoWallpaperChangerSettingsActivity.updateStatusViews();
                    return;
                }
                autoWallpaperChangerSettingsActivity.checkPermissionsAndStart();
                return;
            case 2:
                CategoriesAdapter categoriesAdapter = autoWallpaperChangerSettingsActivity.galleryAdapter;
                categoriesAdapter.prefs.edit().putInt(ObfuscatedStrings.numericCode19, 1).apply();
                categoriesAdapter.resetAndDeleteTemp();
                categoriesAdapter.refreshList();
                return;
            case 3:
                CategoriesAdapter categoriesAdapter2 = autoWallpaperChangerSettingsActivity.galleryAdapter;
                categoriesAdapter2.prefs.edit().putInt(ObfuscatedStrings.numericCode19, 0).apply();
                // Here the stored value is 0. selectedNames is emptied, refilled by
                // collectCategoryNames and then saved, so the saved selection is exactly what the
                // adapter just collected.
                categoriesAdapter2.selectedNames.clear();
                categoriesAdapter2.collectCategoryNames();
                categoriesAdapter2.saveSelectedCategories(categoriesAdapter2.selectedNames);
                categoriesAdapter2.refreshList();
                return;
            case 4:
                // Spinner position 0 is the INTERVAL condition (see ConditionModeSpinnerListener)
                // and opens the interval list. Any other position edits a single time of day
                // instead.
                if (autoWallpaperChangerSettingsActivity.intervalSpinner.getSelectedItemPosition() == 0) {
                    autoWallpaperChangerSettingsActivity.showIntervalListDialog();
                } else {
                    DateTimeFormatter dateTimeCodec3 = DateFormatHolder.FORMATTER;
                    // Reads the key TOBECAHNGEWALLTIMEOFTHEDAY, spelled exactly as written, which
                    // is separate from TOBECHANGEWALLDATENTIME. If the key is absent, a fixed
                    // fallback string is parsed instead, so the picker always gets a time to start
                    // from.
                    DateTime time = dateTimeCodec3.parseDateTime(autoWallpaperChangerSettingsActivity.prefs.getString("TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z"));
                    // Passing false shows a 12-hour clock. TimeSetListener still receives the hour
                    // in 0 to 23 form and builds the AM/PM label itself.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(autoWallpaperChangerSettingsActivity, R.style.customTimePickerDialog, new TimeSetListener(autoWallpaperChangerSettingsActivity), time.getHourOfDay(), time.getMinuteOfHour(), false);
                    time.getHourOfDay();
                    time.getMinuteOfHour();
                    dateTimeCodec3.print(time);
                    // Click callbacks already run on the main thread, so runOnUiThread shows the
                    // dialog at once.
                    autoWallpaperChangerSettingsActivity.runOnUiThread(timePickerDialog::show);
                }
                return;
            case 5:
                // Modes 5 and 6 open the same dialog and differ only in this boolean argument.
                autoWallpaperChangerSettingsActivity.showBlurOrDarkenDialog(true);
                return;
            case 6:
                autoWallpaperChangerSettingsActivity.showBlurOrDarkenDialog(false);
                return;
            case 7:
                SharedPreferences.Editor edit2 = autoWallpaperChangerSettingsActivity.prefs.edit();
                // Skip works like mode 1 on an unsupported device: it sets the next change five
                // seconds ahead and raises SKIPWALLPAPER. Unlike mode 1, it does not set
                // NONLIVESERVIECWALLCHANGER.
                DateTime d2 = new DateTime().plusSeconds(5);
                DateTimeFormatter dateTimeCodec2 = DateFormatHolder.FORMATTER;
                edit2.putString("TOBECHANGEWALLDATENTIME", dateTimeCodec2.print(d2));
                edit2.apply();
                WallpaperScheduler.saveLastChangeTime(edit2);
                edit2.putBoolean("SKIPWALLPAPER", true);
                edit2.apply();
                // Only an unsupported device reschedules here, and its toast asks the user to
                // wait. On a supported device only the preferences change.
                if (!autoWallpaperChangerSettingsActivity.isSupportedDevice) {
                    WallpaperScheduler.schedule(autoWallpaperChangerSettingsActivity, 3);
                    Toast.makeText(autoWallpaperChangerSettingsActivity, "Wallpaper Skipped! Please wait a while.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(autoWallpaperChangerSettingsActivity, "Wallpaper Skipped!", Toast.LENGTH_SHORT).show();
                return;
            case 8:
                // The stored LIVEAUTODOWNLOADWALLPAPER value decides the new value, not the
                // switch's own state. The switch is then set to match the stored value.
                if (AppUtils.isUnlocked(autoWallpaperChangerSettingsActivity.prefs)) {
                    if (autoWallpaperChangerSettingsActivity.prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                        autoWallpaperChangerSettingsActivity.autoDownloadSwitch.setChecked(false);
                        autoWallpaperChangerSettingsActivity.prefs.edit().putBoolean("LIVEAUTODOWNLOADWALLPAPER", false).apply();
                    } else {
                        autoWallpaperChangerSettingsActivity.autoDownloadSwitch.setChecked(true);
                        SharedPreferences.Editor edit3 = autoWallpaperChangerSettingsActivity.prefs.edit();
                        edit3.putBoolean("LIVEAUTODOWNLOADWALLPAPER", true);
                        edit3.apply();
                        // After auto download is turned on, AutoWallpaperDelayedTask mode 3 runs
                        // 200 ms later on the main looper and falls to its default case,
                        // showGalleryDialog.
                        new Handler(Looper.getMainLooper()).postDelayed(new AutoWallpaperDelayedTask(autoWallpaperChangerSettingsActivity, 3), 200);
                    }
                    autoWallpaperChangerSettingsActivity.updateStatusViews();
                    return;
                }
                // When the app is locked, the switch and the preference are forced to false
                // whatever was stored before, and then the permission sheet is shown.
                autoWallpaperChangerSettingsActivity.autoDownloadSwitch.setChecked(false);
                SharedPreferences.Editor edit4 = autoWallpaperChangerSettingsActivity.prefs.edit();
                edit4.putBoolean("LIVEAUTODOWNLOADWALLPAPER", false);
                edit4.apply();
                autoWallpaperChangerSettingsActivity.showPermissionSheet();
                return;
            default:
                if (AppUtils.isUnlocked(autoWallpaperChangerSettingsActivity.prefs)) {
                    // Follows the same pattern as mode 8: the stored FITIMAGETOSCREEN value is
                    // flipped and the switch is set to match it.
                    if (autoWallpaperChangerSettingsActivity.prefs.getBoolean("FITIMAGETOSCREEN", false)) {
                        autoWallpaperChangerSettingsActivity.fitImageSwitch.setChecked(false);
                        autoWallpaperChangerSettingsActivity.prefs.edit().putBoolean("FITIMAGETOSCREEN", false).apply();
                    } else {
                        autoWallpaperChangerSettingsActivity.fitImageSwitch.setChecked(true);
                        autoWallpaperChangerSettingsActivity.prefs.edit().putBoolean("FITIMAGETOSCREEN", true).apply();
                        Toast.makeText(autoWallpaperChangerSettingsActivity, "You may see black screen at top and bottom of the image!", Toast.LENGTH_SHORT).show();
                    }
                    // Both unlocked directions raise LiveWallpaperService.v. The locked path below
                    // does not.
                    LiveWallpaperService.v = true;
                    return;
                }
                autoWallpaperChangerSettingsActivity.fitImageSwitch.setChecked(false);
                autoWallpaperChangerSettingsActivity.prefs.edit().putBoolean("FITIMAGETOSCREEN", false).apply();
                autoWallpaperChangerSettingsActivity.showPermissionSheet();
                return;
        }
    }
}
