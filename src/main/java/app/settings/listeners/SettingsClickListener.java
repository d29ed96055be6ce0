/*
 * Dispatches taps on the main settings screen by the option code fixed at construction, reading
 * and writing the activity's preferences, flags, switches and dialogs directly. Toggle options
 * flip a boolean and mirror it onto a switch. The notification options also keep the main, daily
 * and weekly flags consistent and manage Firebase topic subscriptions, asking for confirmation
 * through NotificationChoiceListener before the last active notification type goes off. Option 6
 * builds a theme dialog whose buttons are new instances of this class with options 3 to 5, and
 * those options depend on the activity.dialog field that option 6 sets. Dialogs are shown by
 * posting a SettingsRunnable or DialogShowRunnable to the UI thread.
 */
package app.settings.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import app.permissions.AppUtils;
import app.ui.listeners.AdsPersonaliseToggleListener;
import app.ui.listeners.DismissListener;
import app.ui.listeners.PrivacyLinkSpan;

import app.ui.listeners.DialogShowRunnable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;


import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;

import java.util.Objects;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Branch selector: 0 clear cache, 1 clear-on-exit, 2 ad settings sheet, 3 to 5 theme choice, 6
     * theme dialog, 7 auto-save, 8 main, 9 daily and 10 weekly notifications, 11 sound; any other
     * value flips vibration.
     */
    public final int option;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        switch (option) {

            case 7:

                SharedPreferences.Editor editorAutoSaveImageToggle = activity.preferences.edit();

                // The editor has not been applied yet, so both reads see the same stored value and
                // the switch and the saved flag both become its negation; an absent key counts as
                // true, so the first tap turns auto-save off.
                activity.autoSaveImageToggle.setChecked(!activity.preferences.getBoolean("AUTOSAVEIMAGE", true));
                editorAutoSaveImageToggle.putBoolean("AUTOSAVEIMAGE", !activity.preferences.getBoolean("AUTOSAVEIMAGE", true));
                editorAutoSaveImageToggle.apply();
                break;

            // Catches every unlisted option, whatever its position in the switch. Here the
            // in-memory flag is the source of truth: it is flipped first and then copied to the
            // switch and the preference, whereas option 7 reads the preference.
            default:

                SharedPreferences.Editor editorVibrationToggle = activity.preferences.edit();

                activity.notificationVibrationEnabled = !activity.notificationVibrationEnabled;
                activity.notificationVibrateToggle.setChecked(activity.notificationVibrationEnabled);
                editorVibrationToggle.putBoolean("NOTIFICATIONVIBRATION", activity.notificationVibrationEnabled);


                editorVibrationToggle.apply();


                break;

            case 11:

                SharedPreferences.Editor editorSoundToggle = activity.preferences.edit();

                // Same pattern as vibration: flip the field, then copy it to the switch and the
                // NOTIFICATIONSOUND key.
                activity.notificationSoundEnabled = !activity.notificationSoundEnabled;
                activity.notificationSoundToggle.setChecked(activity.notificationSoundEnabled);
                editorSoundToggle.putBoolean("NOTIFICATIONSOUND", activity.notificationSoundEnabled);


                editorSoundToggle.apply();


                break;

            case 8:

                // When main is on, this branch writes nothing itself; it only shows a cancelable
                // confirmation whose buttons carry NotificationChoiceListener codes 1 (positive)
                // and 0 (negative).
                if (activity.mainNotificationEnabled) {

                    AlertDialog.Builder materialAlertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
                    materialAlertDialogBuilder.setTitle("Wait! Disable Completely?");
                    materialAlertDialogBuilder.setMessage(activity.getString(R.string.disable_notification_text));
                    materialAlertDialogBuilder.setCancelable(true);
                    materialAlertDialogBuilder.setPositiveButton("Keep Weekly Notification", new NotificationChoiceListener(activity, 1));
                    materialAlertDialogBuilder.setNegativeButton("Turn Off Entirely", new NotificationChoiceListener(activity, 0));

                    activity.runOnUiThread(new DialogShowRunnable(materialAlertDialogBuilder, 8));


                } else {

                    // Turning main on also re-enables daily and weekly, putting all three keys
                    // into one editor that is applied once at the end, so the three values are
                    // stored together.
                    SharedPreferences.Editor editorMainChecked = activity.preferences.edit();

                    activity.mainNotificationEnabled = true;
                    activity.mainNotificationToggle.setChecked(true);
                    editorMainChecked.putBoolean("MAINNOTIFICATION", activity.mainNotificationEnabled);

                    activity.dailyNotificationEnabled = true;
                    activity.dailyNotificationToggle.setChecked(true);
                    editorMainChecked.putBoolean("DAILYNOTIFICATION", activity.dailyNotificationEnabled);

                    activity.weeklyNotificationEnabled = true;
                    activity.weeklyNotificationToggle.setChecked(true);
                    editorMainChecked.putBoolean("WEEKLYNOTIFICATION", activity.weeklyNotificationEnabled);

                    FirebaseMessaging.getInstance().subscribeToTopic("ENABLED");
                    FirebaseMessaging.getInstance().subscribeToTopic("DAILYNOTIFICATION");


                    if (!activity.dailyNotificationEnabled && !activity.weeklyNotificationEnabled) {
                        activity.dailyWeeklyContainer.setVisibility(View.GONE);
                        activity.mainNotificationEnabled = false;
                        activity.mainNotificationToggle.setChecked(false);


                        FirebaseMessaging.getInstance().unsubscribeFromTopic("ENABLED");
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("DAILYNOTIFICATION");

                        activity.cancelScheduledJob();
                    } else {
                        activity.dailyWeeklyContainer.setVisibility(View.VISIBLE);
                        FirebaseMessaging.getInstance().subscribeToTopic("ENABLED");
                        FirebaseMessaging.getInstance().subscribeToTopic("DAILYNOTIFICATION");
                        activity.cancelScheduledJob();
                    }



                    editorMainChecked.apply();

                }

                break;

            case 9:

                // Confirmation is needed only when daily is the sole active type, since switching
                // it off would leave none; codes 3 and 2 tell NotificationChoiceListener which
                // button of this dialog was pressed. In every other state the tap flips daily
                // directly.
                if (activity.dailyNotificationEnabled && !activity.weeklyNotificationEnabled) {

                    AlertDialog.Builder dailyAlertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
                    dailyAlertDialogBuilder.setTitle("Wait! Disable Completely?");
                    dailyAlertDialogBuilder.setMessage(activity.getString(R.string.disable_notification_text));
                    dailyAlertDialogBuilder.setCancelable(true);
                    dailyAlertDialogBuilder.setPositiveButton("Keep Weekly Notification", new NotificationChoiceListener(activity, 3));
                    dailyAlertDialogBuilder.setNegativeButton("Turn Off Entirely", new NotificationChoiceListener(activity, 2));

                    activity.runOnUiThread(new DialogShowRunnable(dailyAlertDialogBuilder, 9));
                } else {
                    SharedPreferences.Editor editorDailyChecked = activity.preferences.edit();


                    activity.dailyNotificationEnabled = !activity.dailyNotificationEnabled;
                    activity.dailyNotificationToggle.setChecked(activity.dailyNotificationEnabled);

                    editorDailyChecked.putBoolean("DAILYNOTIFICATION", activity.dailyNotificationEnabled);

                    // Topics are subscribed before the state check, so when both types end up off,
                    // the unsubscribe calls below are the last topic requests made for this tap.
                    FirebaseMessaging.getInstance().subscribeToTopic("ENABLED");
                    FirebaseMessaging.getInstance().subscribeToTopic("DAILYNOTIFICATION");

                    // Once daily and weekly are both off, the daily/weekly container is hidden and
                    // the main flag and switch are cleared.
                    if (!activity.dailyNotificationEnabled && !activity.weeklyNotificationEnabled) {
                        activity.dailyWeeklyContainer.setVisibility(View.GONE);
                        activity.mainNotificationEnabled = false;
                        activity.mainNotificationToggle.setChecked(false);


                        FirebaseMessaging.getInstance().unsubscribeFromTopic("ENABLED");
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("DAILYNOTIFICATION");

                        activity.cancelScheduledJob();
                    } else {
                        activity.dailyWeeklyContainer.setVisibility(View.VISIBLE);
                        FirebaseMessaging.getInstance().subscribeToTopic("ENABLED");
                        FirebaseMessaging.getInstance().subscribeToTopic("DAILYNOTIFICATION");
                        activity.cancelScheduledJob();
                    }
                    editorDailyChecked.apply();
                }
                break;

            case 10:

                // Mirror of option 9 for weekly, with codes 5 and 4. The direct path flips weekly
                // and subscribes only the ENABLED topic; when both types end up off it hides the
                // container and clears the main flag and switch.
                if (!activity.dailyNotificationEnabled && activity.weeklyNotificationEnabled) {

                    AlertDialog.Builder weeklyAlertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
                    weeklyAlertDialogBuilder.setTitle("Wait! Disable Completely?");
                    weeklyAlertDialogBuilder.setMessage(activity.getString(R.string.disable_notification_text));
                    weeklyAlertDialogBuilder.setCancelable(true);
                    weeklyAlertDialogBuilder.setPositiveButton("Keep Weekly Notification", new NotificationChoiceListener(activity, 5));
                    weeklyAlertDialogBuilder.setNegativeButton("Turn Off Entirely", new NotificationChoiceListener(activity, 4));

                    activity.runOnUiThread(new DialogShowRunnable(weeklyAlertDialogBuilder, 10));
                } else {
                    SharedPreferences.Editor editorWeeklyChecked = activity.preferences.edit();

                    activity.weeklyNotificationEnabled = !activity.weeklyNotificationEnabled;
                    activity.weeklyNotificationToggle.setChecked(activity.weeklyNotificationEnabled);
                    editorWeeklyChecked.putBoolean("WEEKLYNOTIFICATION", activity.weeklyNotificationEnabled);

                    FirebaseMessaging.getInstance().subscribeToTopic("ENABLED");

                    if (!activity.dailyNotificationEnabled && !activity.weeklyNotificationEnabled) {
                        activity.dailyWeeklyContainer.setVisibility(View.GONE);
                        activity.mainNotificationEnabled = false;
                        activity.mainNotificationToggle.setChecked(false);

                    } else {
                        activity.dailyWeeklyContainer.setVisibility(View.VISIBLE);
                    }

                    editorWeeklyChecked.apply();
                }
                break;

            case 6:

                // Held on the activity rather than in a local because options 3 to 5, run from
                // this dialog's buttons, dismiss activity.dialog, and SettingsRunnable option 0
                // creates and shows it.
                activity.dialog = new Dialog(activity, R.style.MyAlertDialogTheme);

                try {
                    // requestFeature must precede setContentView; a failure, including a null
                    // window, is caught and ignored.
                    Objects.requireNonNull(activity.dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                    e.getMessage();
                }

                activity.dialog.setContentView(R.layout.layout_theme_3_buttons);

                TextView dialogThemeTitle = activity.dialog.findViewById(R.id.dialog_title);
                dialogThemeTitle.setText("Themes");

                TextView systemDefaultThemeButton = activity.dialog.findViewById(R.id.dialog_button_one);
                systemDefaultThemeButton.setText(activity.getString(R.string.system_default_text));

                // Below Android 10 (API 29) the system-default choice is hidden, leaving only dark
                // and light.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    systemDefaultThemeButton.setVisibility(View.GONE);
                }

                TextView darkThemeButton = activity.dialog.findViewById(R.id.dialog_button_two);
                darkThemeButton.setText("Dark");

                TextView lightThemeButton = activity.dialog.findViewById(R.id.dialog_button_three);
                lightThemeButton.setText("Light");

                // Stored codes are 0 system default, 1 dark, 2 light, read from the theme
                // manager's preferences; the matching button is bolded, and an unknown code bolds
                // nothing.
                switch (activity.themeManager.sharedPreferences.getInt("APPTHEMEPREFN", 0)) {
                    case 0:
                        systemDefaultThemeButton.setTypeface(systemDefaultThemeButton.getTypeface(), Typeface.BOLD);
                        break;

                    case 1:
                        darkThemeButton.setTypeface(systemDefaultThemeButton.getTypeface(), Typeface.BOLD);
                        break;

                    case 2:
                        lightThemeButton.setTypeface(systemDefaultThemeButton.getTypeface(), Typeface.BOLD);
                        break;
                }

                // Set click listeners for theme buttons
                systemDefaultThemeButton.setOnClickListener(new SettingsClickListener(activity, 3));

                darkThemeButton.setOnClickListener(new SettingsClickListener(activity, 4));

                lightThemeButton.setOnClickListener(new SettingsClickListener(activity, 5));


                activity.runOnUiThread(new SettingsRunnable(activity, 0));
                break;

            case 3:
                // Each theme option stores its code, closes the option 6 dialog and calls
                // restartActivity; apply updates the in-memory preferences at once and writes to
                // disk in the background, so the new code is readable before the restart.
                activity.preferences.edit().putInt("APPTHEMEPREFN", 0).apply();
                activity.dialog.dismiss();
                activity.restartActivity();
                break;

            case 4:
                activity.preferences.edit().putInt("APPTHEMEPREFN", 1).apply();
                activity.dialog.dismiss();
                activity.restartActivity();
                break;

            case 5:
                activity.preferences.edit().putInt("APPTHEMEPREFN", 2).apply();
                activity.dialog.dismiss();
                activity.restartActivity();
                break;

            case 2:
                // Stored on the activity so that SettingsRunnable option 1 can create and show it
                // after the post below.
                activity.bottomSheet = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);

                try {
                    Objects.requireNonNull(activity.bottomSheet.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                    e.getMessage();
                }

                activity.bottomSheet.setContentView(activity.getLayoutInflater().inflate(R.layout.dialog_configure_preferences, null));

                // Edge-to-edge handling is applied only on Android 15 (API 35) and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    AppUtils.applyEdgeToEdge(activity.bottomSheet.getWindow());
                }

                TextView txUnityDesc = activity.bottomSheet.findViewById(R.id.tx_unity_desc);
                // The span offsets 260 to 274 are hard-coded and cover exactly the 14 characters
                // of "Privacy Policy" near the end of this text, so any edit before or inside that
                // phrase must update them.
                SpannableString spannable = new SpannableString("Ad Networks, provides advertising technology services that allow publishers of mobile applications ('apps') to show ads in their apps, and for advertisers to reach audiences that may be interested in their products or services. For more details, please review Privacy Policy.");
                // Make "Privacy Policy" clickable
                spannable.setSpan(new PrivacyLinkSpan(activity, 3), 260, 274, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                txUnityDesc.setText(spannable);
                // LinkMovementMethod is what passes taps on to clickable spans; without it the
                // text does not react.
                txUnityDesc.setMovementMethod(LinkMovementMethod.getInstance());

                SwitchCompat UnityAdsToggle = activity.bottomSheet.findViewById(R.id.unity_toggle);
                // The switch gets its state from UNITYADSPERSONALISE (absent counts as true)
                // before the listener is attached, so loading the stored state does not fire the
                // listener.
                UnityAdsToggle.setChecked(activity.preferences.getBoolean("UNITYADSPERSONALISE", true));
                UnityAdsToggle.setOnCheckedChangeListener(new AdsPersonaliseToggleListener(activity, 1));

                activity.bottomSheet.setOnDismissListener(new DismissListener(activity, 6));

                activity.runOnUiThread(new SettingsRunnable(activity, 1));
                break;

            case 1:
                // Flips CLEARCACHEONEXIT, where an absent key counts as false, and sets the switch
                // to the new value.
                if (activity.preferences.getBoolean("CLEARCACHEONEXIT", false)) {
                    activity.preferences.edit().putBoolean("CLEARCACHEONEXIT", false).apply();

                    activity.clearCacheOnExitToggle.setChecked(false);
                } else {
                    activity.preferences.edit().putBoolean("CLEARCACHEONEXIT", true).apply();
                    activity.clearCacheOnExitToggle.setChecked(true);
                }
                break;
            case 0:
                try {
                    // Runs inside one try block, so the first exception skips every clear after
                    // it; the external cache is skipped when getExternalCacheDir returns null.
                    AppUtils.clearDirectory(activity.getDir(activity.getCacheDir().getName(), Context.MODE_PRIVATE));
                    // getDir returns an app-private directory named after the cache folder's name,
                    // creating it if absent, so these first calls clear those directories; the
                    // last two clear the actual cache folders.
                    if (activity.getExternalCacheDir() != null) {
                        AppUtils.clearDirectory(activity.getDir(activity.getExternalCacheDir().getName(), Context.MODE_PRIVATE));
                    }
                    AppUtils.clearDirectory(activity.getCacheDir());
                    AppUtils.clearDirectory(activity.getExternalCacheDir());
                } catch (Exception e) {
                    e.getMessage();
                }

                // Create a new Thread and set it to activity.cacheSizeThread
                activity.cacheSizeThread = null;
                // Each tap starts a fresh thread on activity.cacheSizeRunnable so the size is
                // measured again after clearing; dropping the old reference leaves any earlier
                // thread running to its end.
                activity.cacheSizeThread = new Thread(activity.cacheSizeRunnable);
                // Set the priority of the Thread to high
                activity.cacheSizeThread.setPriority(Thread.MAX_PRIORITY);
                // Start the Thread
                activity.cacheSizeThread.start();

                break;
        }
    }
}
