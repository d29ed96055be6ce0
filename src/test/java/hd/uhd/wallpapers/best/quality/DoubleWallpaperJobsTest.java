/*
 * Robolectric tests of the double-wallpaper (pair) screens, each run against a local
 * WallpaperServer whose URL is handed over through the system property wallpapers.server.
 * startServer and stopServer bracket every test: the server starts and the property is set before
 * any activity is built, and afterwards the property is cleared, the server stopped and the
 * TestStore reset. The tests drive MainActivity's third tab or a DoubleWallpaperActivity by clicks
 * and menu items, wait through settle for a condition, then assert on adapters, prefs, alarms and
 * the shadow WallpaperManager. pairIntent builds the same three-pair extras for every preview test
 * and also fills the shared FavoriteItemsHolder list.
 */
package hd.uhd.wallpapers.best.quality;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;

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
import org.robolectric.shadows.ShadowChoreographer;

import app.allday.DoubleWallpaperFragment;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;
import models.DoubleWallpaperItem;
import server.WallpaperServer;

import static org.junit.Assert.*;
import static hd.uhd.wallpapers.best.quality.Screens.*;
import static org.robolectric.Shadows.shadowOf;

/** The double wallpaper jobs: browse pairs, apply home and lock together, favourite a pair. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DoubleWallpaperJobsTest {

    /**
     * A fresh server for each test, so its counters (such as the favourite count read in
     * heartStoresThePairAsFavourite) start from the catalog's values every time.
     */
    private WallpaperServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the operating system pick any free port, so parallel or repeated runs never
        // collide on a fixed one.
        server = WallpaperServer.start(0);
        // Set before any activity is built and cleared again in stopServer, so each test sees only
        // its own server's URL.
        System.setProperty("wallpapers.server", server.url());
        // frames run only as the clock moves: the screens animate without end
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("wallpapers.server");
        server.stop();
        // Drops the paid state that setPaid may have stored, so a pro test does not turn the next
        // free-user test into a pro one.
        TestStore.clear();
    }

    @Test
    public void browsePairsInGridAndPagerWithSortsAndOpenOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 2 is the one page(main, DoubleWallpaperFragment.class) then reads; false
        // switches without a smooth-scroll animation.
        main.viewPager.setCurrentItem(2, false);
        DoubleWallpaperFragment page = page(main, DoubleWallpaperFragment.class);
        settle(() -> page.gridAdapter.wallpapers.size() == 3);
        assertEquals(3, page.gridAdapter.wallpapers.size());
        settle();
        write(main, "double-grid");

        page.onOptionsItemSelected(new RoboMenuItem(R.id.most_viewed));
        // Waiting on pendingRefresh as well as the size matters: the old list also has 3 items, so
        // the size alone could pass before the new sort arrives.
        settle(() -> !page.pendingRefresh && page.gridAdapter.wallpapers.size() == 3);
        assertEquals("pair01", ((DoubleWallpaperItem) page.gridAdapter.wallpapers.get(0)).id);
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_latest));
        settle(() -> !page.pendingRefresh && page.gridAdapter.wallpapers.size() == 3);
        // The two sorts give different leaders, pair01 for most viewed and pair03 for latest,
        // which proves the list really was reloaded.
        assertEquals("pair03", ((DoubleWallpaperItem) page.gridAdapter.wallpapers.get(0)).id);

        page.onOptionsItemSelected(new RoboMenuItem(R.id.view_type_linear));
        // The linear view shows the pairs in a ViewPager whose adapter is only present after the
        // switch, hence the null check before counting its 3 items.
        settle(() -> page.viewPager.getAdapter() != null && page.viewPager.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, page.viewPager.getVisibility());
        assertEquals(3, page.viewPager.getAdapter().getItemCount());
        settle();
        write(main, "double-pager");
        page.onOptionsItemSelected(new RoboMenuItem(R.id.view_type_grid));
        settle(() -> page.recyclerView.getVisibility() == View.VISIBLE);

        // The view holder exists only once the RecyclerView has laid out that row, so it is
        // awaited before the click.
        settle(() -> page.recyclerView.findViewHolderForAdapterPosition(1) != null);
        page.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = started(main, DoubleWallpaperActivity.class);
        // Position 1 is pair02, the same id and position that pairIntent(1) passes to the preview.
        assertEquals("pair02", open.getStringExtra("DOUBLEIMAGEID"));
        assertEquals(1, open.getIntExtra("DOUBLEIMAGEPOS", -1));
    }

    @Test
    public void pagerSlidesTheLockScreenAwayFromAPair() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.viewPager.setCurrentItem(2, false);
        DoubleWallpaperFragment page = page(main, DoubleWallpaperFragment.class);
        settle(() -> page.gridAdapter.wallpapers.size() == 3);
        page.onOptionsItemSelected(new RoboMenuItem(R.id.view_type_linear));
        // The menu item alone does not guarantee that pagerAdapter or its currentHolder exist yet,
        // so both are awaited before lockContainer is read.
        settle(() -> page.pagerAdapter != null && page.pagerAdapter.currentHolder != null);
        // once both images are in, the lock screen slides up after 1.5 s
        settle(() -> page.pagerAdapter.currentHolder.lockContainer.getY() < 0);
        // A negative Y means the lock container has moved up past its parent's top edge.
        assertTrue(page.pagerAdapter.currentHolder.lockContainer.getY() < 0);
    }

    @Test
    public void proUserAppliesHomeAndLockAndEndsTheAllDaySchedule() throws Exception {
        // Records a paid subscription in TestStore so the activity's billing check finds a pro
        // user.
        TestStore.setPaid(ObfuscatedStrings.encodedKey1, BillingClient.ProductType.SUBS);
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // An all-day broadcast is scheduled one hour ahead under request code 5146, so the test
        // can later check that applying a pair cancels it.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000L, PendingIntent.getBroadcast(app, 5146,
                new Intent(app, AllDayBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // pairIntent(1) opens pair02, whose availability is "1".
        DoubleWallpaperActivity activity = Robolectric.buildActivity(DoubleWallpaperActivity.class, pairIntent(1)).setup().get();
        // Pro status is read from prefs, which fill only after the billing check has run.
        settle(() -> AppUtils.isProUser(activity.prefs));
        settle();
        write(activity, "double-preview");

        activity.applyButton.performClick();
        WallpaperManager wm = WallpaperManager.getInstance(app);
        // Both the lock bitmap and the toast text are awaited, because the lock image is written
        // after the home one.
        settle(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK) != null && hasText(activity, "Successfully Applied."));
        Bitmap home = shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap lock = shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK);
        assertNotNull(home);
        // Different pixels at (1, 1) show that home and lock got two different images, not one
        // image twice.
        assertNotEquals(home.getPixel(1, 1), lock.getPixel(1, 1));
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // The qualifiers give 360dp at mdpi, where 1dp is 1px, so the home bitmap is expected to
        // be 360 px wide.
        assertEquals(width, home.getWidth());
        assertTrue(hasText(activity, "Successfully Applied."));
        // Applying a pair ends the all-day schedule: the alarm set above is gone and the pref
        // under numericCode4 holds -1.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(-1, activity.prefs.getInt(ObfuscatedStrings.numericCode4, 0));
    }

    @Test
    public void freeUserGetsTheProOrWatchAdPathAndAnUnlockedPairIsApplied() throws Exception {
        WallpaperManager wm = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // a premium pair: the pro features dialog, then the pro screen
        DoubleWallpaperActivity premium = Robolectric.buildActivity(DoubleWallpaperActivity.class, pairIntent(1)).setup().get();
        // pair02 has availability "1", so the button reads "Unlock" instead of applying.
        assertEquals("Unlock", premium.applyButton.getText().toString());
        while (shadowOf(premium).getNextStartedActivity() != null) ;
        premium.applyButton.performClick();
        // The first click only turns the flag under key 584281 from its default true to false; the
        // second click then opens InAppProActivity.
        settle(() -> !premium.prefs.getBoolean("584281", true));
        assertFalse(premium.prefs.getBoolean("584281", true));
        premium.applyButton.performClick();
        assertNotNull(started(premium, InAppProActivity.class));

        // a free pair: the watch-ad sheet (no ad ever fills)
        DoubleWallpaperActivity free = Robolectric.buildActivity(DoubleWallpaperActivity.class, pairIntent(0)).setup().get();
        // pair01 has availability "0", so a free user is offered the watch-ad sheet instead of the
        // pro screen.
        free.applyButton.performClick();
        settle(() -> free.watchAdDialog.isShowing());
        assertTrue(free.watchAdDialog.isShowing());
        // While the sheet is open nothing has been applied to the home screen.
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // a pair a watched ad unlocked is applied as for a pro user
        free.viewModel.markDoubleUnlocked("pair01");
        free.watchAdDialog.dismiss();
        free.applyButton.performClick();
        settle(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void heartStoresThePairAsFavourite() throws Exception {
        DoubleWallpaperActivity activity = Robolectric.buildActivity(DoubleWallpaperActivity.class, pairIntent(2)).setup().get();
        activity.favoriteIcon.performClick();
        // The favourite set is asserted right after the click without waiting, so the prefs write
        // happens within the click itself.
        assertTrue(activity.prefs.getStringSet("DOUBLEFAVORITESLIST", null).contains("pair03"));
        // The wait ends once the server's favourite count for pair03 passes 5, and the assert then
        // pins it at exactly 6.
        settle(() -> server.count("double", "pair03", "favorite") > 5);
        assertEquals(6, server.count("double", "pair03", "favorite"));
        activity.favoriteIcon.performClick();
        // A second click removes pair03 from the stored set again.
        assertFalse(activity.prefs.getStringSet("DOUBLEFAVORITESLIST", null).contains("pair03"));
    }

    @Test
    public void reloadAfterASortedViewShowsTheRandomSortsSourceAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.viewPager.setCurrentItem(2, false);
        DoubleWallpaperFragment page = page(main, DoubleWallpaperFragment.class);
        // Both the first load and pendingRefresh are awaited so that the most-viewed sort starts
        // from a settled list.
        settle(() -> !page.pendingRefresh && page.gridAdapter.wallpapers.size() == 3);
        page.onOptionsItemSelected(new RoboMenuItem(R.id.most_viewed));
        settle(() -> !page.pendingRefresh && page.gridAdapter.wallpapers.size() == 3);
        assertEquals("pair01", ((DoubleWallpaperItem) page.gridAdapter.wallpapers.get(0)).id);
        // with 20 or fewer pairs stored, "random" reads the default (latest) list from the server
        page.onOptionsItemSelected(new RoboMenuItem(R.id.options_reload));
        settle(() -> !page.pendingRefresh && page.gridAdapter.wallpapers.size() == 3);
        // pair03 leads again, the same order the latest sort gave in the first test.
        assertEquals("pair03", ((DoubleWallpaperItem) page.gridAdapter.wallpapers.get(0)).id);
    }

    /** The intent the double grid sends for a tap on the pair at position (GalleryItemListener). */
    private static Intent pairIntent(int position) {
        // Three pairs with availabilities "0", "1", "0": positions 0 and 2 are free and position 1
        // is premium.
        ArrayList<DoubleWallpaperItem> pairs = new ArrayList<>();
        pairs.add(new DoubleWallpaperItem("pair01", "0"));
        pairs.add(new DoubleWallpaperItem("pair02", "1"));
        pairs.add(new DoubleWallpaperItem("pair03", "0"));
        Bundle bundle = new Bundle();
        bundle.putInt("DOUBLEIMAGEPOS", position);
        // position must be 0, 1 or 2, or pairs.get throws IndexOutOfBoundsException.
        bundle.putString("DOUBLEIMAGEID", pairs.get(position).id);
        bundle.putString("AV", pairs.get(position).availability);
        bundle.putSerializable("ARRAY", pairs);
        // Replaces the process-wide holder's list with a copy of the pairs, so every activity
        // built from this intent sees the same three items.
        app.catalog.FavoriteItemsHolder.INSTANCE.items = new ArrayList(pairs);
        return new Intent(RuntimeEnvironment.getApplication(), DoubleWallpaperActivity.class).putExtras(bundle);
    }
}
