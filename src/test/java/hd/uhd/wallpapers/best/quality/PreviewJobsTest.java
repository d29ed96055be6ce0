/*
 * Drives the wallpaper preview screen end to end in Robolectric, against a local WallpaperServer
 * whose address is passed in a system property. setUp fills the Room database from the server's
 * gallery and category endpoints, installs MediaStoreHost in place of the device media store, and
 * resets FileProvider's cached roots; tearDown undoes each of these. Each test calls open(), which
 * builds the same intent and shared holder list that a grid tap gives, then presses views and
 * checks server counters, saved media rows and started intents. The helpers download, saved and
 * started wait, through settle, until the expected side effect has appeared.
 */
package hd.uhd.wallpapers.best.quality;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.catalog.WallpaperItemsHolder;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;
import app.ui.dialogs.ProFeaturesDialog;
import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.SearchActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase;
import models.CategoryItem;
import models.WallpaperItem;
import server.WallpaperServer;

import static org.junit.Assert.*;
import static hd.uhd.wallpapers.best.quality.Screens.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the wallpaper preview (ImageDisplayActivity), started as the gallery grid starts it, against the server
 * stand-in: swipe, favourite, download FHD/UHD with its gates, share, set as, more from category / similar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewJobsTest {

    /**
     * Created in setUp and stopped in tearDown. Its count(kind, id, event) values are read before
     * and after an action to see what the app posted.
     */
    private WallpaperServer server;
    /** The server's wallpapers, newest first, as the gallery stores them. */
    private ArrayList<WallpaperItem> items;
    /**
     * Kept so tearDown can close the provider's in-memory database.
     */
    private MediaStoreHost media;

    @Before
    public void setUp() throws Exception {
        server = WallpaperServer.start(0);
        // Set before any activity is built and cleared in tearDown, so each test sees only its own
        // server.
        System.setProperty("wallpapers.server", server.url());
        items = new ArrayList<>();
        JSONArray gallery = new JSONArray(get("/scripts/v2/get_latest_order.php"));
        for (int i = 0; i < gallery.length(); i++) {
            JSONObject o = gallery.getJSONObject(i);
            // Items keep the server's order, so an index in items is the same position that open()
            // passes as IMAGENUM.
            items.add(new WallpaperItem(o.getString("i"), o.getInt("c"), o.getInt("a")));
        }
        ArrayList<CategoryItem> categories = new ArrayList<>();
        JSONArray list = new JSONArray(get("/scripts/v2/get_categories.php"));
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            categories.add(new CategoryItem(o.getInt("catid"), o.getString("id"), o.getString("name"), o.getString("package_name")));
        }
        // The category table written next is the one moreFromCategoryAndSimilar queries by catid
        // for the grid title.
        GalleryDatabase.getInstance(RuntimeEnvironment.getApplication()).galleryDao().insertAlbums(items);
        GalleryDatabase.getInstance(RuntimeEnvironment.getApplication()).galleryDao().insertCategories(categories);
        // Registering under MediaStore.AUTHORITY routes the app's content-resolver calls on media
        // URIs to MediaStoreHost.
        media = Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        // FileProvider keeps the folders it maps per authority for the process; each test has its own cache folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is only reachable by reflection; once it is
        // cleared, the next getUriForFile maps this test's cache folder again.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("wallpapers.server");
        server.stop();
        // Resets the paid state set in proUserDownloadsExclusiveWallpaper, so other tests run as a
        // free user.
        TestStore.clear();
        // The provider's database is in memory and is created again for the next test.
        media.db.close();
    }

    // Swipe: each page shows its image from the server, a page change posts a view count, back returns the page.
    @Test
    public void swipeLoadsPagesCountsViewsAndReturnsPosition() throws Exception {
        // first() never returns the last index, so start + 1 is a valid next page.
        int start = first(1);
        int startViews = server.count("wallpaper", items.get(start).id, "view");
        ImageDisplayActivity activity = open(start);
        // Opening the preview alone posts one view for the starting page.
        settle(() -> server.count("wallpaper", items.get(start).id, "view") == startViews + 1);
        assertEquals(startViews + 1, server.count("wallpaper", items.get(start).id, "view"));
        String next = items.get(start + 1).id;
        int views = server.count("wallpaper", next, "view");
        activity.viewPager.setCurrentItem(start + 1);
        settle(() -> server.count("wallpaper", next, "view") == views + 1);
        assertEquals(views + 1, server.count("wallpaper", next, "view"));
        assertEquals(next, activity.imageId);
        // shownImage looks only at the page currently scrolled into place, so a non-null drawable
        // means the new page's image has loaded.
        settle(() -> shownImage(activity) != null);
        assertNotNull(shownImage(activity));

        shadowOf(activity).setIsTaskRoot(false);   // the gallery grid lies below it
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the page shown when back was pressed, here start + 1, not the page
        // the preview was opened on.
        assertEquals(start + 1, shadowOf(activity).getResultIntent().getIntExtra("ARRAYPOSITION", -1));
    }

    // A tap on the image hides the action bar and the button menu; a second tap brings them back.
    @Test
    public void tapOnTheImageHidesAndShowsTheControls() throws Exception {
        ImageDisplayActivity activity = open(first(1));
        View image = null;
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            View page = activity.viewPager.getChildAt(i);
            // The visible page is the child whose left edge equals the pager's scroll offset.
            // Off-screen pages kept by the pager sit at other offsets.
            if (page.getLeft() == activity.viewPager.getScrollX()) image = page.findViewById(R.id.view_pager_image_method2);
        }
        image.performClick();
        // Hiding may be posted to the main looper, so it is run before the check.
        settle();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.actionMenu.getVisibility());
        image.performClick();
        settle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.actionMenu.getVisibility());
    }

    // Favourite: the heart adds the id to FAVORITESLIST and posts a favourite count; a second tap removes it.
    @Test
    public void heartAddsAndRemovesFavourite() throws Exception {
        int position = first(1);
        String id = items.get(position).id;
        ImageDisplayActivity activity = open(position);
        int favourites = server.count("wallpaper", id, "favorite");
        activity.favoriteButton.performClick();
        // The preference set changes as soon as the click is handled, before anything is settled.
        assertTrue(activity.preferences.getStringSet("FAVORITESLIST", null).contains(id));
        settle(() -> server.count("wallpaper", id, "favorite") == favourites + 1);
        assertEquals(favourites + 1, server.count("wallpaper", id, "favorite"));

        activity.favoriteButton.performClick();
        assertFalse(activity.preferences.getStringSet("FAVORITESLIST", null).contains(id));
        // After the removal is settled, the server count is still favourites + 1: un-favouriting
        // posts nothing and does not decrement it.
        settle();
        assertEquals(favourites + 1, server.count("wallpaper", id, "favorite"));
    }

    // Download: FHD from the options sheet, UHD by a long press; each is fetched from the server, counted, and saved
    // as a JPEG named _fhd<name> / _uhd<name> under Pictures/<app name>.
    @Test
    public void downloadSavesServerImageAsJpegUnderPictures() throws Exception {
        int position = first(1);
        String id = items.get(position).id;
        ImageDisplayActivity activity = open(position);
        int downloads = server.count("wallpaper", id, "download");
        // fhd = true selects optionLayoutOne in the options sheet.
        Uri fhd = download(activity, activity.wallpaperButton, true);
        assertEquals(downloads + 1, server.count("wallpaper", id, "download"));
        assertEquals("Image saved to Pictures/4KWallpapers", ShadowToast.getTextOfLatestToast());
        // The saved FHD file must be 1080x1920. Its centre pixel (540, 960) is compared with the
        // top-left pixel of the server's Full_HD image.
        assertSaved(fhd, "_fhd" + id, 1080, 1920, serverColour("Full_HD", id));

        // A long press starts the UHD download directly, with no options sheet.
        activity.wallpaperButton.performLongClick();
        Uri uhd = saved(activity, "_uhd" + id);
        assertEquals(downloads + 2, server.count("wallpaper", id, "download"));
        assertSaved(uhd, "_uhd" + id, 2160, 3840, serverColour("UHD", id));

        // the same choice again: the saved copy is found, nothing is fetched
        activity.wallpaperButton.performClick();
        // Idling shows the options sheet before its first option is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.optionLayoutOne.performClick();
        settle();
        assertEquals("Image Already Exists!", ShadowToast.getTextOfLatestToast());
        assertEquals(downloads + 2, server.count("wallpaper", id, "download"));
    }

    // The gate of the free download: a top pick asks for an ad (the stand-in has none, so the button turns into a
    // plain download once the load has failed); an exclusive one offers pro, first in a sheet, then the pro screen.
    @Test
    public void freeUserDownloadGates() throws Exception {
        // Tier 2 needs an ad for a free user, so the pro dialog opens instead of the options
        // sheet.
        int topPick = first(2);
        ImageDisplayActivity activity = open(topPick);
        activity.wallpaperButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.proDialog.isShowing());
        assertEquals(activity.getText(R.string.watch_ad_unlock_once).toString(), activity.proTitleText.getText().toString());
        assertEquals("Ad Loading", activity.proActionText.getText().toString());
        assertFalse(activity.optionsDialog.isShowing());
        // Moving the main looper 11 seconds ahead lets the ad load fail, which turns the action
        // into a plain download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("Download", activity.proActionText.getText().toString());
        activity.proActionText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.optionsDialog.isShowing());
        activity.optionLayoutOne.performClick();
        saved(activity, "_fhd" + items.get(topPick).id);

        int exclusive = first(3);
        // false jumps straight to the page without a scroll animation.
        activity.viewPager.setCurrentItem(exclusive, false);
        activity.wallpaperButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.optionsDialog.isShowing());
        // On the first press for an exclusive wallpaper, the pro offer appears as a
        // ProFeaturesDialog fragment, not as the options sheet.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ProFeaturesDialog);
        // A second press goes straight to the pro purchase screen.
        activity.wallpaperButton.performClick();
        assertEquals(InAppProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.optionsDialog.isShowing());
    }

    // Pro (a real billing result only): an exclusive wallpaper downloads straight away.
    @Test
    public void proUserDownloadsExclusiveWallpaper() throws Exception {
        // Marks a subscription as paid in the test billing store. Opening the activity alone does
        // not make the user pro.
        TestStore.setPaid(ObfuscatedStrings.encodedKey1, BillingClient.ProductType.SUBS);
        int exclusive = first(3);
        ImageDisplayActivity activity = open(exclusive);
        assertFalse(AppUtils.isPro(activity.preferences));
        ((AppLoader) activity.getApplication()).startBillingConnection(activity);
        settle(() -> AppUtils.isPro(activity.preferences));
        download(activity, activity.wallpaperButton, true);
        // For a pro user the gate dialog is never built, so the field stays null.
        assertNull(activity.proDialog);
    }

    // Share: the downloaded file goes out in an ACTION_SEND chooser as a content URI of the app's FileProvider.
    @Test
    public void shareSendsDownloadedFileThroughFileProvider() throws Exception {
        int position = first(1);
        String id = items.get(position).id;
        ImageDisplayActivity activity = open(position);
        // Sharing uses the FHD choice. The chooser starts once the file is in cache/images.
        download(activity, activity.shareButton, true);
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.app_share), send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared file must equal the server's Full_HD bytes exactly, with no re-encoding.
        assertSharedFile(activity, send.getParcelableExtra(Intent.EXTRA_STREAM), serverBytes("Full_HD", id));

        // shared again: the saved copy goes out, nothing is fetched
        int downloads = server.count("wallpaper", id, "download");
        // started() only peeks, so the first chooser is removed here; otherwise the next check
        // would see it again.
        shadowOf(activity).getNextStartedActivity();
        activity.shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.optionLayoutOne.performClick();
        assertEquals(Intent.ACTION_SEND, ((Intent) started(activity).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The unchanged count shows that the cached file was reused.
        assertEquals(downloads, server.count("wallpaper", id, "download"));
    }

    // Set as: the downloaded file goes to the system "Set as" chooser (ACTION_ATTACH_DATA), for a result.
    @Test
    public void setAsOffersDownloadedFileToSystemChooser() throws Exception {
        int position = first(1);
        ImageDisplayActivity activity = open(position);
        // false selects the UHD option.
        download(activity, activity.secondaryFab, false);
        Intent chooser = started(activity);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertSharedFile(activity, attach.getData(), serverBytes("UHD", items.get(position).id));
        // The chooser is started for a result with request code 200.
        assertEquals(200, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    // More from category opens the category's grid; similar opens the search for images like this one.
    @Test
    public void moreFromCategoryAndSimilar() throws Exception {
        int position = first(1);
        WallpaperItem item = items.get(position);
        ImageDisplayActivity activity = open(position);
        activity.labelFab.performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatGridViewActivity.class.getName(), grid.getComponent().getClassName());
        // The category id is passed as a string, for example cat 5 is sent as "5".
        assertEquals(String.valueOf(item.cat), grid.getStringExtra("CAT"));
        // The title is checked against the row read straight from the app's database, not against
        // an in-memory copy.
        try (Cursor name = GalleryDatabase.getInstance(activity).getOpenHelper().getReadableDatabase().query("SELECT name FROM categories WHERE catid = ?", new Object[]{item.cat})) {
            assertTrue(name.moveToFirst());
            assertNotNull(grid.getStringExtra("TITLE"));
            assertEquals(name.getString(0), grid.getStringExtra("TITLE"));
        }

        activity.actionButton.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(item.id, search.getStringExtra("SEARCHIMAGEID"));
    }

    // -- the gallery grid's start, and what the device shows --

    private int first(int tier) {
        // The bound i + 1 < size skips the last item so that callers can swipe one page forward.
        for (int i = 0; i + 1 < items.size(); i++) {
            if (items.get(i).av == tier) return i;
        }
        // Fails the test when the server's gallery has no usable item of that tier.
        throw new AssertionError("no wallpaper of tier " + tier);
    }

    /** Starts the preview with the intent and holder list the gallery grid gives it for a tap at position. */
    private ImageDisplayActivity open(int position) throws Exception {
        // A copy is stored, so changes made by the activity do not reach this test's items.
        WallpaperItemsHolder.INSTANCE.items = new ArrayList<>(items);
        Bundle bundle = new Bundle();
        bundle.putInt("IMAGENUM", position);
        bundle.putString("IMAGEID", items.get(position).id);
        bundle.putSerializable("ARRAY", items);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDisplayActivity.class).putExtras(bundle);
        // setup() takes the activity through create, start and resume, so its views and pager
        // exist on return.
        ImageDisplayActivity activity = Robolectric.buildActivity(ImageDisplayActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Presses button, picks FHD or UHD in the options sheet, and waits for the saved image. */
    private Uri download(ImageDisplayActivity activity, View button, boolean fhd) throws Exception {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gated tiers show another dialog instead, so this helper only works for downloads that
        // are not gated.
        assertTrue(activity.optionsDialog.isShowing());
        (fhd ? activity.optionLayoutOne : activity.optionLayoutTwo).performClick();
        // Uses the activity's current imageId, which follows swipes, not the position it was
        // opened on.
        return saved(activity, (fhd ? "_fhd" : "_uhd") + activity.imageId);
    }

    private Uri saved(ImageDisplayActivity activity, String name) throws Exception {
        // A one-element array lets the settle lambda hand out the URI it found.
        Uri[] uri = new Uri[1];
        settle(() -> (uri[0] = MediaStoreHost.find(activity, name)) != null);
        assertNotNull(name + " saved", uri[0]);
        return uri[0];
    }

    private void assertSaved(Uri uri, String name, int width, int height, int colour) throws Exception {
        // query() in MediaStoreHost ignores the URI, so the row is picked by its _id, taken from
        // the URI's last segment.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, "_id = ?", new String[]{uri.getLastPathSegment()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(name, row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
            // The trailing slash is added by MediaStoreHost.insert, as the device store does.
            assertEquals("Pictures/4KWallpapers/", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)));
        }
        byte[] bytes = read(new FileInputStream(MediaStoreHost.file(uri)));
        // A JPEG file starts with the two bytes 0xFF 0xD8.
        assertEquals("JPEG", 0xFFD8, ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        assertColour(colour, image.getPixel(width / 2, height / 2), 4);
    }

    private static void assertColour(int expected, int actual, int tolerance) {
        for (int shift = 0; shift <= 16; shift += 8) {
            // Checks blue, green and red (shifts 0, 8 and 16) each within the tolerance, and
            // ignores alpha. For example, 0xFF336699 against 0xFF35659A differs by 1, 1 and 2, so
            // it passes with tolerance 4.
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, tolerance);
        }
    }

    /** uri is the FileProvider's URI of the downloaded file in cache/images, which holds the server's bytes. */
    private static void assertSharedFile(ImageDisplayActivity activity, Uri uri, byte[] bytes) throws Exception {
        // The activity writes the file to cache/images, named by the wallpaper id.
        File file = new File(activity.getCacheDir(), "images/" + activity.imageId);
        // Building the URI again with the same authority must give exactly the URI that was sent.
        assertEquals(FileProvider.getUriForFile(activity, "hd.uhd.wallpapers.best.quality.fileprovider", file), uri);
        assertArrayEquals(bytes, read(new FileInputStream(file)));
    }

    private static Intent started(Activity activity) throws Exception {
        Intent[] intent = new Intent[1];
        // Peeks without removing, so the same intent stays readable through the shadow.
        settle(() -> (intent[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertNotNull(intent[0]);
        return intent[0];
    }

    private static Object shownImage(ImageDisplayActivity activity) {
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            View page = activity.viewPager.getChildAt(i);
            // Same rule as in the tap test: the page whose left edge equals the scroll offset is
            // the one on screen.
            if (page.getLeft() == activity.viewPager.getScrollX()) {
                return ((ImageView) page.findViewById(R.id.view_pager_image_method2)).getDrawable();
            }
        }
        // null when no child is at the scroll offset yet, for example before layout.
        return null;
    }

    private int serverColour(String size, String id) throws Exception {
        byte[] bytes = serverBytes(size, id);
        // Only the top-left pixel is read, and it is used as the reference colour for the saved
        // file's centre.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0);
    }

    private byte[] serverBytes(String size, String id) throws Exception {
        // size is a folder on the server, "Full_HD" or "UHD", followed by the wallpaper id.
        return read(new URL(server.url() + "/images/" + size + "/" + id).openStream());
    }

    private String get(String path) throws Exception {
        return new String(read(new URL(server.url() + path).openStream()), StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            // The stream is closed by try-with-resources even when reading fails.
            return in.readAllBytes();
        }
    }

    /**
     * The device's media store, which the host lacks: rows of the images collection in a table, each
     * row's bytes in a file of its own.
     */
    public static final class MediaStoreHost extends ContentProvider {
        /**
         * Created in onCreate, one per provider instance. tearDown closes it through
         * PreviewJobsTest.media.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so nothing persists between tests.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, mime_type TEXT, relative_path TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // date_added is stored in seconds, not milliseconds.
            values.put("date_added", System.currentTimeMillis() / 1000);
            // as the device's media store keeps them: a folder path ends with '/'
            String path = values.getAsString("relative_path");
            if (path != null && !path.endsWith("/")) values.put("relative_path", path + "/");
            // The row URI is the collection URI with the new row id appended, for example .../1
            // for the first insert.
            Uri row = Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
            File file = file(row);
            // The shadow content resolver serves openOutputStream on this URI with a new stream to
            // the row's file each time; the next line does the same for reading.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> open(() -> new FileOutputStream(file)));
            shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(row, () -> open(() -> new FileInputStream(file)));
            return row;
        }

        interface Opener<T> {
            T open() throws IOException;
        }

        /**
         * Stream suppliers cannot throw checked exceptions, so an IOException is rethrown
         * unchecked.
         */
        static <T> T open(Opener<T> opener) {
            try {
                return opener.open();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored: every query searches the whole images table, so callers must
            // narrow it with a selection.
            return db.query("images", projection, selection, args, null, null, order);
        }

        static Uri find(Activity activity, String name) {
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try (Cursor row = activity.getContentResolver().query(images, new String[]{"_id"}, "_display_name = ?", new String[]{name}, null)) {
                // A row counts as saved only once its file holds bytes, because the row is
                // inserted before the image is written.
                return row != null && row.moveToFirst() && file(Uri.withAppendedPath(images, row.getString(0))).length() > 0
                        ? Uri.withAppendedPath(images, row.getString(0)) : null;
            }
        }

        static File file(Uri uri) {
            // Each row's bytes live under files/media, in a file named by its row id. mkdirs runs
            // on every call, so the folder exists before the first write.
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "media");
            dir.mkdirs();
            return new File(dir, uri.getLastPathSegment());
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg, whatever was inserted.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // No rows are ever deleted; the method reports 0.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are ignored and report 0 rows changed.
            return 0;
        }
    }
}
