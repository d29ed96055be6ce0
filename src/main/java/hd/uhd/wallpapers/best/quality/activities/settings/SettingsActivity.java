/*
 * Runs the main settings screen. It covers theme choice, notification flags, auto-save, cache
 * handling, personalisation and subscription management. onCreate applies the theme from
 * ThemeHelper and mirrors stored boolean flags into fields and toggles. It then wires each row to
 * a SettingsClickListener with its own index and starts a background thread running
 * cacheSizeRunnable. Back presses and the toolbar home button both go through exitToMainActivity.
 * onDestroy interrupts the cache thread and clears the main-looper handler, so no queued work
 * outlives the screen.
 */
package hd.uhd.wallpapers.best.quality.activities.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

import java.io.File;

import app.preview.PreviewActionClickListener;

import app.settings.listeners.SettingsClickListener;
import app.settings.listeners.SettingsRunnable;

import unnamed.MultiHandler;
import unnamed.ThemeHelper;

public class SettingsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * These flags mirror the stored preferences and are overwritten in onCreate. The initializers
     * here only hold until then.
     */
    public boolean mainNotificationEnabled = true;
    public boolean dailyNotificationEnabled = true;
    public ThemeHelper themeManager;
    public Dialog dialog;
    public LinearLayout dailyWeeklyContainer, mainNotificationContainer, dailyNotificationContainer, weeklyNotificationContainer, notificationSoundContainer, notificationVibrateContainer, autoSaveImageContainer, clearCacheOnExitContainer;
    public SwitchCompat dailyNotificationToggle, weeklyNotificationToggle, notificationSoundToggle, notificationVibrateToggle, autoSaveImageToggle, mainNotificationToggle, clearCacheOnExitToggle;
    public BottomSheetDialog bottomSheet;
    public SharedPreferences preferences;
    public boolean weeklyNotificationEnabled = true;
    public boolean notificationSoundEnabled = true;
    public boolean notificationVibrationEnabled = false;
    /**
     * Bound to the main looper, so messages posted to it run on the UI thread; onDestroy empties
     * its queue.
     */
    public final MultiHandler handler = new MultiHandler(this, Looper.getMainLooper(), 5);
    public final SettingsRunnable cacheSizeRunnable = new SettingsRunnable(this, 3);
    @Nullable
    public Thread cacheSizeThread = null;

    public final void exitToMainActivity() {
        // When this activity is the only one left in its task, MainActivity is started first, so
        // leaving settings does not close the app. Otherwise finishing returns to whatever
        // launched this screen.
        if (isTaskRoot()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Sums the lengths of all regular files under folder, recursing into subdirectories. For
     * example, files of 100 and 250 bytes plus a subfolder holding 50 bytes give 400. It returns 0
     * when the activity is already finishing or destroyed, and a partial sum if that happens
     * mid-scan. Any exception is swallowed and the total so far is returned. This includes a null
     * result from listFiles, which the for-each cannot iterate.
     */
    public final long calculateFolderSize(File folder) {
        long size = 0L;
        try {
            if (isDestroyed() || isFinishing()) {
                return 0L;
            }
            for (File file : folder.listFiles()) {
                // Thread.interrupted() also clears the interrupt flag. An interrupt makes only the
                // level that sees it return 0.
                if (Thread.interrupted()) {
                    return 0L;
                }
                if (file == null) continue;
                if (isDestroyed() || isFinishing()) {
                    break;
                }
                if (file.isDirectory()) {
                    size += calculateFolderSize(file);
                } else if (file.isFile()) {
                    size += file.length();
                }
            }
        } catch (Exception ignored) {
        }
        return size;
    }

    public final void restartActivity() {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity. The new instance then starts in a fresh task.
        finishAffinity();
        startActivity(intent);
    }

    public final void cancelScheduledJob() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // Cancelling an id with no pending job has no effect.
        jobScheduler.cancel(101);
    }

    @SuppressLint({"ApplySharedPref", "SourceLockedOrientationActivity"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        themeManager = new ThemeHelper(this, 6);
        try {
            // getThemeName supplies a style name that is resolved at runtime. Any failure falls
            // back to the dark theme, and in both cases this happens before setContentView.
            setTheme(getResources().getIdentifier(themeManager.getThemeName(), "style", getPackageName()));
        } catch (Exception ignored) {
            setTheme(R.style.BlackBlueTheme);
        }
        setContentView(R.layout.activity_settings);
        // The callback is always enabled, so the system back gesture never uses the default finish
        // and always goes through exitToMainActivity.
        getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        exitToMainActivity();
                    }
                });

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Settings");
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        preferences = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE);
        float savedScrollOffset = preferences.getFloat("ioffset", 2f);
        savedScrollOffset += 1f;
        preferences.edit().putFloat("ioffset", savedScrollOffset).apply();
        TextView testView = findViewById(R.id.themeChooserContainer);
        testView.setOnClickListener(new SettingsClickListener(this, 6));

        dailyWeeklyContainer = findViewById(R.id.daily_weekly_container);
        mainNotificationContainer = findViewById(R.id.main_nottificaion_container);
        mainNotificationToggle = findViewById(R.id.main_notification_toggle);
        dailyNotificationContainer = findViewById(R.id.daily_notification_container);
        dailyNotificationToggle = findViewById(R.id.daily_notification_toggle);
        weeklyNotificationContainer = findViewById(R.id.weekly_notification_container);
        weeklyNotificationToggle = findViewById(R.id.weekly_notification_toggle);
        notificationSoundContainer = findViewById(R.id.nottificaion_sound_container);
        notificationSoundToggle = findViewById(R.id.notification_sound_toggle);
        notificationVibrateContainer = findViewById(R.id.nottificaion_vibrate_container);
        notificationVibrateToggle = findViewById(R.id.notification_vibrate_toggle);
        autoSaveImageContainer = findViewById(R.id.autoSave_Image_container);
        autoSaveImageToggle = findViewById(R.id.autoSave_Image_toggle);
        // Auto-save defaults to on when nothing is stored, while the notification flags below
        // mostly default to off.
        boolean save = preferences.getBoolean("AUTOSAVEIMAGE", true);
        autoSaveImageToggle.setChecked(save);
        autoSaveImageContainer.setOnClickListener(new SettingsClickListener(this, 7));

        mainNotificationEnabled = preferences.getBoolean("MAINNOTIFICATION", true);
        mainNotificationToggle.setChecked(mainNotificationEnabled);
        if (mainNotificationEnabled) {
            dailyWeeklyContainer.setVisibility(View.VISIBLE);
        } else {
            dailyWeeklyContainer.setVisibility(View.GONE);
        }

        dailyNotificationEnabled = preferences.getBoolean("DAILYNOTIFICATION", false);
        dailyNotificationToggle.setChecked(dailyNotificationEnabled);
        weeklyNotificationEnabled = preferences.getBoolean("WEEKLYNOTIFICATION", false);
        weeklyNotificationToggle.setChecked(weeklyNotificationEnabled);
        // The container's final visibility depends only on the MAINNOTIFICATION flag, so the
        // daily and weekly toggles can be reached whenever main notifications are on.
        if (!mainNotificationEnabled) {
            dailyWeeklyContainer.setVisibility(View.GONE);
        } else {
            dailyWeeklyContainer.setVisibility(View.VISIBLE);
        }
        notificationSoundEnabled = preferences.getBoolean("NOTIFICATIONSOUND", false);
        notificationSoundToggle.setChecked(notificationSoundEnabled);
        notificationVibrationEnabled = preferences.getBoolean("NOTIFICATIONVIBRATION", false);
        notificationVibrateToggle.setChecked(notificationVibrationEnabled);
        mainNotificationContainer.setOnClickListener(new SettingsClickListener(this, 8));
        dailyNotificationContainer.setOnClickListener(new SettingsClickListener(this, 9));
        weeklyNotificationContainer.setOnClickListener(new SettingsClickListener(this, 10));
        notificationSoundContainer.setOnClickListener(new SettingsClickListener(this, 11));
        notificationVibrateContainer.setOnClickListener(new SettingsClickListener(this, 12));
        LinearLayout cacheapp = findViewById(R.id.cachecontainer);
        cacheapp.setOnClickListener(new SettingsClickListener(this, 0));
        cacheSizeThread = null;
        // The work runs off the main thread. onDestroy interrupts it, and calculateFolderSize
        // checks that interrupt between entries. A new thread is started on every onCreate.
        cacheSizeThread = new Thread(cacheSizeRunnable);
        cacheSizeThread.setPriority(Thread.MAX_PRIORITY);
        cacheSizeThread.start();
        clearCacheOnExitContainer = findViewById(R.id.clearcache_on_exit_container);
        clearCacheOnExitToggle = findViewById(R.id.clearcache_on_exit_toggle);
        boolean clearcache = preferences.getBoolean("CLEARCACHEONEXIT", false);
        clearCacheOnExitToggle.setChecked(clearcache);
        clearCacheOnExitContainer.setOnClickListener(new SettingsClickListener(this, 1));
        LinearLayout personalisePrefContainer = findViewById(R.id.personalise_pref_container);
        personalisePrefContainer.setOnClickListener(new SettingsClickListener(this, 2));
        AppLoader application = (AppLoader) getApplication();
        LinearLayout manageSubscription = findViewById(R.id.option_manage_subscription);
        manageSubscription.setOnClickListener(new PreviewActionClickListener(2, this, application));
        // The subscription row and its label always change visibility together. With a purchase
        // present they are always shown; without one they are hidden only when
        // AppUtils.shouldHideSubscription allows it.
        if (application.subscriptionPurchase == null) {
            if (AppUtils.shouldHideSubscription(preferences)) {
                manageSubscription.setVisibility(View.GONE);
                TextView subscriptionText = findViewById(R.id.subscription_text);
                subscriptionText.setVisibility(View.GONE);
            } else {
                manageSubscription.setVisibility(View.VISIBLE);
                TextView subscriptionText = findViewById(R.id.subscription_text);
                subscriptionText.setVisibility(View.VISIBLE);
            }
        } else {
            manageSubscription.setVisibility(View.VISIBLE);
            TextView subscriptionText = findViewById(R.id.subscription_text);
            subscriptionText.setVisibility(View.VISIBLE);
        }

        Window window = getWindow();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();

        // From API 35 the bar colours are not set here and SettingsRunnable with index 2 runs
        // instead. Below API 35 the navigation bar uses navColor and the status bar uses
        // colorPrimaryCopy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            runOnUiThread(new SettingsRunnable(this, 2));
        } else {
            theme.resolveAttribute(R.attr.navColor, typedValue, true);
            window.setNavigationBarColor(typedValue.data);

            theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true);
            window.setStatusBarColor(typedValue.data);
        }
    }

    @SuppressLint({"StringFormatInvalid", "ApplySharedPref"})
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_settings_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // The thread is interrupted before super.onDestroy, so a scan still in progress sees
        // isDestroyed or the interrupt and stops.
        if (cacheSizeThread != null && cacheSizeThread.isAlive()) {
            cacheSizeThread.interrupt();
        }
        cacheSizeThread = null;
        handler.removeCallbacks(cacheSizeRunnable);
        // A null token removes every pending callback and message on this handler, so none of them
        // run against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            exitToMainActivity();
        } else if (id == R.id.options_help) {
            // The help item opens an external help page through AppUtils.openUri.
            AppUtils.openUri(this, Uri
                    .parse("https://app-support.example/help/faq.html"));
        }

        // Home and help are still passed to the superclass, and its return value decides whether
        // the item counts as handled.
        return super.onOptionsItemSelected(menuItem);
    }
}
