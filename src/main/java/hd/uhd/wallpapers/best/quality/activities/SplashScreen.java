/*
 * Runs the app's launch screen. It applies the stored theme and bar styling, checks the network,
 * and then either fetches the database version or continues from stored preferences. It ends by
 * showing a terms and ad-consent panel or by opening MainActivity. Control flows from onCreate
 * into checkConnectionAndLoad, which either sets dataReady and calls scheduleLaunch at once or
 * sends a Volley request whose error path reaches showError and continueLaunch. scheduleLaunch
 * posts checkTask, which runs showConsentDialog, and accepting the terms leads to
 * openMainActivity. The flags dataReady, errorShown, navigating and launchingMain are shared by
 * these steps and keep the launch from running early or twice, while onCreate also reschedules the
 * all-day wallpaper alarm when none is pending.
 */
package hd.uhd.wallpapers.best.quality.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.ISODateTimeFormat;

import androidx.appcompat.app.AlertDialog;

import app.ui.listeners.AdsPersonaliseToggleListener;
import app.ui.listeners.AnimatorUpdateHandler;
import app.ui.listeners.BackPressCallback;
import app.ui.listeners.SplashDialogListener;
import app.ui.listeners.SplashLinkSpan;
import app.ui.listeners.SplashRunnable;

import ui.WindowThemeRunnable;

import unnamed.AlarmScheduler;
import unnamed.DatabaseVersionListener;
import unnamed.GalleryViewModel;
import unnamed.PrefsUtils;
import unnamed.PrefKeys;
import unnamed.ThemeHelper;

public class SplashScreen extends AppCompatActivity {

    //    Opening Animation
    public final String[] loadingMessages = {"Starting...", "Checking Database...", "Loading Database...", "Just a Moment..."};
    public int messageIndex = 0;
    public static final int LOADING_SECONDS = 0;

    //    Application Essentials
    public SharedPreferences prefs;

    //    Splash Navigation
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one stored instance so that each removeCallbacks(checkTask) matches the exact
     * Runnable posted earlier; a fresh method reference on each call would be a different object
     * and leave older posts queued.
     */
    public final Runnable checkTask = this::showConsentDialog;
    /**
     * Set only once the data step is over, either on the cached path of checkConnectionAndLoad or
     * through continueLaunch; scheduleLaunch does nothing until then.
     */
    public boolean dataReady = false;
    /**
     * Set after a request error, or when AppLoader already reports ready, so that scheduleLaunch
     * skips the long 2500 ms wait while consent is still required.
     */
    public boolean errorShown = false;
    public boolean navigating = false;   // prevents showing the consent screen twice
    public boolean launchingMain = false; // prevents double navigation to MainActivity
    //  Message display
    public TextView statusTextView;
    public SplashRunnable messageTask;
    public Handler messageHandler;
    //  Internet Connectivity
    public Handler connectHandler, downloadHandler;
    public SplashRunnable connectTask, downloadTask;
    //  UI Components
    public LinearLayout logoContainer;
    public RelativeLayout contentLayout, consentLayout;
    public TextView titleView;
    public View statusView = null;
    //  Data downloading
    public RequestQueue requestQueue;
    public StringRequest databaseRequest;
    //  Theme Helper
    public boolean darkTheme;
    public ThemeHelper themeHelper;
    //    Scaled Values
    public float logoScale;
    public GalleryViewModel splashViewModel;
    /**
     * These choose which ad-consent text and title showConsentDialog shows; personalisedAds wins
     * when both are set, and it also changes the switch's default.
     */
    public boolean personalisedAds = false;
    public boolean partnerAds = false;

    //  Safe scheduling helpers
    public final void scheduleLaunch() {
        // Returns while data is not ready, once navigation has begun, or while the activity is
        // going away, so a late callback cannot post checkTask again.
        if (isFinishing() || isDestroyed() || navigating || !dataReady) return;

        boolean consentRequired = !PrefsUtils.isConsentGiven(prefs);

        // Wait longer while consent is still required and no error was reported
        boolean mustWait = consentRequired && !errorShown;

        // Example: consent not given and no error opens the panel after 2500 ms, consent given
        // after 200 ms, and consent missing but an error reported after 300 ms. Each branch first
        // removes a pending checkTask, so repeated calls restart the delay instead of stacking
        // runs.
        if (mustWait) {
            mainHandler.removeCallbacks(checkTask);
            mainHandler.postDelayed(checkTask, 2500);
            return;
        }
        mainHandler.removeCallbacks(checkTask);
        mainHandler.postDelayed(checkTask, PrefsUtils.isConsentGiven(prefs) ? 200 : 300);
    }

    public final void showError(boolean noData) {
        // Marking the error makes scheduleLaunch use the short delay instead of 2500 ms; the
        // launch then continues on the UI thread.
        errorShown = true;
        runOnUiThread(this::continueLaunch);
    }

    //  Page Creating
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        themeHelper = new ThemeHelper(this, 6);
        // The theme is looked up by the name ThemeHelper returns, and AppTheme is used if the
        // lookup or setTheme throws. It is set before setContentView so the layout inflates with
        // it.
        try {
            setTheme(getResources().getIdentifier(themeHelper.getThemeName(), "style", getPackageName()));
        } catch (Exception e) {
            setTheme(R.style.AppTheme);
        }

        // Read once here and used both for the system UI flags before API 30 and for
        // applyBarAppearance.
        darkTheme = themeHelper.isDarkTheme();

        // Edge to edge (androidx.activity's EdgeToEdge is newer than the library in the build): the
        // content draws behind the bars, which are coloured below.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.splash_screen_new);
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(true));

        Window window = getWindow();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();

        // On API 35 and later, bar colouring is handed to WindowThemeRunnable. Earlier versions
        // set the bar colours directly from the theme attributes navColor and colorPrimaryCopy.
        // One TypedValue serves both lookups, since data is read right after each resolve.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            runOnUiThread(new WindowThemeRunnable(this, window, theme, typedValue, 12));
        } else {
            theme.resolveAttribute(R.attr.navColor, typedValue, true);
            window.setNavigationBarColor(typedValue.data);
            theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true);
            window.setStatusBarColor(typedValue.data);
        }

        // From API 30, icon contrast goes through WindowInsetsControllerCompat; before that,
        // through the legacy system UI visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowCompat.setDecorFitsSystemWindows(window, false);

            WindowInsetsControllerCompat windowController = new WindowInsetsControllerCompat(window, window.getDecorView());
            applyBarAppearance(windowController);

            // Applied once more from a task posted to the decor view, so the icon appearance is
            // set again after that view's queue runs.
            window.getDecorView().post(() -> applyBarAppearance(windowController));

        } else {
            // These layout flags let content draw under both bars, matching the edge-to-edge
            // setting above.
            int base = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            if (!darkTheme) {
                base |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                // The light navigation bar flag exists only from API 26, so older versions get
                // only dark status bar icons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    base |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }

            window.getDecorView().setSystemUiVisibility(base);
        }
        //  Finding Essential Things
        prefs = getSharedPreferences(getString(R.string.pref_label),
                Context.MODE_PRIVATE);

        // This is the queue shared through AppLoader; requests made here are tagged so
        // cancelPendingCallbacks can cancel just them.
        requestQueue = AppLoader.getInstance().getRequestQueue();

        //  Content and Destructive Banner
        this.contentLayout = findViewById(R.id.contentLayout);
        this.consentLayout = findViewById(R.id.destructiveBanner);
        // The screen starts with the splash content shown and the consent panel hidden;
        // showConsentDialog swaps them.
        contentLayout.setVisibility(View.VISIBLE);
        consentLayout.setVisibility(View.GONE);
        //  Logo Container
        this.logoContainer = findViewById(R.id.logoContainer);

        // Screen height in dp
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        // Screen height in dp. Example: 1920 px at density 3.0 gives 640, so the top margin
        // becomes 400 (the number is used as the margin value as is). showConsentDialog later
        // animates it to 213, which is 640 / 3.
        logoScale = metrics.heightPixels / density;

        ViewGroup.MarginLayoutParams logoParams = (ViewGroup.MarginLayoutParams)
                logoContainer.getLayoutParams();
        logoParams.topMargin = (int) (logoScale / 1.6F);
        //  Demo Title and Message Text View
        this.titleView = findViewById(R.id.titleView);
        this.statusTextView = findViewById(R.id.statusTextView);
        statusTextView.setVisibility(View.GONE);
        this.statusView = findViewById(R.id.skip_btn);

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);

        String canonicalName = GalleryViewModel.class.getCanonicalName();

        if (canonicalName != null) {
            // The key repeats ViewModelProvider's default key format, so this returns the same
            // instance a plain get(GalleryViewModel.class) would. getCanonicalName is null for
            // local and anonymous classes, hence the exception.
            String keyName = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            splashViewModel = viewModelProvider.get(keyName, GalleryViewModel.class);
        } else {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }

        // Each task has its own main-looper handler so cancelPendingCallbacks can clear and drop
        // them one at a time.
        messageHandler = new Handler(Looper.getMainLooper());
        messageTask = new SplashRunnable(this, 0);

        connectHandler = new Handler(Looper.getMainLooper());
        connectTask = new SplashRunnable(this, 1);
        downloadHandler = new Handler(Looper.getMainLooper());

        downloadTask = new SplashRunnable(this, 2);
        checkConnectionAndLoad();
        // Reschedule the all-day wallpaper alarm when it is not set
        AlarmScheduler allDayBroadcastReceiver = new AlarmScheduler(this);
        // FLAG_NO_CREATE makes getBroadcast return null instead of creating an intent, so alarmUp
        // tells whether a matching broadcast with request code 5146 already exists.
        boolean alarmUp = PendingIntent.getBroadcast(this, 5146,
                new Intent(this, AllDayBroadcastReceiver.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE) != null;

        // This runs only when nothing is pending and a folder number has been saved; -1 means no
        // folder.
        if (!alarmUp && prefs.getInt(PrefKeys.allDayFolderKey, -1) != -1) {
            ContextWrapper contextWrapper = new ContextWrapper(this);
            File directory = contextWrapper.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);

            // The path is the app directory, then AllDayBroadcastReceiver, then the folder number;
            // for example, folder 3 gives .../AllDayBroadcastReceiver/3.
            File file = new File(directory.getPath() + File.separator +
                    AllDayBroadcastReceiver.class.getSimpleName() +
                    File.separator + prefs.getInt(PrefKeys.allDayFolderKey, -1));

            if (file.isDirectory()) {
                String path = file.getAbsolutePath();
                var itemList = new ArrayList<File>();
                File dir = new File(path);
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File item : files) {
                            // Only plain files are collected, so subfolders inside the folder are
                            // skipped.
                            if (item.isFile()) {
                                itemList.add(new File(item.getAbsolutePath()));
                            }
                        }
                    }
                }
                // Files are ordered by path. A folder with no files schedules
                // nothing.
                Collections.sort(itemList);
                if (itemList.size() > 0)
                    allDayBroadcastReceiver.scheduleAlarm(itemList, prefs.getInt(PrefKeys.allDayFolderKey, -1));
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Runs before super.onDestroy so that no queued task or tagged Volley response reaches
        // this activity afterwards.
        cancelPendingCallbacks();
        super.onDestroy();
    }

    //    Check for Connectivity
    public final void checkConnectionAndLoad() {

        if (PrefsUtils.isNetworkAvailable(this)) {
            // The download task is restarted to fire 2000 ms from now rather than stacked when
            // this runs again after Retry.
            downloadHandler.removeCallbacks(downloadTask);
            downloadHandler.postDelayed(downloadTask, 2000);

            AppLoader app = (AppLoader) getApplication();
            // If the application is already prepared, errorShown is set so the later
            // scheduleLaunch uses the short delay rather than 2500 ms.
            if (app.ready) {
                errorShown = true;
            }

            app.prepare(this);
            // These fill static values that OnBoardingActivity reads: the starting page stored in
            // prefs, and a permission pair picked by the feed value.
            OnBoardingActivity.launchCount = prefs.getInt(PrefKeys.initialPageKey, 0);

            String feed = prefs.getString(PrefKeys.feedKey, "m");
            // Any case of "m", which is also the default, picks permissionForM; every other value
            // picks permissionDefault. Both are paired with permissionCommon.
            if (feed.toLowerCase(Locale.ENGLISH).equals("m"))
                OnBoardingActivity.permissions = new String[]{PrefKeys.permissionForM, PrefKeys.permissionCommon};
            else
                OnBoardingActivity.permissions = new String[]{PrefKeys.permissionDefault, PrefKeys.permissionCommon};

            // The fallback stamp lies far in the past, so with nothing stored the request is sent.
            // Example: a stamp from 5 minutes ago gives minutes = 5, so fromCache is false and the
            // version is fetched. Only a stamp less than one whole minute old, or one in the
            // future, takes the cached path.
            String lastChecked = prefs.getString(PrefKeys.lastCheckedKey, "1990-10-10T18:20:55.445Z");
            DateTime checkFrom = ISODateTimeFormat.dateTimeParser().parseDateTime(lastChecked);
            DateTime checkTo = new DateTime();
            Duration difference = new Duration(checkFrom, checkTo);
            int minutes = (int) (difference.getStandardMinutes() > 0 ? difference.getStandardMinutes() : 0);
            boolean fromCache = minutes <= 0;

            if (!fromCache) {
                // Method 1 is a Volley POST. The response goes to DatabaseVersionListener, and any
                // error goes to showError, which still lets the launch continue.
                StringRequest request = new StringRequest(1,
                        "https://wallpapers-api.example/scripts/get_database_version.php",
                        new DatabaseVersionListener(this, 10), error -> showError(true));
                databaseRequest = request;
                request.setShouldCache(false);
                // This tag matches the cancelAll call in cancelPendingCallbacks.
                request.setTag("SplashScreen");
                requestQueue.add(request);
                // The timeout starts at 4000 ms with up to 2 retries; a multiplier of 1 doubles
                // the timeout on each retry, giving 4 s, then 8 s, then 16 s.
                databaseRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 2, 1f));
            } else {
                // launchCount becomes 1 only when it is 0 or 2 and a stored region matches.
                // Regions are a comma list with optional spaces around commas, and entries are
                // lowercased before comparison. Any failure leaves the page unchanged.
                if (prefs.getString(PrefKeys.regionsKey, null) != null) {
                    if (OnBoardingActivity.launchCount == 2 || OnBoardingActivity.launchCount == 0) {
                        try {
                            String region_code = PrefsUtils.getRegionCode(this);
                            String[] available = prefs.getString(PrefKeys.regionsKey, "").trim().split("\\s*,\\s*");
                            for (String s : available) {
                                if (s.toLowerCase(Locale.ENGLISH).equals(region_code)) {
                                    OnBoardingActivity.launchCount = 1;
                                    break;
                                }
                            }
                        } catch (Exception ignore) { /* region parsing is optional */ }
                    }
                }
                // The cached path repeats the same feed-based permission choice.
                if (prefs.getString(PrefKeys.feedKey, "m").toLowerCase(Locale.ENGLISH).equals("m"))
                    OnBoardingActivity.permissions = new String[]{PrefKeys.permissionForM, PrefKeys.permissionCommon};
                else
                    OnBoardingActivity.permissions = new String[]{PrefKeys.permissionDefault, PrefKeys.permissionCommon};

                // The cached path is ready at once, while the request path leaves dataReady false
                // here.
                dataReady = true;
                scheduleLaunch();
            }
        } else {
            // The dialog cannot be cancelled, so the user must tap Retry or Settings, which go to
            // SplashDialogListener with codes 0 and 1.
            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    R.style.Flo_Alert_Dialog);
            builder.setTitle("No Internet Connection!");
            builder.setMessage("Application cannot load due to no Internet Connection");
            builder.setCancelable(false);
            builder.setPositiveButton("Retry", new SplashDialogListener(this, 0));
            builder.setNegativeButton("Settings", new SplashDialogListener(this, 1));
            runOnUiThread(builder::show);
        }
    }

    public final void showConsentDialog() {
        // navigating is set before anything else so that a second run of checkTask, or a call from
        // another path, returns here.
        if (isFinishing() || isDestroyed() || navigating) return;
        navigating = true;

        // Cancel any pending splash callbacks
        if (mainHandler != null) {
            mainHandler.removeCallbacks(checkTask);
        }

        // A stored acceptance skips the panel and its animations entirely.
        if (prefs.getBoolean("TERMSNPRIVACYACCEPTED", false)) {
            openMainActivity();
            return;
        }
        var duration = 300L;
        // The content fades over 300 ms and is only then set to GONE, so it keeps its space during
        // the fade.
        contentLayout.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                contentLayout.setVisibility(View.GONE);
            }
        });

        float fraction1 = this.logoScale / 1.6f, fraction2 = this.logoScale / 3.0f;
        // The margin animates over 500 ms from the onCreate value (height / 1.6) to height / 3,
        // moving the logo up; AnimatorUpdateHandler is given logoParams and receives each value.
        var interpolator = ValueAnimator.ofInt((int) fraction1, (int) fraction2);
        var logoParams = (ViewGroup.MarginLayoutParams) logoContainer.getLayoutParams();
        interpolator.setDuration(500L);
        interpolator.addUpdateListener(new AnimatorUpdateHandler(0, this, logoParams));
        interpolator.start();

        ((TextView) findViewById(R.id.btnProceed)).setOnClickListener(v -> {
            // apply() updates the in-memory prefs at once, so onTermsAccepted already reads the flag.
            prefs.edit().putBoolean("TERMSNPRIVACYACCEPTED", true).apply();
            onTermsAccepted();
        });

        TextView termsPrivacyTextView = findViewById(R.id.tverror2);
        String fullText = "By continuing you agree to the Terms of Service and Privacy Policy";
        SpannableString spannableString = new SpannableString(fullText);

        // Clickable span for "Privacy Policy"
        SplashLinkSpan privacySpan = new SplashLinkSpan(this, 0);
        // The offsets index into fullText: "Terms of Service" runs from 31 to 47, and "Privacy
        // Policy" from 52 to 66, the end of the 66-character text. Changing the sentence means
        // moving these numbers.
        spannableString.setSpan(privacySpan, 52, 52 + "Privacy Policy".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Clickable span for "Terms of Service"
        SplashLinkSpan tosSpan = new SplashLinkSpan(this, 1);
        spannableString.setSpan(tosSpan, 31, 31 + "Terms of Service".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsPrivacyTextView.setText(spannableString);
        // LinkMovementMethod is what makes the clickable spans respond to taps.
        termsPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        String ad_personalise;
        if (personalisedAds) {
            ad_personalise = "Ad partners help support this app by showing ads. Turn on to allow partners to collect, share, and use app/device information, such as device identifiers and app usage data, to personalize ads and measure ad performance. Keep off to request non-personalized ads. You can change this later in App Settings. For more details, review Privacy Policy.";
        } else if (partnerAds) {
            ad_personalise = "Ad partners help support this app by showing ads. Turn on to allow more relevant ads using app/device information. Turn off to request non-personalized ads and opt out of sale/share where applicable. You can change this later in App Settings. For more details, review Privacy Policy.";
        } else {
            ad_personalise = "Ad partners help support this app by showing ads. Turn on to allow more relevant ads using app/device information. Turn off to request ads that are not personalized. For more details, please review Privacy Policy.";
        }

        if (personalisedAds || partnerAds) {
            ((TextView) findViewById(R.id.ad_personalise_title)).setText("Ad personalization");
        } else {
            ((TextView) findViewById(R.id.ad_personalise_title)).setText("Personalising Experience");
        }

        TextView adConsentTextView = findViewById(R.id.ad_consent_text);
        SpannableString spannableAdString = new SpannableString(ad_personalise);
        SplashLinkSpan clickableSpan = new SplashLinkSpan(this, 2);
        // Each of the three texts contains "Privacy Policy", so indexOf finds the span start. For
        // a text without it, indexOf gives -1 and setSpan would throw.
        spannableAdString.setSpan(clickableSpan, ad_personalise.indexOf("Privacy Policy"), ad_personalise.indexOf("Privacy Policy") + "Privacy Policy".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        adConsentTextView.setText(spannableAdString);
        adConsentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        SwitchCompat adPersonaliseSwitch = findViewById(R.id.ad_personalise_switch);
        // With no stored choice, the switch starts on unless personalisedAds is set.
        adPersonaliseSwitch.setChecked(prefs.getBoolean("UNITYADSPERSONALISE", !personalisedAds));
        adPersonaliseSwitch.setOnCheckedChangeListener(new AdsPersonaliseToggleListener(this, 0));

        // Alpha is zeroed before the panel becomes visible, so the 1000 ms fade-in starts from
        // transparent.
        consentLayout.setAlpha(0f);
        consentLayout.setVisibility(View.VISIBLE);
        consentLayout.animate().alpha(1f).setDuration(1000L);
    }

    /** The Retry button of the offline dialog, and the skip button: try to load again. */
    public final void proceed() {
        checkConnectionAndLoad();
    }

    /** The config request failed or was handled: the launch goes on. */
    public final void continueLaunch() {
        // dataReady must be set first, or scheduleLaunch returns without posting.
        dataReady = true;
        scheduleLaunch();
    }

    /** showConsentDialog has already set navigating, so the main screen opens straight away. */
    public final void onTermsAccepted() {
        openMainActivity();
    }

    public final void applyBarAppearance(WindowInsetsControllerCompat controller) {
        // As the flags before API 30: dark bar icons only for the light theme's splash.
        controller.setAppearanceLightStatusBars(!darkTheme);
        controller.setAppearanceLightNavigationBars(!darkTheme);
    }

    public final void openMainActivity() {
        // launchingMain, kept separate from navigating, stops a second start of MainActivity if
        // this is reached more than once.
        if (isFinishing() || isDestroyed() || launchingMain) return;
        launchingMain = true;

        // Cancel pending callbacks so they don't fire after activity is gone
        cancelPendingCallbacks();

        // The intent is built from the application context, and finish removes the splash so that
        // back does not return to it.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Remove all handler callbacks to prevent memory leaks and
     * callbacks firing after the activity is destroyed.
     */
    public final void cancelPendingCallbacks() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(checkTask);
            // removeCallbacksAndMessages(null) drops everything else on this main-looper handler
            // too, not only checkTask.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacks(messageTask);
            messageHandler.removeCallbacksAndMessages(null);
            // Handlers and tasks are set to null after clearing, which releases the references to
            // this activity held by the tasks.
            messageHandler = null;
        }
        messageTask = null;
        if (connectHandler != null) {
            connectHandler.removeCallbacks(connectTask);
            connectHandler.removeCallbacksAndMessages(null);
            connectHandler = null;
        }
        connectTask = null;
        if (downloadHandler != null) {
            downloadHandler.removeCallbacks(downloadTask);
            downloadHandler.removeCallbacksAndMessages(null);
            downloadHandler = null;
        }
        downloadTask = null;
        if (databaseRequest != null) {
            databaseRequest.cancel();
            databaseRequest = null;
        }
        if (requestQueue != null) {
            // cancelAll cancels every request tagged "SplashScreen" in the shared queue. Only the
            // reference here is cleared; the queue itself stays with AppLoader.
            requestQueue.cancelAll("SplashScreen");
            requestQueue = null;
        }
        statusView = null;
    }

}
