/*
 * Shows the hour-by-hour images of one all-day wallpaper in a horizontal ViewPager2 and lets the
 * user apply it or mark it as a favorite. The wallpaper id and hour list arrive as intent extras.
 * onCreate sets the theme, prepares a cache directory and a per-wallpaper directory, fills the
 * adapter with the parsed hours and sends an AllDayViewCountRequest tagged with the activity's
 * tag. Applying goes through applyWallpaper: non-Pro users are steered toward upgrading, and a
 * running auto wallpaper changer must first be stopped. Otherwise downloadWallpaper fetches the
 * file into cacheDir and reports progress to AllDayDownloadListener. onDestroy cancels downloads
 * and tagged requests, clears handler callbacks and detaches the adapter's references.
 */
package hd.uhd.wallpapers.best.quality.activities.preview;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.gallery.AllDayPreviewAdapter;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;
import app.preview.AllDayDownloadListener;
import app.preview.AllDayViewCountRequest;
import app.preview.ClickListener;
import app.preview.PreviewActionClickListener;
import app.preview.PreviewSetupRunnable;
import app.ui.dialogs.ProFeaturesDialog;
import app.ui.listeners.DialogShowTask;
import dialogs.DialogDismissListener;
import app.util.HourUtils;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

import info.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormatter;
import dates.DateFormatHolder;

public class AllDayWallpaperPreviewActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Used as the Volley tag on every request this activity queues, so onDestroy can drop them all
     * with one cancelAll(tag).
     */
    public final String tag = AllDayWallpaperPreviewActivity.class.getSimpleName();
    public TextView applyButton;
    public TextView swipeLeftText;
    public TextView swipeRightText;
    /**
     * Download target. onCreate deletes and recreates it, and onDestroy deletes it again.
     */
    public File cacheDir;
    /**
     * Subdirectory of AllDayBroadcastReceiver named after wallpaperId, created in onCreate.
     */
    public File broadcastDir;
    /**
     * Read from the ALLDAYID extra. It names the downloaded file, forms the download path and is
     * the key checked against favorites.
     */
    public int wallpaperId = 0;
    public TextView percentageText;
    public ProgressBar progressBar;
    public ViewPager2 viewPager;
    public SharedPreferences prefs;
    public AllDayPreviewAdapter adapter;
    public Intent intent;
    public Bundle extras;
    public AppLoader appLoader;
    public RequestQueue requestManager;
    /**
     * Hours parsed from the ALLDAYHOURS extra, later copied into the adapter's items.
     */
    public final ArrayList hours = new ArrayList<>();
    public int selectedIndex = 0;
    public ImageView favoriteIcon;
    /**
     * Favorite ids copied from the ALLDAYFAVORITESLIST string set. They are strings, so
     * updateFavoriteIcon compares against String.valueOf(wallpaperId).
     */
    public final ArrayList favorites = new ArrayList();
    /**
     * Id returned by PRDownloader when a download starts. Zero means no download was started,
     * which onDestroy checks before cancelling it.
     */
    public int downloadId = 0;
    /**
     * Built lazily on the first download and reused by later ones.
     */
    public BottomSheetDialog loadingDialog;
    /**
     * Main-looper handler. onDestroy strips it of setupRunnable and of every other pending
     * callback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PreviewSetupRunnable setupRunnable = new PreviewSetupRunnable(this, 1);
    public ImageView premiumCrown;

    /**
     * Picks one of three paths: non-Pro users get an upgrade prompt, Pro users with the auto
     * changer running get a confirmation sheet, and everyone else downloads at once.
     */
    public static void applyWallpaper(AllDayWallpaperPreviewActivity activity) {
        if (!AppUtils.isProUser(activity.prefs)) {
            // The first attempt shows the upgrade dialog, later attempts open the Pro screen directly
            if (activity.prefs.getBoolean(String.valueOf(584284), true)) {
                new ProFeaturesDialog(activity, "Set All Day Wallpaper", "You need to have Pro Version of the app to set this wallpaper.\n\nTop benefits of Pro version").show(activity.getSupportFragmentManager(), (String) null);
                activity.prefs.edit().putBoolean(String.valueOf(584284), false).apply();
            } else {
                activity.startActivity(new Intent(activity, InAppProActivity.class));
            }
        } else if (AppUtils.isAutoWallpaperChangerRunning(activity)) {
            BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
            if (!(dialog.getWindow() == null || dialog.getWindow() == null)) {
                try {
                    // requestFeature throws once content has been added, so it runs before
                    // setContentView and any exception is ignored.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception ignored) {
                }
            }
            dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.dialog_a_w_c_disable, (ViewGroup) null));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                AppUtils.applyWindowInsets(dialog.getWindow());
            }
            ((TextView) dialog.findViewById(R.id.desc)).setText("Auto Wallpaper Changer is already running. Would you like to stop it and set this All Day Wallpaper?");
            TextView dismissButton = dialog.findViewById(R.id.button_dismiss);
            TextView setButton = dialog.findViewById(R.id.button_set);
            dismissButton.setOnClickListener(new DialogDismissListener(dialog, 8));
            setButton.setOnClickListener(new PreviewActionClickListener(0, activity, dialog));
            // Shown through runOnUiThread with DialogShowTask rather than by calling show()
            // directly.
            activity.runOnUiThread(new DialogShowTask(dialog, 6));
        } else {
            // Pro user and no changer running, so the download starts without a prompt.
            activity.downloadWallpaper();
        }
        // Runs after every branch, including the non-Pro one. Caching is off so each call reaches
        // the network, and the tag lets onDestroy cancel it.
        Request imageRequest = new AllDayViewCountRequest(activity, 0);
        imageRequest.setShouldCache(false);
        imageRequest.setTag(activity.tag);
        activity.requestManager.add(imageRequest);
    }

    /**
     * Non-Pro users see an "Unlock" button with a lock icon and white text, and the method returns
     * early. Pro users see "Apply" in colorPrimaryCopy, resolved from the current theme, which
     * onCreate sets before calling this.
     */
    public final void updateApplyButton() {
        Resources.Theme theme = getTheme();
        Resources resources = getResources();
        if (!AppUtils.isProUser(this.prefs)) {
            this.applyButton.setBackground(resources.getDrawable(R.drawable.pro_button_gradient, theme));
            this.applyButton.setText("Unlock");
            this.applyButton.setTextColor(Color.parseColor("#ffffff"));
            this.applyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_menu_lock_close), null);
            return;
        }
        TypedValue typedValue = new TypedValue();
        this.applyButton.setBackground(resources.getDrawable(R.drawable.circular_text_view_coloured, theme));
        this.applyButton.setText("Apply");
        // With resolveRefs true, typedValue.data holds the final color value rather than a
        // reference to another resource.
        theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true);
        this.applyButton.setTextColor(typedValue.data);
        this.applyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_menu_double_apply), null);
    }

    /**
     * Solid icon when the current wallpaper id is in favorites, outlined colored icon otherwise.
     */
    public final void updateFavoriteIcon() {
        if (this.favorites.contains(String.valueOf(this.wallpaperId))) {
            this.favoriteIcon.setImageResource(R.drawable.ic_menu_favorite_solid);
        } else {
            this.favoriteIcon.setImageResource(R.drawable.ic_menu_favorite_colored);
        }
    }

    /**
     * The first call builds the loading sheet and caches its progress bar and percentage text.
     * Later calls reuse them and only reset the progress before starting a new download.
     */
    public final void downloadWallpaper() {
        if (this.loadingDialog == null) {
            BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
            this.loadingDialog = dialog;
            if (!(dialog.getWindow() == null || this.loadingDialog.getWindow() == null)) {
                try {
                    this.loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception ignored) {
                }
            }
            this.loadingDialog.setContentView(getLayoutInflater().inflate(R.layout.loading_dialog_view, (ViewGroup) null));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                AppUtils.applyWindowInsets(this.loadingDialog.getWindow());
            }
            this.progressBar = (ProgressBar) this.loadingDialog.findViewById(R.id.image_download_progress_bar);
            this.percentageText = (TextView) this.loadingDialog.findViewById(R.id.tx_download_percentage);
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.setOnDismissListener(new app.preview.DialogDismissListener(0));
            runOnUiThread(new PreviewSetupRunnable(this, 3));
        }
        // Shown only when not already visible and the activity is still alive, because showing a
        // dialog for a finishing or destroyed activity can fail.
        if (!this.loadingDialog.isShowing() && !isDestroyed() && !isFinishing()) {
            runOnUiThread(new PreviewSetupRunnable(this, 0));
        }
        // Progress is reset on every call, so a second download starts from 0 and "--/--" instead
        // of the last value.
        this.progressBar.setProgress(0);
        this.percentageText.setText("--/--");
        // Recreated here because onCreate or an earlier run may have left it missing.
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        // Saved in cacheDir under the wallpaper id as file name, at IMMEDIATE priority. The same
        // listener receives progress updates and the completion callbacks.
        DownloadRequest request = PRDownloader.download("https://wallpapers.example/alldaywallpapers/walls/" + this.wallpaperId, this.cacheDir.getAbsolutePath(), String.valueOf(this.wallpaperId))
                .setPriority(com.downloader.Priority.IMMEDIATE).build();
        AllDayDownloadListener listener = new AllDayDownloadListener(this);
        request.setOnProgressListener(listener);
        // Kept so onDestroy can cancel this download specifically.
        this.downloadId = request.start(listener);
    }

    /**
     * The user chose to stop the running auto wallpaper changer for this all-day wallpaper: its
     * alarm is cancelled, and the download starts.
     */
    public final void finishPreview() {
        WallpaperScheduler.cancel(this);
        // The changer's stored flag is cleared together with cancelling its schedule, before the
        // download begins.
        this.prefs.edit().putBoolean("NONLIVESERVIECWALLCHANGER", false).apply();
        downloadWallpaper();
    }

    @Override
    public final void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // Locked to portrait before any layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences themePrefs = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE);
        try {
            Resources resources = getResources();
            // The theme must be set before setContentView so inflated views resolve its
            // attributes. Pref 1 gives BlackBlueTheme and 2 gives WhiteTheme. Any other value
            // follows the system on API 29+: WhiteTheme when night mode is off. Otherwise
            // BlackBlueTheme.
            setTheme(resources.getIdentifier(themePrefs.getInt("APPTHEMEPREFN", 0) == 1 ? "BlackBlueTheme" : themePrefs.getInt("APPTHEMEPREFN", 0) == 2 ? "WhiteTheme" : Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO ? "WhiteTheme" : "BlackBlueTheme", "style", getPackageName()));
        } catch (Exception ignored) {
            // Used when the name lookup or setTheme throws, so the activity always has a theme
            // before inflation.
            setTheme(R.style.BlackBlueTheme);
        }
        setContentView(R.layout.activity_all_day_wallpaper_preview);
        // Block screenshots of the preview
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The application object must be an AppLoader, or this cast throws.
        this.appLoader = (AppLoader) getApplication();
        Intent launchIntent = getIntent();
        this.intent = launchIntent;
        this.extras = launchIntent.getExtras();
        this.prefs = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        // finish() does not return from onCreate. Without extras the rest still runs, with
        // wallpaperId 0 and an empty hours list.
        if (this.extras != null) {
            this.wallpaperId = this.extras.getInt("ALLDAYID");
            this.hours.addAll(HourUtils.parseHours(this.extras.getString("ALLDAYHOURS")));
        } else {
            finish();
        }
        this.applyButton = (TextView) findViewById(R.id.allday_apply);
        this.applyButton.setOnClickListener(new ClickListener(this, 0));
        updateApplyButton();
        this.swipeLeftText = (TextView) findViewById(R.id.text_swipe_left);
        this.swipeRightText = (TextView) findViewById(R.id.text_swipe_right);
        // Index within hours chosen by HourUtils.currentHourIndex.
        this.selectedIndex = HourUtils.currentHourIndex(hours);
        ContextWrapper contextWrapper = new ContextWrapper(this);
        // getDir creates an app-private directory prefixed with "app_". For example, a cache dir
        // named "cache" gives app_cache, with a subfolder named after this class.
        this.cacheDir = new File(contextWrapper.getDir(getCacheDir().getName(), MODE_PRIVATE), AllDayWallpaperPreviewActivity.class.getSimpleName());
        File file = new File(contextWrapper.getDir(getFilesDir().getName(), MODE_PRIVATE), "AllDayBroadcastReceiver");
        this.broadcastDir = new File(file, String.valueOf(this.wallpaperId));
        // Clears leftovers from earlier previews. deleteAllExcept keeps only the subfolder named
        // by the int stored under numericCode4 (default -1) and removes the others; both
        // directories are then recreated.
        AppUtils.deleteFile(this.cacheDir);
        AppUtils.deleteAllExcept(file, new File(file, String.valueOf(this.prefs.getInt(ObfuscatedStrings.numericCode4, -1))));
        this.cacheDir.mkdirs();
        this.broadcastDir.mkdirs();
        this.appLoader.startBillingConnection(this);
        this.viewPager = (ViewPager2) findViewById(R.id.view_pager_all_day_wallpaper);
        this.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        this.adapter = new AllDayPreviewAdapter(this, this.wallpaperId, this.viewPager, null, null);
        this.requestManager = AppLoader.getInstance().getRequestQueue();
        this.favoriteIcon = (ImageView) findViewById(R.id.iv_favorite);
        // The set from getStringSet must not be modified, so its values are copied into favorites
        // instead of keeping the set.
        Set stringSet = this.prefs.getStringSet("ALLDAYFAVORITESLIST", (Set) null);
        if (stringSet != null) {
            this.favorites.addAll(stringSet);
        }
        this.favoriteIcon.setOnClickListener(new ClickListener(this, 1));
        updateFavoriteIcon();
        Request imageRequest = new AllDayViewCountRequest(this, 1);
        imageRequest.setShouldCache(false);
        imageRequest.setTag(this.tag);
        this.requestManager.add(imageRequest);
        this.premiumCrown = (ImageView) findViewById(R.id.icon_premium_crown);
        this.premiumCrown.setOnClickListener(new ClickListener(this, 2));
        ImageView crown = this.premiumCrown;
        boolean isPro = AppUtils.isProUser(this.prefs);
        // The crown shows only for non-Pro users.
        crown.setVisibility(true ^ isPro ? View.VISIBLE : View.GONE);
        SharedPreferences offsetPrefs = this.prefs;
        // Adds 1 to ioffset on every creation. With the default 2.0, the first run stores 3.0.
        offsetPrefs.edit().putFloat("ioffset", offsetPrefs.getFloat("ioffset", 2.0f) + 1.0f).apply();
        Window window = getWindow();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // On API 35 and newer, bar handling is left to PreviewSetupRunnable(4). Older versions
        // color the navigation and status bars from theme attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            runOnUiThread(new PreviewSetupRunnable(this, 4));
        } else {
            theme.resolveAttribute(R.attr.navColor, typedValue, true);
            window.setNavigationBarColor(typedValue.data);
            theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true);
            window.setStatusBarColor(typedValue.data);
        }
        // Posted to the pager so it runs only after the pager is attached and laid out.
        this.viewPager.post(new PreviewSetupRunnable(this, 2));
        // Items are replaced wholesale, then one notifyDataSetChanged redraws all pages.
        AllDayPreviewAdapter wallpaperPreviewAdapter = this.adapter;
        wallpaperPreviewAdapter.items.clear();
        wallpaperPreviewAdapter.items.addAll(this.hours);
        wallpaperPreviewAdapter.notifyDataSetChanged();
        SharedPreferences proPrefs = this.prefs;
        if (!AppUtils.isProUser(proPrefs)) {
            // Periodically show the Pro screen to non-Pro users
            DateTimeFormatter codec = DateFormatHolder.FORMATTER;
            // The default timestamp lies far in the past, so the first check always passes. After
            // a showing, the stored value is set four days ahead, which makes the duration
            // negative and clamps it to 0 until then. Example: shown on day 0, stored as day 4,
            // shown again on day 5 when one whole day has passed.
            DateTime lastShown = codec.parseDateTime(this.prefs.getString(ObfuscatedStrings.numericCode2, "1990-10-10T18:20:55.445Z"));
            DateTime now = new DateTime();
            Duration duration = new Duration(lastShown, now);
            if ((duration.getStandardDays() > 0L ? (int) duration.getStandardDays() : 0) > 0) {
                this.intent = new Intent(getApplicationContext(), InAppProActivity.class);
                this.intent.putExtra(AppInfo.class.getSimpleName(), -1);
                this.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(this.intent);
                this.prefs.edit().putString(ObfuscatedStrings.numericCode2, codec.print(new DateTime().plusDays(4))).apply();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The pager drops its views and adapter before the fields are nulled, so it holds no pages
        // bound to this activity.
        if (this.viewPager != null) {
            this.viewPager.removeAllViews();
            this.viewPager.setAdapter(null);
        }
        AllDayPreviewAdapter previewAdapter = this.adapter;
        if (previewAdapter != null) {
            // The adapter's references to the activity, pager and helpers are cleared so anything
            // still holding the adapter does not keep them alive.
            previewAdapter.activity = null;
            previewAdapter.items = null;
            previewAdapter.pager = null;
            previewAdapter.adHelper = null;
            previewAdapter.loader = null;
        }
        this.handler.removeCallbacks(this.setupRunnable);
        // Passing null removes every pending callback and message on this handler, beyond
        // setupRunnable alone.
        this.handler.removeCallbacksAndMessages((Object) null);
        // Any failure while deleting the cache is swallowed so teardown continues.
        try {
            AppUtils.deleteFile(this.cacheDir);
        } catch (Exception ignored) {
        }
        // The tracked download is cancelled first, then cancelAll stops any others PRDownloader
        // still runs.
        if (this.downloadId != 0) {
            PRDownloader.cancel(this.downloadId);
        }
        PRDownloader.cancelAll();
        this.adapter = null;
        this.viewPager = null;
        RequestQueue manager = this.requestManager;
        if (manager != null) {
            // Cancels every queued request carrying this activity's tag, including the view-count
            // requests.
            manager.cancelAll(this.tag);
        }
        this.appLoader = null;
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item is the up arrow enabled in onCreate. It closes this screen, and the event
        // still passes to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // appLoader is null after onDestroy, hence the check. While resumed, this activity is
        // registered as the loader's currentActivity.
        AppLoader loader = this.appLoader;
        if (loader != null) {
            loader.currentActivity = this;
        }
    }
}
