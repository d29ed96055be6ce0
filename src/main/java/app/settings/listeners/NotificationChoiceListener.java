/*
 * Applies the choice made in a notification settings dialog to a SettingsActivity. Each index
 * dismisses the dialog and sets the activity's enabled flags, then mirrors them on its toggles and
 * shows or hides the weekly/daily container. It writes the same flags to SharedPreferences and
 * changes Firebase Messaging topic subscriptions. Indexes 0, 2 and 4 switch main, weekly and daily
 * off and leave both topics. Index 1, index 3 and any other index switch weekly on and daily off,
 * join ENABLED and leave DAILYNOTIFICATION, with main left as it was. Only indexes 0 to 3 cancel
 * the activity's scheduled job.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;

import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;

public final class NotificationChoiceListener implements DialogInterface.OnClickListener {

    /**
     * Fixed at construction and picks the branch in onClick; the dialog's own which argument is
     * never read.
     */
    public final int which;
    /**
     * Every branch reads and writes this activity's fields, views and preferences directly, so its
     * preferences and toggle views must be set before the dialog can be clicked.
     */
    public final SettingsActivity settingsActivity;

    public NotificationChoiceListener(SettingsActivity settingsActivity, int i) {
        this.which = i;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity settingsActivity = this.settingsActivity;
        switch (this.which) {
            case 0:
                // Dismissing first closes the dialog even if a later step throws.
                dialog.dismiss();
                // The editor collects writes until apply below, which updates the in-memory
                // preferences at once and saves to disk in the background.
                SharedPreferences.Editor edit = settingsActivity.preferences.edit();
                // The weekly/daily controls stay hidden while notifications are off.
                settingsActivity.dailyWeeklyContainer.setVisibility(View.GONE);
                settingsActivity.mainNotificationEnabled = false;
                settingsActivity.weeklyNotificationEnabled = false;
                settingsActivity.dailyNotificationEnabled = false;
                edit.putBoolean("MAINNOTIFICATION", false);
                // The flag fields are assigned before being stored, so these writes and the
                // toggles below read the new false values.
                edit.putBoolean("WEEKLYNOTIFICATION", settingsActivity.weeklyNotificationEnabled);
                edit.putBoolean("DAILYNOTIFICATION", settingsActivity.dailyNotificationEnabled);
                settingsActivity.mainNotificationToggle.setChecked(settingsActivity.mainNotificationEnabled);
                settingsActivity.weeklyNotificationToggle.setChecked(settingsActivity.weeklyNotificationEnabled);
                settingsActivity.dailyNotificationToggle.setChecked(settingsActivity.dailyNotificationEnabled);
                // One apply commits all three keys together, after the toggles already show the
                // new state.
                edit.apply();
                // Leaving ENABLED as well as DAILYNOTIFICATION means no Firebase topic used here
                // stays subscribed.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("ENABLED");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("DAILYNOTIFICATION");
                settingsActivity.cancelScheduledJob();
                return;
            case 1:
                dialog.dismiss();
                SharedPreferences.Editor edit2 = settingsActivity.preferences.edit();
                // The weekly/daily controls are shown again once weekly is enabled.
                settingsActivity.dailyWeeklyContainer.setVisibility(View.VISIBLE);
                // mainNotificationEnabled and its key are not touched here, so the stored main
                // flag keeps its earlier value.
                settingsActivity.weeklyNotificationEnabled = true;
                settingsActivity.dailyNotificationEnabled = false;
                edit2.putBoolean("WEEKLYNOTIFICATION", true);
                edit2.putBoolean("DAILYNOTIFICATION", settingsActivity.dailyNotificationEnabled);
                settingsActivity.weeklyNotificationToggle.setChecked(settingsActivity.weeklyNotificationEnabled);
                settingsActivity.dailyNotificationToggle.setChecked(settingsActivity.dailyNotificationEnabled);
                edit2.apply();
                // Weekly rejoins the ENABLED topic while daily stays off, matching the false daily
                // flag stored above.
                FirebaseMessaging.getInstance().subscribeToTopic("ENABLED");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("DAILYNOTIFICATION");
                settingsActivity.cancelScheduledJob();
                return;
            case 2:
                dialog.dismiss();
                SharedPreferences.Editor edit3 = settingsActivity.preferences.edit();
                // Same end state as index 0, but the main flag is cleared after the weekly and
                // daily toggles rather than before.
                settingsActivity.dailyWeeklyContainer.setVisibility(View.GONE);
                settingsActivity.weeklyNotificationEnabled = false;
                settingsActivity.dailyNotificationEnabled = false;
                edit3.putBoolean("WEEKLYNOTIFICATION", false);
                edit3.putBoolean("DAILYNOTIFICATION", settingsActivity.dailyNotificationEnabled);
                settingsActivity.weeklyNotificationToggle.setChecked(settingsActivity.weeklyNotificationEnabled);
                settingsActivity.dailyNotificationToggle.setChecked(settingsActivity.dailyNotificationEnabled);
                settingsActivity.mainNotificationEnabled = false;
                settingsActivity.mainNotificationToggle.setChecked(false);
                edit3.putBoolean("MAINNOTIFICATION", settingsActivity.mainNotificationEnabled);
                edit3.apply();
                FirebaseMessaging.getInstance().unsubscribeFromTopic("ENABLED");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("DAILYNOTIFICATION");
                settingsActivity.cancelScheduledJob();
                return;
            // Identical in effect to index 1.
            case 3:
                dialog.dismiss();
                SharedPreferences.Editor edit4 = settingsActivity.preferences.edit();
                settingsActivity.dailyWeeklyContainer.setVisibility(View.VISIBLE);
                settingsActivity.weeklyNotificationEnabled = true;
                settingsActivity.dailyNotificationEnabled = false;
                edit4.putBoolean("WEEKLYNOTIFICATION", true);
                edit4.putBoolean("DAILYNOTIFICATION", settingsActivity.dailyNotificationEnabled);
                settingsActivity.weeklyNotificationToggle.setChecked(settingsActivity.weeklyNotificationEnabled);
                settingsActivity.dailyNotificationToggle.setChecked(settingsActivity.dailyNotificationEnabled);
                edit4.apply();
                FirebaseMessaging.getInstance().subscribeToTopic("ENABLED");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("DAILYNOTIFICATION");
                settingsActivity.cancelScheduledJob();
                return;
            // Same end state as index 2, except that cancelScheduledJob is not called here.
            case 4:
                dialog.dismiss();
                SharedPreferences.Editor edit5 = settingsActivity.preferences.edit();
                settingsActivity.dailyWeeklyContainer.setVisibility(View.GONE);
                settingsActivity.weeklyNotificationEnabled = false;
                settingsActivity.dailyNotificationEnabled = false;
                edit5.putBoolean("WEEKLYNOTIFICATION", false);
                edit5.putBoolean("DAILYNOTIFICATION", settingsActivity.dailyNotificationEnabled);
                settingsActivity.weeklyNotificationToggle.setChecked(settingsActivity.weeklyNotificationEnabled);
                settingsActivity.dailyNotificationToggle.setChecked(settingsActivity.dailyNotificationEnabled);
                settingsActivity.mainNotificationEnabled = false;
                settingsActivity.mainNotificationToggle.setChecked(false);
                edit5.putBoolean("MAINNOTIFICATION", settingsActivity.mainNotificationEnabled);
                edit5.apply();
                FirebaseMessaging.getInstance().unsubscribeFromTopic("ENABLED");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("DAILYNOTIFICATION");
                return;
            // Any index above 4 or below 0 lands here and acts as index 1 without calling
            // cancelScheduledJob.
            default:
                dialog.dismiss();
                SharedPreferences.Editor edit6 = settingsActivity.preferences.edit();
                settingsActivity.dailyWeeklyContainer.setVisibility(View.VISIBLE);
                settingsActivity.weeklyNotificationEnabled = true;
                settingsActivity.dailyNotificationEnabled = false;
                edit6.putBoolean("WEEKLYNOTIFICATION", true);
                edit6.putBoolean("DAILYNOTIFICATION", settingsActivity.dailyNotificationEnabled);
                settingsActivity.weeklyNotificationToggle.setChecked(settingsActivity.weeklyNotificationEnabled);
                settingsActivity.dailyNotificationToggle.setChecked(settingsActivity.dailyNotificationEnabled);
                edit6.apply();
                FirebaseMessaging.getInstance().subscribeToTopic("ENABLED");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("DAILYNOTIFICATION");
                return;
        }
    }
}
