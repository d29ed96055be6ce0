/*
 * Runs one of seven dismissal actions chosen by kind, and each casts target to the owner it
 * expects. Kinds 0 and 2 refresh purchases and restart at the splash screen. Kind 1 stores a date
 * two days ahead, kind 3 passes the dismissal on to a DialogFragment, kind 4 may delete the cached
 * auto changer wallpaper, kind 5 refreshes the time format label and kind 6 starts a background
 * loader task. Any other kind updates the all day fragment. A target of the wrong type for its
 * kind fails with ClassCastException.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;
import hd.uhd.wallpapers.best.quality.activities.SplashScreen;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.Clock3DSettingsActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import app.allday.AllDayWallpapersFragment;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.fragment.app.DialogFragment;

import org.joda.time.DateTime;

import app.billing.LoaderActionTask;

import dates.DateFormatHolder;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final Object target;
    public final int    kind;

    public DismissListener(Object target, int kind) {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        switch (kind) {
            case 0 -> {
                InAppProActivity activity = (InAppProActivity) target;
                activity.appLoader.queryExistingPurchases();
                activity.startActivity(new Intent(activity, SplashScreen.class));
                // finishAffinity finishes this activity and the activities below it in the task
                // that share its affinity, which leaves the splash screen started just before as
                // the only screen.
                activity.finishAffinity();
            }
            case 1 -> {
                MainActivity a = (MainActivity) target;
                SharedPreferences.Editor editor = a.prefs.edit();
                // The stored value is the current time plus two days, printed by the shared
                // formatter under key numericCode10; a dismissal at noon on the 10th stores noon
                // on the 12th.
                DateTime time = new DateTime();
                editor.putString(
                        ObfuscatedStrings.numericCode10, DateFormatHolder.FORMATTER.print(
                                time.plusDays(2))).apply();
            }
            case 2 -> {
                OnBoardingActivity activity = (OnBoardingActivity) target;
                activity.appLoader.queryExistingPurchases();
                activity.startActivity(new Intent(activity, SplashScreen.class));
                activity.finishAffinity();
            }
            case 3 -> {
                DialogFragment fragment = (DialogFragment) target;
                // The dismissal is passed on only while the fragment still holds a dialog, so
                // DialogFragment.onDismiss never receives null here.
                if (fragment.getDialog() != null) {
                    fragment.onDismiss(fragment.getDialog());
                }
            }
            case 4 -> {
                AutoWallpaperChangerSettingsActivity activity =
                        (AutoWallpaperChangerSettingsActivity) target;
                activity.prefs.getInt(ObfuscatedStrings.numericCode19, 0);
                List<String> selected = activity.galleryItems;
                // The reset below runs when the saved position differs from the stored
                // numericCode19 value, or when any stored AUTODOWNLOADSELECTEDCATS entry, split on
                // the separator string, is missing from galleryItems. A saved position of 2
                // against a stored 3 triggers it even when the categories match.
                Context ctx = activity.getApplicationContext();
                selected.containsAll(new ArrayList<>(Arrays.asList(TextUtils.split(
                        ctx.getSharedPreferences(ctx.getString(R.string.pref_label), Context.MODE_PRIVATE)
                                .getString("AUTODOWNLOADSELECTEDCATS", ""),
                        "\u201a\u2017\u201a"))));
                // Drop the cached wallpaper when the interval or the selected categories changed.
                if (activity.savedGalleryPosition != activity.prefs.getInt(
                        ObfuscatedStrings.numericCode19, 0)
                        || !selected.containsAll(new ArrayList<>(Arrays.asList(TextUtils.split(
                        ctx.getSharedPreferences(ctx.getString(R.string.pref_label), Context.MODE_PRIVATE)
                                .getString("AUTODOWNLOADSELECTEDCATS", ""),
                        "\u201a\u2017\u201a"))))) {
                    // Both static flags are cleared before the file images/temp_File.jpg under the
                    // app's files directory is deleted.
                    LiveWallpaperService.active = false;
                    AutoWallpaperChanger_Receiver.useFilePath = false;
                    File tempFile = new File(new File(
                            activity.getApplicationContext().getFilesDir(), "images"),
                            "temp_File.jpg");
                    AppUtils.deleteFile(tempFile);
                }
            }
            case 5 -> {
                Clock3DSettingsActivity activity = (Clock3DSettingsActivity) target;
                // The stored time format is read again, so the label shows the current value after
                // the dialog closes, or the default string resource when nothing is stored.
                activity.timeFormatText.setText(activity.prefs.getString(
                        activity.getString(R.string.pref_time_format_key),
                        activity.getString(R.string.time_format_default)));
            }
            case 6 -> {
                SettingsActivity a = (SettingsActivity) target;
                AppLoader app = (AppLoader) a.getApplication();
                app.getClass();
                // A new single-thread executor runs LoaderActionTask with argument 3 off the main
                // thread. Calling shutdown right after submitting still lets that task finish, and
                // then the thread is released.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new LoaderActionTask(app, 3));
                executor.shutdown();
            }
            // Any kind not listed above lands here, so target must be an AllDayWallpapersFragment.
            default -> {
                ((AllDayWallpapersFragment) target).updateActiveTextVisibility();
            }
        }
    }
}
