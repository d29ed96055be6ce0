/*
 * Runs the app's launch in Robolectric against a local WallpaperServer. Each test gets its own
 * server on a free port, whose address is published in the wallpapers.server system property
 * before the test and removed after it. Each test builds SplashScreen, then calls settle() so the
 * main looper and the server's answers can run before it checks the screen's views, the next
 * started activity and the stored consent flag. The first-run and later-run cases differ only in
 * the TERMSNPRIVACYACCEPTED preference, and the offline case removes the active network.
 */
package hd.uhd.wallpapers.best.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.SplashScreen;
import server.WallpaperServer;

/** The app's start from its launcher: splash, consent banner on a first run, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private WallpaperServer server;

    @Before
    public void startServer() throws Exception {
        server = WallpaperServer.start(0);
        // Port 0 lets the server choose a free port, and url() carries that port; the property is
        // set here, before any activity is built, so the address is already in place when the
        // splash starts.
        System.setProperty("wallpapers.server", server.url());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops so that a later test cannot pick up the
        // address of a stopped server.
        System.clearProperty("wallpapers.server");
        server.stop();
    }

    @Test
    public void firstLaunchAsksConsentThenOpensTheGalleryTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so
        // isShown() on its views gives a real answer.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        settle();
        TextView proceed = splash.findViewById(R.id.btnProceed);
        assertTrue(proceed.isShown());
        // Nothing has been started yet: on a first run the splash waits on the banner until
        // Proceed is pressed.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        proceed.performClick();
        settle();
        // Pressing Proceed stores the consent flag under the same key that
        // laterLaunchSkipsTheBanner sets in advance.
        assertTrue(prefs().getBoolean("TERMSNPRIVACYACCEPTED", false));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The main screen built from the splash's intent opens on pager item 1, the second page,
        // not item 0.
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void laterLaunchSkipsTheBanner() {
        // apply() updates the in-memory preferences at once, so the splash built on the next line
        // already sees the flag.
        prefs().edit().putBoolean("TERMSNPRIVACYACCEPTED", true).apply();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        settle();
        assertFalse(splash.findViewById(R.id.btnProceed).isShown());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the splash must show the dialog and start no other activity, as
        // the last assertion checks.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The title is read through AppCompat's alertTitle id, so this lookup only finds it if the
        // dialog is an AppCompat alert dialog.
        assertEquals("No Internet Connection!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    private static android.content.SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
    }

    /** The splash waits for the server and its own timers: let them run. */
    private static void settle() {
        // Forty rounds of 250 ms move the looper's clock 10 seconds in all, enough for the
        // splash's timers. The 25 ms real sleeps, one second in total, give the server's answers
        // real time to arrive.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // settle() cannot throw InterruptedException, so it restores the interrupt flag
                // and keeps the interruption visible to the caller.
                Thread.currentThread().interrupt();
            }
        }
    }
}
