/*
 * Drives the 3D clock features end to end under Robolectric: the main screen's clock page with its
 * sorts, the preview with its Set, Unlock and Adjust buttons, the adjust screen's drag and reset,
 * the settings dialogs and toggles, layer config parsing and loading, and the live wallpaper
 * service with its engine and renderer. Each test gets a fresh WallpaperServer whose address is
 * published as a system property, and the teardown clears that property and the TestStore billing
 * state so purchases and counts do not carry between tests. Where the GL thread would call a
 * renderer, the tests call onSurfaceChanged themselves at 360x640, the configured screen size.
 */
package hd.uhd.wallpapers.best.quality;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.slider.Slider;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.allday.Clock3DWallpapersFragment;
import app.clock.ClockElement;
import app.clock.ClockFace;
import app.clock.ImageLayer;
import app.clock.WatchElement;
import app.gallery.ThumbnailHolder;
import app.layers.LayerSet;
import app.parallax.ClockWallpaperEngine;
import app.parallax.ItemList;
import app.parallax.ParallaxRenderer;
import app.parallax.Vector3;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;
import app.preview.Clock3DUpdateTask;
import app.scheduler.ChangeScheduler;
import app.settings.listeners.SliderPresetClickListener;
import app.settings.listeners.SliderSnapper;
import hd.uhd.wallpapers.best.quality.activities.Clock3DAdjustActivity;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.Clock3DSettingsActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.service.clock_3d.Clock3DWallpaperService;
import parsing.ConfigParser;
import server.WallpaperServer;
import util.BitmapUtils;

import static org.junit.Assert.*;
import static hd.uhd.wallpapers.best.quality.Screens.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 3D clock jobs: browse, preview and set, adjust, settings and the live wallpaper. OpenGL does not run under
 * Robolectric: where the GL thread would call the renderer (surface changed), the tests call it as that thread does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Clock3DJobsTest {

    /**
     * Replaced before every test, so download counts read through count() start from zero in each
     * test.
     */
    private WallpaperServer server;

    @Before
    public void startServer() throws Exception {
        // The server must be running and its url published before any activity or service is
        // built, since the code under test reaches it through the wallpapers.server property.
        server = WallpaperServer.start(0);
        System.setProperty("wallpapers.server", server.url());
    }

    @After
    public void stopServer() throws Exception {
        // Clears the property, stops the server, then empties TestStore, so a subscription marked
        // paid in one test cannot make a later test, such as the free-user one, see a pro user.
        System.clearProperty("wallpapers.server");
        server.stop();
        TestStore.clear();
    }

    @Test
    public void browseClocksWithSortsOpenOneAndTheSettings() throws Exception {
        // Declared on the shadow package manager before MainActivity is created, so any live
        // wallpaper feature check the app makes while building its pages passes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 3 is the clock page, as the lookup by Clock3DWallpapersFragment on the next line
        // relies on; false jumps to it without the scroll animation.
        main.viewPager.setCurrentItem(3, false);
        Clock3DWallpapersFragment page = page(main, Clock3DWallpapersFragment.class);
        // The list is filled from the server asynchronously, so settle polls until the adapter
        // holds the server's two clocks.
        settle(() -> page.adapter != null && page.adapter.getItemCount() == 2);
        assertEquals(2, page.adapter.getItemCount());
        // A holder can be bound before its thumbnail loads, so this waits until the second row
        // exists and its image has a drawable.
        settle(() -> page.recyclerView.findViewHolderForAdapterPosition(1) != null
                && ((ThumbnailHolder) page.recyclerView.findViewHolderForAdapterPosition(1)).image.getDrawable() != null);
        assertNotNull(((ThumbnailHolder) page.recyclerView.findViewHolderForAdapterPosition(1)).image.getDrawable());
        write(main, "clock-grid");

        // Choosing the Most Viewed sort reloads the list; waiting on the loading flag keeps the
        // header check and the click from running against the old rows.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.most_viewed));
        settle(() -> !page.loading);
        assertEquals("Most Viewed", page.sortNameView.getText().toString());
        settle(() -> page.recyclerView.findViewHolderForAdapterPosition(0) != null);
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Under Most Viewed the first row is clock01, and a click on it starts the preview with
        // that id in the IMAGEID extra.
        assertEquals("clock01", started(main, Clock3DPreviewActivity.class).getStringExtra("IMAGEID"));
        page.onOptionsItemSelected(new RoboMenuItem(R.id.options_settings));
        assertNotNull(started(main, Clock3DSettingsActivity.class));
    }

    @Test
    public void proUserSetsTheClockAndTheLiveWallpaperRunsIt() throws Exception {
        // Marks the subscription as bought in the test store before the preview opens;
        // startBillingConnection then lets the app read the purchase, and settle waits until the
        // prefs report a pro user.
        TestStore.setPaid(ObfuscatedStrings.encodedKey1, BillingClient.ProductType.SUBS);
        Clock3DPreviewActivity activity = openPreview("clock02");
        AppLoader.getInstance().startBillingConnection(activity);
        settle(() -> AppUtils.isProUser(activity.prefs));
        // For a pro user the main button reads Set and the Adjust button is shown; a free user
        // sees Unlock instead.
        assertEquals("Set", activity.downloadButton.getText().toString());
        assertEquals(View.VISIBLE, activity.adjustButton.getVisibility());
        write(activity, "clock-preview");

        // Set opens the system live wallpaper picker aimed at Clock3DWallpaperService and stores
        // the chosen clock id in prefs, which the service reads later to pick its clock.
        activity.downloadButton.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        assertEquals(new ComponentName(activity, Clock3DWallpaperService.class),
                picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertEquals("clock02", activity.prefs.getString(ObfuscatedStrings.numericCode20, null));
        // The download report reaches the server off the main thread, so the count is polled until
        // it reaches the expected tally of 10.
        settle(() -> server.count("clock", "clock02", "download") == 10);
        assertEquals(10, server.count("clock", "clock02", "download"));

        // the picker's host starts the service and attaches an engine to the wallpaper window
        ServiceController<Clock3DWallpaperService> controller = Robolectric.buildService(Clock3DWallpaperService.class).create();
        // The service is bound through the wallpaper service interface, the way the system's
        // wallpaper host would bind it.
        Clock3DWallpaperService service = controller.get();
        Binder token = new Binder();
        IWallpaperService host = IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        // A dynamic proxy stands for the host's connection: asBinder returns a new Binder and
        // every other call returns null, which is enough for attach to proceed.
        IWallpaperConnection connection = (IWallpaperConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IWallpaperConnection.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder() : null);
        // Attaches a system wallpaper engine at 360x640 on the default display; the token
        // identifies this engine for the later detach.
        host.attach(connection, token, WindowManager.LayoutParams.TYPE_WALLPAPER, false, 360, 640, new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // Engine creation is posted to the main looper, so it must be idled before activeEngine
        // and isActive are read.
        shadowOf(Looper.getMainLooper()).idle();
        ClockWallpaperEngine engine = Clock3DWallpaperService.activeEngine;
        assertTrue(Clock3DWallpaperService.isActive);
        // The engine's renderer took clock02, the id the Set button stored.
        assertEquals("clock02", engine.renderer.imageName);
        // After attach the int preference holds -1; reading it with a default of 0 shows that a
        // value was actually written.
        assertEquals(-1, activity.prefs.getInt(ObfuscatedStrings.numericCode4, 0));
        // Once the surface size is known the renderer loads clock02's layer set, which has three
        // layers.
        engine.renderer.onSurfaceChanged(null, 360, 640);
        assertEquals(3, engine.renderer.layerList.layers.size());
        // Robolectric's window session makes no surface and reports no visibility: the host's calls, made here
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // After the screen-off broadcast and 300 ms on the main looper the renderer marks a reset
        // pending; the engine turning visible clears it.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(engine.renderer.resetPending);
        engine.onVisibilityChanged(true);
        assertFalse(engine.renderer.resetPending);
        // an adjustment saved in the preview reaches the running clock
        activity.adjustButton.performClick();
        // The adjust result holds one entry per layer, with size and position only for the clock
        // at index 1; handling it in the preview pushes posX 0.3 into the running engine's layer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "[{},{\"size\":0.7,\"posX\":0.3,\"posY\":0.4},{}]"));
        assertEquals(0.3f, ((WatchElement) engine.renderer.layerList.layers.get(1)).posX, 0f);
        // The service's static isActive and activeEngine outlive the test, so detaching clears
        // isActive and destroying the service clears activeEngine.
        host.detach(token);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Clock3DWallpaperService.isActive);
        controller.destroy();
        assertNull(Clock3DWallpaperService.activeEngine);
    }

    @Test
    public void freeUserGetsTheProPath() throws Exception {
        // Without a purchase, the first Unlock click sets the "584282" preference to false, the
        // second starts InAppProActivity, and no clock id is ever stored.
        Clock3DPreviewActivity activity = openPreview("clock01");
        assertEquals("Unlock", activity.downloadButton.getText().toString());
        activity.downloadButton.performClick();
        assertFalse(activity.prefs.getBoolean("584282", true));
        activity.downloadButton.performClick();
        assertNotNull(started(activity, InAppProActivity.class));
        assertNull(activity.prefs.getString(ObfuscatedStrings.numericCode20, null));
    }

    @Test
    public void adjustMovesAClockAndTheResultIsSavedAndApplied() throws Exception {
        Clock3DPreviewActivity preview = openPreview("clock01");
        preview.adjustButton.performClick();
        // The preview opens the adjust screen for a result and passes the clock id as IMAGEID.
        Intent adjust = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals("clock01", adjust.getStringExtra("IMAGEID"));

        Clock3DAdjustActivity activity = Robolectric.buildActivity(Clock3DAdjustActivity.class, adjust).setup().get();
        // The adjust screen's frame view gets its layers only after its renderer has a surface
        // size, so this call comes before the wait.
        activity.clockPreview.renderer.onSurfaceChanged(null, 360, 640);
        settle(() -> !activity.frameView.layers.isEmpty());
        write(activity, "clock-adjust");
        WatchElement clock = (WatchElement) activity.frameView.layers.get(1);
        // Converts the clock's normalised position to view pixels; the asserts imply a 360 px wide
        // frame, so posX 0.5 gives x 180, and the 36 px drag ends at 216, which is posX 0.6.
        float x = clock.posX * activity.frameView.scaleX, y = clock.posY * activity.frameView.scaleY;
        drag(activity.frameView, x, y, 36, 64);
        assertEquals(0.6f, clock.posX, 0.01f);
        // Reset returns the clock to posX 0.5, so the second drag can reuse the same x and y and
        // again end at 0.6.
        activity.findViewById(R.id.iv_clock_adjust_reset).performClick();
        assertEquals(0.5f, clock.posX, 0f);
        drag(activity.frameView, x, y, 36, 64);
        assertEquals(0.6f, clock.posX, 0.01f);
        // Leaving with back finishes the screen with RESULT_OK and an intent carrying the adjusted
        // layers, which is then handed to the preview.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();

        // On the result the preview writes config_custom.json under files/clock_3d/clock01 and
        // applies the new position to its own GL renderer.
        shadowOf(preview).receiveResult(adjust, Activity.RESULT_OK, result);
        File custom = new File(preview.getFilesDir(), "clock_3d/clock01/config_custom.json");
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(custom.toPath()), "UTF-8"));
        assertEquals(0.6, saved.getJSONArray("layers").getJSONObject(1).getDouble("posX"), 0.01);
        assertEquals(0.6f, ((WatchElement) preview.glView.renderer.layerList.layers.get(1)).posX, 0.01f);
    }

    @Test
    public void settingsSlidersSnapAndStoreAndTogglesStore() throws Exception {
        Clock3DSettingsActivity activity = Robolectric.buildActivity(Clock3DSettingsActivity.class).setup().get();
        // With no stored preferences the screen shows its defaults, 70 % depth and 30 %
        // sensitivity.
        assertEquals("70%", activity.depthText.getText().toString());
        assertEquals("30%", activity.sensitivityText.getText().toString());
        write(activity, "clock-settings");

        activity.findViewById(R.id.depth_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Slider slider = dialog.findViewById(R.id.options_seekbar);
        assertEquals(70f, slider.getValue(), 0f);
        // The dialog label follows the slider at once, but the preference is written only on
        // dismiss; 100 % is stored as "60", the top of the stored range.
        slider.setValue(100f);
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.options_tx_current)).getText().toString());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60", activity.prefs.getString(activity.getString(R.string.pref_depth_key), null));
        assertEquals("100%", activity.depthText.getText().toString());

        // In the time format dialog the third button selects the 24-hour format, which is stored
        // and shown.
        activity.findViewById(R.id.time_format_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.time_format_24_hour), activity.prefs.getString(activity.getString(R.string.pref_time_format_key), null));
        assertEquals(activity.getString(R.string.time_format_24_hour), activity.timeFormatText.getText().toString());

        // Clicking the container toggles the switch, which starts on, so both the switch and its
        // preference end up off.
        activity.findViewById(R.id.zoom_at_start_toggle_container).performClick();
        assertFalse(activity.zoomAtStartToggle.isChecked());
        assertFalse(activity.prefs.getBoolean(activity.getString(R.string.pref_zoom_at_start_key), true));
        // The zoom animation mode toggle stores the continuous mode string after one click.
        activity.findViewById(R.id.zoom_animation_mode_toggle_container).performClick();
        assertEquals(activity.getString(R.string.continuous), activity.prefs.getString(activity.getString(R.string.pref_zoom_animation_mode_key), null));
    }

    @Test
    public void configIsReadWrittenAndTheCustomOneWins() throws Exception {
        // Builds one layer set from JSON: an image layer with movement settings, a digital clock
        // with layout_type 3, and an analog clock with a dial, parsed into ImageLayer,
        // ClockElement and ClockFace.
        LayerSet set = LayerSet.fromJson(new JSONObject("{\"adjustable\":true,\"layers\":[{\"file\":\"back.png\",\"movement\":2,"
                + "\"movement_direction\":5},{\"type\":\"digital\",\"posX\":0.25,\"posY\":0.75,\"size\":0.5,\"layout_type\":3,"
                + "\"elements\":[{\"format\":\"hh\"}]},{\"type\":\"analog\",\"posX\":0.4,\"dial\":\"dial.png\"}]}"));
        assertTrue(set.layers.get(1) instanceof ClockElement);
        assertTrue(set.layers.get(2) instanceof ClockFace);
        assertEquals(5, ((ImageLayer) set.layers.get(0)).movementDirection);
        // Round trip through getInfo: the adjustable flag comes back as enabled, and the clocks
        // keep their posX, posY and size.
        LayerSet again = LayerSet.fromJson(set.getInfo());
        assertTrue(again.enabled);
        WatchElement digital = (WatchElement) again.layers.get(1);
        assertEquals(0.25f, digital.posX, 0f);
        assertEquals(0.75f, digital.posY, 0f);
        assertEquals(0.5f, digital.size, 0f);
        assertEquals(0.4f, ((WatchElement) again.layers.get(2)).posX, 0f);

        // the adjust screen's result: one entry per layer, image layers empty
        ItemList result = new ConfigParser().parse("[{},{\"size\":0.8,\"posX\":0.1,\"posY\":0.2}]");
        // ConfigParser stores size in x and posY in z of each entry's Vector3.
        assertEquals(0.8f, ((Vector3) result.items.get(1)).x, 0f);
        assertEquals(0.2f, ((Vector3) result.items.get(1)).z, 0f);

        Context app = RuntimeEnvironment.getApplication();
        // Writes a base and a custom config for clock c9; digital belongs to again, so only the
        // custom file gets posX 0.9.
        File dir = new File(ChangeScheduler.getClockDirectory(app), "c9");
        dir.mkdirs();
        Files.write(new File(dir, "config.json").toPath(), set.getInfo().toString().getBytes("UTF-8"));
        digital.posX = 0.9f;
        Files.write(new File(dir, "config_custom.json").toPath(), again.getInfo().toString().getBytes("UTF-8"));
        // Passed false, loadLayerSet takes the custom file, 0.9; passed true it reads the base
        // file, 0.25; an id with no directory gives null.
        assertEquals(0.9f, ((WatchElement) BitmapUtils.loadLayerSet(app, "c9", false).layers.get(1)).posX, 0f);
        assertEquals(0.25f, ((WatchElement) BitmapUtils.loadLayerSet(app, "c9", true).layers.get(1)).posX, 0f);
        assertNull(BitmapUtils.loadLayerSet(app, "missing", false));
    }

    @Test
    public void slidersSnapToTensAndMapOntoTheirRanges() throws Exception {
        Clock3DSettingsActivity activity = Robolectric.buildActivity(Clock3DSettingsActivity.class).setup().get();
        // A bare slider from 0 to 100, used only to check the snapping rules.
        Slider slider = new Slider(activity);
        slider.setValueTo(100);
        slider.setValue(34);
        // The snapper rounds to the nearest ten when a drag ends: 34 becomes 30, and 45, halfway,
        // rounds up to 50.
        new SliderSnapper(activity).onStopTrackingTouch(slider);
        assertEquals(30f, slider.getValue(), 0f);
        slider.setValue(45);
        new SliderSnapper(activity).onStopTrackingTouch(slider);
        assertEquals(50f, slider.getValue(), 0f);
        // reset: the default sensitivity 20 on 0..70 is 28.6 %, shown as 30
        new SliderPresetClickListener(20, 70f, 0f, slider).onClick(slider);
        assertEquals(30f, slider.getValue(), 0f);

        // the strength limits: 0 % stores 30, 100 % stores 60; an unchanged value stores nothing
        activity.findViewById(R.id.depth_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Opening the depth dialog and dismissing it unchanged leaves the preference unset.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.prefs.getString(activity.getString(R.string.pref_depth_key), null));
        activity.findViewById(R.id.depth_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        ((Slider) dialog.findViewById(R.id.options_seekbar)).setValue(0f);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30", activity.prefs.getString(activity.getString(R.string.pref_depth_key), null));
        assertEquals("0%", activity.depthText.getText().toString());
    }

    @Test
    public void digitalClocksWithAnUnformattedHourOrFiveTextsDraw() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Five text elements: hour, minute, weekday, day and month.
        String five = "[{\"format\":\"hh\"},{\"format\":\"mm\"},{\"format\":\"EEE\"},{\"format\":\"dd\"},{\"format\":\"MMM\"}]";
        // the hour's format is never used by layout 3; the server's five texts on layouts 7 and 8
        for (String layer : new String[] {"\"layout_type\":3,\"elements\":" + five.replace("{\"format\":\"hh\"}", "{}"),
                "\"layout_type\":7,\"elements\":" + five, "\"layout_type\":8,\"elements\":" + five}) {
            // Each variant becomes a one-layer set whose only layer is the digital clock under
            // test.
            ClockElement clock = (ClockElement) LayerSet.fromJson(new JSONObject("{\"layers\":[{\"type\":\"digital\"," + layer + "}]}")).layers.get(0);
            // A 1024x1024 bitmap is set as the clock's drawing target before renderLayout; dirty
            // afterwards shows the layout was drawn.
            clock.clockBitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
            clock.renderLayout(app, app.getFilesDir().getPath());
            assertTrue(clock.dirty);
        }
    }

    @Test
    public void aClockWithMoreLayersSetWhileRunningIsDrawn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Two clocks in the image directory, with two and four empty layers, so the renderer can
        // switch from the smaller set to the larger.
        for (String name : new String[] {"two", "four"}) {
            File dir = new File(ChangeScheduler.getImageDir(app), name);
            dir.mkdirs();
            Files.write(new File(dir, "config.json").toPath(), ("{\"layers\":" + (name.equals("two") ? "[{},{}]" : "[{},{},{},{}]") + "}").getBytes("UTF-8"));
        }
        ParallaxRenderer renderer = new ParallaxRenderer(app, null, "two");
        renderer.onSurfaceChanged(null, 360, 640);
        renderer.onDrawFrame(null);
        // Changing imageName and calling onSurfaceChanged again reloads the layers; after the next
        // frame offsets has one entry per layer of the four-layer clock.
        renderer.imageName = "four";
        renderer.onSurfaceChanged(null, 360, 640);
        renderer.onDrawFrame(null);
        assertEquals(4, renderer.offsets.length);
    }


    /**
     * Builds a preview for the given clock, waits for its GL view, checks that the clock's
     * config.json was saved to the files directory, and runs the GL thread's first call and the
     * preview's check itself.
     */
    private Clock3DPreviewActivity openPreview(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Clock3DPreviewActivity.class).putExtra("IMAGEID", id);
        Clock3DPreviewActivity activity = Robolectric.buildActivity(Clock3DPreviewActivity.class, intent).setup().get();
        settle(() -> activity.glView != null);
        assertTrue(new File(activity.getFilesDir(), "clock_3d/" + id + "/config.json").isFile());
        // the GL thread's first call: the surface has its size, the renderer loads the clock's layers; then the
        // preview's check of the loaded set (posted 300 ms after the view, a time the host's clock may have passed)
        activity.glView.renderer.onSurfaceChanged(null, 360, 640);
        // Runs the update task that the preview posts 300 ms after its view, so it is not left
        // waiting on the main looper's clock.
        new Clock3DUpdateTask(activity, 0).run();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    /**
     * Sends one touch gesture: down at (x, y), a move to (x + dx, y + dy) 50 ms later, and an up
     * there at 100 ms, all sharing the same down time.
     */
    private static void drag(View view, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
