package hd.uhd.wallpapers.best.quality;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.catalog.WallpaperRotator;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;
import server.WallpaperServer;
import unnamed.WallpaperEngine;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static hd.uhd.wallpapers.best.quality.Screens.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the auto wallpaper changer: its settings screen, the live wallpaper, the scheduled change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AutoChangerJobsTest {

    /**
     * Each folder image gets one of these colours in turn: one channel 200 and the others 40,
     * which darkenedFolderColour relies on.
     */
    private static final int[] COLOURS = {Color.rgb(200, 40, 40), Color.rgb(40, 200, 40), Color.rgb(40, 40, 200)};
    private WallpaperServer server;
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // WallpaperRotator is static and outlives a test, so the list is cleared, the index is put
        // past any list and a scan time of 0 makes the next use scan again.
        WallpaperRotator.clearWallpapers();
        WallpaperRotator.currentIndex = 99999;
        WallpaperRotator.wallpapersLastScannedTime = 0;
        // the native graphics runtime sets itself up on this thread before the app's worker threads decode files
        try {
            // A 2×2 PNG is encoded and decoded on the test thread; an IOException is rethrown
            // unchecked so setUp fails at once.
            File file = File.createTempFile("warm", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDown() throws Exception {
        TestStore.clear();
        if (server != null) {
            System.clearProperty("wallpapers.server");
            server.stop();
        }
    }

    // ---- the settings screen ----

    @Test
    public void settingsRowsStoreTheirPrefsAndShowTheirLabels() throws Exception {
        AutoWallpaperChangerSettingsActivity screen = open();
        // clickRow taps the parent row, and each tap flips the stored value: randomise and long
        // press end true, double tap and animate change end false.
        clickRow(screen.randomiseSwitch);
        clickRow(screen.doubleTapSwitch);
        clickRow(screen.longPressSwitch);
        clickRow(screen.animateChangeSwitch);
        SharedPreferences prefs = screen.prefs;
        assertTrue(prefs.getBoolean("LIVEWALLPAPERRANDOMISE", false) && screen.randomiseSwitch.isChecked());
        assertFalse(prefs.getBoolean("LIVEWALLPAPERDOUBLETAP", true) || screen.doubleTapSwitch.isChecked());
        assertTrue(prefs.getBoolean("LIVEWALLPAPERLONGPRESS", false));
        assertFalse(prefs.getBoolean("LIVEWALLPAPERANIMATEWALLPAPERCHANGE", true));

        // interval: the list, "2 Hours"
        screen.intervalValueText.performClick();
        // The item is found by its label in intervalOptions, so a change in list order does not
        // move the click.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.liveWallpaperInterval_content);
        int position = Arrays.asList(screen.intervalOptions).indexOf("2 Hours");
        list.performItemClick(null, position, position);
        // "2 Hours" is stored as 7200 seconds and shown as "Every 2 Hours".
        assertEquals(7200, prefs.getInt("TIMETOCHANGEBACHGROUND", 0));
        assertEquals("Every 2 Hours", screen.intervalValueText.getText().toString());

        // time of day mode
        screen.intervalSpinner.setSelection(1);
        // idle runs the handlers posted by the spinner's selection change before the mode is read.
        idle();
        assertEquals("TIMEOFTHEDAY", prefs.getString("CONDITIONMODETOCHANGEWALL", ""));
        assertEquals("at 12:00 AM", screen.intervalValueText.getText().toString());
        screen.intervalValueText.performClick();
        idle();
        // The latest dialog is the time picker; 19:45 is shown in 12-hour form as "07:45 PM" and
        // stored with hour 19.
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(19, 45);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("at 07:45 PM", screen.intervalValueText.getText().toString());
        assertEquals(19, prefs.getInt("TIMEOFTHEDAYHOUR", 0));

        // darken: slider to 50% of its range, dismissed
        screen.findViewById(R.id.settings_darken_wallpaper_intensity).performClick();
        idle();
        com.google.android.material.slider.Slider slider = ShadowDialog.getLatestDialog().findViewById(R.id.blur_slider);
        // A slider value of 50 is stored as intensity 100 and the text "50%" once the dialog is
        // dismissed and the looper runs.
        slider.setValue(50f);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(100, prefs.getInt("DARKEN_WALL_INTENSITY", 0));
        assertEquals("50%", prefs.getString("DARKEN_WALLPAPER_TEXT", ""));
        assertEquals("50%", screen.darkenStatusText.getText().toString());
        write(screen, "awc-settings");
    }

    @Test
    public void startingTheChangerOpensTheLivePickerWhereLiveWallpapersWork() {
        // With the live wallpaper feature present, the hint opens the system chooser preset to
        // LiveWallpaperService of this package.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
        AutoWallpaperChangerSettingsActivity screen = open();
        assertTrue(screen.isSupportedDevice);
        screen.setupHintView.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        android.content.ComponentName component = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), component.getClassName());
        assertEquals(app.getPackageName(), component.getPackageName());
    }

    @Test
    public void startingTheChangerWithoutLiveWallpapersArmsAlarm110AndTheAlarmSetsTheNextFolderImage() throws Exception {
        // Without live wallpapers, starting the changer arms alarm 110, sets
        // NONLIVESERVIECWALLCHANGER and shows the running hint.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, false);
        grantMedia();
        Media.images("Pictures/4KWallpapers/", 3);
        AutoWallpaperChangerSettingsActivity screen = open();
        screen.setupHintView.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        assertNotNull(alarm);
        assertTrue(screen.prefs.getBoolean("NONLIVESERVIECWALLCHANGER", false));
        assertEquals(View.VISIBLE, screen.runningHintView.getVisibility());

        // The alarm must not fire before the due time stored as an ISO date in
        // TOBECHANGEWALLDATENTIME.
        assertTrue(alarm.triggerAtTime >= ISODateTimeFormat.dateTime().parseDateTime(screen.prefs.getString("TOBECHANGEWALLDATENTIME", "")).getMillis());
        // fire sleeps until the trigger time has passed and then sends the alarm's saved intent
        // itself.
        fire(alarm);
        WallpaperManager wm = WallpaperManager.getInstance(app);
        settle(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // a folder image, cropped to the screen; the rotation moved on
        Bitmap set = shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The folder image is cropped to the screen's full pixel size, and the URI of the shown
        // image is remembered.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, set.getWidth());
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, set.getHeight());
        assertTrue(screen.prefs.getString("LASTSHOWEDWALLPAPERNAME", "").startsWith("content://media/external/images/media/"));
        // the next change is an interval away, and its alarm is armed
        long next = ISODateTimeFormat.dateTime().parseDateTime(screen.prefs.getString("TOBECHANGEWALLDATENTIME", "")).getMillis();
        // After a change the due time moves more than 3500 seconds ahead, and alarm 110 is
        // re-armed for exactly that time.
        assertTrue(next > System.currentTimeMillis() + 3500 * 1000L);
        assertEquals(next, alarm().triggerAtTime);
    }

    @Test
    public void scheduledChangeDownloadsFromTheServerForAnAutoDownloadUser() throws Exception {
        // Only this test needs the server; tearDown stops it because server is then non-null.
        startServer();
        TestStore.setPaid(ObfuscatedStrings.encodedKey1, BillingClient.ProductType.SUBS);
        AutoWallpaperChangerSettingsActivity screen = open();
        AppLoader.getInstance().startBillingConnection(screen);
        settle(() -> AppUtils.isUnlocked(screen.prefs));
        // editor's choice, from the categories sheet
        screen.prefs.edit().putBoolean("LIVEAUTODOWNLOADWALLPAPER", true).putBoolean("PRIORITISEAUTODOWNLOAD", true)
                .putInt(ObfuscatedStrings.numericCode19, 1).commit();
        // With auto download prioritised and the numericCode19 key at 1, the receiver's change
        // must post to the server's random image script.
        app.sendBroadcast(new Intent(app, AutoWallpaperChanger_Receiver.class));
        WallpaperManager wm = WallpaperManager.getInstance(app);
        settle(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(server.posts("/scripts/v2/get_random_image_name.php") > 0);
    }

    @Test
    public void scheduledChangeWithNothingToShowPostsNotice550() throws Exception {
        grantMedia();
        // Media access is granted but the provider holds no images, so the receiver posts
        // notification 550 and sets no wallpaper.
        app.sendBroadcast(new Intent(app, AutoWallpaperChanger_Receiver.class));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        settle(() -> shadowOf(nm).getNotification(550) != null);
        assertNotNull(shadowOf(nm).getNotification(550));
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void skipMakesTheNextChangeDueNow() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, false);
        AutoWallpaperChangerSettingsActivity screen = open();
        screen.setupHintView.performClick();
        // The due time is put three hours ahead; tapping the running hint must pull it and alarm
        // 110 within 10 seconds and set SKIPWALLPAPER.
        screen.prefs.edit().putString("TOBECHANGEWALLDATENTIME", ISODateTimeFormat.dateTime().print(new DateTime().plusHours(3))).commit();
        screen.runningHintView.performClick();
        long due = ISODateTimeFormat.dateTime().parseDateTime(screen.prefs.getString("TOBECHANGEWALLDATENTIME", "")).getMillis();
        assertTrue(due < System.currentTimeMillis() + 10000);
        assertTrue(alarm().triggerAtTime < System.currentTimeMillis() + 10000);
        assertTrue(screen.prefs.getBoolean("SKIPWALLPAPER", false));
    }

    // ---- the live wallpaper ----

    @Test
    public void liveWallpaperDrawsTheNextFolderImageDarkened() throws Exception {
        grantMedia();
        Media.images("Pictures/4KWallpapers/", 3);
        // A 720×1280 frame stands for the screen; host wires the engine to it, so pixels are read
        // straight from the bitmap.
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        WallpaperEngine engine = host(frame);
        // The wait ends once the centre pixel is a darkened folder colour and the engine keeps the
        // drawn bitmap in previousBitmap.
        settle(() -> darkenedFolderColour(frame.getPixel(360, 640)) && engine.previousBitmap != null);
        write(frame, "live-frame");
        int first = frame.getPixel(360, 640);
        assertTrue(Integer.toHexString(first), darkenedFolderColour(first));
        String now = ISODateTimeFormat.dateTime().print(new DateTime());
        // Both are ISO strings from the same formatter, so string order gives time order: the next
        // change is still in the future.
        assertTrue(engine.service.preferences.getString("TOBECHANGEWALLDATENTIME", "").compareTo(now) > 0);

        // on the interval: once the change is due, another image follows
        engine.service.preferences.edit().putString("TOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z").commit();
        // With the due time in the past, the engine's own timed check loads another image, whose
        // colour differs at the centre.
        settle(() -> darkenedFolderColour(frame.getPixel(360, 640)) && frame.getPixel(360, 640) != first);
        int second = frame.getPixel(360, 640);
        assertNotEquals(first, second);
        // on unlock: the screen goes off and on again, and another image follows
        engine.service.preferences.edit().putBoolean("LIVECHANGEONPHONEUNLOCK", true).commit();
        // Turning the display off and on with matching visibility events is the unlock; with
        // LIVECHANGEONPHONEUNLOCK set, another image follows.
        Display display = ((DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE)).getDisplays()[0];
        shadowOf(display).setState(Display.STATE_OFF);
        engine.onVisibilityChanged(false);
        shadowOf(display).setState(Display.STATE_ON);
        engine.onVisibilityChanged(true);
        settle(() -> darkenedFolderColour(frame.getPixel(360, 640)) && frame.getPixel(360, 640) != second);
        assertNotEquals(second, frame.getPixel(360, 640));
    }

    /** One of the folder's colours (one channel 200, the others 40), darkened by the default 10. */
    private static boolean darkenedFolderColour(int pixel) {
        // With the channels sorted, the brightest must lie between 150 and 200 and the middle one
        // below 40: an undarkened 200 fails the upper bound, and grey or black fail the others.
        int[] c = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
        Arrays.sort(c);
        return c[2] > 150 && c[2] < 200 && c[1] < 40;
    }

    @Test
    public void liveWallpaperShowsItsHelpTextWhenNoImageIsThere() throws Exception {
        // A new bitmap is fully transparent, so any pixel with alpha above 0 is taken as drawn
        // help text.
        Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        WallpaperEngine engine = host(frame);
        // skipNext turns true once the engine has found nothing to show.
        settle(() -> engine.skipNext);
        boolean text = false;
        for (int y = 0; y < 640 && !text; y++) for (int x = 0; x < 360; x++) if (Color.alpha(frame.getPixel(x, y)) > 0) { text = true; break; }
        assertTrue(text);
        write(frame, "live-help");
    }

    // ---- the rules ----

    @Test
    public void nextChangeTimeForIntervalAndTimeOfDay() {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        DateTime now = new DateTime();
        // A time an hour from now lands within the next two hours; the current hour and minute
        // have already started, so they give a time more than 23 hours ahead.
        WallpaperScheduler.saveTimeOfDay(editor, now.plusHours(1).getHourOfDay(), 0);
        DateTime next = ISODateTimeFormat.dateTime().parseDateTime(prefs.getString("TOBECAHNGEWALLTIMEOFTHEDAY", ""));
        assertTrue(next.isAfter(now) && next.isBefore(now.plusHours(2)));
        WallpaperScheduler.saveTimeOfDay(editor, now.getHourOfDay(), now.getMinuteOfHour());
        next = ISODateTimeFormat.dateTime().parseDateTime(prefs.getString("TOBECAHNGEWALLTIMEOFTHEDAY", ""));
        assertTrue(next.isAfter(now.plusHours(23)));

        // interval mode fires at the stored time, only while the changer is on
        prefs.edit().putString("TOBECHANGEWALLDATENTIME", ISODateTimeFormat.dateTime().print(now.plusMinutes(30))).commit();
        // INTERVAL scheduling arms nothing until NONLIVESERVIECWALLCHANGER is true; then the alarm
        // fires at the stored due time.
        WallpaperScheduler.schedule(app, WallpaperScheduler.INTERVAL);
        assertNull(alarm());
        prefs.edit().putBoolean("NONLIVESERVIECWALLCHANGER", true).commit();
        WallpaperScheduler.schedule(app, WallpaperScheduler.INTERVAL);
        assertEquals(now.plusMinutes(30).getMillis(), alarm().triggerAtTime);
        prefs.edit().putString("CONDITIONMODETOCHANGEWALL", "TIMEOFTHEDAY").commit();
        // In time-of-day mode the alarm uses the time saveTimeOfDay stored, the day-ahead value
        // from above.
        WallpaperScheduler.schedule(app, WallpaperScheduler.TIME_OF_DAY);
        assertEquals(next.getMillis(), alarm().triggerAtTime);
        // 1590 minutes is 1440 + 120 + 30: one day, two hours and thirty minutes.
        assertEquals("1 Day 2 Hours 30 Minutes", WallpaperScheduler.formatInterval(1590));
    }

    @Test
    public void changeCropsToTheScreenAndDarkens() throws Exception {
        grantMedia();
        Media.images("Pictures/4KWallpapers/", 1);
        // The receiver's fields are set directly, so prepareWallpaperBitmap runs without a
        // broadcast and reads the image through the provider's stream supplier.
        AutoWallpaperChanger_Receiver receiver = new AutoWallpaperChanger_Receiver();
        receiver.context = app;
        receiver.preferences = prefs();
        receiver.imagePath = "content://media/external/images/media/1";
        receiver.useUriSource = true;
        prefs().edit().putBoolean("DARKEN_SETTING_ON_OFF", false).commit();
        receiver.prepareWallpaperBitmap();
        // The crop has the 640-pixel screen height, and with darkening off the centre keeps the
        // first colour exactly.
        assertEquals(640, receiver.wallpaperBitmap.getHeight());
        assertEquals(COLOURS[0], receiver.wallpaperBitmap.getPixel(180, 320));
        prefs().edit().putBoolean("DARKEN_SETTING_ON_OFF", true).putInt("DARKEN_WALL_INTENSITY", 100).commit();
        receiver.prepareWallpaperBitmap();
        int pixel = receiver.wallpaperBitmap.getPixel(180, 320);
        // At intensity 100 the red channel 200 becomes 200 × 155 / 255 = 121, within 2.
        assertEquals(200 * 155 / 255, Color.red(pixel), 2);
    }

    @Test
    public void aLegacyDarkenValueIsTakenOnceAndALaterIntensityStays() {
        // The old preference holds a negative value; the first broadcast turns it into intensity
        // 120, and the second broadcast keeps the 40 set afterwards.
        prefs().edit().putInt("DARKENINTENSITYINLIVEWALLPAPER", -7960954).commit();
        app.sendBroadcast(new Intent(app, AutoWallpaperChanger_Receiver.class));
        idle();
        assertEquals(120, prefs().getInt("DARKEN_WALL_INTENSITY", 0));
        prefs().edit().putInt("DARKEN_WALL_INTENSITY", 40).commit();
        app.sendBroadcast(new Intent(app, AutoWallpaperChanger_Receiver.class));
        idle();
        assertEquals(40, prefs().getInt("DARKEN_WALL_INTENSITY", 0));
    }

    @Test
    public void aRandomImageAnswerWithoutANameRunsTheChangeStepAgain() {
        AutoWallpaperChanger_Receiver receiver = new AutoWallpaperChanger_Receiver();
        // The main looper's handler lets the test see whether the change task was posted again.
        receiver.workHandler = new android.os.Handler(Looper.getMainLooper());
        receiver.changeRunnable = new app.wallpaper.WallpaperChangeTask(receiver, 0);
        receiver.loading = true;
        // The answer has an id but no name, so loading must end and the change step must be queued
        // again.
        new app.settings.listeners.RandomImageListener(receiver).onResponse("[{\"id\":\"a.jpg\"}]");
        assertFalse(receiver.loading);
        assertTrue(receiver.workHandler.hasCallbacks(receiver.changeRunnable));
    }

    @Test
    public void rotationGoesInOrderOrAtRandomAndWraps() throws Exception {
        SharedPreferences prefs = prefs();
        grantMedia();
        Media.images("Pictures/4KWallpapers/", 3);
        // The first scan finds three images and starts at index 0; two steps reach 2, and a third
        // wraps back to 0.
        assertTrue(WallpaperRotator.ensureWallpapers(app, prefs));
        assertEquals(3, WallpaperRotator.wallpapers.size());
        assertEquals(0, WallpaperRotator.currentIndex);
        WallpaperRotator.advanceWallpaper(app, prefs);
        WallpaperRotator.advanceWallpaper(app, prefs);
        assertEquals(2, WallpaperRotator.currentIndex);
        // The shown image's entry from the list is saved as LASTSHOWEDWALLPAPERNAME.
        assertEquals(WallpaperRotator.wallpapers.get(2), prefs.getString("LASTSHOWEDWALLPAPERNAME", ""));
        WallpaperRotator.advanceWallpaper(app, prefs);
        assertEquals(0, WallpaperRotator.currentIndex);
        prefs.edit().putBoolean("LIVEWALLPAPERRANDOMISE", true).commit();
        // In random mode each step must pick a different index; with two entries and the current
        // one at 0, randomIndex can only give 1.
        for (int i = 0; i < 20; i++) {
            int before = WallpaperRotator.currentIndex;
            WallpaperRotator.advanceWallpaper(app, prefs);
            assertNotEquals(before, WallpaperRotator.currentIndex);
        }
        assertEquals(1, WallpaperRotator.randomIndex(2, 0));
        // images of another folder are not picked
        Media.images("Pictures/Other/", 2);
        // Media.images replaced the rows with the other folder's images, and a scan time of 0
        // forces a rescan, which finds none in the selected folder.
        WallpaperRotator.wallpapersLastScannedTime = 0;
        WallpaperRotator.refreshWallpapers(app, false);
        assertEquals(0, WallpaperRotator.wallpapers.size());
    }

    @Test
    public void proRowsNeedProAndAutoDownloadOpensItsCategories() throws Exception {
        AutoWallpaperChangerSettingsActivity free = open();
        // For a free user the auto download row stays off and adding the default folder opens
        // ProFeaturesDialog.
        free.findViewById(R.id.settings_wallpaper_auto_download_button).performClick();
        assertFalse(free.prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) || free.autoDownloadSwitch.isChecked());
        free.addAppDefaultDirectory(null);
        idle();
        assertTrue(free.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof app.ui.dialogs.ProFeaturesDialog));

        TestStore.setPaid(ObfuscatedStrings.encodedKey1, BillingClient.ProductType.SUBS);
        AutoWallpaperChangerSettingsActivity screen = open();
        // After billing unlocks, the same row turns auto download on and opens the gallery dialog
        // with its categories.
        AppLoader.getInstance().startBillingConnection(screen);
        settle(() -> AppUtils.isUnlocked(screen.prefs));
        screen.findViewById(R.id.settings_wallpaper_auto_download_button).performClick();
        assertTrue(screen.prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && screen.autoDownloadSwitch.isChecked());
        settle(() -> screen.galleryDialog != null && screen.galleryDialog.isShowing());
        assertTrue(screen.galleryAdapter.getItemCount() > 0);
        screen.wifiOnlySwitch.setChecked(true);
        assertTrue(screen.prefs.getBoolean("AUTODOWNLOADWIFIONLY", false));
        androidx.appcompat.widget.SwitchCompat subfolders = screen.findViewById(R.id.settings_subdirectory_switch);
        subfolders.performClick();
        assertFalse(screen.prefs.getBoolean("LIVEWWALLPAPERSUBDIRECTORYTOGGLE", true));
    }

    @Test
    public void folderListEdits() throws Exception {
        TestStore.setPaid(ObfuscatedStrings.encodedKey1, BillingClient.ProductType.SUBS);
        AutoWallpaperChangerSettingsActivity screen = open();
        AppLoader.getInstance().startBillingConnection(screen);
        settle(() -> AppUtils.isUnlocked(screen.prefs));
        // The selected folders start with the default one; the set keeps a path added twice only
        // once.
        assertEquals(new HashSet<>(Arrays.asList("Pictures/4KWallpapers")), screen.prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", null));
        screen.addSelectedPath("Pictures/Mine");
        screen.addSelectedPath("Pictures/Mine");
        assertEquals(new HashSet<>(Arrays.asList("Pictures/4KWallpapers", "Pictures/Mine")), screen.prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", null));
        assertEquals(2, screen.folderAdapter.getItemCount());
        // Clearing all folders leaves the default one, and adding the default again does not grow
        // the set beyond two.
        screen.clearAllStorageDirectories(null);
        assertEquals(new HashSet<>(Arrays.asList("Pictures/4KWallpapers")), screen.prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", null));
        screen.addSelectedPath("Pictures/Mine");
        screen.addAppDefaultDirectory(null);
        assertEquals(2, screen.prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", null).size());
        // the delete icon of a row
        idle();
        int row = screen.folderAdapter.paths.indexOf("Pictures/Mine");
        // The delete icon of the "Pictures/Mine" row removes just that path.
        screen.folderRecycler.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.view_delete_option).performClick();
        assertEquals(new HashSet<>(Arrays.asList("Pictures/4KWallpapers")), screen.prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", null));
    }

    @Test
    public void aPickedFolderGivesItsImages() throws Exception {
        grantMedia();
        Media.images("Pictures/Mine/", 2);
        AutoWallpaperChangerSettingsActivity screen = open();
        // A picked tree URI on "primary" storage is stored as an absolute path under external
        // storage, and its two images then count for the rotation.
        new app.settings.listeners.FolderPickCallback(screen).onActivityResult(android.provider.DocumentsContract.buildTreeDocumentUri(
                "com.android.externalstorage.documents", "primary:Pictures/Mine"));
        assertTrue(screen.prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", null).contains(
                android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Mine"));
        assertTrue(WallpaperRotator.ensureWallpapers(app, screen.prefs));
        assertEquals(2, WallpaperRotator.wallpapers.size());
    }

    @Test
    public void settingsSayWhenNoImagesAreStored() {
        AutoWallpaperChangerSettingsActivity screen = open();
        idle();
        // With no images stored, the status text says so.
        assertTrue(screen.statusText.getText().toString().contains("You do not have any Images Stored in this location"));
    }

    // ---- helpers ----

    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.pref_label), Context.MODE_PRIVATE);
    }

    private static AutoWallpaperChangerSettingsActivity open() {
        return Robolectric.buildActivity(AutoWallpaperChangerSettingsActivity.class).setup().get();
    }

    private static void clickRow(View switchView) {
        ((View) switchView.getParent()).performClick();
    }

    private void grantMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    }

    private void startServer() throws Exception {
        server = WallpaperServer.start(0);
        System.setProperty("wallpapers.server", server.url());
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Only alarm 110 to AutoWallpaperChanger_Receiver counts; any other alarm gives null.
            if (shadowOf(alarm.operation).getRequestCode() == 110 && intent.getComponent().getClassName().equals(AutoWallpaperChanger_Receiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm goes off at its time. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws InterruptedException {
        while (System.currentTimeMillis() <= alarm.triggerAtTime) Thread.sleep(50);
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
    }

    /**
     * The system's wallpaper host, as far as the engine sees it (Robolectric has none): it creates the engine through
     * the service, attaches it as a shown, non-preview wallpaper (the host's wrapper, unconstructed: only its preview
     * flag is read) and hands it a surface whose canvas paints frame.
     */
    private WallpaperEngine host(Bitmap frame) throws Exception {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
        // allocateInstance creates the wrapper object without running a constructor; the engine
        // only reads its preview flag.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        // Setting mReportedVisible makes the engine report itself visible before any visibility
        // change arrives.
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        SurfaceHolder holder = new FrameHolder(frame);
        // The calls follow the system's order: create, surface created, surface changed with the
        // frame's size, then visible.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, frame.getWidth(), frame.getHeight());
        engine.onVisibilityChanged(true);
        return engine;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A surface the engine draws into: every locked canvas paints frame. */
    static final class FrameHolder implements SurfaceHolder {
        final Bitmap frame;
        /**
         * isValid is forced true so the engine treats the surface as ready to draw.
         */
        final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        FrameHolder(Bitmap frame) {
            this.frame = frame;
        }

        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        /**
         * Each lock returns a new canvas over frame, so everything drawn lands in the bitmap;
         * unlocking has nothing to post.
         */
        @Override public Canvas lockCanvas() { return new Canvas(frame); }
        @Override public Canvas lockCanvas(Rect dirty) { return new Canvas(frame); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, frame.getWidth(), frame.getHeight()); }
        @Override public Surface getSurface() { return surface; }
    }

    /** The device's media store, as the app queries it: images by relative path, width, height and type. */
    public static final class Media extends ContentProvider {
        /**
         * Each row holds id, type, width, height, relative path and file path, in the column order
         * query uses.
         */
        static final List<Object[]> ROWS = new ArrayList<>();
        static final List<File> FILES = new ArrayList<>();

        static void images(String relativePath, int count) throws Exception {
            Robolectric.setupContentProvider(Media.class, "media");
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
            dir.mkdirs();
            // Each call replaces the earlier images: rows and files are cleared first.
            ROWS.clear();
            FILES.clear();
            for (int i = 0; i < count; i++) {
                Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(COLOURS[i % COLOURS.length]);
                File file = new File(dir, "img" + i + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                FILES.add(file);
                // Image i is served as URI id i+1, and each open gives a new stream over its PNG.
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                        Uri.parse("content://media/external/images/media/" + (i + 1)), () -> open(file));
                ROWS.add(new Object[]{String.valueOf(i + 1), "image/png", 720, 1280, relativePath, file.getAbsolutePath()});
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> columns = Arrays.asList("_id", "mime_type", "width", "height", "relative_path", "_data");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                String path = (String) row[4];
                // A URI ending in digits asks for one image, so other ids are skipped.
                if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(row[0])) continue;
                // The first selection argument must match the relative path and a second one, when
                // given, must not, with % read as a wildcard: "Pictures/4KWallpapers%" keeps
                // "Pictures/4KWallpapers/" and drops "Pictures/Other/".
                if (args != null && args.length > 0 && !path.matches(args[0].replace("%", ".*"))) continue;
                if (args != null && args.length > 1 && path.matches(args[1].replace("%", ".*"))) continue;
                Object[] values = new Object[projection.length];
                // Only the six listed columns can be projected; each is copied from the row by its
                // position.
                for (int i = 0; i < projection.length; i++) values[i] = row[columns.indexOf(projection[i])];
                cursor.addRow(values);
            }
            return cursor;
        }

        static java.io.InputStream open(File file) {
            try {
                return new java.io.FileInputStream(file);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * The provider is read-only: inserts, deletes and updates change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
