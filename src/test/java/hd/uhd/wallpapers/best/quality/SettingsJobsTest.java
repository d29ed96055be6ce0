/*
 * Drives each row of SettingsActivity under Robolectric and checks what it writes to the app's
 * shared preferences, which Firebase topics it subscribes, which dialogs and intents it opens, and
 * how the cache and the ad consent follow. Before each test every subscribed messaging topic is
 * dropped, so topic checks see only what that test caused. Most tests build a fresh screen with
 * open() and run posted work with idle(), while waits on background work use Screens.settle. The
 * last test checks that the notification receivers and the daily job service are declared and that
 * the screen cancels the scheduled job.
 */
package hd.uhd.wallpapers.best.quality;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.mediation.LevelPlay;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.Notification_Receiver;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.Weekly_Notification_Receiver;
import hd.uhd.wallpapers.best.quality.jobService.Daily_Notification_Receiver;

import server.WallpaperServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static hd.uhd.wallpapers.best.quality.Screens.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the settings screen: each row as a person uses it, and the notification receivers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingsJobsTest {

    @Before
    public void setUp() {
        // Unsubscribes each topic a previous test left, so every topic set starts empty.
        for (String topic : FirebaseMessaging.getInstance().getSubscribedTopics()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }

    /**
     * The same preference file the app uses, named by the pref_label string.
     */
    private static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.pref_label), Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new SettingsActivity, run to resumed.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Runs only tasks already due on the main looper, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void themeChooserRestartsTheScreenInTheChosenTheme() throws Exception {
        // Button two picks the dark theme, stored as 1, and button three the white theme, stored
        // as 2; either choice finishes the screen and restarts it.
        for (int choice : new int[]{R.id.dialog_button_two, R.id.dialog_button_three}) {
            SettingsActivity activity = open();
            activity.findViewById(R.id.themeChooserContainer).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(choice).performClick();
            idle();
            boolean dark = choice == R.id.dialog_button_two;
            assertEquals(dark ? 1 : 2, prefs().getInt("APPTHEMEPREFN", 0));
            assertTrue(activity.isFinishing());
            // The restart intent is used to build a new screen, which must come up in the chosen
            // theme.
            Intent restart = shadowOf(activity).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());

            SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
            String theme = dark ? "BlackBlueTheme" : "WhiteTheme";
            // The restarted screen's theme resource must be the style named for the choice.
            assertEquals(getResId(theme), (int) shadowOf(again).callGetThemeResId());
            // the other screens read the same preference
            assertEquals(theme, new unnamed.ThemeHelper(again).getThemeName());
            write(again, "settings-" + theme);
        }
    }

    /**
     * Looks a style up by name in the app package; gives 0 if no such style exists, which fails
     * the compare.
     */
    private static int getResId(String style) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(style, "style", app.getPackageName());
    }

    @Test
    public void switchRowsFlipTheirPreferences() {
        SettingsActivity activity = open();
        // Each row pairs a clickable container with its switch and matches by index a key in keys
        // and a default in defaults.
        int[][] rows = {
                {R.id.autoSave_Image_container, R.id.autoSave_Image_toggle},
                {R.id.nottificaion_sound_container, R.id.notification_sound_toggle},
                {R.id.nottificaion_vibrate_container, R.id.notification_vibrate_toggle},
                {R.id.clearcache_on_exit_container, R.id.clearcache_on_exit_toggle}};
        String[] keys = {"AUTOSAVEIMAGE", "NOTIFICATIONSOUND", "NOTIFICATIONVIBRATION", "CLEARCACHEONEXIT"};
        boolean[] defaults = {true, false, false, false};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i][0]).performClick();
            // One click moves the stored value away from its default and the switch shows the
            // same; the key is the failure message.
            assertEquals(keys[i], !defaults[i], prefs().getBoolean(keys[i], defaults[i]));
            assertEquals(keys[i], !defaults[i], ((SwitchCompat) activity.findViewById(rows[i][1])).isChecked());
        }
        // A second click on auto-save brings it back to true, so a row toggles both ways.
        activity.findViewById(R.id.autoSave_Image_container).performClick();
        assertTrue(prefs().getBoolean("AUTOSAVEIMAGE", false));
    }

    @Test
    public void notificationRowsStorePrefsAndFollowTheirTopics() {
        SettingsActivity activity = open();
        // The daily and weekly rows sit in this container, shown while the master switch is on.
        View container = activity.findViewById(R.id.daily_weekly_container);
        assertEquals(View.VISIBLE, container.getVisibility());

        // Turning daily on subscribes both DAILYNOTIFICATION and ENABLED; the expected set equals
        // the subscribed one whatever its Set type.
        activity.findViewById(R.id.daily_notification_container).performClick();
        assertTrue(prefs().getBoolean("DAILYNOTIFICATION", false));
        assertEquals(topics("DAILYNOTIFICATION", "ENABLED"), FirebaseMessaging.getInstance().getSubscribedTopics());
        assertEquals(View.VISIBLE, container.getVisibility());

        // Turning weekly on changes the topics not at all, as the later checks show.
        activity.findViewById(R.id.weekly_notification_container).performClick();
        assertTrue(prefs().getBoolean("WEEKLYNOTIFICATION", false));

        // daily goes off while weekly stays on: no dialog
        activity.findViewById(R.id.daily_notification_container).performClick();
        assertFalse(prefs().getBoolean("DAILYNOTIFICATION", true));

        // weekly is now the last one on: the dialog asks first; "Turn Off Entirely" turns everything off
        activity.findViewById(R.id.weekly_notification_container).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Opening the dialog leaves weekly on until a button is chosen.
        assertTrue(prefs().getBoolean("WEEKLYNOTIFICATION", false));
        // The negative button turns weekly and the master off, drops every topic and hides the
        // rows.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("WEEKLYNOTIFICATION", true));
        assertFalse(prefs().getBoolean("MAINNOTIFICATION", true));
        assertEquals(topics(), FirebaseMessaging.getInstance().getSubscribedTopics());
        assertEquals(View.GONE, container.getVisibility());

        // the master switch turns all three on again
        activity.findViewById(R.id.main_nottificaion_container).performClick();
        assertTrue(prefs().getBoolean("MAINNOTIFICATION", false));
        assertTrue(prefs().getBoolean("DAILYNOTIFICATION", false));
        assertTrue(prefs().getBoolean("WEEKLYNOTIFICATION", false));
        // Weekly being on adds no topic, so the set matches the one after turning daily on.
        assertEquals(topics("DAILYNOTIFICATION", "ENABLED"), FirebaseMessaging.getInstance().getSubscribedTopics());

        // master off asks too; "Keep Weekly Notification" leaves weekly alone
        activity.findViewById(R.id.main_nottificaion_container).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs().getBoolean("WEEKLYNOTIFICATION", false));
        assertFalse(prefs().getBoolean("DAILYNOTIFICATION", true));
        // With daily off, only ENABLED stays subscribed.
        assertEquals(topics("ENABLED"), FirebaseMessaging.getInstance().getSubscribedTopics());
    }

    /**
     * Builds a sorted set of the names; empty when none are given.
     */
    private static TreeSet<String> topics(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    @Test
    public void cacheSizeIsShownAndClearedOnTap() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 1536 bytes under the cache's glide folder; 1536 / 1024 = 1.5, so the row should read 1.5
        // kB.
        File cached = new File(app.getCacheDir(), "glide/picture.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1536]);
        }
        SettingsActivity activity = open();
        TextView size = activity.findViewById(R.id.cache_size_text);
        // The size text is filled in later, so settle waits for it.
        settle(() -> "1.5 kB".equals(size.getText().toString()));
        assertEquals("1.5 kB", size.getText().toString());

        // The tap deletes the file and the row reads 0 Bytes.
        activity.findViewById(R.id.cachecontainer).performClick();
        settle(() -> "0 Bytes".equals(size.getText().toString()));
        assertFalse(cached.exists());
        assertEquals("0 Bytes", size.getText().toString());
    }

    @Test
    public void clearCacheOnExitEmptiesTheCacheWhenTheAppIsLeft() throws Exception {
        // Only this test needs the server, because it opens the main screen; it is stopped in
        // finally even if an assertion fails.
        WallpaperServer server = WallpaperServer.start(0);
        System.setProperty("wallpapers.server", server.url());
        try {
            // Turns CLEARCACHEONEXIT on from its default false through its row.
            open().findViewById(R.id.clearcache_on_exit_container).performClick();
            File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.bin");
            assertTrue(cached.createNewFile());
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Up to three back presses are tried, stopping as soon as the main screen is
            // finishing.
            for (int i = 0; i < 3 && !main.isFinishing(); i++) main.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(main.isFinishing());
            // Leaving the app emptied the cache, so the file is gone.
            assertFalse(cached.exists());
        } finally {
            System.clearProperty("wallpapers.server");
            server.stop();
        }
    }

    @Test
    public void adPersonalisationSwitchStoresThePreferenceAndTheAdConsentFollows() throws Exception {
        // LevelPlay's static consent field is set to null by reflection so that a value left by an
        // earlier test cannot pass the check.
        Field consent = LevelPlay.class.getDeclaredField("consent");
        consent.setAccessible(true);
        consent.set(null, null);
        SettingsActivity activity = open();
        activity.findViewById(R.id.personalise_pref_container).performClick();
        idle();
        assertTrue(activity.bottomSheet.isShowing());
        SwitchCompat toggle = activity.bottomSheet.findViewById(R.id.unity_toggle);
        // Personalisation starts on, since UNITYADSPERSONALISE defaults to true.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Switching off stores false at once.
        assertFalse(prefs().getBoolean("UNITYADSPERSONALISE", true));
        activity.bottomSheet.dismiss();
        // The consent field is polled until it reads FALSE; the reflective read can only fail with
        // IllegalAccessException, rethrown as a test failure.
        settle(() -> {
            try {
                return Boolean.FALSE.equals(consent.get(null));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(Boolean.FALSE, consent.get(null));
    }

    @Test
    public void manageSubscriptionAndHelpOpenTheirPages() {
        SettingsActivity activity = open();
        // Manage subscription starts a view intent for the store's subscriptions page.
        activity.findViewById(R.id.option_manage_subscription).performClick();
        Intent subscriptions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, subscriptions.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", subscriptions.getDataString());

        // Help is a menu item, clicked through the shadow.
        shadowOf(activity).clickMenuItem(R.id.options_help);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://app-support.example/help/faq.html", help.getDataString());
    }

    @Test
    public void notificationReceiversRunWhenTheHostDeliversThem() {
        Context app = RuntimeEnvironment.getApplication();
        // Each receiver must match exactly one declared receiver for an explicit intent, and must
        // take a broadcast without throwing.
        for (Class<?> type : new Class<?>[]{Notification_Receiver.class, Weekly_Notification_Receiver.class}) {
            Intent intent = new Intent().setComponent(new ComponentName(app, type));
            assertEquals(1, app.getPackageManager().queryBroadcastReceivers(intent, 0).size());
            app.sendBroadcast(intent);
        }
        idle();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        ComponentName job = new ComponentName(app, Daily_Notification_Receiver.class);
        // The job service must be declared for the scheduler to accept a job naming it.
        assertNotNull(app.getPackageManager().resolveService(new Intent().setComponent(job), 0));
        // the settings screen cancels job 101 when notifications go off
        scheduler.schedule(new JobInfo.Builder(101, job).setPeriodic(24 * 3600 * 1000L).build());
        SettingsActivity activity = open();
        // Cancelling leaves no pending job at all.
        activity.cancelScheduledJob();
        assertEquals(Collections.emptyList(), scheduler.getAllPendingJobs());
        Daily_Notification_Receiver service = Robolectric.setupService(Daily_Notification_Receiver.class);
        // Both callbacks return false with null parameters: onStartJob leaves no work running and
        // onStopJob asks for no reschedule.
        assertFalse(service.onStartJob(null));
        assertFalse(service.onStopJob(null));
    }
}
