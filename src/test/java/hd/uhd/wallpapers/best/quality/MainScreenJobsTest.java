/*
 * Robolectric tests of the main screen's jobs: gallery sorts and caching, categories and their
 * grids, exclusive and top picks, favourites, search, drawer rows, the offline dialog and give-up
 * paths after empty or failed replies. Each test gets a fresh WallpaperServer, an emptied
 * GalleryDatabase and a reset snackbar queue. Expected lists are not hard-coded but fetched from
 * the same server over HTTP through serverIds and fetch, so each assert compares the app's list
 * with what the server answers for that endpoint and form. The other helpers start MainActivity
 * and idle the looper, skip onboarding intents, seed a large cache, find a shown TextView by text
 * and draw a frame.
 */
package hd.uhd.wallpapers.best.quality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowDialog;

import app.allday.GalleryFragment;
import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.SearchActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;
import hd.uhd.wallpapers.best.quality.fragments.CategoriesFragment;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase;
import models.WallpaperItem;
import server.WallpaperServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static hd.uhd.wallpapers.best.quality.Screens.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the main screen: gallery, categories, category grids, favourites, search, drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MainScreenJobsTest {

    /**
     * Replaced inside some tests (stopped, restarted, or restarted with another catalog), so
     * tearDown always stops whichever server is current.
     */
    private WallpaperServer server;

    @Before
    public void setUp() throws Exception {
        server = WallpaperServer.start(0);
        System.setProperty("wallpapers.server", server.url());
        // Empties the cache tables so the dao count in the gallery test starts at zero and cached
        // rows from other tests cannot serve a sort.
        GalleryDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
        // a new process starts without the snackbars (shown one at a time) of earlier tests
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        // Nulling the static SnackbarManager instance drops any queued snackbar, so the Retry!
        // snackbar can show at once instead of waiting behind an earlier one.
        snackbars.set(null, null);
    }

    @After
    public void tearDown() {
        System.clearProperty("wallpapers.server");
        server.stop();
    }

    @Test
    public void galleryShowsTheServersWallpapersCachesThemAndOpensThePreview() throws Exception {
        MainActivity main = startMain();
        GalleryFragment gallery = page(main, GalleryFragment.class);
        // The first gallery page holds 20 wallpapers.
        settle(() -> gallery.adapter.getItemCount() == 20);
        // Compared as sets because this test checks which wallpapers are shown, not their order.
        assertEquals(new HashSet<>(serverIds("/scripts/v2/get_latest_order.php", null)), new HashSet<>(ids(gallery.adapter.items)));
        // The loaded page is also written to the room cache, which is awaited separately from the
        // adapter.
        settle(() -> gallery.viewModel.repository.dao.count() == 20);
        assertEquals(20, gallery.viewModel.repository.dao.count());

        gallery.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = next(main);
        assertEquals(ImageDisplayActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the tapped id, its index and the whole list of 20 as extras.
        assertEquals(ids(gallery.adapter.items).get(0), preview.getStringExtra("IMAGEID"));
        assertEquals(0, preview.getIntExtra("IMAGENUM", -1));
        assertEquals(20, ((List<?>) preview.getSerializableExtra("ARRAY")).size());
    }

    @Test
    public void eachSortOfTheGalleryMenuShowsTheServersOrder() throws Exception {
        // Seeds the cache before the activity starts so that it is present at launch.
        fillCache();
        // a view of this run puts the oldest wallpaper first in the trending orders
        fetch("/scripts/increament/increment_viewcount.php", "imagename=forest_01.jpg");
        MainActivity main = startMain();
        GalleryFragment gallery = page(main, GalleryFragment.class);
        // Each row holds the menu id, the endpoint, the POST form or null for a GET, and the
        // expected sort label or null when the label must be hidden.
        Object[][] sorts = {
            {R.id.menu_latest, "/scripts/v2/get_latest_order.php", null, null},
            {R.id.todays_hit, "/scripts/v2/get_trending_order_todays.php", null, "Todays Hit"},
            {R.id.weekly_hit, "/scripts/v2/get_trending_order_weekly.php", null, "Weekly Hits"},
            {R.id.monthly_hit, "/scripts/v2/get_trending_order_monthly.php", null, "Monthly Hits"},
            {R.id.most_viewed, "/scripts/v2/get_trending_order_alltime.php", "sort=views", "Most Viewed"},
            {R.id.most_download, "/scripts/v2/get_trending_order_alltime.php", "sort=downloads", "Most Downloaded"},
            {R.id.most_favorite, "/scripts/v2/get_trending_order_alltime.php", "sort=favorites", "Most Favorited"},
        };
        for (Object[] sort : sorts) {
            // Emptying the adapter first keeps the count-of-20 wait from being met by the previous
            // sort's items.
            gallery.adapter.replaceItems(new ArrayList<>());
            gallery.onOptionsItemSelected(new RoboMenuItem((int) sort[0]));
            settle(() -> gallery.adapter.getItemCount() == 20);
            // Here the order is compared exactly, since each sort's order is the point of the
            // test.
            assertEquals(serverIds((String) sort[1], (String) sort[2]), ids(gallery.adapter.items));
            TextView label = gallery.sortLabel;
            // The latest sort hides the label; every other sort shows its own text.
            assertEquals(sort[3] == null ? View.GONE : View.VISIBLE, label.getVisibility());
            if (sort[3] != null) assertEquals(sort[3], label.getText().toString());
        }
    }

    @Test
    public void aFullCurrentDatabaseServesTheRandomSortWithoutTheServer() throws Exception {
        fillCache();
        // The server is stopped and the property is pointed at a port where nothing listens, so
        // any network request would fail.
        server.stop();
        System.setProperty("wallpapers.server", "http://127.0.0.1:" + freePort());
        MainActivity main = startMain();
        GalleryFragment gallery = page(main, GalleryFragment.class);
        // The result is asserted without waiting, so the random sort is served from the database
        // within the call.
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.menu_recommended));
        // fillCache stores ids cached_0 to cached_7500, which is 7501 rows.
        assertEquals(7501, gallery.adapter.getItemCount());
        assertTrue(ids(gallery.adapter.items).contains("cached_7500.jpg"));
        // without pro the first exclusive row leads
        assertEquals("cached_5.jpg", ((WallpaperItem) gallery.adapter.items.get(0)).id);
        // A new server is started so that tearDown has a running server to stop.
        server = WallpaperServer.start(0);
    }

    @Test
    public void aServerErrorShowsRetryAndRetryLoadsAgain() throws Exception {
        MainActivity main = startMain();
        GalleryFragment gallery = page(main, GalleryFragment.class);
        settle(() -> gallery.adapter.getItemCount() == 20);
        // a sort chosen while the server is down: only the gallery's own snackbar shows
        int port = server.port();
        server.stop();
        // Emptied so that the count of 0 asserted later shows that nothing from the earlier load
        // survived.
        gallery.adapter.replaceItems(new ArrayList<>());
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.menu_latest));
        // the fifth failed attempt (pageIndex 4) gives up with the snackbar
        settle(() -> gallery.pageIndex == 4 && !gallery.loading);
        assertEquals(0, gallery.adapter.getItemCount());
        server = WallpaperServer.start(port);
        // findText returns only a shown view, so this clicks the visible snackbar action.
        findText(main.getWindow().getDecorView(), "Retry!").performClick();
        settle(() -> gallery.adapter.getItemCount() == 20);
        // After Retry the gallery holds the server's latest list in the server's order.
        assertEquals(serverIds("/scripts/v2/get_latest_order.php", null), ids(gallery.adapter.items));
    }

    @Test
    public void categoriesShowTheServersCoversAndOpenTheirGrid() throws Exception {
        MainActivity main = startMain();
        // Tab 0 is the categories page.
        main.viewPager.setCurrentItem(0, false);
        CategoriesFragment categories = page(main, CategoriesFragment.class);
        settle(() -> categories.adapter != null && categories.adapter.getItemCount() == 6);
        // Idles the main looper once more so that the category rows are laid out before a view
        // holder is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 is the Nature category, sent to the grid as CAT "1".
        categories.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = next(main);
        assertEquals(CatGridViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("CAT"));
        assertEquals("Nature", open.getStringExtra("TITLE"));
        CatGridViewActivity grid = Robolectric.buildActivity(CatGridViewActivity.class, open).setup().get();
        // Category 1 holds the four wallpapers listed below, compared without regard to order.
        settle(() -> grid.adapter != null && grid.adapter.getItemCount() == 4);
        assertEquals(new HashSet<>(Arrays.asList("forest_01.jpg", "lake_02.jpg", "sunset_03.jpg", "meadow_04.jpg")), new HashSet<>(ids(grid.adapter.items)));

        categories.reload();
        // reload empties the adapter at once, before the new reply refills it with 6 covers.
        assertEquals(0, categories.adapter.getItemCount());
        settle(() -> categories.adapter.getItemCount() == 6);
        assertEquals(6, categories.adapter.getItemCount());
    }

    @Test
    public void exclusiveFromTheDrawerAndTopPicksShowTheirGrids() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.options_exclusive_wallpapers).performClick();
        Intent exclusive = next(main);
        assertEquals("exclusive", exclusive.getStringExtra("CAT"));
        CatGridViewActivity grid = Robolectric.buildActivity(CatGridViewActivity.class, exclusive).setup().get();
        // Compared as sets because the endpoint is queried with sort=random.
        settle(() -> grid.adapter != null && grid.adapter.getItemCount() == 5);
        assertEquals(new HashSet<>(serverIds("/scripts/v2/get_exclusive_wallpapers.php", "cat=exclusive&sort=random")), new HashSet<>(ids(grid.adapter.items)));

        Intent toppick = new Intent(main, CatGridViewActivity.class).putExtra("CAT", "toppick").putExtra("TITLE", "Top Picks");
        CatGridViewActivity picks = Robolectric.buildActivity(CatGridViewActivity.class, toppick).setup().get();
        settle(() -> picks.adapter != null && picks.adapter.getItemCount() == 10);
        // Every top pick must have av of at least 2.
        for (Object item : picks.adapter.items) assertTrue(((WallpaperItem) item).av >= 2);
    }

    @Test
    public void favouritesShowTheIdsTheHeartStoredOrTheEmptyState() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.options_favorites).performClick();
        Intent favourites = next(main);
        assertEquals("favorite", favourites.getStringExtra("CAT"));
        CatGridViewActivity empty = Robolectric.buildActivity(CatGridViewActivity.class, favourites).setup().get();
        // With nothing stored, the favourites grid shows its empty section.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_favorite_section).getVisibility());

        GalleryFragment gallery = page(main, GalleryFragment.class);
        settle(() -> gallery.adapter.getItemCount() == 20);
        gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = next(main);
        ImageDisplayActivity preview = Robolectric.buildActivity(ImageDisplayActivity.class, open).setup().get();
        // The heart in the preview stores the id of the wallpaper tapped at position 1; a freshly
        // built grid then lists exactly that one id.
        preview.favoriteButton.performClick();
        CatGridViewActivity grid = Robolectric.buildActivity(CatGridViewActivity.class, favourites).setup().get();
        assertEquals(View.GONE, grid.findViewById(R.id.no_favorite_section).getVisibility());
        assertEquals(Arrays.asList(open.getStringExtra("IMAGEID")), ids(grid.adapter.items));
    }

    @Test
    public void searchSendsTheTextAndShowsTheResults() throws Exception {
        MainActivity main = startMain();
        GalleryFragment gallery = page(main, GalleryFragment.class);
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.options_search));
        Intent open = next(main);
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        // An empty query must not reach the server: the settle lets any request finish, and the
        // POST count stays 0.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals(0, server.posts("/scripts/v2/get_search_order.php"));

        search.searchInput.setText("space");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(() -> search.resultsAdapter.getItemCount() > 0);
        // Exactly one POST for the text "space", with similar=0.
        assertEquals(1, server.posts("/scripts/v2/get_search_order.php"));
        assertEquals(serverIds("/scripts/v2/get_search_order.php", "search=space&similar=0"), ids(search.resultsAdapter.items));

        assertEquals(View.VISIBLE, search.clearButton.getVisibility());
        search.clearButton.performClick();
        // The clear button empties the input field.
        assertEquals("", search.searchInput.getText().toString());

        // Opening search with SEARCHIMAGEID asks for wallpapers like that image, sent as
        // similar=1.
        Intent similar = new Intent(main, SearchActivity.class).putExtra("SEARCHIMAGEID", "galaxy_13.jpg");
        SearchActivity like = Robolectric.buildActivity(SearchActivity.class, similar).setup().get();
        settle(() -> like.resultsAdapter.getItemCount() > 0);
        assertEquals(serverIds("/scripts/v2/get_search_order.php", "search=galaxy_13.jpg&similar=1"), ids(like.resultsAdapter.items));
    }

    @Test
    public void drawerRowsDoWhatTheirHandlersSay() throws Exception {
        MainActivity main = startMain();
        settle(() -> main.moreAppsRecycler.getAdapter() != null && main.moreAppsRecycler.getAdapter().getItemCount() == 2);
        assertEquals(2, main.moreAppsRecycler.getAdapter().getItemCount());
        // Opened without animation; the home row must then close it.
        main.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.options_home).performClick();
        // The close animation moves only when frames are drawn, so up to 40 frames of 50 ms (2 s
        // of clock) are drawn until the drawer reports closed.
        for (int frame = 0; frame < 40 && main.drawerLayout.isOpen(); frame++) {
            draw(main);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(!main.drawerLayout.isOpen());

        // Each drawer row with the activity its click must start; next skips any onboarding screen
        // started in between.
        Object[][] rows = {
            {R.id.options_disclaimer, CatGridViewActivity.class},
            {R.id.options_settings, SettingsActivity.class},
            {R.id.options_live_wallpaper_settings, AutoWallpaperChangerSettingsActivity.class},
            {R.id.options_get_pro, InAppProActivity.class},
        };
        for (Object[] row : rows) {
            main.findViewById((int) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), next(main).getComponent().getClassName());
        }
        main.findViewById(R.id.options_share_app).performClick();
        Intent share = next(main);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share starts a chooser that wraps a send intent carrying the app_share text.
        assertEquals(main.getText(R.string.app_share).toString(), ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(R.id.options_rate_app).performClick();
        // Rate shows a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.options_suggestion).performClick();
        // The suggestion row's chooser wraps a mail intent whose first address is the mail_id
        // string.
        Intent mail = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.mail_id), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent about = new Intent(main, CatGridViewActivity.class).putExtra("CAT", "disclaimer").putExtra("TITLE", "About");
        CatGridViewActivity disclaimer = Robolectric.buildActivity(CatGridViewActivity.class, about).setup().get();
        assertEquals(View.VISIBLE, disclaimer.findViewById(R.id.disclaimer).getVisibility());
        // The About page shows the version name v5.1.1.
        assertEquals("v5.1.1", ((TextView) disclaimer.findViewById(R.id.version_name)).getText().toString());
        TextView link = disclaimer.findViewById(R.id.tx_more_info);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // Clicking the first clickable span of the more-info text starts a view intent for a URL
        // ending in /privacypolicy.html.
        assertTrue(next(disclaimer).getDataString().endsWith("/privacypolicy.html"));
    }

    @Test
    public void withoutNetworkTheStartOffersRetrySettingsAndExit() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be restored for the Retry half of the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = startMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Offline, the start builds no pages and shows only the Retry, Settings and Exit dialog.
        assertNull(main.viewPager.getAdapter());
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Settings", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exit finishes the activity.
        assertTrue(main.isFinishing());

        // Retry once the network is back builds the pages
        MainActivity again = startMain();
        // The network comes back before Retry is pressed, so Retry can build the pages.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(again.viewPager.getAdapter());
    }

    @Test
    public void aSortPickedWhileTheGridLoadsShowsThatSort() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CatGridViewActivity.class).putExtra("CAT", "1").putExtra("TITLE", "Nature");
        CatGridViewActivity grid = Robolectric.buildActivity(CatGridViewActivity.class, open).setup().get();
        settle(() -> grid.adapter != null && grid.adapter.getItemCount() == 4);
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.most_viewed));
        // The grid is still loading most viewed when most downloaded is picked; the list that ends
        // up shown must be the later sort.
        assertTrue(grid.loading);
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.most_download));
        settle(() -> grid.adapter.getItemCount() == 4);
        assertEquals(serverIds("/scripts/v2/get_info.php", "cat=1&sort=downloads"), ids(grid.adapter.items));
    }

    @Test
    public void emptyRepliesOnEveryMirrorEndTheLoadingOfGalleryAndCategories() throws Exception {
        // a catalog without categories and wallpapers: their endpoints answer []
        server.stop();
        // The copy keeps every line of the default catalog except those starting with category| or
        // wallpaper|.
        Path catalog = Files.createTempFile("catalog", ".txt");
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(WallpaperServer.DEFAULT_CATALOG)) {
            if (!line.startsWith("category|") && !line.startsWith("wallpaper|")) lines.add(line);
        }
        Files.write(catalog, lines);
        server = WallpaperServer.start(0, catalog);
        System.setProperty("wallpapers.server", server.url());
        MainActivity main = startMain();
        GalleryFragment gallery = page(main, GalleryFragment.class);
        // the fifth empty reply (pageIndex 4) gives up with the error text
        settle(() -> gallery.pageIndex == 4 && !gallery.loading);
        assertEquals(4, gallery.pageIndex);
        assertFalse(gallery.refreshLayout.isRefreshing());
        main.viewPager.setCurrentItem(0, false);
        CategoriesFragment categories = page(main, CategoriesFragment.class);
        // Categories give up after retryCount reaches 4, with the loading flag and the refresh
        // spinner both off.
        settle(() -> categories.retryCount == 4 && !categories.isLoading);
        assertFalse(categories.isLoading);
        assertFalse(categories.swipeRefreshLayout.isRefreshing());
    }

    // --- helpers

    /** A cache that holds the whole catalog of the real server (over 7500 rows) at the server's version. */
    private static void fillCache() {
        Context app = RuntimeEnvironment.getApplication();
        List<WallpaperItem> rows = new ArrayList<>();
        // The row at i == 5 gets 3 as its last argument and every other row gets 1, so
        // cached_5.jpg is the row the random-sort test expects first.
        for (int i = 0; i < 7501; i++) rows.add(new WallpaperItem("cached_" + i + ".jpg", 1, i == 5 ? 3 : 1));
        GalleryDatabase.getInstance(app).galleryDao().insertAlbums(rows);
        // Both database versions are set to 3 and the package name is stored; commit writes
        // synchronously, so MainActivity reads these values at start.
        app.getSharedPreferences(app.getString(R.string.pref_label), Context.MODE_PRIVATE).edit()
                .putInt("CURRENTDATABASEVERSION", 3).putInt("DATABASEVERSION", 3).putString("mpkgname", app.getPackageName()).commit();
    }

    private MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so that work posted during setup runs before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Skips onboarding intents and returns the next other one, or null once the queue is
        // empty.
        while (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().endsWith("OnBoardingActivity")) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<>();
        // Each item must be a WallpaperItem, or the cast throws ClassCastException.
        for (Object item : items) ids.add(((WallpaperItem) item).id);
        return ids;
    }

    /** The ids the server answers for a path: GET, or POST with form. */
    private List<String> serverIds(String path, String form) throws Exception {
        JSONArray array = new JSONArray(fetch(path, form));
        List<String> ids = new ArrayList<>();
        // The server answers a JSON array of objects, and each id comes from the object's "i"
        // field.
        for (int i = 0; i < array.length(); i++) ids.add(array.getJSONObject(i).getString("i"));
        return ids;
    }

    private String fetch(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Writing a body with setDoOutput makes HttpURLConnection send a POST; with no form it
        // stays a GET.
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static int freePort() throws Exception {
        // The socket is closed on return, so the port is free but nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static View findText(View view, String text) {
        // Searches depth first and returns the first shown TextView whose text matches exactly, or
        // null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws the screen as a frame does (running the views' scroll animations one step). */
    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Before layout the root can be 0 by 0, and createBitmap rejects zero sizes, hence the
        // minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
