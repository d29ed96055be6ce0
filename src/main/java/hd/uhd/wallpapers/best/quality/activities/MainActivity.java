/*
 * Runs the app's main screen. onCreate picks a theme, wires the drawer rows, sends three tagged
 * network requests and builds the tabbed pager. It then walks a chain of SharedPreferences keys
 * that decides which onboarding or pro screen to launch. The prefs field is the shared state that
 * almost every method reads, and onDestroy sets it and most view fields to null, so scheduleAdLoad
 * and updateProViews check or reload it. onResume re-rolls the promo banner each time. While the
 * static initialResume flag is false it also refreshes notification topics and may offer a rate
 * prompt. The auto wallpaper changer dialogs, the storage permission flow and the live wallpaper
 * picker lead into one another through permission results and click listeners.
 */
package hd.uhd.wallpapers.best.quality.activities;

import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import unnamed.ActionRunnable;
import unnamed.AdManager;
import unnamed.AlertButtonListener;
import unnamed.BackPressedCallback;
import unnamed.DatabaseVersionRequest;
import unnamed.DialogActionListener;
import unnamed.DialogButtonClickListener;
import unnamed.DialogCancelAction;
import unnamed.DialogClickDismisser;
import unnamed.DialogDismissAction;
import unnamed.DialogDismissListener;
import unnamed.DialogRunnable;
import unnamed.DialogShowRunnable;
import unnamed.DrawerStateListener;
import unnamed.ErrorHandler;
import unnamed.ExploreFragment;
import unnamed.ExtraKeys;
import unnamed.FavoritesFragment;
import unnamed.FeedbackClickListener;
import unnamed.GalleryViewModel;
import unnamed.HomeFragment;
import unnamed.JsonParser;
import unnamed.LauncherCallback;
import unnamed.MainClickListener;
import unnamed.NetworkUtils;
import unnamed.NotificationPermissionListener;
import unnamed.PageChangeListener;
import unnamed.PageTransformer;
import unnamed.PermissionCallback;
import unnamed.PostLayoutTask;
import unnamed.PrefKeys;
import unnamed.PrefsUtils;
import unnamed.ProFragment;
import unnamed.RequestHandle;
import unnamed.ResultListener;
import unnamed.ReviewHelper;
import unnamed.SettingsFragment;
import unnamed.SettingsLinkListener;
import unnamed.SplashRunnable;
import unnamed.StorageDialogClickListener;
import unnamed.TabViewFactory;
import unnamed.ThemeChecker;
import unnamed.ThemeColors;
import unnamed.ThemeHelper;
import unnamed.ToastHelper;
import unnamed.VersionCheckRequest;
import unnamed.VersionResponseListener;
import unnamed.WindowStyleTask;
import unnamed.b24;
import unnamed.dr2;
import unnamed.eu0;
import unnamed.f81;
import unnamed.g01;
import unnamed.g81;
import unnamed.gh0;
import unnamed.gp3;
import unnamed.h81;
import unnamed.hd0;
import unnamed.id;
import unnamed.ip3;
import unnamed.ir2;
import unnamed.is0;
import unnamed.k71;
import unnamed.m2;
import unnamed.m3;
import unnamed.n21;
import unnamed.n3;
import unnamed.ni1;
import unnamed.os0;
import unnamed.pp2;
import unnamed.q10;
import unnamed.r4;
import unnamed.r8;
import unnamed.s4;
import unnamed.sp;
import unnamed.sr2;
import unnamed.tj2;
import unnamed.vt;
import unnamed.wf3;
import unnamed.yh0;
import unnamed.zb0;

/**
 * Main screen: navigation drawer, wallpaper tabs, promo banner and the app's dialogs.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so every instance in the process shares it. While it is true, onResume skips the
     * notification refresh and the rate prompt. Nothing in this class changes it.
     */
    public static boolean initialResume = true;

    /**
     * Taken from the application singleton. onCreate enqueues requests tagged "MainActivity", and
     * onDestroy cancels every request that carries that tag.
     */
    public sr2 requestQueue;

    // --- Navigation ---
    public Toolbar toolbar;
    /**
     * Drawer toggle for the toolbar; onCreate tints its arrow drawable and onPostCreate syncs it
     * with the drawer.
     */
    public n3 drawerToggle;
    public DrawerLayout drawerLayout;
    public RelativeLayout bannerLayout;
    public TextView bannerTitle;
    public ImageView bannerImage;
    public TextView versionText;

    // --- ViewPager ---
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    /**
     * Set only in setupViewPager, and only when the network check passes. When it stays null,
     * isCurrentPage returns false.
     */
    public f81 pagerAdapter;

    // --- Settings rows ---
    public LinearLayout themeRow;
    public LinearLayout rateRow;
    public LinearLayout autoChangeRow;
    public LinearLayout liveRow;
    public LinearLayout enjoyRow;
    public LinearLayout supportRow;
    public LinearLayout aboutRow;
    public MaterialCardView proCard;

    // --- More Apps ---
    public RecyclerView moreAppsList;

    // --- State ---
    public String savedState;
    public ArrayList itemList;
    public int startCount = 0;
    public String wallpaperFlag = "no";
    public boolean isResumed = true;
    public boolean isDarkTheme;

    // --- Dialogs ---
    public vt progressDialog;

    /**
     * One shared retry policy, assigned to each of the three startup requests before they are
     * enqueued.
     */
    public final m2 retryPolicy = new m2(30000, 1);
    /**
     * Creation time in milliseconds. onResume compares it with the clock so the rate prompt waits
     * until this activity has existed for more than 60 seconds.
     */
    public final long createdAt = System.currentTimeMillis();

    /**
     * Created in a field initializer, so it is registered before the activity starts, which
     * registerForActivityResult requires. openLiveWallpaperPicker launches both picker intents
     * through it.
     */
    public final s4 liveWallpaperLauncher =
        registerForActivityResult(
            new r4(2),
            new LauncherCallback(this, 28));

    /**
     * Starts as true and keeps that value if ThemeChecker.isPremium throws in onCreate. It decides
     * the permission path in onRequestPermissionsResult, whether a Pro tab is added, and several
     * banner choices.
     */
    public boolean isPremium = true;

    /**
     * Main-looper handler for retryTask. scheduleAdLoad reposts the task on it, and onDestroy
     * clears it.
     */
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 12000 ms delay by scheduleAdLoad when no interstitial is due yet.
     */
    public final ActionRunnable retryTask = new ActionRunnable(this, 0);

    // =========================================================================
    // Persistence
    // =========================================================================
    public SharedPreferences prefs;

    public ThemeHelper themeManager;

    public GalleryViewModel mainViewModel;

    public AppLoader appLoader;

    public ReviewHelper reviewManager;

    /**
     * Runs delayedTask once, 5000 ms after onCreate, and only for users who are not pro.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final ActionRunnable delayedTask = new ActionRunnable(this, 2);

    /**
     * Registered with the back dispatcher in onCreate; updateNavigationState switches it to match
     * the drawer and the pager.
     */
    public BackPressedCallback backCallback;

    /**
     * Passes true to backCallback.e when the drawer's m() is true or the pager is off index 0, and
     * false otherwise. A null drawer or pager counts as false for its half. It does nothing before
     * onCreate creates the callback.
     */
    public final void updateNavigationState() {
        if (backCallback != null) {
            DrawerLayout drawer = this.drawerLayout;
            boolean drawerOpen = drawer != null && drawer.m();
            ViewPager vp = this.viewPager;
            boolean notOnFirstPage = vp != null && vp.getCurrentItem() != 0;
            backCallback.e(notOnFirstPage || drawerOpen);
        }
    }

    @Override
    public final void finish() {
        // Clears both the getDir folders named after the cache dirs and the cache dirs themselves.
        // An exception stops the rest of the deletions, but finish still proceeds; a null external
        // cache dir skips only its getDir folder.
        if (prefs != null && prefs.getBoolean("CLEARCACHEONEXIT", false)) {
            try {
                ContextWrapper cw = new ContextWrapper(this);
                PrefsUtils.deleteDir(cw.getDir(getCacheDir().getName(), 0));
                if (getExternalCacheDir() != null) {
                    PrefsUtils.deleteDir(cw.getDir(getExternalCacheDir().getName(), 0));
                }
                PrefsUtils.deleteDir(getCacheDir());
                PrefsUtils.deleteDir(getExternalCacheDir());
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        super.finish();
    }

    public View anchorView = null;

    public int bannerMode = -1; // -1 none, 0 auto changer, 1 double, 2 3D clock, 3 all day

    public View overlayView = null;

    public int scrollState = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force portrait
        setRequestedOrientation(1);

        // ThemeHelper supplies the stored style name, which getIdentifier looks up as a style
        // resource in this package. If anything throws, AppTheme is used instead. setTheme must
        // run before setContentView so the layout inflates with this theme.
        this.themeManager = new ThemeHelper(this, 6);
        try {
            int themeId = getResources().getIdentifier(themeManager.getThemeName(), "style", getPackageName());
            setTheme(themeId);
        } catch (Exception e3) {
            setTheme(R.style.AppTheme);
        }
        // Every preference key this activity uses lives in this one named file, opened with mode
        // 0.
        this.prefs = getSharedPreferences(getString(2131886382), 0);

        // The dark or light bar style is chosen once from the theme and passed as both style
        // arguments of eu0.a.
        isDarkTheme = themeManager.isDarkTheme();
        eu0.a(this,
            isDarkTheme ? ThemeColors.darkStyle() : ThemeColors.lightStyle(),
            isDarkTheme ? ThemeColors.darkStyle() : ThemeColors.lightStyle());
        setContentView(R.layout.activity_main);

        // The callback is bound to this activity's lifecycle through the dispatcher, so it stops
        // receiving events when the activity is destroyed.
        backCallback = new BackPressedCallback(this);
        getOnBackPressedDispatcher().a(this, backCallback);

        try {
            // Any exception from the premium check is swallowed, and isPremium keeps its default
            // of true.
            isPremium = ThemeChecker.isPremium(this);
        } catch (Exception e4) {
        }

        // The application object is cast to AppLoader, so the application class must be AppLoader
        // or this line throws. Billing connects with this activity as context.
        appLoader = (AppLoader) getApplication();
        appLoader.connectBilling(this);

        this.requestQueue = AppLoader.getInstance().getRequestQueue();
        isResumed = true;

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        k(toolbar);

        // j() can return null when no support action bar is installed, so the title is set only
        // when one exists.
        if (j() != null) {
            j().J(getResources().getString(2131886113));
        }

        // Resets ioffset to 0 on every creation; updateOffset later raises it by one per call
        // without reset.
        prefs.edit().putFloat("ioffset", 0.0f).apply();

        // Builds a ViewModelProvider by hand from the store, the default factory and the extras.
        // The key prefix matches the default key AndroidX uses, so callers that use the plain
        // get(Class) on this owner receive the same GalleryViewModel instance.
        ip3 viewModelStore = getViewModelStore();
        gp3 factory = b24.E(this);
        hd0 extras = b24.D(this);
        wf3 provider = new wf3(viewModelStore, factory, extras);
        q10 modelClass = pp2.a(GalleryViewModel.class);
        String className = modelClass.b();
        // A local or anonymous class has no canonical name. In that case id.j receives the message
        // and onCreate returns at once, leaving every later view, listener and request unset.
        if (className == null) {
            id.j("Local and anonymous classes can not be ViewModels");
            return;
        }
        this.mainViewModel = (GalleryViewModel) provider.s(modelClass,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));

        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        this.tabLayout = (SmartTabLayout) findViewById(R.id.viewPagerTab);

        this.drawerToggle = new n3(this, drawerLayout, toolbar);
        // The toggle and a DrawerStateListener are both added as drawer listeners, so both see
        // each drawer event.
        this.drawerLayout.a(this.drawerToggle);

        this.drawerLayout.a(new DrawerStateListener(this, 1));

        // Tints the drawer arrow with the theme's colorAccent. The paint is changed and the
        // drawable invalidated only when the resolved color differs from the current one.
        TypedValue resolvedColor = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorAccent, resolvedColor, true);
        os0 arrowDrawable = this.drawerToggle.c;
        int drawerArrowColor = resolvedColor.data;
        Paint drawerArrowPaint = arrowDrawable.a;
        if (drawerArrowColor != drawerArrowPaint.getColor()) {
            drawerArrowPaint.setColor(drawerArrowColor);
            arrowDrawable.invalidateSelf();
        }

        this.themeRow = (LinearLayout) findViewById(R.id.theme_lay);
        this.rateRow = (LinearLayout) findViewById(R.id.rate_lay);
        autoChangeRow = (LinearLayout) findViewById(R.id.autochange_lay);
        this.liveRow = (LinearLayout) findViewById(R.id.live_wallpaper);
        enjoyRow = (LinearLayout) findViewById(R.id.enjoy_lay);
        this.supportRow = (LinearLayout) findViewById(R.id.support_lay);
        this.aboutRow = (LinearLayout) findViewById(R.id.about_lay);
        this.versionText = (TextView) findViewById(R.id.version_txt);

        // The theme row gets a translucent black tint under the default style and a translucent
        // white tint under any other style.
        if (themeManager.getThemeName().equals(getString(R.string.default_style))) {
            this.themeRow.setBackgroundColor(Color.parseColor("#33000000"));
        } else {
            this.themeRow.setBackgroundColor(Color.parseColor("#33ffffff"));
        }
        // Each drawer row gets a MainClickListener with its own action index, from 4 through 14
        // here. The index decides the action, so changing an index changes what the row does.
        this.themeRow.setOnClickListener(new MainClickListener(this, 4));

        this.rateRow.setOnClickListener(new MainClickListener(this, 5));
        autoChangeRow.setOnClickListener(new MainClickListener(this, 6));
        this.liveRow.setOnClickListener(new MainClickListener(this, 7));

        // showFeedbackDialog sets ENJOY_APP to false, so once feedback has been offered this row
        // stays hidden on every later launch.
        if (!this.prefs.getBoolean("ENJOY_APP", true)) {
            enjoyRow.setVisibility(View.GONE);
        }
        enjoyRow.setOnClickListener(new MainClickListener(this, 8));

        this.supportRow.setOnClickListener(new MainClickListener(this, 9));
        this.aboutRow.setOnClickListener(new MainClickListener(this, 10));
        this.versionText.setText("v7.0.2");

        LinearLayout moreApps = (LinearLayout) findViewById(R.id.more_app_lay);
        moreApps.setOnClickListener(new MainClickListener(this, 11));

        LinearLayout privacy = (LinearLayout) findViewById(R.id.privacy_lay);
        privacy.setOnClickListener(new MainClickListener(this, 12));

        LinearLayout terms = (LinearLayout) findViewById(R.id.terms_lay);
        terms.setOnClickListener(new MainClickListener(this, 13));

        this.proCard = (MaterialCardView) findViewById(2131296846);
        this.proCard.setOnClickListener(new MainClickListener(this, 14));

        // Pro users don't need the pro card
        if (PrefsUtils.isPro(this.prefs)) {
            this.proCard.setVisibility(View.GONE);
                findViewById(R.id.divider_lay)
                    .setVisibility(View.GONE);
        }

        this.itemList = new ArrayList();
        this.moreAppsList = (RecyclerView) findViewById(R.id.recycler_view);

        // More Apps fetch
        ResultListener moreAppsListener = new ResultListener(this);
        JsonParser moreAppsParser = new JsonParser(0);
        // Each startup request is tagged "MainActivity" through field n so onDestroy can cancel
        // it. Each gets the shared retry policy before it is handed to the queue, and its response
        // goes to the listener passed here.
        dr2 jsonReport = new RequestHandle(
            0,
            moreAppsParser,
            moreAppsListener,
            "https://api.example/scripts/more_apps.php");
        jsonReport.i = false;
        jsonReport.n = "MainActivity";
        jsonReport.l = this.retryPolicy;
        this.requestQueue.a(jsonReport);

        // Database version check
        VersionResponseListener dbListener = new VersionResponseListener(this, 5);
        ErrorHandler dbErrorHandler = new ErrorHandler(29);
        dr2 dbRequest = new DatabaseVersionRequest(
            0,
            "https://api.example/scripts/get_database_version.php",
            dbListener,
            dbErrorHandler,
            3);
        dbRequest.i = false;
        dbRequest.n = "MainActivity";
        dbRequest.l = this.retryPolicy;
        this.requestQueue.a(dbRequest);

        dbRequest.l = new m2(0x1f40, 2);

        // App version check
        g81 versionListener = new g81(this, 8);
        PageTransformer versionErrorListener = new PageTransformer(28);
        dr2 versionCheck = new VersionCheckRequest(
            0,
            versionErrorListener,
            versionListener,
            "https://api.example/scripts/checkVersion.php");
        versionCheck.i = false;
        versionCheck.n = "MainActivity";
        versionCheck.l = this.retryPolicy;
        this.requestQueue.a(versionCheck);

        // Syncs notification topics with the stored switches at startup; onResume repeats this
        // while initialResume is false.
        updateNotificationSubscriptions();

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request. Dexter runs the check and delivers callbacks on the same thread.
        if (Build.VERSION.SDK_INT >= 33) {
            Dexter.withContext(this)
                .withPermission("android.permission.POST_NOTIFICATIONS")
                .withListener(new NotificationPermissionListener(this))
                .onSameThread()
                .check();
        }

        // The review flow starts only while REVIEW_REQUESTED is false, and its result goes to a
        // new ResultListener.
        if (!this.prefs.getBoolean(PrefKeys.REVIEW_REQUESTED, false)) {
            this.reviewManager = new ReviewHelper(this);
            this.reviewManager.launch(new ResultListener(this));
        }

        Window window = getWindow();
        TypedValue statusColor = new TypedValue();
        Resources.Theme theme = getTheme();

        // API 35 and up hand bar styling to WindowStyleTask on the UI thread. Older versions
        // resolve bannerColor and then colorPrimary into one shared TypedValue. Each setter must
        // therefore follow its own resolveAttribute, or it would read the other attribute's color.
        if (Build.VERSION.SDK_INT >= 35) {
            runOnUiThread(new WindowStyleTask(this, window, theme, statusColor, 8));
        } else {
            theme.resolveAttribute(R.attr.bannerColor, statusColor, true);
            window.setNavigationBarColor(statusColor.data);
            theme.resolveAttribute(R.attr.colorPrimary, statusColor, true);
            window.setStatusBarColor(statusColor.data);
        }

        // From API 30, insets are set through zb0 and g01, and a PostLayoutTask is posted to the
        // decor view so it runs after layout. Older versions set system UI flags instead. Dark
        // themes use one value below API 26 and another from API 26; light themes use a single
        // value.
        if (Build.VERSION.SDK_INT >= 30) {
            zb0.L(window, false);
            g01 insetsHelper = new g01(
                window,
                window.getDecorView());
            insetsHelper.B();
            window.getDecorView().post(
                new PostLayoutTask(
                    16,
                    this,
                    insetsHelper));
        } else {
            int decorFlags;
            if (isDarkTheme) {
                decorFlags = Build.VERSION.SDK_INT >= 26 ? 10000 : 9984;
            } else {
                decorFlags = 1792;
            }
            window.getDecorView().setSystemUiVisibility(decorFlags);
        }

        // The auto changer is scheduled on every launch: mode 4 for the INTERVAL condition, and
        // mode 5 for any other stored string.
        String autoChangeMode = this.prefs.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL");
        if (autoChangeMode.equals("INTERVAL")) {
            ThemeChecker.scheduleAutoChanger(this, 4);
        } else {
            ThemeChecker.scheduleAutoChanger(this, 5);
        }

        // setupViewPager builds the tabs, or shows the no-internet dialog when there is no
        // network.
        setupViewPager();

        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 101 is cancelled on each launch; JobScheduler.cancel does nothing when no such
        // job is pending.
        jobScheduler.cancel(101);

        // TOBEENDEDDATENTIME is parsed with the shared formatter ni1.E. Once the stored time is
        // earlier than now, it is reset to the same default timestamp string that is used when the
        // key is absent, so an expired end time and a missing one read the same afterwards.
        gh0 dateFormat = ni1.E;
        String endDateStr = this.prefs.getString("TOBEENDEDDATENTIME", "1990-10-10T18:20:55.445+05:30");
        DateTime endDate = dateFormat.a(endDateStr);
        DateTime now = new DateTime();
        AtomicReference zoneRef = yh0.a;
        long nowMillis = now.b();
        long endMillis = endDate.b();
        if (endMillis < nowMillis) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("TOBEENDEDDATENTIME", "1990-10-10T18:20:55.445+05:30");
            editor.apply();
        }

        // Pro card and pro badge visibility are set as soon as prefs and proCard exist.
        updateProViews();

        SharedPreferences.Editor editor2 = this.prefs.edit();

        // FIRSTTIMEDATENTIME is written only once, while it is still absent.
        String firstTimeDateTime = this.prefs.getString("FIRSTTIMEDATENTIME", null);
        if (firstTimeDateTime == null) {
            editor2.putString("FIRSTTIMEDATENTIME", dateFormat.b(new DateTime()));
            editor2.apply();
        }

        editor2.putFloat("ioffset", 0.0f).apply();

        // Stores true when the global adb_enabled setting is 1. A missing setting reads as 0 and
        // stores false.
        this.prefs.edit()
                .putBoolean("a_d_b_enabled",
                        Settings.Secure.getInt(getContentResolver(), "adb_enabled", 0) == 1)
                .apply();

        // The installer is read with getInstallerPackageName up to API 29 and with
        // getInstallSourceInfo from API 30, where that call exists. A NameNotFoundException leaves
        // installer null.
        String installer = null;
        try {
            if (Build.VERSION.SDK_INT <= 29) {
                installer = getPackageManager().getInstallerPackageName(getPackageName());
            } else {
                installer = getPackageManager().getInstallSourceInfo(getPackageName()).getInstallingPackageName();
            }
        } catch (PackageManager.NameNotFoundException e1) {
            // ignore
        }
        // ins_passed is true when the installer and "com.android.vending" contain one another. For
        // example, an installer of exactly "com.android.vending" gives true, and "com.other.store"
        // gives false. A null or empty installer writes nothing and keeps the earlier stored
        // value.
        if (installer != null && !installer.isEmpty()) {
            this.prefs.edit().putBoolean("ins_passed",
                    "com.android.vending".contains(installer) || installer.contains("com.android.vending"))
                    .apply();
        }

        // For non-pro users the delayed task and every other pending message on this handler are
        // removed, then the task is posted again 5000 ms later, so at most one copy is queued.
        if (!PrefsUtils.isPro(this.prefs)) {
            Handler handler = this.delayHandler;
            ActionRunnable delayedRunnable = this.delayedTask;
            handler.removeCallbacks(delayedRunnable);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(delayedRunnable, 5000L);
        }

        // The disabled-notice dialog needs AWC_VERSION_CODE to hold a value other than 149; a
        // missing key reads as 149 and skips it. It also needs the notice not yet recorded for
        // 149, and showAwcDisabledDialog records it. Non-premium users see it only when a
        // broadcast PendingIntent for the receiver already exists. FLAG_NO_CREATE makes the lookup
        // return null instead of creating one.
        if (149 != this.prefs.getInt("AWC_VERSION_CODE", 149)) {
            int disabledInfoVC = this.prefs.getInt("AWC_Disabled_Info_VC", 0);
            if (149 != disabledInfoVC) {
                if (!isPremium) {
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            this,
                            110,
                            new Intent(getApplicationContext(), AutoWallpaperChanger_Receiver.class),
                            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                    if (pendingIntent != null) {
                        showAwcDisabledDialog();
                    }
                } else {
                    showAwcDisabledDialog();
                }
            }
        }

        String oneDayVisitKey = PrefKeys.NEXT_PRO_VISIT;
        String nextProXitDateTime = this.prefs.getString(oneDayVisitKey, null);
        String firstStartKey = PrefKeys.ONBOARDING_SHOWN;
        gh0 dateFormat3;

        // True first start: no NEXT_PRO_VISIT and ONBOARDING_SHOWN still false. Onboarding opens
        // with extra 0 and all three flags become true. Because the visit time is still absent,
        // the next block then seeds NEXT_PRO_VISIT and NEXT_PRO_OFFER.
        if (nextProXitDateTime == null && !this.prefs.getBoolean(firstStartKey, false)) {
            Intent intent = new Intent(getApplicationContext(), OnBoardingActivity.class);
            intent.putExtra(ExtraKeys.class.getSimpleName(), 0);
            intent.addFlags(131072);
            startActivity(intent);
            this.prefs.edit().putBoolean(firstStartKey, true).apply();

            this.prefs.edit().putBoolean(PrefKeys.FIRST_START_DONE, true).apply();

            String firstTimeKey = PrefKeys.PRO_ONBOARDING_SHOWN;
            this.prefs.edit().putBoolean(firstTimeKey, true).apply();
        }

        // The chain is tried in order. A missing visit time seeds the two times. A stored time
        // without PRO_ONBOARDING_SHOWN reopens onboarding. FIRST_START_DONE leads to the timed pro
        // screen. Anything else shows onboarding with extra 2. Every branch assigns dateFormat3,
        // which is used below.
        if (nextProXitDateTime == null) {
            SharedPreferences.Editor editor3 = this.prefs.edit();
            DateTime next1DayProVisit = new DateTime().k(2);
            dateFormat3 = ni1.E;
            editor3.putString(oneDayVisitKey, dateFormat3.b(next1DayProVisit)).apply();
            String nextProXitKey = PrefKeys.NEXT_PRO_OFFER;
            this.prefs.edit().putString(nextProXitKey, dateFormat3.b(new DateTime().l(15))).apply();
        } else if (!this.prefs.getBoolean(PrefKeys.PRO_ONBOARDING_SHOWN, false)) {
            Intent intent = new Intent(getApplicationContext(), OnBoardingActivity.class);
            String key = ExtraKeys.class.getSimpleName();
            String firstTimeInitialKey = PrefKeys.FIRST_START_DONE;
            int val = this.prefs.getBoolean(firstTimeInitialKey, false) ? 2 : 3;
            intent.putExtra(key, val);
            intent.addFlags(131072);
            startActivity(intent);
            this.prefs.edit().putBoolean(PrefKeys.ONBOARDING_SHOWN, true).apply();
            this.prefs.edit().putBoolean(firstTimeInitialKey, true).apply();
            String firstProUserKey = PrefKeys.PRO_ONBOARDING_SHOWN;
            this.prefs.edit().putBoolean(firstProUserKey, true).apply();

            SharedPreferences.Editor editor3 = this.prefs.edit();
            DateTime next1DayProVisit = new DateTime().k(2);
            dateFormat3 = ni1.E;
            editor3.putString(oneDayVisitKey, dateFormat3.b(next1DayProVisit)).apply();
        } else if (this.prefs.getBoolean(PrefKeys.FIRST_START_DONE, false)) {
            dateFormat3 = ni1.E;
            DateTime oneDayProVisit = dateFormat3.a(this.prefs.getString(oneDayVisitKey, "1990-10-10T18:20:55.445Z"));
            if (!PrefsUtils.isPro(this.prefs)) {
                DateTime nowDate = new DateTime();
                Duration diff = new Duration(oneDayProVisit, nowDate);
                long millisValue = diff.b();
                long days = millisValue > 0 ? millisValue : 0;
                if (days > 0) {
                    Intent intent = new Intent(getApplicationContext(), InAppProActivity.class);
                    intent.putExtra(ExtraKeys.class.getSimpleName(), -1);
                    intent.addFlags(131072);
                    startActivity(intent);
                    this.prefs.edit().putString(oneDayVisitKey, dateFormat3.b(new DateTime().k(15)))
                        .apply();
                }
            }
        } else {
            // Reached when a visit time exists and pro onboarding was shown, but FIRST_START_DONE
            // is false. Onboarding opens with extra 2, and the flags and visit time are written as
            // in the other branches.
            Intent intent = new Intent(getApplicationContext(), OnBoardingActivity.class);
            intent.putExtra(ExtraKeys.class.getSimpleName(), 2);
            intent.addFlags(131072);
            startActivity(intent);
            String firstStartKey2 = PrefKeys.ONBOARDING_SHOWN;
            this.prefs.edit().putBoolean(firstStartKey2, true).apply();
            this.prefs.edit().putBoolean(PrefKeys.FIRST_START_DONE, true).apply();
            String firstProUserKey2 = PrefKeys.PRO_ONBOARDING_SHOWN;
            this.prefs.edit().putBoolean(firstProUserKey2, true).apply();

            SharedPreferences.Editor editor3 = this.prefs.edit();
            DateTime next1DayProVisit = new DateTime().k(2);
            dateFormat3 = ni1.E;
            editor3.putString(oneDayVisitKey, dateFormat3.b(next1DayProVisit)).apply();
        }

        // NEXT_REMINDER is seeded only while absent, using the formatter assigned by the branch
        // that ran above.
        String lastShowTimeStr = this.prefs.getString(PrefKeys.NEXT_REMINDER, null);
        if (lastShowTimeStr == null) {
            DateTime next15Days = new DateTime().k(15);
            this.prefs.edit().putString(PrefKeys.NEXT_REMINDER, dateFormat3.b(next15Days)).apply();
        }
        AdManager.initialize(this, this.prefs, false, false);

        // new Handler() binds to the looper of the thread running onCreate, so SplashRunnable runs
        // there 3000 ms later.
        new Handler().postDelayed(new SplashRunnable(2), 3000L);
    }

    /**
     * With reset, ioffset goes back to 0 and ldtimedate is set to a randomly delayed time. Without
     * reset, ioffset only increases.
     */
    public final void updateOffset(boolean reset) {
        SharedPreferences prefs = this.prefs;
        if (reset) {
            prefs.edit().putFloat("ioffset", 0.0f).apply();
            SharedPreferences.Editor editor = this.prefs.edit();
            DateTime now = new DateTime();
            // Worked example with the defaults imindelay 15 and imaxdelay 45: nextInt(30) yields 0
            // to 29, so ldtimedate becomes now.l(15 to 44). nextInt throws
            // IllegalArgumentException when imaxdelay is not greater than imindelay, because its
            // bound must be positive.
            int extraDelay = new Random().nextInt(this.prefs.getInt("imaxdelay", 45) - this.prefs.getInt("imindelay", 15));
            DateTime nextTime = now.l(this.prefs.getInt("imindelay", 15) + extraDelay);
            editor.putString("ldtimedate", ni1.E.b(nextTime)).apply();
            return;
        }
        // The stored value grows by one; when the key is absent the default 2.0 gives 3.0.
        prefs.edit().putFloat("ioffset", this.prefs.getFloat("ioffset", 2.0f) + 1.0f).apply();
    }

    /**
     * Returns true only when page is the very object the adapter returns for the current index. It
     * returns false for a null pager, adapter or page, for an index outside the adapter's f list,
     * and when i() throws.
     */
    public final boolean isCurrentPage(k71 page) {
        if (viewPager == null || pagerAdapter == null || page == null) {
            return false;
        }
        int idx = viewPager.getCurrentItem();
        if (idx < 0 || idx >= pagerAdapter.f.size()) {
            return false;
        }
        try {
            return pagerAdapter.i(idx) == page;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tabs are added in the order Home, Explore, Favorite, Pro (premium only), Settings. Settings
     * therefore sits at index 3 or 4 depending on the premium check.
     */
    public final void setupViewPager() {
        int itemsFlag = h81.b;
        g81 tabConfig = new g81(this);
        tabConfig.e(R.string.title_home, HomeFragment.class);
        tabConfig.e(R.string.title_explore, ExploreFragment.class);
        tabConfig.e(R.string.title_favorite, FavoritesFragment.class);

        if (ThemeChecker.isPremium(this)) {
            tabConfig.e(R.string.title_pro, ProFragment.class);
        }

        tabConfig.e(R.string.title_setting, SettingsFragment.class);

        // Without a network the adapter stays null and the no-internet dialog is built instead.
        if (PrefsUtils.isNetworkAvailable(this)) {
            this.pagerAdapter = new f81(g(), (h81) tabConfig.b);

            viewPager.w(new PageTransformer(29));

            viewPager.setAdapter(pagerAdapter);

            // A limit of 4 keeps up to four pages alive on each side of the current one, which
            // covers every tab even in the five-tab layout, so no tab fragment is torn down when
            // switching tabs.
            viewPager.setOffscreenPageLimit(4);

            // The pager opens on index 1, the Explore tab.
            viewPager.setCurrentItem(1);

            final LayoutInflater inflater = LayoutInflater.from(this);
            final Resources res = getResources();

            // Click and page-change listeners go on the tab layout. setViewPager comes last
            // because it builds the tab views with the custom factory set just before it.
            tabLayout.setOnTabClickListener(new g01(
                this, 10));

            tabLayout.setOnPageChangeListener(new PageChangeListener(
                this, 1));

            tabLayout.setCustomTabView(new TabViewFactory(this, inflater, res));

            tabLayout.setViewPager(viewPager);
            return;
        }

        // The dialog offers Retry, Settings and Exit through AlertButtonListener indexes 0, 1 and
        // 2. It is shown only while isResumed is true; otherwise it is built and dropped.
        sp noInternet = new sp(this, 2131951967);
        r8 params = (r8) noInternet.c;
        params.d = "No Internet Connection!";
        params.f =
            "Application cannot load due to no Internet Connection";

        params.m = false;

        noInternet.u("Retry", new AlertButtonListener(this, 0));

        noInternet.w("Settings", new AlertButtonListener(this, 1));

        noInternet.v("Exit", new AlertButtonListener(this, 2));

        if (isResumed) {
            runOnUiThread(new DialogCancelAction(noInternet, 6));
        }
    }

    @Override
    public final void onDestroy() {
        // One editor is applied twice, and each apply commits the writes made so far.
        // SAVEDDATENTIME and ADRELOADEDDATENTIME both store a time derived from now through the m,
        // p and l calls with 5, formatted by ni1.E.
        SharedPreferences.Editor bannerEditor = this.prefs.edit();

        DateTime nextSync = new DateTime();
        DateTime syncTime = nextSync.m(nextSync.a().p().l(5, nextSync.b()));
        gh0 dateFormat = ni1.E;
        bannerEditor.putString("SAVEDDATENTIME", dateFormat.b(syncTime));
        bannerEditor.apply();

        DateTime nextAd = new DateTime();
        bannerEditor.putString("ADRELOADEDDATENTIME", dateFormat.b(
                nextAd.m(nextAd.a().p().l(5, nextAd.b()))));
        bannerEditor.apply();

        // Clearing isResumed stops later no-internet and no-support dialogs from showing. The
        // queue first cancels by tag through c. Then its request set b is walked under that set's
        // lock, calling b() on every request whose tag n is "MainActivity".
        this.isResumed = false;
        sr2 queue = this.requestQueue;
        if (queue != null) {
            queue.c("MainActivity");
            HashSet currentRequests = (HashSet) queue.b;
            synchronized (currentRequests) {
                for (dr2 req : (HashSet<dr2>) queue.b) {
                    if ("MainActivity".equals(req.n)) {
                        req.b();
                    }
                }
            }
        }
        if (this.mainViewModel != null) {
            this.mainViewModel = null;
        }
        // Dismisses any feedback dialog and drops it, so the progressDialog check in onResume
        // starts clear.
        PrefsUtils.dismissDialog(this.progressDialog);
        this.progressDialog = null;

        // Both handlers lose every pending task and message, so no delayed runnable runs against
        // this destroyed activity.
        if (this.retryHandler != null) {
            this.retryHandler.removeCallbacks(this.retryTask);
            this.retryHandler.removeCallbacksAndMessages(null);
        }
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacks(this.delayedTask);
            this.delayHandler.removeCallbacksAndMessages(null);
        }
        // The interstitial listener is cleared before the application reference is dropped.
        if (this.appLoader != null) {
            this.appLoader.setInterstitialAdListener(null);
            this.appLoader = null;
        }
        // The pager's listener list Q is emptied and its adapter detached before the reference is
        // dropped. The tab layout likewise loses its listeners and its pager.
        if (this.viewPager != null) {
            ArrayList listeners = this.viewPager.Q;
            if (listeners != null) {
                listeners.clear();
            }
            this.viewPager.setAdapter(null);
            this.viewPager = null;
        }
        if (this.tabLayout != null) {
            this.tabLayout.setOnTabClickListener(null);
            this.tabLayout.setOnPageChangeListener(null);
            this.tabLayout.setViewPager(null);
            this.tabLayout = null;
        }
        this.pagerAdapter = null;
        // Glide clears any pending load into the banner image. A failure is ignored, and the
        // reference is nulled either way.
        try {
            Glide.c(this).c(this).p(this.bannerImage);
            this.bannerImage = null;
        } catch (Exception e) {
        }
        this.bannerImage = null;
        this.bannerLayout = null;
        // Most fields become null here. Code that can still run afterwards must cope:
        // scheduleAdLoad reloads prefs, updateProViews tests prefs for null, and refreshBanner
        // finds its views again.
        this.toolbar = null;
        this.drawerToggle = null;
        this.drawerLayout = null;
        this.viewPager = null;
        this.prefs = null;
        this.themeRow = null;
        this.rateRow = null;
        autoChangeRow = null;
        this.liveRow = null;
        this.supportRow = null;
        this.aboutRow = null;
        enjoyRow = null;
        this.wallpaperFlag = null;
        this.appLoader = null;
        this.itemList = null;
        this.moreAppsList = null;
        this.versionText = null;
        this.themeManager = null;
        this.overlayView = null;
        this.anchorView = null;
        // The review helper is released before its reference is dropped.
        if (this.reviewManager != null) {
            this.reviewManager.release();
            this.reviewManager = null;
        }
        this.anchorView = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Dialog helpers check isResumed, so nothing new is shown while the activity is paused.
        this.isResumed = false;
        super.onPause();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        // Syncs the toggle: d(1.0f) when the drawer's m() is true, otherwise d(0.0f). The content
        // description resource, e or d chosen by the same test, is then passed with the drawable
        // to delegate.i. Flag f is set once, when delegate.b() returns false.
        super.onPostCreate(savedInstanceState);
        n3 drawerToggle = this.drawerToggle;
        DrawerLayout drawerLayout = drawerToggle.b;
        if (drawerLayout.m()) {
            drawerToggle.d(1.0f);
        } else {
            drawerToggle.d(0.0f);
        }
        os0 drawable = drawerToggle.c;
        int openContentDescRes = drawerLayout.m() ? drawerToggle.e : drawerToggle.d;
        m3 delegate = drawerToggle.a;
        if (!drawerToggle.f) {
            if (!delegate.b()) {
                drawerToggle.f = true;
            }
        }
        delegate.i(openContentDescRes, drawable);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 250 is handled. Any grant result other than 0, which is
        // PERMISSION_GRANTED, fails the whole set and shows a toast; an empty permissions array
        // counts as granted. On success, premium users continue to checkWallpaperPermissions and
        // others get requestStoragePermission.
        if (requestCode == 250) {
            boolean grantResult = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != 0) {
                    grantResult = false;
                }
            }
            if (!grantResult) {
                ToastHelper.show(this, "Can't Open without Storage Permission! Grant the Storage Permission in Settings!", 0);
                return;
            }
            if (isPremium) {
                checkWallpaperPermissions();
            } else {
                requestStoragePermission();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The application is told which activity is current on every resume.
        if (appLoader != null) {
            appLoader.setCurrentActivity(this);
        }
        this.isResumed = true;

        // Runs only while initialResume is false. Notification topics are refreshed. If
        // RATE_PROMPT_ENABLED (default true) is set and no feedback dialog is held, the rate
        // prompt needs more than 60 whole seconds since creation. For example, created at 1000 s
        // and resumed at 1061 s gives 61, so it shows.
        if (!initialResume) {
            updateNotificationSubscriptions();
            if (prefs.getBoolean(PrefKeys.RATE_PROMPT_ENABLED, true)) {
                long curr = System.currentTimeMillis() / 1000;
                long then = this.createdAt / 1000;
                if (curr - then > 60 && this.progressDialog == null) {
                    PrefsUtils.showRatePrompt(this, false);
                }
            }
        }
        // Runs on every resume, so the promo banner is chosen again each time.
        refreshBanner();
    }

    public final void showAwcDisabledDialog() {
        vt dialog = new vt(this, 2131951919);

        // Window feature 1 must be requested before setContentView. A null window throws from
        // requireNonNull, which is caught and ignored.
        try {
            Window window = dialog.getWindow();
            Objects.requireNonNull(window);
            window.requestFeature(1);
        } catch (Exception e) {
            e.getMessage();
        }
        dialog.setContentView(getLayoutInflater().inflate(2131492931, null));

        if (Build.VERSION.SDK_INT >= 35) {
            PrefsUtils.applyDialogInsets(dialog);
        }

        // The close view dismisses the dialog, and the positive view uses
        // DialogButtonClickListener index 3.
        TextView positiveButton = (TextView) dialog.findViewById(2131296478);
        ((TextView) dialog.findViewById(2131296486))
            .setOnClickListener(new DialogClickDismisser(dialog, 14));

        positiveButton.setOnClickListener(new DialogButtonClickListener(this, dialog, 3));

        runOnUiThread(new DialogRunnable(dialog, 15));
        // The version is recorded right after the show is posted, so the notice counts as shown
        // even if the dialog never appears.
        this.prefs.edit().putInt("AWC_Disabled_Info_VC", 149).apply();
    }

    /**
     * First tries the direct change intent, which names this app's LiveWallpaperService. If
     * launching throws, the exception is reported through n21 and the generic chooser is tried. If
     * that also throws, showNoLiveWallpaperSupport runs.
     */
    public final void openLiveWallpaperPicker() {
        final s4 launcher = this.liveWallpaperLauncher;
        try {
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.addFlags(8421376);
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                new ComponentName("hd.uhd.wallpapers.best.quality", LiveWallpaperService.class.getCanonicalName()));
            launcher.a(intent, null);
        } catch (Exception e) {
            n21.a().b(e);
            try {
                Intent alt = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                alt.addFlags(8421376);
                launcher.a(alt, null);
            } catch (Exception altEx) {
                n21.a().b(altEx);
                showNoLiveWallpaperSupport();
            }
        }
    }

    /**
     * Below API 34, storage permissions are requested first unless the user is pro with
     * LIVEAUTODOWNLOADWALLPAPER on, and PermissionCallback index 1 receives the result. Otherwise,
     * if this app's live wallpaper is already set, the auto changer dialog opens with label false;
     * if not, the picker opens.
     */
    public final void checkWallpaperPermissions() {
        if (Build.VERSION.SDK_INT < 34) {
            boolean isProEnabled = PrefsUtils.isPro(this.prefs);
            if (!isProEnabled || !this.prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                Dexter.withContext(getApplicationContext())
                    .withPermissions(PrefsUtils.getStoragePermissions())
                    .withListener(new PermissionCallback(this, 1))
                    .onSameThread()
                    .check();
                return;
            }
        }
        if (PrefsUtils.isLiveWallpaperSet(this)) {
            showAutoChangerDialog(false);
        } else {
            openLiveWallpaperPicker();
        }
    }

    public final void showNoLiveWallpaperSupport() {
        // The message embeds a string resource naming the entry to choose. Close uses
        // DialogDismissAction, and the dialog is shown only while resumed.
        sp noSupport = new sp(this, 2131951967);
        r8 params = (r8) noSupport.c;
        params.m = true;
        params.d = "No Support!";
        noSupport.v("Close", new DialogDismissAction(6));
        params.f =
            "This Device does not support any Live Wallpaper Picker. To Set Live Wallpaper go to Home Screen, Tap and Hold on Home Screen -> Choose Wallpapers -> Choose Live Wallpaper section -> click on '" + 
            getString(2131886227) + "' and click on set button";
        if (isResumed) {
            runOnUiThread(new DialogCancelAction(noSupport, 5));
        }
    }

    /**
     * The same Dexter storage request as in checkWallpaperPermissions, but the result goes to
     * PermissionCallback index 0.
     */
    public final void requestStoragePermission() {
        Dexter.withContext(getApplicationContext())
            .withPermissions(PrefsUtils.getStoragePermissions())
            .withListener(new PermissionCallback(this, 0))
            .onSameThread()
            .check();
    }

    public final void showFeedbackDialog(boolean isFeedback) {
        // The dialog is held in progressDialog, which onResume checks before offering the rate
        // prompt and onDestroy dismisses.
        this.progressDialog = new vt(this, 2131951919);
        try {
            Window window = this.progressDialog.getWindow();
            Objects.requireNonNull(window);
            window.requestFeature(1);
        } catch (Exception e3) {
            e3.getMessage();
        }

        View alertLayout = getLayoutInflater().inflate(R.layout.rate_alert_dialog, null);
        this.progressDialog.setContentView(alertLayout);

        if (Build.VERSION.SDK_INT >= 35) {
            PrefsUtils.applyDialogInsets(this.progressDialog);
        }

        // With isFeedback, the title, text and button labels switch to feedback wording. ENJOY_APP
        // becomes false, which hides the enjoy row now and on later launches.
        if (isFeedback) {
            TextView title = (TextView) this.progressDialog.findViewById(2131296495);
            TextView text = (TextView) this.progressDialog.findViewById(2131296484);
            title.setText("Feedback");
            text.setText("We're sorry to hear you're not enjoying the app.\nWould you like to leave us feedback?");
        }

        TextView noButton = (TextView) this.progressDialog.findViewById(2131296489);
        TextView yesButton = (TextView) this.progressDialog.findViewById(R.id.pos_text2);
        if (isFeedback) {
            noButton.setText("No");
            yesButton.setText("Leave Feedback");

            this.prefs.edit().putBoolean("ENJOY_APP", false).apply();
            enjoyRow.setVisibility(View.GONE);
        }
        // Both buttons use FeedbackClickListener and differ only in index 0 or 1. The dialog is
        // shown through ActionRunnable index 1 on the UI thread.
        yesButton.setOnClickListener(new FeedbackClickListener(this, isFeedback, 0));
        noButton.setOnClickListener(new FeedbackClickListener(this, isFeedback, 1));

        this.progressDialog.setOnDismissListener(new DialogDismissListener(this, 6));

        runOnUiThread(new ActionRunnable(this, 1));
    }

    public final void showStoragePermissionDialog(final boolean label) {
        vt dialog = new vt(this, 2131951919);
        try {
            Window window = dialog.getWindow();
            Objects.requireNonNull(window);
            window.requestFeature(1);
        } catch (Exception e) {
            e.getMessage();
        }

        dialog.setContentView(getLayoutInflater().inflate(2131492927, null));

        if (Build.VERSION.SDK_INT >= 35) {
            PrefsUtils.applyDialogInsets(dialog);
        }

        TextView titleTextView = (TextView) dialog.findViewById(2131297012);
        TextView descTxt = (TextView) dialog.findViewById(2131296494);
        TextView okText = (TextView) dialog.findViewById(2131296395);
        TextView yesButton = (TextView) dialog.findViewById(2131296922);
        TextView noButton = (TextView) dialog.findViewById(2131296492);

        // Only the single action view stays visible; its click goes to StorageDialogClickListener
        // with label.
        yesButton.setVisibility(View.GONE);
        noButton.setVisibility(View.GONE);

        dialog.findViewById(2131296486)
            .setOnClickListener(new DialogClickDismisser(dialog, 17));

        okText.setOnClickListener(new StorageDialogClickListener(this, dialog, label, 1));
        // label true means the permission must be granted in settings, so the action reads "Open
        // Settings"; false offers "Retry". The description follows the same choice.
        okText.setText(label ? "Open Settings" : "Retry");

        titleTextView.setText("Storage Permission Required!");
        if (label) {
            descTxt.setText("Storage permission is required to set the Auto Wallpaper Changer. Grant storage permission in the settings.");
        } else {
            descTxt.setText("Storage permission is required to set the Auto Wallpaper Changer. Tap 'Retry' button to grant storage permission.");
        }

        runOnUiThread(new DialogRunnable(dialog, 14));
    }

    public final void scheduleAdLoad() {
        // Reloads prefs when onDestroy has already nulled it.
        if (this.prefs == null) {
            this.prefs = getSharedPreferences(getString(2131886382), 0);
        }

        // Ads are initialised through AppLoader unless useLevelPlay is set. Nothing further
        // happens when NetworkUtils.canLoadAds returns false.
        if (this.appLoader != null && !this.appLoader.useLevelPlay) {
            this.appLoader.initAds(this, this.prefs);
        }

        if (!NetworkUtils.canLoadAds(this, this.prefs)) {
            return;
        }
        // If an interstitial is due, it loads at once. Otherwise retryTask is armed 12000 ms later
        // after every pending message is cleared, so only one retry waits at a time.
        if (PrefsUtils.shouldShowInterstitial(this.prefs, true)) {
            if (this.appLoader != null) {
                this.appLoader.loadInterstitial(this, false);
            }
        } else if (this.retryHandler != null) {
            this.retryHandler.removeCallbacks(this.retryTask);
            this.retryHandler.removeCallbacksAndMessages(null);
            if (this.retryTask != null) {
                this.retryHandler.postDelayed(this.retryTask, 12000L);
            }
        }
    }

    public final void refreshBanner() {
        Integer settingsIcon = 2131820545;
        try {
            // rand runs from 0 to 9. The views are looked up only when their fields are null, for
            // example after onDestroy.
            int rand = new Random().nextInt(10);
            if (bannerLayout == null) {
                bannerLayout = (RelativeLayout) findViewById(R.id.int_lay);
            }
            if (bannerTitle == null) {
                bannerTitle = (TextView) findViewById(R.id.int_title);
            }
            if (bannerImage == null) {
                bannerImage = (ImageView) findViewById(R.id.int_icon);
            }

            // Branches are tried in order. Premium, no live wallpaper, rand 5: the first branch
            // needs a live wallpaper and the second needs rand of 3 or less, so Double wins unless
            // the pager is on index 2. Non-premium, no live wallpaper, rand 5: 5 is at most 6, so
            // the Set Auto Wallpaper Changer banner wins. Non-premium users never reach the Double
            // or 3D Clock branches.
            boolean isSet = PrefsUtils.isLiveWallpaperSet(this);
            tj2 priority = tj2.IMMEDIATE;

            // Pick a random promo banner
            if (rand <= 2 && isSet) {
                bannerTitle.setText("Auto Wallpaper Changer Settings");
                bannerLayout.setOnClickListener(null);
                bannerLayout.setOnClickListener(new MainClickListener(this, 15));

                // Each icon loads through Glide at IMMEDIATE priority into bannerImage, with
                // freshly built is0 options.
                ir2 request = Glide.c(this).c(this).q(settingsIcon);
                is0 options = new is0();
                options.b();
                ((ir2) request.b0(options).w(priority)).T(bannerImage);
                bannerMode = 0;
            } else if (rand <= (isPremium ? 3 : 6) &&
                    (!isSet || (Build.VERSION.SDK_INT >= 34 && PrefsUtils.isAutoChangerActive(this)))) {
                // The "Set " prefix is dropped only on API 34 and up when the live wallpaper is
                // set and the changer is active.
                String prefix = (Build.VERSION.SDK_INT >= 34 && PrefsUtils.isLiveWallpaperSet(this)
                        && PrefsUtils.isAutoChangerActive(this)) ? "" : "Set ";
                bannerTitle.setText(prefix + "'Auto Wallpaper Changer'");
                bannerLayout.setOnClickListener(null);
                bannerLayout.setOnClickListener(new MainClickListener(this, 16));

                ir2 request = Glide.c(this).c(this).q(settingsIcon);
                is0 options = new is0();
                options.b();
                ((ir2) request.b0(options).w(priority)).T(bannerImage);
                bannerMode = 0;
            } else if (rand <= (isSet ? 4 : 6) && isPremium &&
                    viewPager.getCurrentItem() != 2) {
                bannerTitle.setText("Double Wallpapers");
                ir2 request = Glide.c(this).c(this).q(2131820550);
                is0 options = new is0();
                options.b();
                ((ir2) request.b0(options).w(priority)).T(bannerImage);
                bannerLayout.setOnClickListener(null);
                bannerLayout.setOnClickListener(new MainClickListener(this, 0));
                bannerMode = 1;
            } else if (rand <= (isSet ? 7 : 8) && isPremium &&
                    viewPager.getCurrentItem() != 3) {
                bannerTitle.setText("3D Clock Wallpapers");
                ir2 request = Glide.c(this).c(this).q(2131820547);
                is0 options = new is0();
                options.b();
                ((ir2) request.b0(options).w(priority)).T(bannerImage);
                bannerLayout.setOnClickListener(null);
                bannerLayout.setOnClickListener(new MainClickListener(this, 1));
                bannerMode = 2;
            } else if (viewPager.getCurrentItem() != 4) {
                bannerTitle.setText("All Day Wallpapers");
                ir2 request = Glide.c(this).c(this).q(2131820544);
                is0 options = new is0();
                options.b();
                ((ir2) request.b0(options).w(priority)).T(bannerImage);
                bannerLayout.setOnClickListener(null);
                bannerLayout.setOnClickListener(new MainClickListener(this, 2));
                bannerMode = 3;
            } else {
                // This last choice leaves bannerMode at its earlier value.
                bannerTitle.setText("Set 'Auto Wallpaper Changer'");
                bannerLayout.setOnClickListener(null);
                bannerLayout.setOnClickListener(new MainClickListener(this, 3));

                ir2 request = Glide.c(this).c(this).q(settingsIcon);
                is0 options = new is0();
                options.b();
                ((ir2) request.b0(options).w(priority)).T(bannerImage);
            }

            // The banner becomes visible only after a branch finished; an exception leaves
            // visibility as it was.
            bannerLayout.setVisibility(View.VISIBLE);

        } catch (Exception e2) {
            n21.a().b(e2);
        }
        // Now and then offer auto download to pro users with a live wallpaper set
        int milEScount = PrefsUtils.randomInRange(1, 10);
        // The offer needs a pro user, a live wallpaper set, auto download off,
        // AUTODOWNLOADDIALOGSHOWED false, and a draw from randomInRange(1, 10) equal to 5. Nothing
        // here sets AUTODOWNLOADDIALOGSHOWED, so any later resume can roll the offer again.
        if (PrefsUtils.isPro(this.prefs) && PrefsUtils.isLiveWallpaperSet(this) &&
                !prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) &&
                !prefs.getBoolean("AUTODOWNLOADDIALOGSHOWED", false)) {
            if (milEScount == 5) {
                vt isPosClicked = new vt(this, 2131951919);
                try {
                    Window window = isPosClicked.getWindow();
                    Objects.requireNonNull(window);
                    window.requestFeature(1);
                } catch (Exception e4) {
                    e4.getMessage();
                }
                isPosClicked.setContentView(getLayoutInflater().inflate(2131492927, null));

                if (Build.VERSION.SDK_INT >= 35) {
                    PrefsUtils.applyDialogInsets(isPosClicked);
                }

                TextView titleTextView = (TextView) isPosClicked.findViewById(2131297012);
                TextView descTxt = (TextView) isPosClicked.findViewById(2131296494);
                TextView enableText = ((TextView) isPosClicked.findViewById(2131296395));
                // The negative view is hidden. "Enable" uses DialogButtonClickListener index 1,
                // the main action index 2, and the close view a DialogClickDismisser. The show is
                // posted through DialogShowRunnable index 13.
                TextView positiv2 = (TextView) isPosClicked.findViewById(2131296922);
                ((TextView) isPosClicked.findViewById(2131296492)).setVisibility(View.GONE);
                positiv2.setVisibility(View.VISIBLE);
                positiv2.setOnClickListener(new DialogButtonClickListener(this, isPosClicked, 1));
                positiv2.setText("Enable");
                int index = 2;
                isPosClicked.findViewById(2131296486).setOnClickListener(new DialogClickDismisser(isPosClicked, 16));
                boolean isPos = false;

                enableText.setOnClickListener(new DialogButtonClickListener(this, isPosClicked, index));

                titleTextView.setText("Auto Download Wallpaper");
                descTxt.setText(getString(R.string.auto_download_dialog_text));

                runOnUiThread(new DialogShowRunnable(13, this, isPosClicked, isPos));
            }
        }
    }

    /**
     * MAINNOTIFICATION defaults to true and DAILYNOTIFICATION to false. Each switch subscribes or
     * unsubscribes its own topic on every call, so a changed preference takes effect at the next
     * call.
     */
    public final void updateNotificationSubscriptions() {
        if (prefs.getBoolean("MAINNOTIFICATION", true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("ENABLED");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("ENABLED");
        }

        if (this.prefs.getBoolean("DAILYNOTIFICATION", false)) {
            FirebaseMessaging.getInstance().subscribeToTopic("DAILYNOTIFICATION");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("DAILYNOTIFICATION");
        }
    }

    public final void showAutoChangerDialog(final boolean label) {
        vt dialog = new vt(this, 2131951919);

        try {
            Window window = dialog.getWindow();
            Objects.requireNonNull(window);
            window.requestFeature(1);
        } catch (Exception e2) {
            e2.getMessage();
        }
        dialog.setContentView(getLayoutInflater().inflate(2131492927, null));

        if (Build.VERSION.SDK_INT >= 35) {
            PrefsUtils.applyDialogInsets(dialog);
        }

        TextView titleTextView = (TextView) dialog.findViewById(2131297012);
        TextView descTxt = (TextView) dialog.findViewById(2131296494);
        TextView enableText = (TextView) dialog.findViewById(2131296395);
        TextView positiv2 = (TextView) dialog.findViewById(2131296922);
        TextView negativeButton = (TextView) dialog.findViewById(2131296492);

        // With label false, pro users lose the positive button. label true hides the negative
        // button; otherwise it is shown and opens through SettingsLinkListener index 3.
        if (!label && PrefsUtils.isPro(this.prefs)) {
            positiv2.setVisibility(View.GONE);
        } else {
            positiv2.setVisibility(View.VISIBLE);
        }
        if (label) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(new SettingsLinkListener(this, dialog, 3));
        }
        // isPos is true only when label is true and a broadcast PendingIntent with request code
        // 110 already exists for the receiver. FLAG_NO_CREATE makes the lookup return null rather
        // than create one.
        final boolean isPos = label && PendingIntent.getBroadcast(
                this,
                110,
                new Intent(getApplicationContext(), AutoWallpaperChanger_Receiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;

        // When the changer exists, it is rescheduled with the stored mode (4 for INTERVAL, 5
        // otherwise) before the dialog shows.
        if (isPos) {
            String mode = this.prefs.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL");
            if (mode.equals("INTERVAL")) {
                ThemeChecker.scheduleAutoChanger(this, 4);
            } else {
                ThemeChecker.scheduleAutoChanger(this, 5);
            }
        }

        // With label true, the positive text reads "Disable" when the changer exists and "Enable"
        // when it does not. DialogActionListener receives both label and isPos to act on that
        // state.
        positiv2.setOnClickListener(new DialogActionListener(this, dialog, label, isPos, 2));
        if (label) {
            if (isPos) {
                positiv2.setText("Disable");
            } else {
                positiv2.setText("Enable");
            }
        }

        dialog.findViewById(2131296486)
            .setOnClickListener(new DialogClickDismisser(dialog, 15));

        enableText.setOnClickListener(
                new DialogButtonClickListener(this, dialog, 0));

        titleTextView.setText("Auto Wallpaper Changer");
        // With label true, the text is the enabled message (the live variant for pro users with
        // auto download) or an enable prompt. With label false, the live or plain info text is
        // chosen by the same pro condition.
        if (label) {
            if (isPos) {
                if (PrefsUtils.isPro(this.prefs) &&
                        this.prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                    descTxt.setText(getString(R.string.auto_change_dialog_text_enable_other_live));
                } else {
                    descTxt.setText(getString(R.string.auto_change_dialog_text_enable_other));
                }
            } else {
                descTxt.setText("Enable Auto Wallpaper Changer by pressing 'Enable' button below.\n\nIt may take a minute to take effect after enabling the Auto Wallpaper Changer.");
            }
        } else if (PrefsUtils.isPro(this.prefs) &&
                this.prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
            descTxt.setText(getString(R.string.auto_change_dialog_text_other_live));
        } else {
            descTxt.setText(getString(R.string.auto_change_dialog_text_other));
        }

        runOnUiThread(new DialogRunnable(dialog, 13));
    }

    /**
     * A pro user gets the badge shown and the card and divider hidden; a non-pro user gets the
     * reverse. A null prefs, as after onDestroy, only hides the badge. The card and divider change
     * only while proCard exists.
     */
    public final void updateProViews() {
        TextView proImageLay = (TextView) findViewById(R.id.pro_img_lay);
        if (prefs != null) {
            boolean isPro = PrefsUtils.isPro(prefs);
            if (isPro) {
                if (this.proCard != null) {
                    this.proCard.setVisibility(View.GONE);
                    findViewById(R.id.divider_lay).setVisibility(View.GONE);
                }
                proImageLay.setVisibility(View.VISIBLE);
            } else {
                if (this.proCard != null) {
                    this.proCard.setVisibility(View.VISIBLE);
                    findViewById(R.id.divider_lay).setVisibility(View.VISIBLE);
                }
                proImageLay.setVisibility(View.GONE);
            }
        } else {
            proImageLay.setVisibility(View.GONE);
        }
    }
}
