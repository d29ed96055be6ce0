/*
 * Drives the all-day wallpaper feature end to end under Robolectric, with a local WallpaperServer
 * whose address the app reads from the "wallpapers.server" system property. Tests open the list
 * page, the set preview and the splash screen, or fire the hourly broadcast directly, and then
 * check the system wallpaper bitmap, the saved set id and the next scheduled alarm. Expected
 * values are recomputed by the test's own helpers: nextSlot works out the next hour of a set, and
 * expectedPixel decrypts the server's package for the current hour's image. Every alarm check
 * looks for the broadcast to AllDayBroadcastReceiver with request code 5146, built the same way in
 * alarmOf and nextAlarm.
 */
package hd.uhd.wallpapers.best.quality;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.core.util.Pair;

import com.android.billingclient.api.BillingClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.allday.AllDayWallpapersFragment;
import app.io.DownloadCipher;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;
import app.scheduler.ChangeScheduler;
import app.util.HourUtils;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.SplashScreen;
import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;
import models.WallpaperGroup;
import server.WallpaperServer;
import unnamed.AlarmScheduler;

import static hd.uhd.wallpapers.best.quality.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The all-day wallpaper jobs: browse sets, apply a set, the hourly change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AllDayJobsTest {

    private WallpaperServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The server starts before any activity is built, and its URL goes into the system
        // property that stopServer clears again.
        server = WallpaperServer.start(0);
        System.setProperty("wallpapers.server", server.url());
        // Keeps Choreographer frame callbacks from running on their own, so frames only advance
        // when the test idles the loopers.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("wallpapers.server");
        server.stop();
        // Forgets the purchases recorded by TestStore.setPaid, so a paid state from one test is
        // not seen by the next.
        TestStore.clear();
    }

    @Test
    public void browseSetsWithSortsActiveLabelAndOpenOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The all-day list is the pager's last page; page() then finds its fragment.
        main.viewPager.setCurrentItem(main.viewPager.getAdapter().getCount() - 1, false);
        AllDayWallpapersFragment page = page(main, AllDayWallpapersFragment.class);
        // The list loads asynchronously, so the test waits until both sets from the server are in
        // the adapter.
        settle(() -> page.adapter.items.size() == 2);
        assertEquals(2, page.adapter.items.size());
        // With no saved set and no alarm, the label that marks an active set stays hidden.
        assertEquals(View.GONE, page.activeText.getVisibility());
        settle();
        write(main, "allday-browse");

        // Each sort reloads the list, so the wait condition includes the expected first id: most
        // viewed puts set 1 first and latest puts set 2 first.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.most_viewed));
        settle(() -> page.adapter.items.size() == 2 && ((WallpaperGroup) page.adapter.items.get(0)).imageId == 1);
        assertEquals(1, ((WallpaperGroup) page.adapter.items.get(0)).imageId);
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_latest));
        settle(() -> page.adapter.items.size() == 2 && ((WallpaperGroup) page.adapter.items.get(0)).imageId == 2);
        assertEquals(2, ((WallpaperGroup) page.adapter.items.get(0)).imageId);

        // the label shows while the hourly alarm of a saved set exists
        alarmOf(app);
        // The label needs both the hourly alarm that alarmOf registers and a saved set id under
        // the numericCode4 key; here the id is 2.
        prefs().edit().putInt(ObfuscatedStrings.numericCode4, 2).apply();
        page.updateActiveTextVisibility();
        assertEquals(View.VISIBLE, page.activeText.getVisibility());

        settle(() -> page.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // After the latest sort, row 0 is set 2, so the preview must receive id 2 and that set's
        // hour list "0,8,16".
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = started(main, AllDayWallpaperPreviewActivity.class);
        assertEquals(2, open.getIntExtra("ALLDAYID", 0));
        assertEquals("0,8,16", open.getStringExtra("ALLDAYHOURS"));
    }

    @Test
    public void proUserAppliesASetAndTheHourlyAlarmIsArmed() throws Exception {
        // A paid subscription to the encodedKey1 product makes the preview treat the user as pro
        // once AppUtils.isProUser sees it in activity.prefs.
        TestStore.setPaid(ObfuscatedStrings.encodedKey1, BillingClient.ProductType.SUBS);
        AllDayWallpaperPreviewActivity activity = Robolectric.buildActivity(AllDayWallpaperPreviewActivity.class, setIntent(1, "6,12,18,22")).setup().get();
        settle(() -> AppUtils.isProUser(activity.prefs));
        settle();
        write(activity, "allday-preview");
        // a running auto changer is offered to be stopped first
        WallpaperScheduler.schedule(app, WallpaperScheduler.NOW);
        // Because the auto changer was scheduled just before, applying first shows a dialog; its
        // button_set must switch the changer off before the set is applied.
        activity.applyButton.performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_set).performClick();
        assertFalse(WallpaperScheduler.isEnabled(app));
        WallpaperManager wm = WallpaperManager.getInstance(app);
        // The set is downloaded and applied in the background, so the test waits for the system
        // wallpaper and then for the finished dialog with its close button.
        settle(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnClose) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnClose));
        // Pixel (5,5) of the wallpaper must match the same pixel of the current hour's image,
        // within assertNear's tolerance.
        assertNear(expectedPixel(1, "6,12,18,22"), shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        // The applied set's id, 1, is what is saved under the numericCode4 key.
        assertEquals(1, activity.prefs.getInt(ObfuscatedStrings.numericCode4, -1));
        // The set's four hours "6,12,18,22" give four .jpg files in the receiver's folder for set
        // 1.
        assertEquals(4, new File(receiverDir(), "1").list((d, n) -> n.endsWith(".jpg")).length);
        // The hourly alarm is armed for the set's next hour after now, at minute 0.
        assertEquals(nextSlot("6,12,18,22"), nextAlarm().triggerAtTime);
        assertEquals(1, server.count("allday", "1", "download") - 20);
    }

    @Test
    public void freeUserGetsTheProPathAndNothingIsApplied() throws Exception {
        AllDayWallpaperPreviewActivity activity = Robolectric.buildActivity(AllDayWallpaperPreviewActivity.class, setIntent(1, "6,12,18,22")).setup().get();
        assertEquals("Unlock", activity.applyButton.getText().toString());
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // The loop above drained the launches made during setup, so started() only sees what the
        // clicks open; the first tap merely turns the "584284" flag false.
        activity.applyButton.performClick();
        settle(() -> !activity.prefs.getBoolean("584284", true));
        assertFalse(activity.prefs.getBoolean("584284", true));
        activity.applyButton.performClick();
        // Only the second tap opens the pro screen, and no wallpaper or alarm is set for a free
        // user.
        assertNotNull(started(activity, InAppProActivity.class));
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void hourlyAlarmSetsTheCurrentHoursImageAndArmsTheNext() throws Exception {
        TestStore.setPaid(ObfuscatedStrings.encodedKey1, BillingClient.ProductType.SUBS);
        // Starting the billing connection lets the app read the fake purchase; the wait ends once
        // AppUtils.readStatus reports it.
        AppLoader.getInstance().startBillingConnection(null);
        settle(() -> AppUtils.readStatus(app));
        // The receiver reads both the unpacked files of set 2 and the saved id 2 when its alarm
        // fires.
        unpack(2);
        prefs().edit().putInt(ObfuscatedStrings.numericCode4, 2).apply();
        // alarmOf builds the same PendingIntent the app uses, and send() delivers it now instead
        // of an hour later.
        alarmOf(app).send();
        WallpaperManager wm = WallpaperManager.getInstance(app);
        settle(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap set = shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The applied image is sized to the screen width.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, set.getWidth());
        assertNear(expectedPixel(2, "0,8,16"), set.getPixel(5, 5));
        ShadowAlarmManager.ScheduledAlarm next = nextAlarm();
        assertEquals(nextSlot("0,8,16"), next.triggerAtTime);
        // The re-armed alarm carries the set id 2 in EXTRA_INDEX for the next run.
        assertEquals(2, shadowOf(next.operation).getSavedIntent().getIntExtra(AllDayBroadcastReceiver.EXTRA_INDEX, -1));
    }

    @Test
    public void splashReArmsAMissingAlarmOfASavedSet() throws Exception {
        // A saved set with its files but no alarm: launching the splash screen alone must arm the
        // alarm for the next slot.
        unpack(2);
        prefs().edit().putInt(ObfuscatedStrings.numericCode4, 2).apply();
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(nextSlot("0,8,16"), nextAlarm().triggerAtTime);
    }

    @Test
    public void hourAndKeyRules() throws Exception {
        // "x" is not an hour, so three of the four entries remain, and the entry equal to now, at
        // index 1, is the current one.
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // the picture shown now: the latest hour not after now, else the day's last one
        ArrayList<Integer> hours = HourUtils.parseHours("0,x," + now + "," + ((now + 1) % 24));
        assertEquals(3, hours.size());
        assertEquals(1, HourUtils.currentHourIndex(hours));
        // The list [now+1, now] still gives index 1: the later hour is skipped. At 23:00 the list
        // is [0, 23] and 23 is picked over 0.
        assertEquals(1, HourUtils.currentHourIndex(new ArrayList<>(Arrays.asList(now + 1 > 23 ? 0 : now + 1, now))));
        List<File> files = Arrays.asList(new File("TEMP"), new File(now + ".jpg"), new File(((now + 1) % 24) + ".jpg"));
        // AlarmScheduler reads hours from file names: "TEMP" carries none, so "now.jpg" at index 1
        // is current.
        assertEquals(1, AlarmScheduler.currentHourIndex(files));
        // 25 is no hour of the day, so hourOf gives -1.
        assertEquals(-1, AlarmScheduler.hourOf(new File("25.jpg")));
        // the next alarm: the first later hour, else the first hour tomorrow (hour 0 is never later)
        File midnight = new File(receiverDir(), "9/0.jpg");
        midnight.getParentFile().mkdirs();
        Files.write(midnight.toPath(), new byte[1]);
        // A set with only hour 0 has no later hour today, so the alarm goes to 00:00 tomorrow,
        // which the next lines check against now.
        new AlarmScheduler(app).scheduleAlarm(new ArrayList<>(Arrays.asList(midnight)), 9);
        assertEquals(nextSlot("0"), nextAlarm().triggerAtTime);
        assertTrue(nextSlot("0") > System.currentTimeMillis());
        // key and IV from the package name and the file's base name (formats.md)
        Pair<String, String> key = DownloadCipher.keyPair(new File("0.jpg"), "hd.uhd.wallpapers.best.quality");
        assertEquals("eRpGFcS0cVi=AwQY", key.first);
        assertEquals("YXcuZGh1LmQwaA==", key.second);
        key = DownloadCipher.keyPair(new File("12"), "hd.uhd.wallpapers.best.quality");
        assertEquals("RpGcScVgGZI1hZuX", key.first);
        assertEquals("YXcuZGh1LjIxZGg=", key.second);
    }

    /** JPEG and scaling move a colour by a few steps; the hours of a set differ by far more. */
    private static void assertNear(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red, each within 6 steps; alpha is not
        // compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 6);
        }
    }

    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.pref_label), 0);
    }

    private Intent setIntent(int id, String hours) {
        return new Intent(app, AllDayWallpaperPreviewActivity.class).putExtra("ALLDAYID", id).putExtra("ALLDAYHOURS", hours);
    }

    private File receiverDir() {
        // The receiver keeps one subfolder per set id inside "AllDayBroadcastReceiver" in the
        // app's private directory named after the files directory.
        return new File(new ContextWrapper(app).getDir(app.getFilesDir().getName(), 0), "AllDayBroadcastReceiver");
    }

    private static PendingIntent alarmOf(Context app) {
        // Same request code, receiver and flags as the app's alarm, so FLAG_UPDATE_CURRENT yields
        // the PendingIntent the app would use; it is armed an hour ahead.
        PendingIntent alarm = PendingIntent.getBroadcast(app, 5146, new Intent(app, AllDayBroadcastReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000L, alarm);
        return alarm;
    }

    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        // The earliest scheduled alarm must be the receiver's; the FLAG_NO_CREATE lookup returns
        // only an existing PendingIntent, so the equality fails if the app never created one.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(PendingIntent.getBroadcast(app, 5146, new Intent(app, AllDayBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE), alarm.operation);
        return alarm;
    }

    /** The next hour of the set after now, at minute 0. */
    private static long nextSlot(String hours) {
        // For "6,12,18,22" at 23:10 no hour is later, so the first hour, 6, is used on the next
        // day: 06:00:00.000 tomorrow. findFirst assumes the hours come in ascending order.
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY);
        ArrayList<Integer> list = HourUtils.parseHours(hours);
        int next = list.stream().filter(h -> h > now).findFirst().orElse(-1);
        if (next == -1) {
            next = list.get(0);
            c.add(Calendar.DATE, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, next);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private byte[] get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The set's package as the preview unpacks it into the receiver's folder. */
    private void unpack(int id) throws Exception {
        // The same package the preview downloads is written to the cache and unzipped into the
        // set's folder under receiverDir.
        File zip = new File(app.getCacheDir(), "set.zip");
        Files.write(zip.toPath(), get("/alldaywallpapers/walls/" + id));
        ChangeScheduler.unzip(zip, new File(receiverDir(), String.valueOf(id)));
    }

    /** A pixel of the current hour's image of the set, decrypted from the server's package. */
    private int expectedPixel(int id, String hours) throws Exception {
        // For "6,12,18,22" at 13:00 the current index is 1, so the image is "12.jpg".
        ArrayList<Integer> list = HourUtils.parseHours(hours);
        String name = list.get(HourUtils.currentHourIndex(list)) + ".jpg";
        File dir = new File(app.getCacheDir(), "expected");
        File zip = new File(app.getCacheDir(), "expected.zip");
        // The package is unzipped into a separate cache folder, so the app's own files are not
        // touched.
        Files.write(zip.toPath(), get("/alldaywallpapers/walls/" + id));
        ChangeScheduler.unzip(zip, dir);
        // The key pair comes from the image name and the app's package name, as in the app.
        Pair<String, String> key = DownloadCipher.keyPair(new File(name), app.getPackageName());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DownloadCipher.decrypt(key.first, key.second, new FileInputStream(new File(dir, name)), out);
        byte[] image = out.toByteArray();
        return BitmapFactory.decodeByteArray(image, 0, image.length).getPixel(5, 5);
    }
}
