/*
 * Runs a portrait splash screen that applies the saved theme, checks for a network connection, and
 * then either shows a retry dialog or starts app initialization, a database-version request and
 * access/layout setup read from shared preferences. showTermsOrNavigate either shows a one-time
 * terms and ad-personalisation panel or opens MainActivity. Three main-thread handlers and the
 * tagged request are the shared state that releaseResources tears down, both before navigating and
 * in onDestroy. Separately, onCreate passes saved all-day wallpaper files to
 * AllDayWallpaperManager.restore when no matching broadcast PendingIntent exists.
 */
package hd.uhd.wallpapers.best.quality.activities;

import allday.AllDayWallpaperManager;

import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cg.v_2;

import d3.o_2;

import files.FileItem;

import g.f_2;
import g.m_2;
import g.q_2;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;

import i1.e0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import m.d_2;

import o9.r_2;

import p5.c1_2;

import t9.j0_2;

import theme.ThemeManager;

import utils.Constants;
import utils.Utils;

import viewmodel.SplashViewModel;

import yf.b_2;
import yf.i_2;

import za.AppRequest;
import za.n0_2;
import za.p0_2;

public class SplashScreenNew extends q_2 {

    public static final int ZERO = 0;
    /**
     * Delay before delayRunnable runs once a connection is found; checkNetworkAndStart removes any
     * earlier post before re-posting, so repeated Retry presses do not stack runs.
     */
    private static final int DELAY_2_SEC_MILLS = 2000;

    // Loading status messages
    public final String[] loadingMessages = {
            "Starting...",
            "Checking Database...",
            "Loading Database...",
            "Just a Moment...",
    };
    public int messageIndex = 0;

    // Handlers and Runnables to manage loading states
    public Handler startingHandler, retryHandler, delayHandler;
    /**
     * All three runnables are the same class told apart by the integer passed in onCreate (0, 1,
     * 2); each is paired with the handler of the same name and cleared together with it in
     * releaseResources.
     */
    public p0_2 startingRunnable, retryRunnable, delayRunnable;

    // Other Variables
    public o_2 requestQueue;
    public SplashViewModel viewModel;

    // UI Variables
    public RelativeLayout databaseLoadingContainer, termsPolicyContainer;
    public LinearLayout appLogoLayout;
    /**
     * Screen height in dp, kept so showTermsOrNavigate can animate the logo from the same starting
     * margin set in onCreate.
     */
    public float screenHeightDp;
    public TextView startingInfoText, skipButton;

    // Settings and Theme
    public ThemeManager themeManager; // Manages application themes
    public SharedPreferences preferences; // For storing app settings

    // Other
    public AppRequest databaseVersionRequest;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Set orientation to portrait mode

        themeManager = new ThemeManager(this); // Initialize theme manager
        // The theme has to be applied before setContentView so the inflated views pick it up; any
        // failure while looking up the saved theme name falls back to BlackBlueTheme.
        try {
            // Load the user-selected theme
            setTheme(getResources().getIdentifier(themeManager.getThemeName(), "style", getPackageName()));
        } catch (Exception e) {
            // Fallback to default theme in case of an error
            setTheme(R.style.BlackBlueTheme);
        }
        setContentView(R.layout.activity_splash_screen_new);
        getOnBackPressedDispatcher().addCallback(this, new e0_2(4, this, true));


        // Bar colors are resolved from attributes of the theme just chosen, so they follow the
        // user's theme rather than fixed values.
        Window window = getWindow();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.navColor, typedValue, true);
        window.setNavigationBarColor(typedValue.data);
        theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true);
        window.setStatusBarColor(typedValue.data);

        // Access application preferences
        preferences = getSharedPreferences(getString(R.string.pref_label), Context.MODE_PRIVATE);
        // Creating the request queue
        requestQueue = o7.b_2.g(getApplicationContext());

        // Binding UI components
        databaseLoadingContainer = findViewById(R.id.database_loading_container);
        termsPolicyContainer = findViewById(R.id.terms_n_policy_container);

        // Show the loading container, hide the terms container
        databaseLoadingContainer.setVisibility(View.VISIBLE);
        termsPolicyContainer.setVisibility(View.GONE);


        // Set margin to center the app logo
        appLogoLayout = findViewById(R.id.app_logo);
        // Example: heightPixels 2400 at density 3.0 gives 800 dp, so the logo's top margin starts
        // at 400.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenHeightDp = displayMetrics.heightPixels / displayMetrics.density; // Convert pixels to dp
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) appLogoLayout.getLayoutParams();
        params.topMargin = (int) (screenHeightDp / 2);

        // Find the infoText view by ID
        startingInfoText = findViewById(R.id.text_starting_info);
        // Skip Button
        skipButton = findViewById(R.id.skip_btn);
        skipButton.setVisibility(View.GONE);

        // Initialize ViewModel
        viewModel = new f_2(this).r(SplashViewModel.class);

        // Starting handler and runnable
        startingHandler = new Handler(Looper.getMainLooper());
        // The handlers use the main looper, so every posted runnable runs on the UI thread.
        startingRunnable = new p0_2(this, 0);

        // Retry handler and runnable
        retryHandler = new Handler(Looper.getMainLooper());
        retryRunnable = new p0_2(this, 1);

        delayHandler = new Handler(Looper.getMainLooper());
        delayRunnable = new p0_2(this, 2);

        // Called after every view and handler above is bound, because both the offline dialog path
        // and the delayed runnable depend on them.
        checkNetworkAndStart();  // Start loading data and logic


        // Restore the All Day wallpapers when their broadcast is not scheduled
        AllDayWallpaperManager allDayWallpaperManager = new AllDayWallpaperManager(this);
        Intent intent = new Intent(this, AllDayBroadcastReceiver.class);
        // With FLAG_NO_CREATE this only looks up an existing PendingIntent with the same request
        // code and an equivalent intent; null means no all-day broadcast is currently registered,
        // which is the only case that triggers a restore.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 5146, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            // An id of -1 is the default meaning no all-day set was ever saved, so nothing is
            // restored.
            if (preferences.getInt(Constants.PREF_ALL_DAY_ID, -1) != -1) {
                ArrayList<FileItem> allDayList = new ArrayList<>();
                ContextWrapper contextWrapper = new ContextWrapper(this);
                // Saved files live in an app-private directory, under a subfolder
                // "AllDayBroadcastReceiver" followed by the saved id, for example
                // .../AllDayBroadcastReceiver/3.
                File allDayDirectory = new File(contextWrapper.getDir(getFilesDir().getName(), Context.MODE_PRIVATE), "AllDayBroadcastReceiver" + File.separator + preferences.getInt(Constants.PREF_ALL_DAY_ID, -1));
                if (allDayDirectory.isDirectory()) {
                    String savedPath = allDayDirectory.getAbsolutePath();
                    File filesDirectory = new File(savedPath);
                    if (filesDirectory.exists() && filesDirectory.isDirectory()) {
                        File[] files = filesDirectory.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                // Only regular files are collected; subdirectories are skipped,
                                // and a null listing (I/O error) leaves the list empty.
                                if (file.isFile())
                                    allDayList.add(new FileItem(file.getAbsolutePath()));
                            }
                        }
                    }
                    // Sorting gives restore a stable order that does not depend on the file
                    // system's listing order; an empty folder results in no restore call.
                    Collections.sort(allDayList);
                    if (allDayList.size() > 0) {
                        allDayWallpaperManager.restore(preferences.getInt(Constants.PREF_ALL_DAY_ID, -1), allDayList);
                    }
                }
            }
        }

    }

    // Method to check network and initialize loading processes
    public final void checkNetworkAndStart() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Connectivity is true only when an active network is reported; a missing service or any
        // exception is treated as offline and leads to the dialog branch.
        boolean connected = false;
        if (connectivityManager != null) {
            try {
                connected = connectivityManager.getActiveNetworkInfo() != null;
            } catch (Exception ignored) {
            }
        }

        if (connected) {
            // If network is available, proceed with the initial app load logic
            delayHandler.removeCallbacks(delayRunnable);
            delayHandler.postDelayed(delayRunnable, DELAY_2_SEC_MILLS);

            // Initialize Application
            ((AppLoader) getApplication()).initialize(SplashScreenNew.this);

            //  Database Version
            OnBoardingActivity.accessLevel = preferences.getInt(Constants.PREF_ACCESS_LEVEL, 0);
            // The fallback timestamp lies far in the past, so on first run the interval is large
            // and the version request is always sent.
            String dbVerTime = preferences.getString(Constants.PREF_DATABASE_CHECK_TIME, "1990-10-10T18:20:55.445Z");
            b_2 dateTimeFromString = v_2.E.a(dbVerTime);
            b_2 dateTimeUTC = new b_2();
            i_2 interval = new i_2(dateTimeFromString, dateTimeUTC);
            // Both the raw value and its int cast must be positive before the version request is
            // sent; otherwise the method falls through to the device and layout checks below.
            if (interval.a() > 0 && ((int) interval.a()) > 0) {
                databaseVersionRequest = new AppRequest(SplashScreenNew.this, "https://api.example/scripts/get_database_version.php",
                        new r_2(this, 3),
                        new f9.a_2(this, 9), 1);
                // Disable caching and tag the request so it can be cancelled
                databaseVersionRequest.i = false;
                // The tag lets releaseResources cancel this request through requestQueue.b even
                // after the field has been cleared.
                databaseVersionRequest.n = "SplashScreenNew";

                // Adding the request to the queue
                requestQueue.a(databaseVersionRequest);
                databaseVersionRequest.l = new d3.e_2(4000, 2);
                // Returning here skips the device check, layout selection and the 200 ms post for
                // this call, so those steps run only when no version request was needed.
                return;
            }

            // check userDevices
            if (preferences.getString(Constants.PREF_ALLOWED_DEVICES, null) != null) {
                // Only access levels 0 and 2 can be raised to 1 here; any other stored level is
                // left as it is.
                if (OnBoardingActivity.accessLevel == 2 || OnBoardingActivity.accessLevel == 0) {
                    try {
                        String deviceModel = Utils.getDeviceModel(this);
                        // The regex trims spaces around commas, so "Pixel 7 , SM-X1" yields "Pixel
                        // 7" and "SM-X1"; each entry is lowercased before comparison, so the match
                        // succeeds only when getDeviceModel returns the same lowercase text. Any
                        // exception leaves the access level unchanged.
                        String[] devices = preferences.getString(Constants.PREF_ALLOWED_DEVICES, "").trim().split("\\s*,\\s*");
                        for (String device : devices) {
                            if (device.toLowerCase(Locale.ENGLISH).equals(deviceModel)) {  // if device has our access rights we will give him all categories
                                OnBoardingActivity.accessLevel = 1;
                                break;
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }

            // check layout
            if (preferences.getString(Constants.PREF_LAYOUT, "m")
                    .toLowerCase(Locale.ENGLISH).equals("m"))
                OnBoardingActivity.layoutKeys = new String[]{
                        Constants.LAYOUT_PRIMARY, Constants.LAYOUT_SHARED
                };
            else
                OnBoardingActivity.layoutKeys = new String[]{Constants.LAYOUT_SECONDARY, Constants.LAYOUT_SHARED};

            // continue after a short delay
            preferences.getBoolean(Constants.PREF_QUICK_START, false);
            // Posted on delayHandler, so releaseResources removes it if the screen is torn down
            // within the 200 ms.
            delayHandler.postDelayed(new j0_2(this, 26), 200);
        } else {
            // If no network, show a dialog informing the user of the connectivity issue
            m_2 builder = new m_2(SplashScreenNew.this, R.style.MyAlertDialogTheme);
            builder.m("No Internet Connection!");
            builder.i("Application cannot load due to no Internet Connection");
            builder.h(false);
            // Retry calls this method again from the start, so a still-offline device gets a fresh
            // dialog while a connected one continues loading.
            builder.j("Retry", (dialog, id) -> {
                // Check the connection again
                checkNetworkAndStart();
            });
            builder.l("Settings", (dialog, id) -> {
                // Open the network settings for the user to resolve the issue
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            });

            // Show the network alert dialog on the main thread
            runOnUiThread(new c1_2(this, 13, builder));
        }
    }

    public final void showTermsOrNavigate() {
        // The acceptance flag decides the branch: false shows the terms panel, true tears down
        // loading state and opens MainActivity.
        if (!preferences.getBoolean("TERMSNPRIVACYACCEPTED", false)) {
            databaseLoadingContainer.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new d_2(this, 12));

            // Move the logo up from half to a fifth of the screen height
            ValueAnimator marginAnim2 = ValueAnimator.ofInt(
                    (int) (screenHeightDp / 2),
                    (int) (screenHeightDp / 5)
            );
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) appLogoLayout.getLayoutParams();

            marginAnim2.setDuration(500);
            marginAnim2.addUpdateListener(animator -> {
                params2.topMargin = (int) animator.getAnimatedValue();
                appLogoLayout.setLayoutParams(params2);
            });
            marginAnim2.start();

            // TermsAccepted
            findViewById(R.id.tx_continue).setOnClickListener(v -> {
                // apply() updates the in-memory preferences at once, so the recursive call below
                // reads true and takes the navigation branch.
                preferences.edit().putBoolean("TERMSNPRIVACYACCEPTED", true).apply();
                showTermsOrNavigate();
            });

            // make Terms & Privacy policy text
            TextView txTermsPrivacy = findViewById(R.id.tx_terms_privacy);
            String termsMessage = "By continuing you agree to the Terms of Service and Privacy Policy";
            SpannableString ss = new SpannableString(termsMessage);
            // "Privacy Policy" span
            ss.setSpan(new n0_2(this, 0), 52, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // "Terms of Service" span
            ss.setSpan(new n0_2(this, 1), 31, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txTermsPrivacy.setText(ss);
            // LinkMovementMethod is needed for clicks on the spans to reach their handlers.
            txTermsPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

            // make Privacy Policy of unity text
            TextView txPrivacyUnity = findViewById(R.id.tx_unity_desc);
            String termsPrivacyUnity = "Ad Networks, provides advertising technology services that allow publishers of mobile applications ('apps') to show ads in their apps, and for advertisers to reach audiences that may be interested in their products or services. For more details, please review Privacy Policy.";
            SpannableString ssPrivUnity = new SpannableString(termsPrivacyUnity);
            // "Privacy Policy" span
            ssPrivUnity.setSpan(new n0_2(this, 2), 260, 274, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txPrivacyUnity.setText(ssPrivUnity);
            txPrivacyUnity.setMovementMethod(LinkMovementMethod.getInstance());


            // Switch Toggle Unity Ads
            SwitchCompat unityToggle = findViewById(R.id.unity_toggle);
            // Personalised ads default to on until the user turns the switch off; each change is
            // saved immediately.
            unityToggle.setChecked(preferences.getBoolean("UNITYADSPERSONALISE", true));
            unityToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                preferences.edit().putBoolean("UNITYADSPERSONALISE", isChecked).apply();
            });


            // Alpha is set to 0 before the view is made visible so the panel fades in over one
            // second instead of flashing at full opacity.
            termsPolicyContainer.setAlpha(0f); // opacity
            termsPolicyContainer.setVisibility(View.VISIBLE);
            termsPolicyContainer.animate().alpha(1f).setDuration(1000); // 1 sec

        } else {
            // Resources are released before starting MainActivity so no pending runnable or
            // request fires against this screen during the switch.
            releaseResources();
            // If terms are accepted, navigate to main screen
            Intent new_intent = new Intent(getApplicationContext(), MainActivity.class);
            new_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(new_intent);
            finish();
        }
    }

    // Method to release resources and clean up
    public final void releaseResources() {
        // Each block checks for null and then clears its field, so calling this twice, from
        // navigation and again from onDestroy, is harmless. removeCallbacksAndMessages(null) also
        // drops posts not tracked by a field, such as the 200 ms runnable.
        if (startingHandler != null) {
            startingHandler.removeCallbacks(startingRunnable); // Remove starting task
            startingHandler.removeCallbacksAndMessages(null); // Clear all pending tasks
            startingHandler = null;
        }
        startingRunnable = null;

        if (retryHandler != null) {
            retryHandler.removeCallbacks(retryRunnable); // Remove retry task
            retryHandler.removeCallbacksAndMessages(null); // Clear all pending tasks
            retryHandler = null;
        }
        retryRunnable = null;

        if (delayHandler != null) {
            delayHandler.removeCallbacks(delayRunnable); // Remove delay task
            delayHandler.removeCallbacksAndMessages(null); // Clear all pending tasks
            delayHandler = null;
        }
        delayRunnable = null;

        // Cancel pending requests
        if (databaseVersionRequest != null) {
            databaseVersionRequest.b(); // the request itself
            databaseVersionRequest = null;
        }
        if (requestQueue != null) {
            // Cancelling by tag covers any request marked "SplashScreenNew", not only the one held
            // in databaseVersionRequest.
            requestQueue.b("SplashScreenNew"); // everything tagged for this screen
            requestQueue = null;
        }
    }

    @Override
    public final void onDestroy() {
        // Perform cleanup by releasing resources to avoid memory leaks
        releaseResources();
        // Cleanup runs before the superclass teardown, so the handlers and queue are cleared while
        // the activity still exists.
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Only delegates; back handling is customised by the callback registered on the dispatcher
        // in onCreate.
        super.onBackPressed();
    }
}
