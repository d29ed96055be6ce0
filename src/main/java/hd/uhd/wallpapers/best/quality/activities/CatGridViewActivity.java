/*
 * Drives one wallpaper screen whose content depends on the CAT extra: a disclaimer page, a
 * favorites grid built from a saved string set, or a category grid. The category grid is filled
 * either from the local gallery database or from network requests. onCreate sets up the theme,
 * view model, preferences, drawer entries, ad state and insets, then picks one of those three
 * modes. For categories it calls loadCategory, which compares a locally stored count with a
 * threshold and the sort order to choose between showGrid and fetchWallpapers. The fields
 * category, sortOrder, page, requestUrl and loading are shared by loadCategory, fetchWallpapers
 * and refreshList, and every network request carries the class-name tag that onDestroy and
 * refreshList pass to the queue. Ad pacing is kept in shared preferences under keys such as
 * ioffset and ldtimedate.
 */
package hd.uhd.wallpapers.best.quality.activities;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g;
import androidx.recyclerview.widget.j;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;
import com.karumi.dexter.Dexter;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase_Impl;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;

import unnamed.AlertDialogBuilder;
import unnamed.AutoChangerClickListener;
import unnamed.BackCallback;
import unnamed.CategoryQueryFunction;
import unnamed.CategoryRepository;
import unnamed.DateFormats;
import unnamed.DecorPostRunnable;
import unnamed.DialogCancelAction;
import unnamed.DialogClickDismisser;
import unnamed.DialogDismissAction;
import unnamed.DialogDismissListener;
import unnamed.DialogRunnable;
import unnamed.DrawerStateListener;
import unnamed.EdgeToEdgeHelper;
import unnamed.ErrorCodeListener;
import unnamed.ErrorHelper;
import unnamed.ErrorLogger2;
import unnamed.FavoriteItem;
import unnamed.GalleryDatabaseHolder;
import unnamed.GalleryViewModel;
import unnamed.IntQueryFunction;
import unnamed.InternalStorageSpanClick;
import unnamed.ItemProvider;
import unnamed.ItemsListener;
import unnamed.LiveWallpaperResultCallback;
import unnamed.ModelClassKey;
import unnamed.NetworkUtils;
import unnamed.PermissionRequestContract;
import unnamed.PermissionsResultListener;
import unnamed.PrefsUtils;
import unnamed.RefreshListener;
import unnamed.ReloadRunnable;
import unnamed.RequestHandle;
import unnamed.SearchResultsAdapter;
import unnamed.SettingsLinkListener;
import unnamed.SmoothScrollerFactory;
import unnamed.StorageUtils;
import unnamed.StringQueryFunction;
import unnamed.ThemeChecker;
import unnamed.ThemeColors;
import unnamed.ThemeHelper;
import unnamed.ToastHelper;
import unnamed.ViewClickListener;
import unnamed.ViewModelClassLookup;
import unnamed.ViewModelOwner;
import unnamed.ViewModelUtils;
import unnamed.WallpaperRequest;
import unnamed.WindowInsetsHelper;
import unnamed.WindowStyleTask;
import unnamed.hd0;
import unnamed.ip3;
import unnamed.r8;
import unnamed.s4;
import unnamed.sr2;
import unnamed.vt;
import unnamed.wf3;
import unnamed.zb0;

public class CatGridViewActivity extends AppCompatActivity {
    public static final int defaultValue = 0;
    public AppLoader appLoader;
    public RecyclerView recyclerView;
    /**
     * Set from the CAT extra in onCreate. The values "0", numeric ids, favorite, disclaimer, and
     * values containing exclusive, toppick or editor each take a different branch in onCreate,
     * loadCategory and showGrid.
     */
    public String category = "";
    public sr2 requestQueue;
    /**
     * Endpoint for fetchWallpapers. refreshList and the first page of fetchWallpapers reset it
     * from the category; later pages reuse whatever value it holds.
     */
    public String requestUrl;
    public SearchResultsAdapter searchResultsAdapter;
    public Toolbar toolbar;
    public SharedPreferences prefs;
    public TextView titleText;
    public LinearLayout homeLayout;
    public LinearLayout favoritesLayout;
    public LinearLayout sortLayout;
    public LinearLayout autoChangerLayout;
    public LinearLayout disclaimerLayout;
    public LinearLayout settingsLayout;
    public LinearLayout hiddenLayout;
    public LinearLayout exclusiveLayout;
    public TextView versionText;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set while a network load is pending. refreshList rebuilds the list only when it is false,
     * and showGrid clears it.
     */
    public boolean loading = false;
    /**
     * Page index. At 0, fetchWallpapers chooses the endpoint afresh, and refreshList sets it back
     * to 0.
     */
    public int page = 0;
    /**
     * Starts as random, the only order under which loadCategory may show locally stored items for
     * home and numeric categories. For exclusive and top-pick categories, loadCategory forces it
     * back to random.
     */
    public String sortOrder = "random";
    public String title = "";
    /**
     * Bound to the main looper, so delayed ad retries run on the UI thread; onDestroy empties it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MaterialCardView nativeCard;
    public GalleryViewModel viewModel;
    public boolean darkTheme = false;
    public boolean adsAllowed = true;
    /**
     * Backing list for the favorites grid; refreshList clears it before reloading.
     */
    public final ArrayList wallpapers = new ArrayList<>();
    public Bundle extras = null;
    public ArrayList moreAppsList;
    public RecyclerView moreAppsRecycler;
    public DrawerLayout drawerLayout = null;
    public BackCallback backCallback;
    public ThemeHelper themeHelper = null;
    /**
     * Posted by loadInterstitialAd as a delayed retry and removed in onDestroy.
     */
    public final ReloadRunnable reloadTask = new ReloadRunnable(this, 9);
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the activity
     * result API requires. openLiveWallpaperPicker launches its intents through it.
     */
    public final s4 liveWallpaperLauncher = registerForActivityResult(new PermissionRequestContract(2), new LiveWallpaperResultCallback(this, 2));
    public View savedView = null;
    public View savedView2 = null;

    @Override
    public final void finish() {
        // Each finish advances the stored ioffset counter by one, the same as the non-reset path
        // of updateAdTimer.
        updateAdTimer(false);
        super.finish();
    }

    /**
     * Returns true only when the network is available, the id passes the exclusion checks below,
     * PrefsUtils.checkFlag with false passes, an interstitial is ready and the user is not pro.
     * Every other path returns false.
     */
    public final boolean canSetWallpaper(String categoryId) {
        boolean flag;
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext(), prefs)) {
            return false;
        }
        // A non-null id is excluded when it matches more than once, equals the string returned by
        // a database query built from it, or is flagged in the view model. A null id skips this
        // test and goes on to countMatches below.
        if (categoryId != null && (viewModel.countMatches(categoryId) > 1 || categoryId.equals((String) StorageUtils.runQuery((GalleryDatabase_Impl) ((GalleryDatabaseHolder) viewModel.repository.holder).database, true, false, new StringQueryFunction(categoryId, 3))) || viewModel.isFlagged(categoryId))) {
            return false;
        }
        // Example: an id with one match, the flag check passing and an interstitial loaded gives
        // true for a non-pro user and false for a pro one.
        if (viewModel.countMatches(categoryId) <= 1 && PrefsUtils.checkFlag(prefs, false) && appLoader.isInterstitialReady()) {
            flag = !PrefsUtils.isPro(prefs);
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * With reset, it zeroes ioffset and stores a next-ad time. Without reset, it adds one to
     * ioffset, reading 2.0 when the key is unset, so the first increment stores 3.0.
     */
    public final void updateAdTimer(boolean reset) {
        if (reset) {
            prefs.edit().putFloat("ioffset", 0.0f).apply();
            final SharedPreferences.Editor edit = prefs.edit();
            final DateTime dateTime = new DateTime();
            // The delay is a random value from imindelay up to but not including imaxdelay. With
            // the defaults 15 and 45, nextInt(30) gives 0 to 29, plus 15 gives 15 to 44; that
            // value is passed to l on the current time and the formatted result is stored under
            // ldtimedate. nextInt throws if imaxdelay is not greater than imindelay.
            edit.putString("ldtimedate", DateFormats.formatter.format(dateTime.l(new Random().nextInt(prefs.getInt("imaxdelay", 45) - prefs.getInt("imindelay", 15)) + prefs.getInt("imindelay", 15)))).apply();
            return;
        }
        prefs.edit().putFloat("ioffset", prefs.getFloat("ioffset", 2.0f) + 1.0f).apply();
    }

    /**
     * Chooses between the locally stored list (showGrid) and a network fetch (fetchWallpapers) by
     * comparing a database count for the category with a threshold: 100 for home and numeric
     * categories, 10 for exclusive, 50 for top picks.
     */
    public final void loadCategory() {
        // Home needs at least 100 stored items and the random order. Any other sort order always
        // fetches, so sorted lists come from the network.
        if (category.equals("0")) {
            if (((Integer) StorageUtils.runQuery((GalleryDatabase_Impl) ((GalleryDatabaseHolder) viewModel.repository.holder).database, true, false, new IntQueryFunction(6))).intValue() < 100) {
                fetchWallpapers();
                return;
            } else if (sortOrder.equals("random")) {
                showGrid();
                return;
            } else {
                fetchWallpapers();
                return;
            }
        }
        if (category.contains("exclusive") || category.contains("toppick")) {
            // Example: exclusive with 12 stored items passes the threshold of 10 and shows the
            // grid, while top picks with 30 stored items misses 50 and fetches. Either way the
            // order is reset to random, so sort menu choices do not carry over here.
            if ((category.contains("exclusive") ? ((Integer) StorageUtils.runQuery((GalleryDatabase_Impl) ((GalleryDatabaseHolder) viewModel.repository.holder).database, true, false, new IntQueryFunction(5))).intValue() >= 10 : category.contains("toppick") && ((Integer) StorageUtils.runQuery((GalleryDatabase_Impl) ((GalleryDatabaseHolder) viewModel.repository.holder).database, true, false, new IntQueryFunction(27))).intValue() >= 50)) {
                sortOrder = "random";
                showGrid();
                return;
            } else {
                sortOrder = "random";
                fetchWallpapers();
                return;
            }
        }
        // A category that is not a number is looked up as category 0
        int categoryNumber = 0;
        try {
            categoryNumber = Integer.parseInt(category);
        } catch (Exception e) {
        }
        // Example: category 12 with 80 stored items fetches; with 150 items it shows the grid, but
        // only while the order is random.
        if (((Integer) StorageUtils.runQuery((GalleryDatabase_Impl) ((GalleryDatabaseHolder) viewModel.repository.holder).database, true, false, new CategoryQueryFunction(categoryNumber, 0))).intValue() < 100) {
            fetchWallpapers();
        } else if (sortOrder.equals("random")) {
            showGrid();
        } else {
            fetchWallpapers();
        }
    }

    /**
     * Rebuilds the adapter, fills it from a database query chosen by category, then jumps to the
     * top. It stops the spinner and clears loading first, so a pull to refresh can start another
     * load.
     */
    public final void showGrid() {
        this.refreshLayout.setRefreshing(false);
        this.loading = false;
        this.recyclerView.setLayoutManager(new LinearLayoutManager());
        this.searchResultsAdapter = new SearchResultsAdapter(this, new ItemsListener(this));
        // The grid layout manager replaces the linear one set above. The column count comes from
        // the span_count string resource and must parse as an integer.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, Integer.parseInt(getResources().getString(R.string.span_count))));
        this.recyclerView.setAdapter(this.searchResultsAdapter);
        if (category.contains("exclusive")) {
            this.searchResultsAdapter.setItems((List) StorageUtils.runQuery((GalleryDatabase_Impl) ((GalleryDatabaseHolder) viewModel.repository.holder).database, true, false, new IntQueryFunction(26)));
        } else if (category.contains("toppick")) {
            this.searchResultsAdapter.setItems((List) StorageUtils.runQuery((GalleryDatabase_Impl) ((GalleryDatabaseHolder) viewModel.repository.holder).database, true, false, new IntQueryFunction(28)));
        } else if (category.equals("0") || category.contains("editor")) {
            this.searchResultsAdapter.setItems((List) StorageUtils.runQuery((GalleryDatabase_Impl) ((GalleryDatabaseHolder) viewModel.repository.holder).database, true, false, new IntQueryFunction(10)));
        } else {
            int categoryNumber = 0;
            try {
                categoryNumber = Integer.parseInt(category);
            } catch (Exception e) {
            }
            // Non-numeric values fall back to 0, as in loadCategory. Only this branch refreshes
            // the title text from the sort order.
            this.searchResultsAdapter.setItems((List) StorageUtils.runQuery((GalleryDatabase_Impl) ((GalleryDatabaseHolder) viewModel.repository.holder).database, true, false, new CategoryQueryFunction(categoryNumber, 1)));
            updateTitleText();
        }
        this.recyclerView.scrollToPosition(0);
    }

    @Override
    public final void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode != 1 || resultCode != -1 || this.recyclerView == null || this.searchResultsAdapter == null || intent == null) {
                return;
            }
            final int intExtra = intent.getIntExtra("ARRAYPOSITION", 0);
            // Position 0 and positions within three of the end are skipped. With 40 items, 36
            // scrolls (36 + 3 = 39 < 40) while 37 does not (37 + 3 = 40).
            if (intExtra <= 0 || intExtra + 3 >= this.searchResultsAdapter.getItemCount()) {
                return;
            }
            final g smoothScroller = new SmoothScrollerFactory(this, 2);
            smoothScroller.a = intExtra;
            final j layoutManager = this.recyclerView.getLayoutManager();
            Objects.requireNonNull(layoutManager);
            layoutManager.C0(smoothScroller);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Locks the screen to portrait.
        setRequestedOrientation(1);
        this.themeHelper = new ThemeHelper(this, 6);
        try {
            // The theme style is looked up by name at runtime; if the lookup throws, the normal
            // app theme is used instead.
            setTheme(getResources().getIdentifier(this.themeHelper.getThemeName(), "style", getPackageName()));
        } catch (Exception ignored) {
            setTheme(R.style.AppTheme_normal);
        }
        final boolean isDarkTheme = this.themeHelper.isDarkTheme();
        this.darkTheme = isDarkTheme;
        // Both arguments get the same palette, chosen by the dark-theme flag.
        EdgeToEdgeHelper.apply(this, isDarkTheme ? ThemeColors.dark() : ThemeColors.light(), this.darkTheme ? ThemeColors.dark() : ThemeColors.light());
        setContentView(R.layout.activity_cat_grid_view);
        try {
            this.adsAllowed = ThemeChecker.isAdsAllowed(this);
        } catch (Exception ignored) {
        }
        this.requestQueue = AppLoader.getInstance().getRequestQueue();
        this.requestUrl = "https://wallpaper-service.example/scripts/v2/get_info.php";
        // The view model is kept under a key built from its qualified class name
        final ip3 viewModelStore = getViewModelStore();
        final ViewModelOwner owner = ViewModelUtils.owner(this);
        final hd0 creationExtras = ViewModelUtils.creationExtras(this);
        final wf3 viewModelProvider = new wf3(viewModelStore, owner, creationExtras);
        final ModelClassKey modelClass = ViewModelClassLookup.of(GalleryViewModel.class);
        final String qualifiedName = modelClass.qualifiedName();
        // Local and anonymous classes have no qualified name. This path returns before any view is
        // bound, so the rest of onCreate is not run.
        if (qualifiedName == null) {
            ErrorHelper.fail("Local and anonymous classes can not be ViewModels");
            return;
        }
        // The store key is the default-key prefix joined to the class name, so one
        // GalleryViewModel is kept per store under that key.
        this.viewModel = (GalleryViewModel) viewModelProvider.s(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
        this.appLoader = (AppLoader) getApplication();
        this.extras = getIntent().getExtras();
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        this.titleText = (TextView) findViewById(R.id.title_text);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        k(toolbar);
        if (j() != null) {
            j().J(getResources().getString(R.string.title_activity_cat_grid_view));
            j().H();
            j().E(true);
        }
        this.prefs = getSharedPreferences(getString(R.string.pref_file_name), 0);
        // Opening the screen counts toward ad pacing the same way finish does.
        this.prefs.edit().putFloat("ioffset", this.prefs.getFloat("ioffset", 2.0f) + 1.0f).apply();
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.backCallback = new BackCallback(this, 0);
        getOnBackPressedDispatcher().a(this, this.backCallback);
        this.drawerLayout.a(new DrawerStateListener(this, 0));
        this.homeLayout = (LinearLayout) findViewById(R.id.nav_menu_home_layout);
        this.favoritesLayout = (LinearLayout) findViewById(R.id.nav_menu_fav_layout);
        this.sortLayout = (LinearLayout) findViewById(R.id.nav_menu_sort_layout);
        this.autoChangerLayout = (LinearLayout) findViewById(R.id.nav_menu_auto_changer_layout);
        this.hiddenLayout = (LinearLayout) findViewById(R.id.nav_menu_hidden_layout);
        this.disclaimerLayout = (LinearLayout) findViewById(R.id.nav_menu_disclaimer_layout);
        this.settingsLayout = (LinearLayout) findViewById(R.id.nav_menu_settings_layout);
        this.versionText = (TextView) findViewById(R.id.version_text);
        this.exclusiveLayout = (LinearLayout) findViewById(R.id.nav_menu_exclusive_layout);
        final Bundle bundleExtras = this.extras;
        // Without extras, finish is requested, but the rest of onCreate still runs with the
        // initial empty category and title.
        if (bundleExtras != null) {
            this.category = bundleExtras.getString("CAT");
            this.title = this.extras.getString("TITLE");
        } else {
            finish();
        }
        if (j() != null && this.title != null && !this.title.isEmpty()) {
            this.toolbar.setTitle(this.title);
        }
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        try {
            // Spinner colours invert with the theme: white on black for the dark theme, black on
            // white otherwise.
            if (this.themeHelper.getThemeName().equals(getString(R.string.app_theme_dark))) {
                this.refreshLayout.setColorSchemeColors(Color.parseColor("#ffffff"));
                this.refreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#000000"));
            } else {
                this.refreshLayout.setColorSchemeColors(Color.parseColor("#000000"));
                this.refreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"));
            }
        } catch (Exception e) {
            e.getMessage();
        }
        this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
        final String currentCategory = this.category;
        // Highlights the drawer entry of the current screen with a translucent tint, darker for
        // the dark theme. The exclusive screen also renames the toolbar.
        if (currentCategory != null && currentCategory.equals("favorite")) {
            if (this.themeHelper.getThemeName().equals(getString(R.string.app_theme_dark))) {
                this.favoritesLayout.setBackgroundColor(Color.parseColor("#33000000"));
            } else {
                this.favoritesLayout.setBackgroundColor(Color.parseColor("#33ffffff"));
            }
        } else {
            final String exclusiveCheck = this.category;
            if (exclusiveCheck != null && exclusiveCheck.equals("exclusive")) {
                if (this.themeHelper.getThemeName().equals(getString(R.string.app_theme_dark))) {
                    this.exclusiveLayout.setBackgroundColor(Color.parseColor("#33000000"));
                } else {
                    this.exclusiveLayout.setBackgroundColor(Color.parseColor("#33ffffff"));
                }
                final Toolbar currentToolbar = this.toolbar;
                if (currentToolbar != null) {
                    currentToolbar.setTitle("Exclusive Wallpapers");
                }
            } else {
                final String disclaimerCheck = this.category;
                if (disclaimerCheck != null && disclaimerCheck.equals("disclaimer")) {
                    if (this.themeHelper.getThemeName().equals(getString(R.string.app_theme_dark))) {
                        this.disclaimerLayout.setBackgroundColor(Color.parseColor("#33000000"));
                    } else {
                        this.disclaimerLayout.setBackgroundColor(Color.parseColor("#33ffffff"));
                    }
                }
            }
        }
        // Each drawer entry gets the same listener class, told apart by the integer passed along
        // with this activity.
        this.homeLayout.setOnClickListener(new ViewClickListener(this, 0));
        this.favoritesLayout.setOnClickListener(new ViewClickListener(this, 1));
        this.exclusiveLayout.setOnClickListener(new ViewClickListener(this, 2));
        this.sortLayout.setOnClickListener(new ViewClickListener(this, 3));
        this.autoChangerLayout.setOnClickListener(new ViewClickListener(this, 4));
        this.hiddenLayout.setVisibility(View.GONE);
        this.disclaimerLayout.setOnClickListener(new ViewClickListener(this, 5));
        this.settingsLayout.setOnClickListener(new ViewClickListener(this, 6));
        this.versionText.setText("v7.0.2");
        ((LinearLayout) findViewById(R.id.nav_menu_share_layout)).setOnClickListener(new ViewClickListener(this, 7));
        ((LinearLayout) findViewById(R.id.nav_menu_rate_layout)).setOnClickListener(new ViewClickListener(this, 8));
        final MaterialCardView materialCardView = (MaterialCardView) findViewById(R.id.native_card_container);
        this.nativeCard = materialCardView;
        materialCardView.setOnClickListener(new ViewClickListener(this, 9));
        // Pro users see neither the native card nor the banner container.
        if (PrefsUtils.isPro(this.prefs)) {
            this.nativeCard.setVisibility(View.GONE);
            findViewById(R.id.admob_ad_view_container).setVisibility(View.GONE);
        }
        this.moreAppsList = new ArrayList<>();
        this.moreAppsRecycler = (RecyclerView) findViewById(R.id.moreapps_recycler);
        // Like every request here, it is uncached and carries the class-name tag that onDestroy
        // and refreshList pass to the queue.
        final RequestHandle requestHandle = new RequestHandle(0, new ErrorCodeListener(23), new ItemProvider(this), "https://wallpaper-service.example/scripts/more_apps.php");
        requestHandle.shouldCache = false;
        requestHandle.tag = "CatGridViewActivity";
        this.requestQueue.a(requestHandle);
        final Window window = getWindow();
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = getTheme();
        // From SDK 35 the bar styling runs in WindowStyleTask. Older releases colour the
        // navigation bar with colorAccent and the status bar with colorPrimaryDark. The shared
        // TypedValue is read right after each resolve, so the two calls must stay in this order.
        if (Build.VERSION.SDK_INT >= 35) {
            runOnUiThread(new WindowStyleTask(this, window, theme, typedValue, 3));
        } else {
            theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
            window.setNavigationBarColor(typedValue.data);
            theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
            window.setStatusBarColor(typedValue.data);
        }
        // From SDK 30, insets are applied now and again after the decor view is laid out. Earlier
        // releases set fixed system UI flags that depend on the theme and the SDK level.
        if (Build.VERSION.SDK_INT >= 30) {
            zb0.L(window, false);
            final WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper(window, window.getDecorView());
            windowInsetsHelper.applyInsets();
            window.getDecorView().post(new DecorPostRunnable(6, this, windowInsetsHelper));
        } else {
            window.getDecorView().setSystemUiVisibility(isDarkTheme ? Build.VERSION.SDK_INT >= 26 ? 10000 : 9984 : 1792);
        }
        // Ads are prepared only for non-pro users on screens other than disclaimer and favorites.
        // initAds is skipped when useLevelPlay is set, and the interstitial load runs in both
        // cases without showing on load.
        if (!PrefsUtils.isPro(this.prefs) && !PrefsUtils.isPro(this.prefs)) {
            if (!this.category.equals("disclaimer") && !this.category.equals("favorite")) {
                if (!this.appLoader.useLevelPlay) {
                    this.appLoader.initAds(this, this.prefs);
                }
                loadInterstitialAd(false);
            }
        }
        final LinearLayout noFavoritesLayout = (LinearLayout) findViewById(R.id.nofavorites_layout);
        final ScrollView disclaimerScroll = (ScrollView) findViewById(R.id.disclaimer_scrollview);
        // Disclaimer mode shows the scroll view and the installed version name. Non-pro users also
        // get the ad text, the run-ads prompt listener and a clickable privacy text; for pro users
        // the ad message block is hidden.
        if (this.category.equals("disclaimer")) {
            disclaimerScroll.setVisibility(View.VISIBLE);
            noFavoritesLayout.setVisibility(View.GONE);
            try {
                ((TextView) findViewById(R.id.disclaimer_version_text)).setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                if (!PrefsUtils.isPro(this.prefs)) {
                    if (this.adsAllowed) {
                        ((TextView) findViewById(R.id.disclaimer_can_we_run_ads2)).setText(getString(R.string.we_run_ads_msg1));
                    }
                    final TextView privacyPolicyText = (TextView) findViewById(R.id.disclaimer_text_privacy_policy);
                    findViewById(R.id.disclaimer_can_we_run_ads2).setOnClickListener(new ViewClickListener(this, 10));
                    final SpannableString spannableString = new SpannableString(privacyPolicyText.getText().toString());
                    // The click span covers the whole text, from 0 to its length, and flag 33
                    // makes it exclusive at both ends.
                    spannableString.setSpan(new InternalStorageSpanClick(this, 1), 0, privacyPolicyText.getText().toString().length(), 33);
                    privacyPolicyText.setText(spannableString);
                    privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    ((LinearLayout) findViewById(R.id.ads_not_show_msg_container)).setVisibility(View.GONE);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.getMessage();
            }
        } else if (this.category.equals("favorite")) {
            disclaimerScroll.setVisibility(View.GONE);
            noFavoritesLayout.setVisibility(View.GONE);
            final HashSet hashSet = new HashSet();
            final Set stringSet = this.prefs.getStringSet("FAVORITESLIST", null);
            if (stringSet == null || stringSet.size() == 0) {
                noFavoritesLayout.setVisibility(View.VISIBLE);
            } else {
                final ArrayList favoritesList = new ArrayList();
                favoritesList.addAll(stringSet);
                for (int index = 0; index < favoritesList.size(); index++) {
                    this.wallpapers.add(new FavoriteItem((String) favoritesList.get(index), ((Integer) StorageUtils.runQuery((GalleryDatabase_Impl) ((GalleryDatabaseHolder) this.viewModel.repository.holder).database, true, false, new StringQueryFunction((String) favoritesList.get(index), 5))).intValue(), this.viewModel.countMatches((String) favoritesList.get(index))));
                }
                // A failure while building the grid is caught and leaves the screen without an
                // adapter.
                try {
                    this.recyclerView.setLayoutManager(new GridLayoutManager(this, Integer.parseInt(getResources().getString(R.string.span_count))));
                    final SearchResultsAdapter searchResultsAdapter = new SearchResultsAdapter(this, this.wallpapers, new CategoryRepository((Object) this, 13));
                    this.searchResultsAdapter = searchResultsAdapter;
                    this.recyclerView.setAdapter(searchResultsAdapter);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else {
            disclaimerScroll.setVisibility(View.GONE);
            noFavoritesLayout.setVisibility(View.GONE);
            // Any other category goes through loadCategory, which decides between local data and
            // the network.
            loadCategory();
        }
        // Runs after prefs are loaded, so the pro check sees the saved state.
        updateAdVisibility();
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        final String category = this.category;
        if (category != null && !category.contains("exclusive") && !this.category.contains("toppick")) {
            final String category2 = this.category;
            if (category2 != null && !category2.equals("disclaimer") && !this.category.equals("favorite") && !this.category.equals("settings") && !this.category.equals("0")) {
                getMenuInflater().inflate(R.menu.menu_main, menu);
            }
        } else {
            getMenuInflater().inflate(R.menu.menu_main_simple, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        final sr2 requestQueue = this.requestQueue;
        if (requestQueue != null) {
            requestQueue.c("CatGridViewActivity");
        }
        final Handler handler = this.handler;
        if (handler != null) {
            final ReloadRunnable reloadTask = this.reloadTask;
            handler.removeCallbacks(reloadTask);
            handler.removeCallbacksAndMessages(null);
        }
        if (this.appLoader != null) {
            this.appLoader.setInterstitialAdListener(null);
        }
        this.appLoader = null;
        this.savedView2 = null;
        this.savedView = null;
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // The platform home item goes to the back dispatcher, so the toolbar arrow takes the same
        // path as a back press.
        if (itemId == 16908332) {
            getOnBackPressedDispatcher().c();
        } else if (itemId == R.id.menu_shuffle) {
            this.sortOrder = "shuffle";
            refreshList();
        } else if (itemId == R.id.menu_downloads) {
            this.sortOrder = "downloads";
            refreshList();
        } else if (itemId == R.id.menu_views) {
            this.sortOrder = "views";
            refreshList();
        } else if (itemId == R.id.menu_favorites) {
            this.sortOrder = "favorites";
            refreshList();
        } else if (itemId == R.id.menu_latest) {
            this.sortOrder = "latest";
            refreshList();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 250) {
            boolean granted = true;
            for (int index = 0; index < permissions.length; index++) {
                if (grantResults[index] != 0) {
                    granted = false;
                }
            }
            if (!granted) {
                ToastHelper.show(this, "Can't Open without Storage Permission! Grant the Storage Permission in Settings!", 0);
            } else if (this.adsAllowed) {
                checkPermissionsAndStart();
            } else {
                requestStoragePermissions();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.appLoader != null) {
            this.appLoader.setCurrentActivity(this);
        }
    }

    /**
     * The View parameter lets a layout onClick attribute call this method, and the page is opened
     * through PrefsUtils.openUrl.
     */
    public void open_terms_of_service(final View view) {
        PrefsUtils.openUrl(this, Uri.parse("https://wallpaper-service.example/terms_of_service.html"));
    }

    public void openpolicies(final View view) {
        PrefsUtils.openUrl(this, Uri.parse("https://wallpaper-service.example/privacypolicy.html"));
    }

    /**
     * Starts one network page load: it marks loading, shows the spinner and, on page 0, picks the
     * endpoint by category; later pages keep the current requestUrl. ItemsListener and
     * RefreshListener are both passed to the request.
     */
    public final void fetchWallpapers() {
        this.loading = true;
        this.refreshLayout.setRefreshing(true);
        if (this.page == 0) {
            if (this.category.contains("exclusive")) {
                this.requestUrl = "https://wallpaper-service.example/scripts/v2/get_exclusive_wallpapers.php";
            } else if (this.category.contains("toppick")) {
                this.requestUrl = "https://wallpaper-service.example/scripts/v2/get_toppicks_wallpapers.php";
            } else {
                this.requestUrl = "https://wallpaper-service.example/scripts/v2/get_info.php";
            }
        }
        final WallpaperRequest wallpaperRequest = new WallpaperRequest(this, this.requestUrl, new ItemsListener(this), new RefreshListener(this));
        // Uncached and tagged with the class name, matching the tag that refreshList and onDestroy
        // pass to the queue.
        wallpaperRequest.shouldCache = false;
        wallpaperRequest.tag = "CatGridViewActivity";
        this.requestQueue.a(wallpaperRequest);
    }

    /**
     * Restarts the list from page 0, with the endpoint chosen by category the same way
     * fetchWallpapers does on page 0.
     */
    public final void refreshList() {
        final sr2 requestQueue;
        if (!(this.requestQueue == null || (requestQueue = this.requestQueue) == null)) {
            requestQueue.c("CatGridViewActivity");
            this.loading = false;
        }
        if (this.category.contains("exclusive")) {
            this.requestUrl = "https://wallpaper-service.example/scripts/v2/get_exclusive_wallpapers.php";
        } else if (this.category.contains("toppick")) {
            this.requestUrl = "https://wallpaper-service.example/scripts/v2/get_toppicks_wallpapers.php";
        } else {
            this.requestUrl = "https://wallpaper-service.example/scripts/v2/get_info.php";
        }
        this.page = 0;
        // A cancelled load clears loading above, so the list is rebuilt. If nothing could be
        // cancelled while a load is in flight, only the spinner stops.
        if (!this.loading) {
            if (this.wallpapers.size() != 0) {
                // The adapter is told how many entries disappear before the list is cleared, so
                // the count reflects the old contents.
                this.searchResultsAdapter.notifyItemsRemoved(this.wallpapers.size());
            }
            // loading is set before loadCategory runs. showGrid clears it again when local data is
            // used, while fetchWallpapers keeps it set.
            this.loading = true;
            this.wallpapers.clear();
            loadCategory();
            return;
        }
        this.refreshLayout.setRefreshing(false);
    }

    /**
     * Tries three ways to let the user set the live wallpaper. First comes the
     * change-live-wallpaper intent naming this package's LiveWallpaperService, then the generic
     * live wallpaper chooser, and finally a dialog with manual steps. Each failure is recorded
     * with ErrorLogger2 before the next attempt.
     */
    public final void openLiveWallpaperPicker() {
        final s4 launcher = this.liveWallpaperLauncher;
        try {
            final Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.addFlags(8421376);
            // The component is named with this package and the service's canonical class name.
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName("hd.uhd.wallpapers.best.quality", LiveWallpaperService.class.getCanonicalName()));
            launcher.a(intent, null);
        } catch (Exception e) {
            ErrorLogger2.getInstance().record(e);
            try {
                final Intent chooserIntent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                chooserIntent.addFlags(8421376);
                launcher.a(chooserIntent, null);
            } catch (Exception chooserError) {
                ErrorLogger2.getInstance().record(chooserError);
                final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this, R.style.AlertDialogCustomTheme);
                final r8 alertParams = (r8) alertDialogBuilder.params;
                alertParams.m = true;
                alertParams.d = "No Support!";
                alertDialogBuilder.setPositiveButton("Close", new DialogDismissAction(2));
                alertParams.f = "This Device does not support any Live Wallpaper Picker. To Set Live Wallpaper go to Home Screen, Tap and Hold on Home Screen -> Choose Wallpapers -> Choose Live Wallpaper section -> click on '" + getString(R.string.app_name) + "' and click on set button";
                // The dialog is shown from a runnable on the UI thread.
                runOnUiThread(new DialogCancelAction(alertDialogBuilder, 2));
            }
        }
    }

    /**
     * On SDK 34 and later, or for pro users with LIVEAUTODOWNLOADWALLPAPER on, no permission
     * prompt is made. With storage permission the dialog opens in its non-changer mode; without it
     * the live wallpaper picker opens. Every other case asks through Dexter, with the listener
     * built with index 1.
     */
    public final void checkPermissionsAndStart() {
        if (Build.VERSION.SDK_INT >= 34 || (PrefsUtils.isPro(this.prefs) && this.prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false))) {
            if (PrefsUtils.hasStoragePermission(this)) {
                showAutoChangerDialog(false);
            } else {
                openLiveWallpaperPicker();
            }
        } else {
            Dexter.withContext(getApplicationContext()).withPermissions(PrefsUtils.getPermissions()).withListener(new PermissionsResultListener(this, 1)).onSameThread().check();
        }
    }

    /**
     * Same Dexter request as in checkPermissionsAndStart, but with listener index 0, so the
     * outcome is handled by a different branch.
     */
    public final void requestStoragePermissions() {
        Dexter.withContext(getApplicationContext()).withPermissions(PrefsUtils.getPermissions()).withListener(new PermissionsResultListener(this, 0)).onSameThread().check();
    }

    /**
     * Does nothing when offline. When checkFlag with true passes, the application loads the
     * interstitial, showing it on load if asked. Otherwise a retry of reloadTask is scheduled 5000
     * ms later.
     */
    public final void loadInterstitialAd(boolean showOnLoad) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext(), this.prefs)) {
            if (PrefsUtils.checkFlag(this.prefs, true)) {
                if (this.appLoader != null) {
                    this.appLoader.loadInterstitial(this, showOnLoad);
                    return;
                }
                return;
            }
            // Not allowed yet: retry after a delay
            final Handler handler = this.handler;
            if (handler != null) {
                final ReloadRunnable reloadRunnable = this.reloadTask;
                handler.removeCallbacks(reloadRunnable);
                // Clearing every pending message first keeps at most one retry queued, so repeated
                // calls do not stack up retries.
                handler.removeCallbacksAndMessages(null);
                if (reloadRunnable != null) {
                    handler.postDelayed(reloadRunnable, 5000L);
                }
            }
        }
    }

    /**
     * Hides the label for exclusive and top-pick categories; otherwise it maps sortOrder to a
     * label. An order missing from the switch leaves the previous text in place.
     */
    public final void updateTitleText() {
        final String category = this.category;
        if (category.contains("exclusive") || category.contains("toppick")) {
            this.titleText.setVisibility(View.GONE);
            return;
        }
        this.titleText.setVisibility(View.VISIBLE);
        switch (this.sortOrder) {
            case "todays":
                this.titleText.setText("Todays Hit");
                return;
            case "random":
                this.titleText.setText("RECOMMENDED");
                return;
            case "monthly":
                this.titleText.setText("Monthly Hit");
                return;
            case "latest":
                this.titleText.setText("RECENT");
                return;
            case "yearly":
                this.titleText.setText("Yearly Hit");
                return;
            case "old":
                this.titleText.setText("OLDEST");
                return;
            case "downloads":
                this.titleText.setText("Most Downloaded");
                return;
            case "6months":
                this.titleText.setText("Six Months Hit");
                return;
            case "views":
                this.titleText.setText("Most Viewed");
                return;
            case "weekly":
                this.titleText.setText("Weekly Hit");
                return;
            case "shuffle":
                this.titleText.setText("SHUFFLED");
                return;
            case "favorites":
                this.titleText.setText("Most Favorited");
                return;
            default:
                return;
        }
    }

    /**
     * Builds the auto wallpaper changer dialog. With autoChangerMode false it is a recommendation:
     * the okay button is hidden for pro users and the settings link is shown. With it true, the
     * settings link is hidden and the okay button is labelled Enable or Disable depending on
     * whether the changer is already scheduled.
     */
    public final void showAutoChangerDialog(final boolean autoChangerMode) {
        final vt dialog = new vt(this, R.style.thiqDialog);
        boolean autoChangerScheduled = false;
        try {
            Window window = dialog.getWindow();
            Objects.requireNonNull(window);
            // Feature 1 removes the window title. It has to be requested before setContentView
            // below, and a failure only skips it.
            window.requestFeature(1);
        } catch (Exception e) {
            e.getMessage();
        }
        dialog.setContentView(getLayoutInflater().inflate(R.layout.auto_changer_dialog_main, null));
        if (Build.VERSION.SDK_INT >= 35) {
            PrefsUtils.applyDialogInsets(dialog);
        }
        final TextView textView = (TextView) dialog.findViewById(R.id.main_dialog_title);
        final TextView textView2 = (TextView) dialog.findViewById(R.id.main_dialog_msg);
        final TextView textView3 = (TextView) dialog.findViewById(R.id.exit_main_dialog_btn);
        final TextView textView4 = (TextView) dialog.findViewById(R.id.main_okay);
        final TextView textView5 = (TextView) dialog.findViewById(R.id.main_auto_changer_btn_settings);
        if (!autoChangerMode && PrefsUtils.isPro(prefs)) {
            textView4.setVisibility(View.GONE);
        } else {
            textView4.setVisibility(View.VISIBLE);
        }
        if (autoChangerMode) {
            textView5.setVisibility(View.GONE);
        } else {
            textView5.setVisibility(View.VISIBLE);
            textView5.setOnClickListener(new SettingsLinkListener(this, dialog, 1));
        }
        if (autoChangerMode) {
            // A pending broadcast means the changer is already scheduled
            if (PendingIntent.getBroadcast(this, 110, new Intent(getApplicationContext(), AutoWallpaperChanger_Receiver.class), 603979776) != null) {
                autoChangerScheduled = true;
            }
            // When the changer is scheduled, ThemeChecker.scheduleChange runs with 4 for the
            // INTERVAL condition (also the default when none is saved) and with 5 for any other
            // condition.
            if (autoChangerScheduled) {
                if (prefs.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL").equals("INTERVAL")) {
                    ThemeChecker.scheduleChange(this, 4);
                } else {
                    ThemeChecker.scheduleChange(this, 5);
                }
            }
        }
        // The listener receives both flags, so the button acts on the scheduled state read above.
        textView4.setOnClickListener(new AutoChangerClickListener(this, dialog, autoChangerMode, autoChangerScheduled, 0));
        if (autoChangerMode) {
            if (autoChangerScheduled) {
                textView4.setText("Disable");
            } else {
                textView4.setText("Enable");
            }
        }
        dialog.findViewById(R.id.main_more_apps_btn).setOnClickListener(new DialogClickDismisser(dialog, 7));
        textView3.setOnClickListener(new DialogDismissListener(this, dialog, 0));
        textView.setText("Auto Wallpaper Changer");
        // Recommendation mode and an enabled changer each pick one string for pro users with
        // LIVEAUTODOWNLOADWALLPAPER on and another otherwise. A changer not yet scheduled gets the
        // enable instructions. Example: a non-pro user in changer mode with a pending broadcast
        // sees the msg2 string.
        if (!autoChangerMode) {
            if (PrefsUtils.isPro(prefs) && prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                textView2.setText(getString(R.string.auto_changer_recommended_msg1));
            } else {
                textView2.setText(getString(R.string.auto_changer_recommended_msg));
            }
        } else if (autoChangerScheduled) {
            if (PrefsUtils.isPro(prefs) && prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                textView2.setText(getString(R.string.auto_changer_recommended_msg3));
            } else {
                textView2.setText(getString(R.string.auto_changer_recommended_msg2));
            }
        } else {
            textView2.setText("Enable Auto Wallpaper Changer by pressing 'Enable' button below.\n\nIt may take a minute to take effect after enabling the Auto Wallpaper Changer.");
        }
        // Shown through a runnable on the UI thread.
        runOnUiThread(new DialogRunnable(dialog, 8));
    }

    /**
     * Syncs the ad views with the pro state. Pro hides the native card and banner container and
     * shows the no-ads text; non-pro shows both and hides the text. If prefs are not loaded, only
     * the text is hidden, and the containers change only when the native card has been bound.
     */
    public final void updateAdVisibility() {
        final TextView textView = (TextView) findViewById(R.id.no_ads_btn_visible);
        if (this.prefs != null) {
            if (PrefsUtils.isPro(this.prefs)) {
                MaterialCardView materialCardView = this.nativeCard;
                if (materialCardView != null) {
                    materialCardView.setVisibility(View.GONE);
                    findViewById(R.id.admob_ad_view_container).setVisibility(View.GONE);
                }
                textView.setVisibility(View.VISIBLE);
                return;
            }
            MaterialCardView materialCardView2 = this.nativeCard;
            if (materialCardView2 != null) {
                materialCardView2.setVisibility(View.VISIBLE);
                findViewById(R.id.admob_ad_view_container).setVisibility(View.VISIBLE);
            }
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.GONE);
    }
}
