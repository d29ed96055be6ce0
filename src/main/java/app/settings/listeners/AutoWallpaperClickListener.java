package app.settings.listeners;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import base.MessageFormats;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import app.gallery.CategoriesAdapter;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;

import com.bumptech.glide.c_2;

import helpers.BitmapUtils;

import scheduler.ChangeScheduler;

import dates.DateFormatHolder;
import dates.DateTimeCodec;

import tasks.DialogTask;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

/**
 * Single click handler for the auto-changer settings screen. The mode set at construction picks
 * the control it serves. Cases 0 to 8 are explicit, and any other value falls through to the
 * fit-to-screen toggle.
 */
public final class AutoWallpaperClickListener implements View.OnClickListener {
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
                autoWallpaperChangerSettingsActivity.showCategoriesDialog();
                return;
            case 1:
                // Without pro, this button does not check permission. It stores now as the next
                // change time, sets the skip and non-live flags, and hands off to ChangeScheduler.
                // Pro goes through checkPermissionAndStart instead.
                if (!autoWallpaperChangerSettingsActivity.proVersion) {
                    final SharedPreferences.Editor edit = autoWallpaperChangerSettingsActivity.preferences.edit();
                    DateTime d = new DateTime().d();
                    DateTimeCodec dateTimeCodec = DateFormatHolder.codec;
                    // Written through the shared DateFormatHolder codec, so code that parses this
                    // key with the same codec reads the same format.
                    edit.putString("TOBECHANGEWALLDATENTIME", dateTimeCodec.format(d));
                    edit.apply();
                    // saveLastChangeTime gets the same editor. Each apply makes the edits so far
                    // visible to later reads from these preferences.
                    BitmapUtils.saveLastChangeTime(edit);
                    edit.putBoolean("SKIPWALLPAPER", true);
                    edit.apply();
                    edit.putBoolean("NONLIVESERVIECWALLCHANGER", true);
                    edit.apply();
                    ChangeScheduler.schedule(autoWallpaperChangerSettingsActivity, 3);
                    autoWallpaperChangerSettingsActivity.refreshStatus();
                    return;
                }
                autoWallpaperChangerSettingsActivity.checkPermissionAndStart();
                return;
            case 2:
                CategoriesAdapter categoriesAdapter = autoWallpaperChangerSettingsActivity.categoriesAdapter;
                // Mode 1 also discards temp data. Case 3 writes mode 0 and rebuilds selectedNames
                // before saving it.
                categoriesAdapter.prefs.edit().putInt(ObfuscatedStrings.selectionModeKey, 1).apply();
                categoriesAdapter.resetAndDeleteTemp();
                categoriesAdapter.refreshList();
                return;
            case 3:
                CategoriesAdapter categoriesAdapter2 = autoWallpaperChangerSettingsActivity.categoriesAdapter;
                categoriesAdapter2.prefs.edit().putInt(ObfuscatedStrings.selectionModeKey, 0).apply();
                // Cleared first, so the saved list holds nothing from the previous selection
                // beyond what collectCategoryNames adds.
                categoriesAdapter2.selectedNames.clear();
                categoriesAdapter2.collectCategoryNames();
                categoriesAdapter2.saveSelectedCategories(categoriesAdapter2.selectedNames);
                categoriesAdapter2.refreshList();
                return;
            case 4:
                // Position 0 is the interval mode, the one ConditionModeSpinnerListener stores as
                // "INTERVAL". Other positions open a time-of-day picker preset from the stored
                // time, or from the fixed fallback string when none is stored.
                if (autoWallpaperChangerSettingsActivity.conditionModeSpinner.getSelectedItemPosition() == 0) {
                    autoWallpaperChangerSettingsActivity.showTimeSelectorDialog();
                } else {
                    DateTimeCodec dateTimeCodec3 = DateFormatHolder.codec;
                    BaseDateTime time = dateTimeCodec3.parse(autoWallpaperChangerSettingsActivity.preferences.getString("TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z"));
                    // The final false requests a 12-hour picker. TimeSetListener persists the
                    // chosen time.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(autoWallpaperChangerSettingsActivity, R.style.customTimePickerDialog, new TimeSetListener(autoWallpaperChangerSettingsActivity), time.a().n().b(time.b()), time.a().u().b(time.b()), false);
                    time.a().n().b(time.b());
                    time.a().u().b(time.b());
                    dateTimeCodec3.format(time);
                    autoWallpaperChangerSettingsActivity.runOnUiThread(new DialogTask(timePickerDialog, 6));
                }
                return;
            case 5:
                AutoWallpaperChangerSettingsActivity.showBlurOrDarkenDialog(autoWallpaperChangerSettingsActivity, true);
                return;
            case 6:
                AutoWallpaperChangerSettingsActivity.showBlurOrDarkenDialog(autoWallpaperChangerSettingsActivity, false);
                return;
            case 7:
                // Same time and skip writes as the non-pro start, but NONLIVESERVIECWALLCHANGER is
                // not set. Only non-pro reschedules, and the two paths show different messages.
                SharedPreferences.Editor edit2 = autoWallpaperChangerSettingsActivity.preferences.edit();
                DateTime d2 = new DateTime().d();
                DateTimeCodec dateTimeCodec2 = DateFormatHolder.codec;
                edit2.putString("TOBECHANGEWALLDATENTIME", dateTimeCodec2.format(d2));
                edit2.apply();
                BitmapUtils.saveLastChangeTime(edit2);
                edit2.putBoolean("SKIPWALLPAPER", true);
                edit2.apply();
                if (!autoWallpaperChangerSettingsActivity.proVersion) {
                    ChangeScheduler.schedule(autoWallpaperChangerSettingsActivity, 3);
                    c_2.X(autoWallpaperChangerSettingsActivity, "Wallpaper Skipped! Please wait a while.", 0);
                    return;
                }
                c_2.X(autoWallpaperChangerSettingsActivity, "Wallpaper Skipped!", 0);
                return;
            case 8:
                // With permission, the stored flag is flipped and the switch is kept in step.
                // Turning it on also posts AutoWallpaperDelayedTask mode 3 after 200 ms, which
                // opens the categories dialog. Without permission, the switch and the flag are
                // forced off and the permission sheet is shown.
                if (AppUtils.hasPermission(autoWallpaperChangerSettingsActivity.preferences)) {
                    if (autoWallpaperChangerSettingsActivity.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                        autoWallpaperChangerSettingsActivity.autoDownloadToggle.setChecked(false);
                        MessageFormats.putBoolean(autoWallpaperChangerSettingsActivity.preferences, "LIVEAUTODOWNLOADWALLPAPER", false);
                    } else {
                        autoWallpaperChangerSettingsActivity.autoDownloadToggle.setChecked(true);
                        SharedPreferences.Editor edit3 = autoWallpaperChangerSettingsActivity.preferences.edit();
                        edit3.putBoolean("LIVEAUTODOWNLOADWALLPAPER", true);
                        edit3.apply();
                        new Handler(Looper.getMainLooper()).postDelayed(new AutoWallpaperDelayedTask(autoWallpaperChangerSettingsActivity, 3), 200);
                    }
                    autoWallpaperChangerSettingsActivity.refreshStatus();
                    return;
                }
                autoWallpaperChangerSettingsActivity.autoDownloadToggle.setChecked(false);
                SharedPreferences.Editor edit4 = autoWallpaperChangerSettingsActivity.preferences.edit();
                edit4.putBoolean("LIVEAUTODOWNLOADWALLPAPER", false);
                edit4.apply();
                autoWallpaperChangerSettingsActivity.showPermissionSheet();
                return;
            default:
                // Fit-to-screen uses the same permission pattern. LiveWallpaperService.v is set
                // after either direction of change.
                if (AppUtils.hasPermission(autoWallpaperChangerSettingsActivity.preferences)) {
                    if (autoWallpaperChangerSettingsActivity.preferences.getBoolean("FITIMAGETOSCREEN", false)) {
                        autoWallpaperChangerSettingsActivity.fitImageToScreenToggle.setChecked(false);
                        MessageFormats.putBoolean(autoWallpaperChangerSettingsActivity.preferences, "FITIMAGETOSCREEN", false);
                    } else {
                        autoWallpaperChangerSettingsActivity.fitImageToScreenToggle.setChecked(true);
                        MessageFormats.putBoolean(autoWallpaperChangerSettingsActivity.preferences, "FITIMAGETOSCREEN", true);
                        c_2.X(autoWallpaperChangerSettingsActivity, "You may see black screen at top and bottom of the image!", 0);
                    }
                    LiveWallpaperService.v = true;
                    return;
                }
                autoWallpaperChangerSettingsActivity.fitImageToScreenToggle.setChecked(false);
                autoWallpaperChangerSettingsActivity.preferences.edit().putBoolean("FITIMAGETOSCREEN", false).apply();
                autoWallpaperChangerSettingsActivity.showPermissionSheet();
                return;
        }
    }
}
