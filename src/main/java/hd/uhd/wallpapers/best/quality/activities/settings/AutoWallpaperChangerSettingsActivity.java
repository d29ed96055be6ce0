/*
 * Runs the settings screen for the automatic wallpaper changer. onCreate applies the theme and
 * system-bar styling, binds every row to SharedPreferences values, and wires click-routing objects
 * back into this activity's public methods. Most settings go straight into the shared prefs file.
 * Folder, interval, blur and darken changes are followed by WallpaperRotator.clearWallpapers or
 * a label refresh, so the screen and the rotator read the same values. The chosen folders live in the
 * LIVEWALLPAPERSELECTEDPATHNAMES string set, mirrored in selectedFolders and the FolderAdapter,
 * with the app's folder (foldername) under Pictures as the fallback. Status text is recomputed in onCreate
 * and on every onResume.
 */
package hd.uhd.wallpapers.best.quality.activities.settings;

import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.karumi.dexter.Dexter;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.catalog.WallpaperRotator;
import app.gallery.CategoriesAdapter;
import app.gallery.FolderAdapter;
import app.permissions.AppUtils;
import app.preview.DialogShowListener;
import app.preview.PreviewActionClickListener;
import app.settings.listeners.AutoWallpaperCheckListener;
import app.settings.listeners.AutoWallpaperClickListener;
import app.settings.listeners.AutoWallpaperDelayedTask;
import app.settings.listeners.AutoWallpaperViewHolder;
import app.settings.listeners.BottomSheetShowListener;
import app.settings.listeners.ConditionModeSpinnerListener;
import app.settings.listeners.DialogActionListener;
import app.settings.listeners.FolderListener;
import app.settings.listeners.FolderPickCallback;
import app.settings.listeners.IntensityDismissListener;
import app.settings.listeners.IntensitySliderListener;
import app.settings.listeners.IntervalConfirmListener;
import app.settings.listeners.IntervalListClickListener;
import app.settings.listeners.ItemClickListener;
import app.settings.listeners.PermissionClickListener;
import app.settings.listeners.PickerDismissListener;
import app.settings.listeners.SliderSnapper;
import app.settings.listeners.StorageHelpLinkSpan;
import app.settings.listeners.TimePickerValueListener;
import app.ui.dialogs.ProFeaturesDialog;
import app.ui.listeners.DialogShowRunnable;
import app.ui.listeners.DialogShowTask;
import app.ui.listeners.DismissDialogClickListener;
import app.ui.listeners.DismissListener;
import app.ui.listeners.StoragePermissionListener;
import data.PreferenceStore;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;
import models.CategoryItem;
import unnamed.DialogActionClick;
import unnamed.PrefKeys;
import unnamed.ThemeHelper;

/**
 * Views and settings state are held in public fields filled during onCreate or when a dialog is
 * built. Until onCreate reaches the findViewById for a view, its field is null, so methods that
 * touch statusText, the hint views or the switches must not run earlier.
 */
public class AutoWallpaperChangerSettingsActivity extends AppCompatActivity {
    /**
     * Offers the two conditionModes entries. Its selected position, 0 for the interval mode and 1
     * for the other mode, is what updateIntervalText reads to decide which label to show.
     */
    public Spinner intervalSpinner;
    public AppLoader appLoader;
    public ThemeHelper themeHelper;
    /**
     * Read once from ThemeHelper in onCreate. It picks the light or dark system bar icons and the
     * extra system UI flags used before Android R.
     */
    public boolean isNightMode;
    /**
     * The app's main SharedPreferences file, opened in onCreate. Nearly every toggle, status check
     * and list in this class reads or writes it, so none of them may run before onCreate assigns
     * it.
     */
    public SharedPreferences prefs;

    public RecyclerView galleryRecycler, folderRecycler;
    public TextView intervalValueText, statusText, blurStatusText, darkenStatusText, runningHintView, setupHintView, autoDownloadHint, folderHintText;
    public SwitchCompat randomiseSwitch, doubleTapSwitch, animateChangeSwitch, longPressSwitch, prioritiseDownloadSwitch, autoDownloadSwitch, fitImageSwitch, wifiOnlySwitch;

    public CategoriesAdapter galleryAdapter;
    public FolderAdapter folderAdapter;
    private ItemTouchHelper folderTouchHelper;
    private boolean noImagesStored;

    /**
     * Initial 16-entry list. showIntervalListDialog replaces it with a 17-entry or 12-entry array,
     * chosen by isSupportedDevice, just before showing it, so list positions must be read against
     * the array in place at that moment.
     */
    public String[] intervalOptions = {"Change On Phone Unlock", "1 Minutes", "2 Minutes", "5 Minutes", "10 Minutes",
            "15 Minutes", "30 Minutes", "45 Minutes", "1 Hour", "2 Hours", "5 Hours", "12 Hours", "1 Day", "2 Days", "5 Days", "7 Days"};

    /**
     * Folder paths in the form stored in LIVEWALLPAPERSELECTEDPATHNAMES: a relative 'Pictures/<app
     * name>' path on Android Q and later, an absolute external-storage path before it.
     * refreshFolderList replaces it with a fresh list, while addAppDefaultDirectory points it at
     * the adapter's own list.
     */
    public ArrayList selectedFolders = new ArrayList<>();

    public static final int DEFAULT_SELECTION = 0;
    /**
     * Spinner entries. Index 0 matches the INTERVAL value of CONDITIONMODETOCHANGEWALL, and index
     * 1 matches any other stored value, as the setSelection calls in onCreate show.
     */
    public final String[] conditionModes = {"Change After\nTime Interval", "Change After\nSpecific Time"};

    /**
     * Defaults to true and keeps that value if WallpaperScheduler.isLiveSupported throws in onCreate. When
     * false, status checks look for the receiver's PendingIntent instead of a running live
     * wallpaper, the gesture rows are hidden, and interval choices start at 15 minutes.
     */
    public boolean isSupportedDevice = true;
    public View currentView = null;

    /**
     * Stays -1 until showGalleryDialog loads PrefKeys.GALLERY_POSITION, whose default is 0.
     */
    public int savedGalleryPosition = -1;
    /**
     * Declared final so the reference never changes; showGalleryDialog clears it and refills it
     * from a new PreferenceStore each time the dialog opens.
     */
    public final ArrayList galleryItems = new ArrayList<>();
    public BottomSheetDialog galleryDialog;

    /**
     * Becomes true in showIntervalPickerDialog only after the three pickers hold their stored
     * values, and nothing in this class sets it back to false.
     */
    public boolean pickerInitialized = false;
    /**
     * Holds 1 by default; showIntervalPickerDialog sets it to 15 on unsupported devices, and no
     * code here restores it.
     */
    public int pickerStep = 1;

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity is started. getStorageDirectories launches it, and
     * FolderPickCallback receives the result.
     */
    public final ActivityResultLauncher<Uri> folderPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocumentTree(),
            new FolderPickCallback(this)
    );

    /**
     * Shown by addAppDefaultDirectory and getStorageDirectories in place of their normal action
     * whenever AppUtils.isUnlocked(prefs) returns false.
     */
    public final void showPermissionSheet() {
        ProFeaturesDialog permissionBottomSheet = new ProFeaturesDialog(this);
        permissionBottomSheet.show(getSupportFragmentManager(), null);
    }

    /**
     * Adds the default app pictures folder to the saved list and keeps the other folders. If the
     * folder is already listed, only a toast is shown and nothing is saved or refreshed.
     */
    public void addAppDefaultDirectory(View view) {
        if (!AppUtils.isUnlocked(prefs)) {
            showPermissionSheet();
            return;
        }
        selectedFolders = new ArrayList<>();
        // After this assignment, selectedFolders and the adapter's list are the same object, so
        // the add below changes the visible list before refreshFolderList rebuilds the adapter
        // from prefs.
        selectedFolders = folderAdapter.paths;
        // Android Q and later use the MediaStore-style relative path; older releases use the
        // absolute path under external storage. The contains check compares exact strings, so a
        // folder saved in the other form counts as absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!selectedFolders.contains("Pictures/" + getString(R.string.foldername))) {
                selectedFolders.add("Pictures/" + getString(R.string.foldername));
                // Order matters here. The list is persisted first, then refreshFolderList reads
                // the set back from prefs, then WallpaperRotator is told to reload.
                saveSelectedFolders(selectedFolders);
                refreshFolderList();
                WallpaperRotator.clearWallpapers();
            } else {
                Toast.makeText(this, "Default Directory Already Present in the List of Folders!", Toast.LENGTH_LONG).show();
            }
        } else {
            if (!selectedFolders.contains(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername))) {
                selectedFolders.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername));
                saveSelectedFolders(selectedFolders);
                refreshFolderList();
                WallpaperRotator.clearWallpapers();
            } else {
                Toast.makeText(this, "Default Directory Already Present in the List of Folders!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Resets the folder list to only the default app folder rather than to empty, matching
     * saveSelectedFolders, which never stores an empty set. Unlike addAppDefaultDirectory, there
     * is no isUnlocked check before the reset.
     */
    public void clearAllStorageDirectories(View view) {
        selectedFolders = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            selectedFolders.add("Pictures/" + getString(R.string.foldername));
        } else {
            selectedFolders.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername));
        }
        saveSelectedFolders(selectedFolders);
        refreshFolderList();
        WallpaperRotator.clearWallpapers();
    }

    @Override
    public final void finish() {
        // When this is the only activity left in its task, MainActivity is started with CLEAR_TOP
        // and an EXIT extra before finishing, so closing settings doesn't end the task outright.
        // With other activities below it, it just finishes.
        if (isTaskRoot()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * Checks run in a fixed order: the lock check, then the storage permission, and only then the
     * folder tree picker.
     */
    public void getStorageDirectories(View view) {
        if (!AppUtils.isUnlocked(prefs)) {
            showPermissionSheet();
            return;
        }

        if (AppUtils.hasStoragePermission(AutoWallpaperChangerSettingsActivity.this)) {
            // Uri.EMPTY is the launch input; the picked folder arrives later through the
            // FolderPickCallback registered with folderPickerLauncher.
            folderPickerLauncher.launch(Uri.EMPTY, null);
        } else {
            // Passing both flags as true makes the dialog offer 'Open Settings' with the
            // folder-specific wording.
            showStoragePermissionDialog(true, true);
        }
    }

    /**
     * Merges a newly picked folder into the saved set. The stored set is copied into a local list,
     * the path is appended only if absent, then the list is saved and the folder list rebuilt.
     * Example: with {A, B} saved, picking B saves {A, B} unchanged, while picking C saves {A, B,
     * C}.
     */
    public final void addSelectedPath(String path) {
        Toast.makeText(this, "Path : ".concat(path), Toast.LENGTH_LONG).show();

        ArrayList<String> folders = new ArrayList<>();
        Set<String> stringSet = new HashSet<>();
        // The set from getStringSet is copied into the list rather than edited in place, since
        // SharedPreferences doesn't allow changing the returned instance.
        stringSet = prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.emptySet());

        if (stringSet == null || stringSet.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folders.add("Pictures/" + getString(R.string.foldername));
            } else {
                folders.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername));
            }
        } else {
            folders.addAll(stringSet);
        }

        // The match is an exact string comparison, so a path differing only by a trailing slash or
        // its form counts as new.
        if (!folders.contains(path))
            folders.add(path);

        WallpaperRotator.clearWallpapers();
        // saveSelectedFolders turns the list into a HashSet, so the order of folders is not kept
        // in prefs.
        saveSelectedFolders(folders);
        refreshFolderList();
    }

    /**
     * Chooses between the data-usage warning and the normal running or not-running text. The
     * warning applies only when auto-download is on, the mode is INTERVAL, and either the stored
     * interval is at most 300 or change-on-unlock is on. Example: 600 with unlock off gives the
     * normal text, while 300, or 600 with unlock on, gives the warning.
     */
    public final void updateStatusViews() {
        if (prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && prefs.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL").equals("INTERVAL")) {
            // The stored interval is compared against 60 * 5, in the same units as its 3600
            // default. The strict > means exactly 300 still gets the warning.
            if (prefs.getInt("TIMETOCHANGEBACHGROUND", 60 * 60) > 60 * 5 && !prefs.getBoolean("LIVECHANGEONPHONEUNLOCK", false)) {
                updateRunningStatus();
            } else {
                statusText.setText("The current setting can consume a lot of internet data. Set a time period of 10 minutes or more for less data consumption.");
                // While the changer is active, the warning stays and turns red with the running
                // hint visible. Otherwise the hints swap, and updateRunningStatus then replaces
                // the warning with the not-enabled message.
                if (isSupportedDevice) {
                    if (AppUtils.isLiveWallpaperRunning(this)) {
                        statusText.setTextColor(Color.parseColor("#ff2121"));
                        runningHintView.setVisibility(View.VISIBLE);
                        setupHintView.setVisibility(View.GONE);
                    } else {
                        runningHintView.setVisibility(View.GONE);
                        setupHintView.setVisibility(View.VISIBLE);
                        updateRunningStatus();
                    }
                } else {
                    // With FLAG_NO_CREATE, getBroadcast returns null instead of creating anything
                    // when no matching PendingIntent exists. This only tests whether the
                    // receiver's broadcast with request code 110 is present.
                    if (PendingIntent.getBroadcast(this, 110, new Intent(getApplicationContext(), AutoWallpaperChanger_Receiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE) != null) {
                        statusText.setTextColor(Color.parseColor("#ff2121"));
                        runningHintView.setVisibility(View.VISIBLE);
                        setupHintView.setVisibility(View.GONE);
                    } else {
                        runningHintView.setVisibility(View.GONE);
                        setupHintView.setVisibility(View.VISIBLE);
                        updateRunningStatus();
                    }
                }
            }
        } else {
            updateRunningStatus();
        }
        if (noImagesStored) {
            statusText.setText(String.format("%s You do not have any Images Stored in this location. Start Downloading Wallpapers in this App", statusText.getText()));
        }
    }

    /**
     * Tries three levels in turn. First the live wallpaper change screen with this app's
     * LiveWallpaperService preselected, then the generic live wallpaper chooser, then a dialog
     * with manual steps. Each failure is recorded through FirebaseCrashlytics before the next level is
     * tried.
     */
    public final void openLiveWallpaperPicker() {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The ComponentName pairs a fixed package string with the service's canonical class
            // name; both must match the installed service for the preselection to work.
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName("hd.uhd.wallpapers.best.quality", LiveWallpaperService.class.getCanonicalName()));
            startActivity(intent);
        } catch (Exception e) {
            // Reached when starting the preselect intent throws, for example when no activity
            // handles that action on the device.
            FirebaseCrashlytics.getInstance().recordException(e);
            try {
                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } catch (Exception e1) {
                FirebaseCrashlytics.getInstance().recordException(e1);
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setCancelable(true);
                builder.setTitle("No Support!");
                builder.setPositiveButton("Close", new DismissDialogClickListener(1));
                builder.setMessage("This Device does not support any Live Wallpaper Picker. To Set Live Wallpaper go to Home Screen, Tap and Hold on Home Screen -> Choose Wallpapers -> Choose Live Wallpaper section -> click on '" + getString(R.string.live_wallpaper_name) + "' and click on set button");
                runOnUiThread(new DialogShowRunnable(builder, 1));
            }
        }
    }

    /**
     * The condition reduces to: Android 14 (UPSIDE_DOWN_CAKE) or later, or the app is unlocked
     * with auto-download on. In those cases no storage permission is requested, and a running live
     * wallpaper gets the rationale dialog while otherwise the picker opens. Example: Android 13
     * with auto-download off goes to the Dexter request, handled by StoragePermissionListener(this, 2).
     */
    public final void checkPermissionsAndStart() {
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !(AppUtils.isUnlocked(prefs) && prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)))) {
            if (AppUtils.isLiveWallpaperRunning(AutoWallpaperChangerSettingsActivity.this)) {
                showStorageRationaleDialog();
            } else openLiveWallpaperPicker();
            return;
        }
        // The permission list comes from AppUtils for the running release, and onSameThread has
        // Dexter call the listener on the thread that calls check.
        String[] perms = AppUtils.getStoragePermissions();
        Dexter.withContext(getApplicationContext()).withPermissions(perms).withListener(new StoragePermissionListener(this, 2)).onSameThread().check();
    }

    /**
     * Flips the stored value rather than the switch's current state, then sets the switch to
     * match, so a switch out of step with prefs is corrected on the next tap. With the default
     * true, the first tap on an unset key turns animation off.
     */
    public void onAnimateWallpaperChangeToggleClicked(View view) {
        if (prefs.getBoolean("LIVEWALLPAPERANIMATEWALLPAPERCHANGE", true)) {
            animateChangeSwitch.setChecked(false);
            prefs.edit().putBoolean("LIVEWALLPAPERANIMATEWALLPAPERCHANGE", false).apply();
        } else {
            animateChangeSwitch.setChecked(true);
            prefs.edit().putBoolean("LIVEWALLPAPERANIMATEWALLPAPERCHANGE", true).apply();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        themeHelper = new ThemeHelper(this, 6);
        try {
            // The theme is looked up by the name ThemeHelper returns; if the lookup or setTheme
            // throws, the base AppTheme is used instead.
            int idt = getResources().getIdentifier(themeHelper.getThemeName(), "style", this.getPackageName());
            setTheme(idt);
        } catch (Exception e) {
            setTheme(R.style.AppTheme);
        }

        isNightMode = themeHelper.isNightMode();
        setContentView(R.layout.a_settings_activity);
        try {
            // If isSupported throws, the exception is swallowed and isSupportedDevice stays true.
            isSupportedDevice = WallpaperScheduler.isLiveSupported(this);
        } catch (Exception ignored) {
        }
        Toolbar toolbar = findViewById(R.id.settings_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("AWC Settings");
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        prefs = getSharedPreferences(getString(R.string.pref_label), Context.MODE_PRIVATE);
        // Adds 1 to the ioffset float on every creation; with nothing stored, the first run saves
        // 3, the default 2 plus 1.
        prefs.edit().putFloat("ioffset", prefs.getFloat("ioffset", 2) + 1).apply();
        final Window window = this.getWindow();
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = this.getTheme();

        // On Android 15 (VANILLA_ICE_CREAM) and later, where bar colours no longer apply, the
        // screen is padded by the bars through AutoWallpaperDelayedTask(this, 1). Older releases
        // set the navigation and status bar colours straight from the theme attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.getDecorView().post(new AutoWallpaperDelayedTask(this, 1));
        } else {
            // The same typedValue is reused for both attributes, so each colour must be applied
            // before the next resolveAttribute overwrites it.
            theme.resolveAttribute(R.attr.nav_bar_color, typedValue, true);
            window.setNavigationBarColor(typedValue.data);
            theme.resolveAttribute(R.attr.status_bar_color, typedValue, true);
            window.setStatusBarColor(typedValue.data);
        }
        // From Android R, the window is set up through WindowCompat and WindowInsetsControllerCompat,
        // and the inset padding is posted to the decor view so it runs on a later pass of the UI
        // thread.
        // Earlier releases use system UI visibility flags to lay out under the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            WindowInsetsControllerCompat windowInsetsHelper = new WindowInsetsControllerCompat(window, window.getDecorView());
            windowInsetsHelper.setAppearanceLightStatusBars(!isNightMode);
            windowInsetsHelper.setAppearanceLightNavigationBars(!isNightMode);
            window.getDecorView().post(new AutoWallpaperDelayedTask(this, 1));
        } else {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (!isNightMode) flags = flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!isNightMode) flags = flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
        appLoader = (AppLoader) getApplication();
        // Registers this activity with the application object as its current activity; onResume
        // registers it again.
        appLoader.currentActivity = this;
        // This one editor is handed to ConditionModeSpinnerListener together with the activity.
        SharedPreferences.Editor editor = prefs.edit();

        intervalSpinner = findViewById(R.id.settings_change_interval_select);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.a_settings_spinner_item, conditionModes);
        intervalSpinner.setAdapter(adapter);
        // Any stored mode other than INTERVAL selects position 1, and the INTERVAL default selects
        // 0.
        if (prefs.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL").equals("INTERVAL")) {
            intervalSpinner.setSelection(0);
        } else {
            intervalSpinner.setSelection(1);
        }
        intervalSpinner.setOnItemSelectedListener(new ConditionModeSpinnerListener(this, editor));
        folderRecycler = findViewById(R.id.settings_wallpaper_selected_folders);
        intervalValueText = findViewById(R.id.settings_display_interval_value);
        intervalValueText.setOnClickListener(new AutoWallpaperClickListener(this, 4));
        // Depends on the spinner selection just made above; it shows the interval label for
        // position 0 and the time-of-day label otherwise.
        updateIntervalText();
        blurStatusText = findViewById(R.id.settings_display_blur_value);
        // The blur and darken labels default to 'Turned Off' and '10%' here, the same defaults
        // refreshDarkenBlurText uses on resume.
        blurStatusText.setText(prefs.getString("BLUR_SETTING_ON_OFF", "Turned Off"));
        RelativeLayout blurAwButton = findViewById(R.id.settings_blur_wallpaper_intensity);
        blurAwButton.setOnClickListener(new AutoWallpaperClickListener(this, 5));
        darkenStatusText = findViewById(R.id.settings_display_darken_value);
        darkenStatusText.setText(prefs.getString("DARKEN_WALLPAPER_TEXT", "10%"));
        RelativeLayout darkenAwButton = findViewById(R.id.settings_darken_wallpaper_intensity);
        darkenAwButton.setOnClickListener(new AutoWallpaperClickListener(this, 6));
        statusText = findViewById(R.id.settings_display_current_status);
        runningHintView = findViewById(R.id.wallpaper_setup_hint_running);
        runningHintView.setOnClickListener(new AutoWallpaperClickListener(this, 7));
        setupHintView = findViewById(R.id.wallpaper_setup_hint);

        // Checks whether any images are stored in the app's pictures folder
        boolean doesDirectoryExist = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later, MediaStore is asked for images whose RELATIVE_PATH matches the
            // pattern with % on both sides, so files in subfolders of the app folder also count.
            // Any query failure leaves doesDirectoryExist false, and try-with-resources closes the
            // cursor.
            try (Cursor countCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.RELATIVE_PATH + " like ? ", new String[]{"%Pictures/" + getApplicationContext().getString(R.string.foldername) + "/" + "%"}, null)) {
                if (countCursor != null) {
                    int count = countCursor.getCount();
                    doesDirectoryExist = count > 0;
                }
            } catch (Exception ignored) {
            }
        } else {
            // Before Q, the folder is listed directly. It counts as present only if it exists and
            // list() returns at least one entry, and subfolders count as entries too.
            File oldCacheFolder = new File(Environment.getExternalStorageDirectory(), "Pictures/" + getApplicationContext().getString(R.string.foldername));
            try {
                if (oldCacheFolder.exists() && oldCacheFolder.list() != null && (oldCacheFolder.list()).length >= 1) {
                    doesDirectoryExist = true;
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        noImagesStored = !doesDirectoryExist;

        // Runs after statusText, runningHintView and setupHintView have all been found, since it
        // may write to each of them.
        updateStatusViews();
        randomiseSwitch = findViewById(R.id.settings_randomise_switch);
        // Each switch shows its pref with the same default its toggle method uses: randomise
        // false, double tap true, long press false, animate true.
        if (prefs.getBoolean("LIVEWALLPAPERRANDOMISE", false)) {
            randomiseSwitch.setChecked(true);
        } else {
            randomiseSwitch.setChecked(false);
        }
        doubleTapSwitch = findViewById(R.id.settings_double_tap_switch);
        if (prefs.getBoolean("LIVEWALLPAPERDOUBLETAP", true)) {
            doubleTapSwitch.setChecked(true);
        } else {
            doubleTapSwitch.setChecked(false);
        }
        longPressSwitch = findViewById(R.id.settings_long_press_switch);
        if (prefs.getBoolean("LIVEWALLPAPERLONGPRESS", false)) {
            longPressSwitch.setChecked(true);
        } else {
            longPressSwitch.setChecked(false);
        }
        animateChangeSwitch = findViewById(R.id.settings_animate_switch);
        if (prefs.getBoolean("LIVEWALLPAPERANIMATEWALLPAPERCHANGE", true)) {
            animateChangeSwitch.setChecked(true);
        } else {
            animateChangeSwitch.setChecked(false);
        }
        // On unsupported devices the double-tap, long-press and animate rows are hidden, so only
        // their switches' stored values remain.
        if (!isSupportedDevice) {
            findViewById(R.id.settings_double_tap_change).setVisibility(View.GONE);
            findViewById(R.id.settings_long_press_change).setVisibility(View.GONE);
            findViewById(R.id.settings_animate_change).setVisibility(View.GONE);
        }


        folderHintText = findViewById(R.id.add_directory_hint_text);

        SpannableString str = new SpannableString("Cannot see Folders from Internal Storage?");
        // The span runs from 0 to 41, the full length of the 41-character string. If the text
        // changes, this end index must change too, because setSpan throws for an end past the
        // length.
        str.setSpan(new StorageHelpLinkSpan(this), 0, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        folderHintText.setText(str);
        // LinkMovementMethod is what makes the clickable span respond to taps on the TextView.
        folderHintText.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout addDirectoryButton = findViewById(R.id.settings_add_directory);
        addDirectoryButton.setOnClickListener(new AutoWallpaperClickListener(this, 0));

        autoDownloadSwitch = findViewById(R.id.settings_wallpaper_auto_download_switch);
        autoDownloadSwitch.setChecked(prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false));
        LinearLayout autoDownloadButton = findViewById(R.id.settings_wallpaper_auto_download_button);
        autoDownloadButton.setOnClickListener(new AutoWallpaperClickListener(this, 8));

        fitImageSwitch = findViewById(R.id.fit_image_to_screen_switch);
        fitImageSwitch.setChecked(prefs.getBoolean("FITIMAGETOSCREEN", false));
        LinearLayout fitImageButton = findViewById(R.id.fit_image_to_screen_button);
        fitImageButton.setOnClickListener(new AutoWallpaperClickListener(this, 9));

        // The layout manager is set before refreshFolderList installs the first adapter.
        folderRecycler.setLayoutManager(new LinearLayoutManager(this));
        refreshFolderList();

        SwitchCompat subDirectoryToggle = findViewById(R.id.settings_subdirectory_switch);
        // The subdirectory switch defaults to on when the key has never been written.
        subDirectoryToggle.setChecked(prefs.getBoolean("LIVEWWALLPAPERSUBDIRECTORYTOGGLE", true));
        subDirectoryToggle.setOnClickListener(new PreviewActionClickListener(1, this, subDirectoryToggle));

        TextView hintText = findViewById(R.id.wallpaper_setup_hint);
        hintText.setOnClickListener(new AutoWallpaperClickListener(this, 1));

        // When the activity is started with SHOULDOPENCATSOPTION true, AutoWallpaperDelayedTask(this, 0) is
        // posted to the main looper 250 ms later, after onCreate has finished building the screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean menuOpenCatOption = bundle.getBoolean("SHOULDOPENCATSOPTION");
            if (menuOpenCatOption) {
                new Handler(Looper.getMainLooper()).postDelayed(new AutoWallpaperDelayedTask(this, 0), 250);
            }
        }
    }

    @Override
    public final void onDestroy() {
        AppUtils.dismiss(galleryDialog);
        galleryDialog = null;
        if (autoDownloadSwitch != null) autoDownloadSwitch.removeCallbacks(null);
        currentView = null;
        super.onDestroy();
    }

    /**
     * Same flip-from-prefs pattern as the animate toggle, with a default of true, so the first tap
     * on an unset key turns double tap off.
     */
    public void onDoubleTapToggleClicked(View view) {
        if (prefs.getBoolean("LIVEWALLPAPERDOUBLETAP", true)) {
            doubleTapSwitch.setChecked(false);
            prefs.edit().putBoolean("LIVEWALLPAPERDOUBLETAP", false).apply();
        } else {
            doubleTapSwitch.setChecked(true);
            prefs.edit().putBoolean("LIVEWALLPAPERDOUBLETAP", true).apply();
        }
    }

    /**
     * Same flip-from-prefs pattern, with a default of false, so the first tap on an unset key
     * turns long press on.
     */
    public void onLongPressToggleClicked(View view) {
        if (prefs.getBoolean("LIVEWALLPAPERLONGPRESS", false)) {
            longPressSwitch.setChecked(false);
            prefs.edit().putBoolean("LIVEWALLPAPERLONGPRESS", false).apply();
        } else {
            longPressSwitch.setChecked(true);
            prefs.edit().putBoolean("LIVEWALLPAPERLONGPRESS", true).apply();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through the back-pressed dispatcher, so it gets the same
        // handling as a back press.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same flip-from-prefs pattern, with a default of false, so the first tap on an unset key
     * turns randomise on.
     */
    public void onRandomiseToggleClicked(View view) {
        if (prefs.getBoolean("LIVEWALLPAPERRANDOMISE", false)) {
            randomiseSwitch.setChecked(false);
            prefs.edit().putBoolean("LIVEWALLPAPERRANDOMISE", false).apply();
        } else {
            randomiseSwitch.setChecked(true);
            prefs.edit().putBoolean("LIVEWALLPAPERRANDOMISE", true).apply();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 250) {
            boolean isGranted = true;
            for (int index = 0; index < permissions.length; index++) {
                if (grantResults[index] != 0) isGranted = false;
            }
            if (!isGranted) {
                Toast.makeText(this, "Can't Open without Storage Permission! Grant the Storage Permission in Settings!", Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the start flow is re-entered from the top, so the release and unlock
            // checks are evaluated again.
            checkPermissionsAndStart();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (appLoader != null) appLoader.currentActivity = this;
        updateStatusViews();
        refreshDarkenBlurText();
    }

    /**
     * Builds one dialog for both effects, with isBlur choosing the ranges, texts and pref keys.
     * The slider always runs from 0 to 100 in steps of 1 and is mapped onto an intensity scale
     * from 0 to maximumIntensity.
     */
    public final void showBlurOrDarkenDialog(boolean isBlur) {
        int minIntensityDefaultValue = isBlur ? 0 : 10;
        int minimumIntensity = isBlur ? 5 : 20;
        int maximumIntensity = isBlur ? 25 : 200;

        // sliderScale turns intensity into slider units. Blur has maximum 25, scale 0.25 and
        // intensityRange {0, 20, 100}. Darken has maximum 200, scale 2.0 and intensityRange {0,
        // 10, 100}. The int casts truncate any fractional result.
        float sliderScale = maximumIntensity / 100.0f;
        final int[] intensityRange = new int[]{0, (int) (minimumIntensity / sliderScale), (int) (maximumIntensity / sliderScale)};

        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.DialogTheme);
        try {
            Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        dialog.setContentView(getLayoutInflater().inflate(R.layout.a_wallpaper_attributes_dialog, null));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(dialog);
        }
        final Slider slider = dialog.findViewById(R.id.blur_slider);
        TextView resetButton = dialog.findViewById(R.id.reset_button);

        TextView dialogHeading = dialog.findViewById(R.id.heading_text);
        dialogHeading.setText(isBlur ? "Blur Image" : "Darken Image");
        final TextView text = dialog.findViewById(R.id.blur_description_text);

        SwitchCompat systemDependentManagement = dialog.findViewById(R.id.blur_system_dependent);
        RelativeLayout layout = dialog.findViewById(R.id.blur_dialog_switch_layout);
        // The system-dependent switch row is shown only for darken and hidden for blur.
        layout.setVisibility(isBlur ? View.GONE : View.VISIBLE);

        dialog.findViewById(R.id.accept_button).setOnClickListener(new DialogActionClick(dialog, 4));
        // Reset hands ItemClickListener the value minIntensityDefaultValue, which is 0 for blur
        // and 10 for darken.
        resetButton.setOnClickListener(new ItemClickListener(slider, minIntensityDefaultValue, 0));

        if (!isBlur) {
            resetButton.setText("Reset");
        }

        slider.setValueFrom(0f);
        slider.setValueTo(100f);
        slider.setStepSize(1f);
        slider.addOnSliderTouchListener(new SliderSnapper());
        slider.addOnChangeListener(new IntensitySliderListener(intensityRange, slider, text));
        text.setText(prefs.getString((isBlur ? "BLUR_SETTING_ON_OFF" : "DARKEN_WALLPAPER_TEXT"), "Turned OFF"));
        int intensityValue = isBlur ? prefs.getInt("BLUR_WALL_INTENSITY", 0) : prefs.getInt("DARKEN_WALL_INTENSITY", 10);

        // Stored intensity becomes a slider position as intensity * 100 / max. The darken default
        // 10 gives 10 * 100 / 200 = 5.0, and a blur of 25 gives 100.0.
        slider.setValue(intensityValue * 100.0f / maximumIntensity);
        // Computed back from the slider so the starting value matches what the slider holds. A
        // darken position of 5.0 gives 5 * 200 / 100 = 10, and the dismiss listener receives this
        // along with the range and the slider.
        int initialIntensity = (int) (slider.getValue() * maximumIntensity / 100);

        dialog.setOnDismissListener(new IntensityDismissListener(this, initialIntensity, intensityRange, maximumIntensity, isBlur, slider));
        // The listener is attached before setChecked, so restoring a stored true changes the
        // switch's state and fires AutoWallpaperCheckListener(this, 2).
        systemDependentManagement.setOnCheckedChangeListener(new AutoWallpaperCheckListener(this, 2));
        systemDependentManagement.setChecked(prefs.getBoolean("DARKENSYSTEMDEPENDENTONOFFLIVEWALLPAPER", false));
        runOnUiThread(new DialogShowTask(dialog, 4));
    }

    /**
     * Builds the category picker for auto-download. It reads the saved position and items, loads
     * categories from the Room database, fills a CategoriesAdapter, and hooks the dialog's switches
     * to prefs.
     */
    public final void showGalleryDialog() {
        savedGalleryPosition = prefs.getInt(PrefKeys.GALLERY_POSITION, 0);
        galleryItems.clear();
        galleryItems.addAll(new PreferenceStore(getApplicationContext(), 6).getItems());
        galleryDialog = new BottomSheetDialog(this, R.style.DialogTheme);
        try {
            Objects.requireNonNull(galleryDialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        View view = getLayoutInflater().inflate(R.layout.a_gallery_dialog, null);
        galleryDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(galleryDialog);
        }
        galleryRecycler = galleryDialog.findViewById(R.id.gallery_dialog_recycler_view);

        // Categories come from the category DAO (all rows of categories, by _id).
        List<CategoryItem> categories = GalleryDatabase.getInstance(getApplicationContext()).categoryDao().getAll();
        ArrayList<CategoryItem> finalCategories = new ArrayList<>();
        // Exclusives and Favorites are inserted just before the database's second category, so
        // they land at positions 1 and 2. With fewer than two categories, i never reaches 1 and
        // nothing is inserted. Example: [A, B, C] becomes [A, Exclusives, Favorites, B, C].
        for (int i = 0; i < categories.size(); i++) {
            if (i == 1) {
                finalCategories.add(new CategoryItem("exclusives", 0, "Exclusives", ""));
                finalCategories.add(new CategoryItem("favorites", 0, "Favorites", ""));
            }
            finalCategories.add(categories.get(i));
        }
        // Fewer than 25 entries after insertion means the database list is replaced by the fixed
        // list of 31 categories below, which has Exclusives but not Favorites. Example: 20 stored
        // categories give 22, so the fixed list is used, while 23 give 25 and are kept.
        if (finalCategories.size() < 25) {
            finalCategories.clear();
            finalCategories = new ArrayList<>();
            finalCategories.add(new CategoryItem("editorschoice.jpg", 0, "Editor's Choice", ""));
            finalCategories.add(new CategoryItem("exclusives", 0, "Exclusives", ""));
            finalCategories.add(new CategoryItem("toppicks", 0, "Top Picks", ""));

            finalCategories.add(new CategoryItem("birdseyeview.jpg", 1, "Bird's Eye View", ""));
            finalCategories.add(new CategoryItem("animals.jpg", 2, "Animals", ""));
            finalCategories.add(new CategoryItem("architecture.jpg", 3, "Architecture", ""));
            finalCategories.add(new CategoryItem("avenue.jpg", 4, "Avenue", ""));
            finalCategories.add(new CategoryItem("nature.jpg", 5, "Nature", ""));
            finalCategories.add(new CategoryItem("ocean.jpg", 6, "Ocean", ""));
            finalCategories.add(new CategoryItem("winter.jpg", 7, "Winter", ""));

            finalCategories.add(new CategoryItem("bokeh.jpg", 8, "Bokeh", ""));
            finalCategories.add(new CategoryItem("lights.jpg", 9, "Lights", ""));
            finalCategories.add(new CategoryItem("flowers.jpg", 10, "Flowers", ""));
            finalCategories.add(new CategoryItem("reflection.jpg", 11, "Reflection", ""));

            finalCategories.add(new CategoryItem("men.jpg", 12, "Men", ""));
            finalCategories.add(new CategoryItem("womens.jpg", 13, "Women", ""));
            finalCategories.add(new CategoryItem("love.jpg", 14, "Love", ""));
            finalCategories.add(new CategoryItem("silhouette.jpg", 15, "Silhouette", ""));

            finalCategories.add(new CategoryItem("fireworks.jpg", 16, "Fireworks", ""));
            finalCategories.add(new CategoryItem("fire.jpg", 17, "Fire", ""));
            finalCategories.add(new CategoryItem("space.jpg", 18, "Space", ""));
            finalCategories.add(new CategoryItem("macro.jpg", 19, "Macro", ""));

            finalCategories.add(new CategoryItem("minimalistic.jpg", 20, "Minimal", ""));
            finalCategories.add(new CategoryItem("motors.jpg", 21, "Vehicles", ""));
            finalCategories.add(new CategoryItem("aircrafts.jpg", 22, "Aircrafts", ""));

            finalCategories.add(new CategoryItem("music.jpg", 23, "Music", ""));
            finalCategories.add(new CategoryItem("food.jpg", 24, "Foods and Drinks", ""));
            finalCategories.add(new CategoryItem("abstract.jpg", 25, "Abstract", ""));
            finalCategories.add(new CategoryItem("texture.jpg", 26, "Texture", ""));
            finalCategories.add(new CategoryItem("watercraftsnships.jpg", 27, "Watercrafts", ""));
            finalCategories.add(new CategoryItem("materialdesign.jpg", 28, "Material Design", ""));

        }
        // The column count is parsed from the num_columns string resource; a non-numeric value
        // there makes Integer.parseInt throw.
        galleryRecycler.setLayoutManager(new GridLayoutManager(this, Integer.parseInt(getResources().getString(R.string.num_columns))));
        galleryAdapter = new CategoriesAdapter();
        // The adapter is filled field by field. The empty placeholder lists are replaced right
        // after, and collectCategoryNames runs only when the repository returns no items.
        galleryAdapter.categories = new ArrayList<>();
        galleryAdapter.selectedNames = new ArrayList<>();
        galleryAdapter.activity = this;
        galleryAdapter.prefs = getSharedPreferences(getString(R.string.pref_label), Context.MODE_PRIVATE);
        galleryAdapter.categories = finalCategories;
        galleryAdapter.prefsHolder = new PreferenceStore(getApplicationContext(), 6);
        galleryAdapter.selectedNames = galleryAdapter.prefsHolder.getItems();
        if (galleryAdapter.selectedNames.isEmpty()) {
            galleryAdapter.collectCategoryNames();
        }
        galleryAdapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        galleryRecycler.setAdapter(galleryAdapter);


        ImageView backButton = galleryDialog.findViewById(R.id.gallery_back_button);
        backButton.setOnClickListener(new AutoWallpaperClickListener(this, 2));

        ImageView openEditContent = galleryDialog.findViewById(R.id.open_edit_content_button);
        openEditContent.setOnClickListener(new AutoWallpaperClickListener(this, 3));

        prioritiseDownloadSwitch = galleryDialog.findViewById(R.id.prioritise_download_switch);
        // Each switch is set to its stored value before its listener is attached, so restoring the
        // state doesn't fire AutoWallpaperCheckListener.
        prioritiseDownloadSwitch.setChecked(prefs.getBoolean("PRIORITISEAUTODOWNLOAD", false));
        prioritiseDownloadSwitch.setOnCheckedChangeListener(new AutoWallpaperCheckListener(this, 0));

        wifiOnlySwitch = galleryDialog.findViewById(R.id.wifi_only_switch);
        wifiOnlySwitch.setChecked(prefs.getBoolean("AUTODOWNLOADWIFIONLY", false));
        wifiOnlySwitch.setOnCheckedChangeListener(new AutoWallpaperCheckListener(this, 1));

        autoDownloadHint = galleryDialog.findViewById(R.id.wallpaper_auto_download_hint);
        // The hint is shown only while auto-download is off and hidden once it is on.
        if (!prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
            autoDownloadHint.setVisibility(View.VISIBLE);
        } else {
            autoDownloadHint.setVisibility(View.GONE);
        }

        // The dismiss and show callbacks are set before AutoWallpaperDelayedTask(this, 2) is handed to the UI
        // thread.
        galleryDialog.setOnDismissListener(new DismissListener(this, 4));
        galleryDialog.setOnShowListener(new DialogShowListener(this, 2));

        runOnUiThread(new AutoWallpaperDelayedTask(this, 2));
    }

    /**
     * Shows day, hour and minute pickers seeded from the stored interval. The stored value is
     * divided by 60 before it is split into days, hours and minutes, so the 3600 default becomes 60.
     */
    public final void showIntervalPickerDialog() {
        if (!isSupportedDevice) {
            pickerStep = 15;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.DialogTheme);
        try {
            Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        dialog.setContentView(getLayoutInflater().inflate(R.layout.a_time_picker_dialog, null));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(dialog);
        }
        NumberPicker dayPicker = dialog.findViewById(R.id.picker_days);
        // The ranges are days 0 to 7, hours 0 to 23 and minutes 0 to 60; the minute range is then
        // narrowed below from the starting day and hour values.
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(7);

        NumberPicker hourPicker = dialog.findViewById(R.id.picker_hours);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);

        NumberPicker minutePicker = dialog.findViewById(R.id.picker_minutes);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(60);


        int totalTime = prefs.getInt("TIMETOCHANGEBACHGROUND", 60 * 60) / 60;
        dayPicker.setValue(totalTime / 1440);
        hourPicker.setValue((totalTime % 1440) / 60);
        minutePicker.setValue(totalTime % 60);

        pickerInitialized = true;

        // At 0 days and 0 hours the minute picker can't go below 1, so the picker can't start at a
        // zero interval. At 7 days and 23 hours it tops out at 59 instead of 60.
        if (dayPicker.getValue() == 0 && hourPicker.getValue() == 0) {
            minutePicker.setMinValue(1);
        }
        if (dayPicker.getValue() == 7 && hourPicker.getValue() == 23) {
            minutePicker.setMaxValue(59);
        } else minutePicker.setMaxValue(60);


        // Day and hour changes go to TimePickerValueListener, each given the other pickers; the
        // minute picker gets no change listener here.
        dayPicker.setOnValueChangedListener(new TimePickerValueListener(this, minutePicker, hourPicker, dayPicker, 0));

        hourPicker.setOnValueChangedListener(new TimePickerValueListener(this, minutePicker, dayPicker, hourPicker, 1));

        // Dismiss, confirm and cancel each have their own listener. IntervalConfirmListener receives
        // all three pickers, while PickerDismissListener receives only days and hours.
        dialog.setOnDismissListener(new PickerDismissListener(this, dayPicker, hourPicker));

        dialog.setOnShowListener(new BottomSheetShowListener(dialog, 0));

        dialog.findViewById(R.id.accept_button).setOnClickListener(new IntervalConfirmListener(this, dialog, dayPicker, hourPicker, minutePicker));

        dialog.findViewById(R.id.cancel_button).setOnClickListener(new DialogActionListener(this, dialog, 0));
        runOnUiThread(new DialogShowTask(dialog, 6));
    }

    /**
     * Reuses the four-button layout with only Cancel and OK showing. If either flag is true, OK
     * reads 'Open Settings' and the message names Photos (Q and later) or Storage.
     * shouldOpenSettings picks the folder wording over the changer wording, and both false gives
     * 'Retry'. PermissionClickListener receives both flags.
     */
    public final void showStoragePermissionDialog(final boolean shouldOpenDirectoryPicker, final boolean shouldOpenSettings) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.DialogTheme);
        try {
            Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        dialog.setContentView(getLayoutInflater().inflate(R.layout.a_common_dialog_four_button_one_text, null));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(dialog);
        }
        TextView dialogHeading = dialog.findViewById(R.id.heading_text);
        TextView dialogDesc = dialog.findViewById(R.id.desc_text);
        TextView okButton = dialog.findViewById(R.id.ok_button);
        TextView button1 = dialog.findViewById(R.id.button_1);
        TextView button2 = dialog.findViewById(R.id.button_2);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new DialogActionClick(dialog, 3));
        okButton.setOnClickListener(new PermissionClickListener(AutoWallpaperChangerSettingsActivity.this, dialog, shouldOpenDirectoryPicker, shouldOpenSettings));

        okButton.setText((shouldOpenDirectoryPicker || shouldOpenSettings) ? "Open Settings" : "Retry");

        dialogHeading.setText("Storage Permission Required!");
        dialogDesc.setText((shouldOpenDirectoryPicker || shouldOpenSettings) ? ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "Photos" : "Storage") + " permission is required to set " + (shouldOpenSettings ? "the images as wallpaper from the desired folders." : "the Auto Wallpaper Changer.") + " Grant storage permission in the settings.") : ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "Photos" : "Storage") + " permission is required to set the Auto Wallpaper Changer. Tap 'Retry' button to grant storage permission."));

        runOnUiThread(new DialogShowTask(dialog, 3));
    }

    /**
     * Supported devices get 17 choices, from phone unlock and 1 minute up to 7 days; unsupported
     * devices get 12, starting at Manual Interval and then 15 minutes. The same position therefore
     * means different things: position 1 is 'Manual Interval' on a supported device but '15
     * Minutes' otherwise.
     */
    public final void showIntervalListDialog() {
        if (isSupportedDevice)
            intervalOptions = new String[]{"Change On Phone Unlock", "Manual Interval", "1 Minutes", "2 Minutes", "5 Minutes", "10 Minutes", "15 Minutes", "30 Minutes", "45 Minutes", "1 Hour", "2 Hours", "5 Hours", "12 Hours", "1 Day", "2 Days", "5 Days", "7 Days"};
        else
            intervalOptions = new String[]{"Manual Interval", "15 Minutes", "30 Minutes", "45 Minutes", "1 Hour", "2 Hours", "5 Hours", "12 Hours", "1 Day", "2 Days", "5 Days", "7 Days"};
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.a_time_interval_list_dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(dialog);
        }
        ListView timeIntervalsList = dialog.findViewById(R.id.liveWallpaperInterval_content);

        timeIntervalsList.setAdapter(new ArrayAdapter<>(this, R.layout.a_time_interval_custom_layout, intervalOptions));

        timeIntervalsList.setOnItemClickListener(new IntervalListClickListener(this, dialog));
        runOnUiThread(new DialogShowTask(dialog, 5));
    }

    /**
     * Persists the folder list as a string set, adding the default app folder first if the list is
     * empty, so the stored set is never empty; in that case the caller's list is changed too. The
     * HashSet merges duplicates and drops order. apply() writes to disk later, but the in-memory
     * prefs already hold the new set for the reads that follow.
     */
    public final void saveSelectedFolders(ArrayList folders) {
        if (folders.size() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folders.add("Pictures/" + getString(R.string.foldername));
            } else
                folders.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername));
        }
        Set<String> stringSet = new HashSet<>();
        stringSet.clear();
        stringSet.addAll(folders);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", stringSet);
        editor.apply();
        WallpaperRotator.clearWallpapers();
    }

    /**
     * Re-reads the labels the blur and darken settings store, with the same defaults as onCreate,
     * so onResume shows any change.
     */
    public final void refreshDarkenBlurText() {
        darkenStatusText.setText(prefs.getString("DARKEN_WALLPAPER_TEXT", "10%"));
        blurStatusText.setText(prefs.getString("BLUR_SETTING_ON_OFF", "Turned Off"));
    }

    /**
     * Rebuilds the folder list from prefs with a new FolderAdapter each time. A missing or empty
     * set is replaced by the default folder and saved, so the list is never shown empty. When the
     * app is unlocked, an ItemTouchHelper with the AutoWallpaperViewHolder swipe callback is
     * attached once. The FolderListener (delete icon) is set last, on the adapter just installed.
     */
    public final void refreshFolderList() {
        Set<String> stringSet = new HashSet<>();
        stringSet = prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.emptySet());
        selectedFolders = new ArrayList<>();
        if (stringSet == null || stringSet.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                selectedFolders.add("Pictures/" + getString(R.string.foldername));
            } else
                selectedFolders.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername));
            saveSelectedFolders(selectedFolders);
        } else
            selectedFolders.addAll(stringSet);
        FolderAdapter adapter = new FolderAdapter();
        adapter.paths = selectedFolders;
        folderAdapter = adapter;
        folderRecycler.setAdapter(folderAdapter);

        if (AppUtils.isUnlocked(prefs) && folderTouchHelper == null) {
            // Attaches a touch helper to the folder list; a swipe removes the folder
            folderTouchHelper = new ItemTouchHelper(new AutoWallpaperViewHolder(this));
            folderTouchHelper.attachToRecyclerView(folderRecycler);
        }

        folderAdapter.listener = new FolderListener(this);
    }


    /**
     * Spinner position 0 shows the stored interval label, defaulting to '1 Hour'. Any other
     * position shows 'at ' plus the stored time of day, defaulting to '12:00 AM'.
     */
    public final void updateIntervalText() {
        intervalValueText.setText(intervalSpinner.getSelectedItemPosition() == 0 ? prefs.getString("TIMETOCHANGEBACHGROUNDTEXT", "1 Hour") : "at " + prefs.getString("TIMEOFTHEDAYTEXT", "12:00 AM"));
    }


    /**
     * Resets the status colour to the theme's grey, replacing the red warning colour, then writes
     * the running or not-enabled text and swaps the two hint views. Running means
     * AppUtils.isLiveWallpaperRunning is true on supported devices, or the receiver's
     * PendingIntent exists on others.
     */
    public final void updateRunningStatus() {
        // Only the exact dark theme name counts as dark; every other theme gets the darker grey
        // meant for light backgrounds.
        boolean isCurrentThemeDark = themeHelper.getThemeName().equals(getString(R.string.theme_name_dark));
        if (isCurrentThemeDark) {
            statusText.setTextColor(Color.parseColor("#bdbdbd"));
        } else {
            statusText.setTextColor(Color.parseColor("#525252"));
        }
        if (isSupportedDevice) {
            if (AppUtils.isLiveWallpaperRunning(this)) {
                statusText.setText("Auto Wallpaper Changer is running. You can change the settings here!");
                runningHintView.setVisibility(View.VISIBLE);
                setupHintView.setVisibility(View.GONE);
            } else {
                statusText.setText("Auto Wallpaper Changer is not enabled. Click 'Set Auto Wallpaper Changer' Button to Activate.");
                runningHintView.setVisibility(View.GONE);
                setupHintView.setVisibility(View.VISIBLE);
            }
        } else {
            if (PendingIntent.getBroadcast(this, 110, new Intent(getApplicationContext(), AutoWallpaperChanger_Receiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE) != null) {
                statusText.setText("Auto Wallpaper Changer is running. You can change the settings here!");
                runningHintView.setVisibility(View.VISIBLE);
                setupHintView.setVisibility(View.GONE);
            } else {
                statusText.setText("Auto Wallpaper Changer is not enabled. Click 'Set Auto Wallpaper Changer' Button to Activate.");
                runningHintView.setVisibility(View.GONE);
                setupHintView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shown by checkPermissionsAndStart when the live wallpaper is already running, using the
     * four-button layout with OK hidden. button2 always shows and goes to DialogActionListener(1), and
     * button1 shows only while the app is locked. The message switches to the auto-download
     * wording only when the app is unlocked and auto-download is on.
     */
    public final void showStorageRationaleDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.DialogTheme);
        try {
            Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        dialog.setContentView(getLayoutInflater().inflate(R.layout.a_common_dialog_four_button_one_text, null));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(dialog);
        }
        TextView dialogHeading = dialog.findViewById(R.id.heading_text);
        TextView dialogDesc = dialog.findViewById(R.id.desc_text);
        TextView okButton = dialog.findViewById(R.id.ok_button);
        TextView button1 = dialog.findViewById(R.id.button_1);
        TextView button2 = dialog.findViewById(R.id.button_2);
        if (AppUtils.isUnlocked(prefs)) button1.setVisibility(View.GONE);
        else button1.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);
        button2.setOnClickListener(new DialogActionListener(this, dialog, 1));
        button1.setOnClickListener(new DialogActionListener(this, dialog, false));
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new DialogActionClick(dialog, 5));
        okButton.setVisibility(View.GONE);
        dialogHeading.setText("Auto Wallpaper Changer");
        dialogDesc.setText(AppUtils.isUnlocked(prefs) && prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) ? getString(R.string.file_write_message_off_net_wall) : getString(R.string.file_write_message_off_net));
        runOnUiThread(new DialogShowTask(dialog, 7));
    }

}
