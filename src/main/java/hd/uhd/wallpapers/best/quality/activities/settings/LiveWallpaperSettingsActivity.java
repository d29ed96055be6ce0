/*
 * Builds the settings screen for the auto wallpaper changer and keeps its controls in step with
 * one private SharedPreferences file that the changer reads. onCreate restores each control from
 * stored keys and wires listeners that write the new value back. The bottom sheets for interval,
 * custom period, blur/darken and categories do the same, partly through small listener classes
 * that are handed this activity. usesLiveSchedule is read once and picks one of two run modes: the
 * live wallpaper service, or broadcasts booked through WallpaperScheduler. Status text, the
 * interval list and the skip action branch on it. Folder choices live in folderPaths, are stored
 * as a string set, mostly through saveFolderPaths, and are redrawn by refreshFolderList.
 */
package hd.uhd.wallpapers.best.quality.activities.settings;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.adapters.CategoryAdapter;
import hd.uhd.wallpapers.best.quality.adapters.FolderListAdapter;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;
import hd.uhd.wallpapers.best.quality.models.Category;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;
import hd.uhd.wallpapers.best.quality.singleton.ImageCache;
import hd.uhd.wallpapers.best.quality.utils.AppUtils;
import hd.uhd.wallpapers.best.quality.utils.MessageUtils;
import hd.uhd.wallpapers.best.quality.utils.PrefKeys;
import hd.uhd.wallpapers.best.quality.utils.PrefsEditorUtils;
import hd.uhd.wallpapers.best.quality.utils.StorageUtils;
import hd.uhd.wallpapers.best.quality.utils.ThemeHelper;
import hd.uhd.wallpapers.best.quality.utils.UriUtils;
import hd.uhd.wallpapers.best.quality.widget.ProUpgradeSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers with AppLoader when created and becomes its currentActivity again on each resume. Most
 * fields are public, and the helper listener classes receive the activity itself rather than
 * single values. Several actions call isCustomFolderAllowed first and open the upgrade sheet when
 * it returns false.
 */
public class LiveWallpaperSettingsActivity extends AppCompatActivity {
    /**
     * Spinner position of the "INTERVAL" mode. Position 1 is the time-of-day mode, matching the
     * order of conditionOptions.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Preferences file named by R.string.pref_label, opened in onCreate. Most methods here read
     * it, so none of them may run before onCreate has set it.
     */
    public SharedPreferences prefs;

    public Spinner conditionSpinner;

    public RecyclerView foldersList, categoriesList;
    public TextView timeSelectorText, blurText, darkenText, folderLocationText, autoChangerText, internalStorageText, skipImageText, noProVersionText;
    public SwitchCompat randomiseToggle, doubleTapToggle, animateToggle, fitImageToggle, longPressToggle, autoDownloadToggle, wifiOnlyToggle, prioritiseToggle;
    public FolderListAdapter folderAdapter;
    /**
     * Held so the swipe handler is attached to foldersList just once, even though
     * refreshFolderList runs again after folder changes.
     */
    private ItemTouchHelper folderTouchHelper;
    /**
     * Set in onCreate when the app's picture folder is missing or has no entries.
     * updateAutoChangerStatus then appends a notice about it to the status text.
     */
    private boolean noImagesStored;
    public CategoryAdapter categoryAdapter;
    /**
     * Folder list shown by folderAdapter. refreshFolderList replaces it with a new list, and the
     * swipe handler reads this field when a swipe happens, so it acts on the current list rather
     * than the one from when it was attached.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();
    public AppLoader appLoader;
    public ThemeHelper themeHelper;

    /**
     * Category selection mode captured when the category dialog is built and again when it shows.
     * The dismiss listener compares it with the stored mode. It stays -1 until the dialog is first
     * opened.
     */
    public int savedCatMode = -1;
    /**
     * Snapshot of the stored auto-download categories, taken when the category dialog opens. It is
     * used on dismiss to decide whether the selection changed.
     */
    public List<String> selectedCategories = new ArrayList<>();

    public BottomSheetDialog categoryDialog;
    /**
     * Set to true once showCustomTimePeriodDialog has built its pickers.
     */
    public boolean timePickerShown = false;

    /**
     * Starts at 1. showCustomTimePeriodDialog sets it to 15 when broadcast mode is in use.
     */
    public int defaultPeriodIndex = 1;
    /**
     * Initial interval labels. showTimeSelectorDialog replaces this array with the list for the
     * current mode, and its click handler reads labels back from it by list position.
     */
    public String[] timeOptions = {"Change On Phone Unlock", "1 Minutes", "2 Minutes", "5 Minutes", "10 Minutes", "15 Minutes", "30 Minutes", "45 Minutes", "1 Hour", "2 Hours", "5 Hours", "12 Hours", "1 Day", "2 Days", "5 Days", "7 Days"};

    // True when wallpapers are changed by the live wallpaper service, false when changes are scheduled through broadcasts
    public boolean usesLiveSchedule = true;

    /**
     * Order must match the spinner listener's positions: 0 stores "INTERVAL" and 1 stores
     * "TIMEOFTHEDAY".
     */
    public String[] conditionOptions = {"Change After\nTime Interval", "Change After\nSpecific Time"};

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait. The SuppressLint annotation above silences the lint
        // warning about a fixed orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        themeHelper = new ThemeHelper(this);
        // The theme has to be set before setContentView inflates the layout. It is looked up as a
        // style resource by the name ThemeHelper returns, and any exception during the lookup
        // falls back to BlackBlueTheme.
        try {
            setTheme(getResources().getIdentifier(themeHelper.getThemeName(), "style", getPackageName()));
        } catch (Exception e) {
            setTheme(R.style.BlackBlueTheme);
        }
        setContentView(R.layout.activity_live_wallpaper_setings);

        try {
            // If the mode check throws, usesLiveSchedule keeps its default of true and the screen
            // behaves as in live wallpaper mode.
            usesLiveSchedule = WallpaperScheduler.isLiveWallpaperMode(LiveWallpaperSettingsActivity.this);
        } catch (Exception e) {
        }

        // Uses the layout's toolbar as the action bar. Selecting its home item is handled in
        // onOptionsItemSelected.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().s("AWC Settings");
            getSupportActionBar().q(true);
            getSupportActionBar().n(true);
        }
        prefs = getSharedPreferences(getString(R.string.pref_label), Context.MODE_PRIVATE);

        // Adds 1 to the stored "ioffset" float each time this screen is created, starting from 2
        // when unset. The first visit stores 3.0, the second 4.0.
        prefs.edit().putFloat("ioffset", prefs.getFloat("ioffset", 2.0f) + 1.0f).apply();


        Window w = getWindow();
        TypedValue t = new TypedValue();
        Resources.Theme theme1 = getTheme();
        // The navigation bar takes the colour of the theme's navColor attribute.
        theme1.resolveAttribute(R.attr.navColor, t, true);
        int color = t.data;
        w.setNavigationBarColor(color);

        // On API 23 and up the same TypedValue is overwritten with colorPrimaryCopy for the status
        // bar. Below that it still holds navColor, so both bars get the same colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            theme1.resolveAttribute(R.attr.colorPrimaryCopy, t, true);
        }
        w.setStatusBarColor(t.data);

        appLoader = (AppLoader) getApplication();
        appLoader.registerActivity(this);
        // One editor is shared by both spinner branches below, and each branch calls apply right
        // after its putString.
        SharedPreferences.Editor editor = prefs.edit();


        conditionSpinner = findViewById(R.id.condition_mode_spinner);
        ArrayAdapter<String> adapterCondition = new ArrayAdapter<>(this, R.layout.spinner_item, conditionOptions);
        conditionSpinner.setAdapter(adapterCondition);

        // Any stored value other than "INTERVAL" selects position 1, so an unknown value shows the
        // time-of-day mode.
        String conditionSaved = prefs.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL");
        if (conditionSaved.equals("INTERVAL")) {
            conditionSpinner.setSelection(DEFAULT_INDEX);
        } else {
            conditionSpinner.setSelection(1);
        }
        // A Spinner also reports its initial selection to this listener after the first layout.
        // Opening the screen therefore rewrites the stored mode and calls
        // WallpaperScheduler.schedule for the restored position.
        conditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {
                        // updateTimeSummary reads the spinner's new position, so the label already
                        // matches the chosen mode before the preference is written.
                        updateTimeSummary();
                        editor.putString("CONDITIONMODETOCHANGEWALL", "INTERVAL");
                        editor.apply();
                        // apply updates the in-memory preferences at once, so
                        // updateAutoChangerStatus sees the new mode. The scheduler is then called
                        // with code 4 for interval mode and 5 for time-of-day mode.
                        LiveWallpaperSettingsActivity.this.updateAutoChangerStatus();
                        WallpaperScheduler.schedule(LiveWallpaperSettingsActivity.this, 4);
                        break;
                    }
                    case 1: {
                        updateTimeSummary();
                        editor.putString("CONDITIONMODETOCHANGEWALL", "TIMEOFTHEDAY");
                        editor.apply();
                        LiveWallpaperSettingsActivity.this.updateAutoChangerStatus();
                        WallpaperScheduler.schedule(LiveWallpaperSettingsActivity.this, 5);
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        foldersList = findViewById(R.id.recyclerview_folders_list);

        timeSelectorText = findViewById(R.id.tx_time_selector);
        timeSelectorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 (interval mode) opens the interval list. Any other position opens a
                // clock picker for the daily change time.
                if (conditionSpinner.getSelectedItemPosition() == 0) {
                    showTimeSelectorDialog();
                } else {
                    LiveWallpaperSettingsActivity a = LiveWallpaperSettingsActivity.this;
                    // The daily time is parsed from the string stored under
                    // "TOBECAHNGEWALLTIMEOFTHEDAY", with a fixed fallback when unset. The hour and
                    // minute taken from it seed the picker, which uses 12-hour form because its
                    // last argument is false. The chosen time goes to TimeOfDaySetListener.
                    org.joda.time.a dateTime = org.joda.time.format.i.E.b(a.prefs.getString("TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z"));
                    TimePickerDialog timePickerDialog = new TimePickerDialog(a, R.style.customTimePickerDialog,
                            new TimeOfDaySetListener(a),
                            dateTime.p.x().b(dateTime.o_2), dateTime.p.G().b(dateTime.o_2), false);

                    dateTime.p.x().b(dateTime.o_2);
                    dateTime.p.G().b(dateTime.o_2);
                    dateTime.toString();
                    a.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timePickerDialog.show();
                        }
                    });
                }

            }
        });
        // Fills the time label once at start, for the spinner position restored above.
        updateTimeSummary();

        blurText = findViewById(R.id.tx_blur);
        // The defaults "Turned Off" and "10%" must stay equal to the ones in
        // updateBlurDarkenLabels, which rewrites these labels on every onResume.
        blurText.setText(prefs.getString("BLUR_SETTING_ON_OFF", "Turned Off"));
        RelativeLayout blurContainer = findViewById(R.id.blur_container);
        blurContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One static dialog serves both settings: true selects the blur ranges, false the
                // darken ranges.
                showBlurOrDarkenDialog(LiveWallpaperSettingsActivity.this, true);
            }
        });

        darkenText = findViewById(R.id.tx_darken);
        darkenText.setText(prefs.getString("DARKEN_WALLPAPER_TEXT", "10%"));
        RelativeLayout darkenContainer = findViewById(R.id.darken_container);
        darkenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBlurOrDarkenDialog(LiveWallpaperSettingsActivity.this, false);
            }
        });

        folderLocationText = findViewById(R.id.tx_folder_location);
        skipImageText = findViewById(R.id.tx_skip_current_image);
        skipImageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = LiveWallpaperSettingsActivity.this.prefs.edit();
                // Skipping stores a new next-change time derived from now under
                // "TOBECHANGEWALLDATENTIME". prepareSkip then adds its entries to the same editor,
                // and "SKIPWALLPAPER" is set to true.
                org.joda.time.a dateTime1 = new org.joda.time.a();
                dateTime1 = dateTime1.g(5);
                editor.putString("TOBECHANGEWALLDATENTIME", dateTime1.toString());
                editor.apply();

                PrefsEditorUtils.prepareSkip(editor);
                editor.putBoolean("SKIPWALLPAPER", true);
                editor.apply();


                // In broadcast mode a change is also requested through WallpaperScheduler with
                // code 3, which is why that message asks the user to wait. In live mode only the
                // stored flags are written.
                if (!usesLiveSchedule) {
                    WallpaperScheduler.schedule(LiveWallpaperSettingsActivity.this, 3);
                    MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "Wallpaper Skipped! Please wait a while.", Toast.LENGTH_SHORT);
                } else {
                    MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "Wallpaper Skipped!", Toast.LENGTH_SHORT);

                }
            }
        });
        autoChangerText = findViewById(R.id.tx_autowallpaperchanger);

        // The app's own folder under Pictures on external storage, named by R.string.foldername.
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory(), "Pictures/" + getApplicationContext().getString(R.string.foldername));
        try {
            // File.list returns null when the path is not a readable directory. The resulting
            // exception is caught and leaves noImagesStored false.
            if (!wallpaperDirectory.exists() || (wallpaperDirectory.list().length < 1)) {

                noImagesStored = true;
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // Only touches the status views found above, so it can run before the switches below are
        // bound.
        updateAutoChangerStatus();


        // Each switch is restored with the same default its click handler uses: randomise and
        // long-press default to off, double-tap and animate default to on. A mismatch would make
        // the switch show one state while the handler flips from another.
        randomiseToggle = findViewById(R.id.randomise_toggle);
        if (prefs.getBoolean("LIVEWALLPAPERRANDOMISE", false)) {
            randomiseToggle.setChecked(true);
        } else
            randomiseToggle.setChecked(false);

        doubleTapToggle = findViewById(R.id.double_tap_toggle);
        if (prefs.getBoolean("LIVEWALLPAPERDOUBLETAP", true)) {
            doubleTapToggle.setChecked(true);
        } else
            doubleTapToggle.setChecked(false);

        longPressToggle = findViewById(R.id.long_press_toggle);
        if (prefs.getBoolean("LIVEWALLPAPERLONGPRESS", false)) {
            longPressToggle.setChecked(true);
        } else
            longPressToggle.setChecked(false);


        animateToggle = findViewById(R.id.animate_wallpaper_change_toggle);
        if (prefs.getBoolean("LIVEWALLPAPERANIMATEWALLPAPERCHANGE", true)) {
            animateToggle.setChecked(true);
        } else
            animateToggle.setChecked(false);

        if (!usesLiveSchedule) {
            // These toggles are hidden when the live wallpaper service is not used
            findViewById(R.id.double_tap_toggle_container).setVisibility(View.GONE);
            findViewById(R.id.long_press_toggle_container).setVisibility(View.GONE);
            findViewById(R.id.animate_wallpaper_change_toggle_container).setVisibility(View.GONE);
        }


        internalStorageText = findViewById(R.id.tx_no_internal_storage_visible);
        // The span covers the whole sentence, from 0 to its length, so a tap anywhere on it opens
        // the help dialog. LinkMovementMethod is needed for the TextView to pass taps to a
        // ClickableSpan.
        SpannableString ss_link = new SpannableString("Cannot see Folders from Internal Storage?");
        ss_link.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                final LiveWallpaperSettingsActivity a = LiveWallpaperSettingsActivity.this;
                                final AlertDialog.Builder builder = new AlertDialog.Builder(a, R.style.MyAlertDialogTheme);
                                builder.setTitle("How to view Internal Storage");
                                builder.setMessage("Follow the steps to view the Internal Storage,\n\n- Click '+' button to open Folder Selector\n\n- Click Three Dotted button at Top Right Corner\n\n- Click 'Show Internal Storage'(ignore if it is already visible)\n\n- Swipe from Left to Right\n\n- Click the button below Downloads button. It may be labeled as Device Name or as 'Internal Storage'\n\n- Select the folder that you want to include in Auto Wallpaper Changer.");

                                builder.setPositiveButton("done", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                a.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        builder.show();
                                    }
                                });
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);

                                // The link colour follows the theme, white for the black-blue
                                // theme and black otherwise, replacing the link colour that super
                                // set.
                                if (themeHelper.getThemeName().equals(getString(R.string.black_blue_theme))) {
                                    ds.setColor(Color.parseColor("#ffffff"));
                                } else
                                    ds.setColor(Color.parseColor("#000000"));

                            }
                        }
                , 0, "Cannot see Folders from Internal Storage?".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        internalStorageText.setText(ss_link);
        internalStorageText.setMovementMethod(LinkMovementMethod.getInstance());


        LinearLayout autoDownloadClickContainer = findViewById(R.id.enable_disable_auto_download_container);
        // The container, not the switch, takes the click. The listener reads autoDownloadToggle
        // when clicked, after it has been assigned below.
        autoDownloadClickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without premium, a click forces both the switch and "LIVEAUTODOWNLOADWALLPAPER"
                // to false and shows the upgrade sheet.
                if (!LiveWallpaperSettingsActivity.this.isCustomFolderAllowed()) {
                    autoDownloadToggle.setChecked(false);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("LIVEAUTODOWNLOADWALLPAPER", false);
                    editor.apply();

                    LiveWallpaperSettingsActivity.this.showUpgradeDialog();

                } else {
                    // The new state is the inverse of the stored preference rather than of the
                    // switch, so the two are brought back into step on each click.
                    if (prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                        autoDownloadToggle.setChecked(false);
                        prefs.edit().putBoolean("LIVEAUTODOWNLOADWALLPAPER", false).apply();
                    } else {
                        autoDownloadToggle.setChecked(true);

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("LIVEAUTODOWNLOADWALLPAPER", true);
                        editor.apply();

                        LiveWallpaperSettingsActivity a = LiveWallpaperSettingsActivity.this;
                        // Turning auto-download on opens the category picker 200 ms later on the
                        // main thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                a.showCategoryOptions();
                            }
                        }, 200);
                    }

                    // Refreshes the status, because the data-use warning depends on auto-download
                    // being on.
                    LiveWallpaperSettingsActivity.this.updateAutoChangerStatus();
                }
            }
        });
        autoDownloadToggle = findViewById(R.id.auto_download_enable_disable_toggle);
        autoDownloadToggle.setChecked(prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false));


        LinearLayout fitImageClickContainer = findViewById(R.id.fit_image_to_screen_toggle_container);
        fitImageClickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as auto-download. Non-premium clicks reset "FITIMAGETOSCREEN" to
                // false, and premium clicks flip it based on the stored value.
                if (!LiveWallpaperSettingsActivity.this.isCustomFolderAllowed()) {
                    fitImageToggle.setChecked(false);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("FITIMAGETOSCREEN", false);
                    editor.apply();

                    LiveWallpaperSettingsActivity.this.showUpgradeDialog();

                } else {
                    if (prefs.getBoolean("FITIMAGETOSCREEN", false)) {
                        fitImageToggle.setChecked(false);
                        prefs.edit().putBoolean("FITIMAGETOSCREEN", false).apply();
                    } else {
                        fitImageToggle.setChecked(true);
                        prefs.edit().putBoolean("FITIMAGETOSCREEN", true).apply();
                        MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "You may see black screen at top and bottom of the image!", Toast.LENGTH_SHORT);
                    }
                    // The static flag on LiveWallpaperService is raised whether fit was turned on
                    // or off, and only on the premium path.
                    LiveWallpaperService.fitSettingChanged = true;
                }

            }
        });
        fitImageToggle = findViewById(R.id.fit_image_to_screen_toggle);
        fitImageToggle.setChecked(prefs.getBoolean("FITIMAGETOSCREEN", false));


        LinearLayout categoriesContainer = findViewById(R.id.main_categories_selection_container);
        categoriesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveWallpaperSettingsActivity.this.showCategoryOptions();
            }
        });


        // The layout manager must be set before refreshFolderList attaches the adapter and the
        // swipe handler.
        foldersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        refreshFolderList();

        final SwitchCompat openSubDirectoryToggle = findViewById(R.id.sub_directories_toggle);
        // Reads "LIVEWWALLPAPERSUBDIRECTORYTOGGLE" with a default of true. Clicks go to
        // SubDirectoryToggleListener, which is given the switch.
        openSubDirectoryToggle.setChecked(prefs.getBoolean("LIVEWWALLPAPERSUBDIRECTORYTOGGLE", true));
        openSubDirectoryToggle.setOnClickListener(new SubDirectoryToggleListener(LiveWallpaperSettingsActivity.this, openSubDirectoryToggle));

        autoChangerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In live mode this button starts the permission check that leads to the live
                // wallpaper picker. In broadcast mode it sets the next change time, marks a skip,
                // stores "NONLIVESERVIECWALLCHANGER" as true, calls the scheduler with code 3 and
                // refreshes the status.
                if (usesLiveSchedule) {
                    requestStoragePermission();
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    org.joda.time.a dateTime1 = new org.joda.time.a();
                    editor.putString("TOBECHANGEWALLDATENTIME", (dateTime1.g(5)).toString());
                    editor.apply();

                    PrefsEditorUtils.prepareSkip(editor);
                    editor.putBoolean("SKIPWALLPAPER", true);
                    editor.apply();

                    editor.putBoolean("NONLIVESERVIECWALLCHANGER", true);
                    editor.apply();

                    WallpaperScheduler.schedule(LiveWallpaperSettingsActivity.this, 3);
                    updateAutoChangerStatus();
                }

            }
        });


        // A caller can pass "SHOULDOPENCATSOPTION" as true to open the category picker 250 ms
        // after creation. The delayed task first checks that the activity is neither destroyed nor
        // finishing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean shouldOpenCategoriesOption = bundle.getBoolean("SHOULDOPENCATSOPTION");

            if (shouldOpenCategoriesOption) {
                final LiveWallpaperSettingsActivity a = this;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!a.isDestroyed() && !a.isFinishing()) {
                            LiveWallpaperSettingsActivity.this.showCategoryOptions();
                        }
                    }
                }, 250);
            }
        }
    }

    /**
     * Premium check behind folder selection, auto-download, fit-to-screen and swipe removal. It
     * returns false when PrefKeys.IS_PREMIUM is unset.
     */
    public final boolean isCustomFolderAllowed() {
        boolean isAllowed = false;
        isAllowed = prefs.getBoolean(PrefKeys.IS_PREMIUM, false);

        return isAllowed;
    }

    /**
     * Makes this screen AppLoader's current activity again. It also refreshes the text that
     * depends on stored values and on whether the live wallpaper became active while the user was
     * away.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (appLoader != null) {
            appLoader.currentActivity = null;
            appLoader.currentActivity = this;
        }

        updateAutoChangerStatus();
        updateBlurDarkenLabels();
    }

    /**
     * Asks Dexter for the storage permissions listed by AppUtils. onSameThread makes the listener
     * run on the thread that called check, which is the main thread for the button click, so the
     * UI calls inside are allowed.
     */
    public final void requestStoragePermission() {
        Dexter.withContext(getApplicationContext())
                .withPermissions(AppUtils.getStoragePermissions())
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system request without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // If any permission is refused, the snackbar offers the app settings when
                        // one was permanently denied, because the system will not ask again.
                        // Otherwise it offers a retry that calls this method again.
                        if (!report.areAllPermissionsGranted()) {
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                MessageUtils.showSnackbar(LiveWallpaperSettingsActivity.this, findViewById(R.id.snackbar_container), "Storage Permission Required!",
                                        Snackbar.LENGTH_LONG, "Open Settings", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppUtils.openAppSettings(LiveWallpaperSettingsActivity.this);
                                            }
                                        });
                            } else {
                                MessageUtils.showSnackbar(LiveWallpaperSettingsActivity.this, findViewById(R.id.snackbar_container), "Storage Permission Required!", Snackbar.LENGTH_LONG, "Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestStoragePermission();
                                    }
                                });
                            }
                        } else {

                            // With permissions granted, an active live wallpaper gets the status
                            // sheet. Otherwise the system live wallpaper picker is opened.
                            boolean isRunning = AppUtils.isLiveWallpaperActive(LiveWallpaperSettingsActivity.this);

                            if (isRunning) {

                                final BottomSheetDialog dialog = new BottomSheetDialog(LiveWallpaperSettingsActivity.this, R.style.BottomSheetDialogTheme);
                                try {
                                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                                dialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_a_w_c_status, null));

                                TextView dialogStatusTitle = dialog.findViewById(R.id.status_title);
                                TextView dialogStatus = dialog.findViewById(R.id.dialog_status_desc);
                                TextView dialogSettings = dialog.findViewById(R.id.button_settings);
                                TextView removeAdsButton = dialog.findViewById(R.id.remove_ads_button);
                                TextView dialogResetButton = dialog.findViewById(R.id.dialog_re_set_button);

                                // The remove-ads button is hidden for premium users and shown
                                // otherwise.
                                if (prefs.getBoolean(PrefKeys.IS_PREMIUM, false)) {
                                    removeAdsButton.setVisibility(View.GONE);
                                } else {
                                    removeAdsButton.setVisibility(View.VISIBLE);
                                }

                                dialogResetButton.setVisibility(View.VISIBLE);
                                // Reset, remove-ads, dismiss and showing are handled by the Awc
                                // listener classes, each given this activity and the dialog. The
                                // settings button is hidden on this path.
                                dialogResetButton.setOnClickListener(new AwcResetListener(LiveWallpaperSettingsActivity.this, dialog));

                                removeAdsButton.setOnClickListener(new AwcRemoveAdsListener(LiveWallpaperSettingsActivity.this, dialog, false, false));

                                TextView buttonDone = dialog.findViewById(R.id.dialog_dismiss_button);
                                buttonDone.setOnClickListener(new AwcDismissListener(LiveWallpaperSettingsActivity.this, dialog));

                                dialogSettings.setVisibility(View.GONE);

                                dialogStatusTitle.setText("Auto Wallpaper Changer");
                                dialogStatus.setText(getString(R.string.awc_running));

                                LiveWallpaperSettingsActivity.this.runOnUiThread(new AwcShowRunnable(LiveWallpaperSettingsActivity.this, dialog));

                            } else {

                                new Intent();

                                try {
                                    // Opens the system preview for LiveWallpaperService directly,
                                    // naming it by this package and the service's canonical class
                                    // name. The generic chooser action is used instead if no
                                    // canonical name exists.
                                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

                                    final String className = getPackageName();
                                    final String getCName = LiveWallpaperService.class.getCanonicalName();

                                    if (getCName == null) {
                                        intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                                    } else {
                                        if (className == null) {
                                            intent.putExtra(
                                                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                                    new ComponentName(
                                                            LiveWallpaperSettingsActivity.this,
                                                            getCName
                                                    )
                                            );
                                        } else {
                                            intent.putExtra(
                                                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                                    new ComponentName(
                                                            className,
                                                            getCName
                                                    )
                                            );
                                        }
                                    }

                                    // Starts the picker in a fresh task that stays out of the
                                    // recents list.
                                    int intentFlags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
                                    intent.addFlags(intentFlags);

                                    // Request code 0 is not handled in onActivityResult. The
                                    // status is refreshed by onResume when the user returns.
                                    startActivityForResult(intent, 0);
                                } catch (Exception e) {

                                    // If the direct preview cannot be started, the generic chooser
                                    // is tried. If that also throws, a dialog explains how to set
                                    // the wallpaper by hand.
                                    try {
                                        Intent chooserIntent = new Intent();
                                        chooserIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                                        int intentFlags1 = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
                                        chooserIntent.addFlags(intentFlags1);
                                        startActivityForResult(chooserIntent, 0);

                                    } catch (Exception ex) {
                                        LiveWallpaperSettingsActivity.showNoLiveWallpaperPickerDialog(LiveWallpaperSettingsActivity.this);
                                    }
                                }

                            }

                        }
                    }
                }).onSameThread().check();
    }

    /**
     * Static, and takes the activity as a parameter. The message names the wallpaper by the app's
     * R.string.live_wall_label text, and the dialog is shown through runOnUiThread.
     */
    public static void showNoLiveWallpaperPickerDialog(LiveWallpaperSettingsActivity a) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(a, R.style.MyAlertDialogTheme);
        builder.setTitle("No Support!");
        builder.setCancelable(true);
        builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        String message = "Your Mobile Device does not support any Live Wallpaper Picker. To Set Live Wallpaper " +
                "go to Home Screen, Tap and Hold on Home Screen -> Choose Wallpapers -> Choose Live Wallpaper section -> " +
                "click on '" + a.getString(R.string.live_wall_label) + "' and click on set button";


        builder.setMessage(message);


        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 250) {
            boolean allgranted = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allgranted = false;
                }
            }
            if (allgranted) {
                requestStoragePermission();
            } else {
                MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "Can't Open without Storage Permission! Grant the Storage Permission in Settings!", Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * The data-use warning needs auto-download on, interval mode, and either a period of at most
     * 300 s or unlock mode. For example, 300 s (5 minutes) warns, while 600 s or the default 3600
     * s does not. If the changer is running, the warning stays and turns red; otherwise
     * updateStatusText replaces it.
     */
    public final void updateAutoChangerStatus() {

        if (prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && prefs.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL").equals("INTERVAL")) {
            if ((prefs.getInt("TIMETOCHANGEBACHGROUND", 3600) <= 300) || prefs.getBoolean("LIVECHANGEONPHONEUNLOCK", false)) {
                folderLocationText.setText("The current setting can consume a lot of internet data. Set a time period of 10 minutes or more for less data consumption.");

                if (usesLiveSchedule) {
                    boolean isRunning = AppUtils.isLiveWallpaperActive(LiveWallpaperSettingsActivity.this);
                    if (isRunning) {
                        LiveWallpaperSettingsActivity.this.folderLocationText.setTextColor(Color.parseColor("#ff2121"));
                        LiveWallpaperSettingsActivity.this.skipImageText.setVisibility(View.VISIBLE);
                        LiveWallpaperSettingsActivity.this.autoChangerText.setVisibility(View.GONE);
                    } else {
                        LiveWallpaperSettingsActivity.this.skipImageText.setVisibility(View.GONE);
                        LiveWallpaperSettingsActivity.this.autoChangerText.setVisibility(View.VISIBLE);
                        updateStatusText();
                    }

                } else {

                    // In broadcast mode, "running" means a broadcast PendingIntent for
                    // AutoWallpaperChanger_Receiver with request code 110 already exists.
                    // FLAG_NO_CREATE makes getBroadcast return null rather than create one, so the
                    // check books nothing. It only finds one made with the same request code and
                    // an equal intent.
                    int flags = PendingIntent.FLAG_NO_CREATE;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // add this flag in build version 23 and above
                        flags = flags | PendingIntent.FLAG_IMMUTABLE;
                    }
                    Intent alarmIntent = new Intent(getApplicationContext(), AutoWallpaperChanger_Receiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(LiveWallpaperSettingsActivity.this, 110, alarmIntent, flags);

                    boolean isRunning = pendingIntent != null;
                    if (isRunning) {
                        LiveWallpaperSettingsActivity.this.folderLocationText.setTextColor(Color.parseColor("#ff2121"));
                        LiveWallpaperSettingsActivity.this.skipImageText.setVisibility(View.VISIBLE);
                        LiveWallpaperSettingsActivity.this.autoChangerText.setVisibility(View.GONE);

                    } else {
                        LiveWallpaperSettingsActivity.this.skipImageText.setVisibility(View.GONE);
                        LiveWallpaperSettingsActivity.this.autoChangerText.setVisibility(View.VISIBLE);
                        updateStatusText();
                    }
                }
            } else
                updateStatusText();
        } else
            updateStatusText();
        // Appended after whichever message was set above, so it follows both the warning and the
        // plain status text.
        if (noImagesStored)
            folderLocationText.setText(folderLocationText.getText() + " You do not have any Images Stored in this location. Start Downloading Wallpapers in this App");
    }

    /**
     * Defaults must stay equal to those in onCreate, or the labels would change on the first
     * resume.
     */
    public final void updateBlurDarkenLabels() {
        darkenText.setText(prefs.getString("DARKEN_WALLPAPER_TEXT", "10%"));
        blurText.setText(prefs.getString("BLUR_SETTING_ON_OFF", "Turned Off"));
    }

    /**
     * An empty stored set is replaced by the default app folder and saved. That folder is written
     * as the relative "Pictures/" path on API 29 and up and as an absolute external storage path
     * below. The list order follows the stored set, which is kept as a HashSet.
     */
    public final void refreshFolderList() {
        final Set<String> existing = new HashSet<String>();

        Set<String> excluded = prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.emptySet());

        folderPaths = new ArrayList<String>();
        if ((excluded == null || excluded.isEmpty())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folderPaths.add("Pictures/" + getString(R.string.foldername));
            } else {
                folderPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername));
            }
            saveFolderPaths(folderPaths);
        } else {
            folderPaths.addAll(excluded);
        }
        // A new adapter is created on each refresh, so the click listener further down is set
        // again every time.
        folderAdapter = new FolderListAdapter(folderPaths);
        foldersList.setAdapter(folderAdapter);

        // Swipe-to-remove is offered only to premium users, and folderTouchHelper keeps it from
        // being attached twice.
        if (isCustomFolderAllowed() && folderTouchHelper == null) {
            final ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                    int index = viewHolder.getAdapterPosition();
                    String folderPathName = folderPaths.get(index);

                    // A path found in the stored set can be removed unless it equals the default
                    // folder for this API level. A path not in the set can be removed only while
                    // more than one folder remains.
                    if (prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.emptySet()).contains(folderPathName)) {
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !folderPathName.equals("Pictures/" + getString(R.string.foldername))) ||
                                (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !folderPathName.equals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername)))) {
                            folderPaths.remove(index);
                            saveFolderPaths(folderPaths);
                        } else {
                            MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "Cannot Remove Default Wallpaper Folder or Last Accessible Folder!", Toast.LENGTH_SHORT);
                        }
                    } else {
                        if (folderPaths.size() > 1) {
                            folderPaths.remove(index);
                            saveFolderPaths(folderPaths);
                        } else {
                            MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "Cannot Remove Default Wallpaper Folder or Last Accessible Folder!", Toast.LENGTH_SHORT);
                        }
                    }

                    // Rebinding all rows also redraws a row that was swiped but kept, so it
                    // returns to view.
                    folderAdapter.notifyDataSetChanged();

                }

            });
            helper.attachToRecyclerView(foldersList);
            folderTouchHelper = helper;
        }


        folderAdapter.onItemClickListener = new FolderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                if (isCustomFolderAllowed()) {
                    // A position equal to the list size is one past the last folder. Clicking it
                    // stores the current list and opens the folder picker. For non-premium users,
                    // any row shows the upgrade sheet.
                    if (position == folderPaths.size()) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", new HashSet<String>(folderPaths));
                        editor.apply();

                        getStorageDirectories(null);
                    }
                } else
                    showUpgradeDialog();

            }
        };
    }


    /**
     * Interval mode shows the stored label, for example "Every 15 Minutes" after that choice, with
     * "1 Hour" when unset. Time-of-day mode shows "at " plus the stored time text, giving "at
     * 12:00 AM" when unset.
     */
    public final void updateTimeSummary() {
        if (conditionSpinner.getSelectedItemPosition() == 0) {
            String savedTimeText = prefs.getString("TIMETOCHANGEBACHGROUNDTEXT", "1 Hour");

            timeSelectorText.setText(savedTimeText);
        } else {
            timeSelectorText.setText("at " + prefs.getString("TIMEOFTHEDAYTEXT", "12:00 AM"));
        }
    }

    /**
     * Resets the text colour to the theme's grey first, so a red warning colour from
     * updateAutoChangerStatus does not linger. The running check then matches the one there, with
     * one branch per mode.
     */
    public final void updateStatusText() {

        if (themeHelper.getThemeName().equals(getString(R.string.black_blue_theme))) {
            folderLocationText.setTextColor(Color.parseColor("#bdbdbd"));
        } else
            folderLocationText.setTextColor(Color.parseColor("#525252"));


        if (usesLiveSchedule) {
            boolean isRunning = AppUtils.isLiveWallpaperActive(LiveWallpaperSettingsActivity.this);
            if (isRunning) {

                folderLocationText.setText("Auto Wallpaper Changer is running. You can change the settings here!");

                skipImageText.setVisibility(View.VISIBLE);
                autoChangerText.setVisibility(View.GONE);
            } else {
                folderLocationText.setText("Auto Wallpaper Changer is not enabled. Click 'Set Auto Wallpaper Changer' Button to Activate.");
                autoChangerText.setVisibility(View.VISIBLE);
                skipImageText.setVisibility(View.GONE);
            }

        } else {

            int flags = PendingIntent.FLAG_NO_CREATE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // add this flag in build version 23 and above
                flags = flags | PendingIntent.FLAG_IMMUTABLE;
            }
            Intent alarmIntent = new Intent(getApplicationContext(), AutoWallpaperChanger_Receiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(LiveWallpaperSettingsActivity.this, 110, alarmIntent, flags);

            boolean isRunning = pendingIntent != null;


            if (isRunning) {
                folderLocationText.setText("Auto Wallpaper Changer is running. You can change the settings here!");

                skipImageText.setVisibility(View.VISIBLE);
                autoChangerText.setVisibility(View.GONE);
            } else {
                folderLocationText.setText("Auto Wallpaper Changer is not enabled. Click 'Set Auto Wallpaper Changer' Button to Activate.");
                autoChangerText.setVisibility(View.VISIBLE);
                skipImageText.setVisibility(View.GONE);
            }
        }


    }


    /**
     * The live list has 17 entries, with unlock at 0 and manual at 1. The broadcast list has 12
     * entries, starting with manual and then 15 minutes, so broadcast mode offers nothing shorter
     * than 15 minutes.
     */
    public void showTimeSelectorDialog() {

        if (usesLiveSchedule) {
            timeOptions = new String[]{"Change On Phone Unlock", "Manual Interval", "1 Minutes", "2 Minutes", "5 Minutes", "10 Minutes", "15 Minutes", "30 Minutes", "45 Minutes", "1 Hour", "2 Hours", "5 Hours", "12 Hours", "1 Day", "2 Days", "5 Days", "7 Days"};
        } else {
            timeOptions = new String[]{"Manual Interval", "15 Minutes", "30 Minutes", "45 Minutes", "1 Hour", "2 Hours", "5 Hours", "12 Hours", "1 Day", "2 Days", "5 Days", "7 Days"};
        }


        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        dialog.setContentView(R.layout.dialog_time_selector);

        final ListView listView = dialog.findViewById(R.id.time_selector_list_view);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.view_list_item, timeOptions);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The dialog closes before any preference is written, so every choice dismisses
                // it.
                dialog.dismiss();

                SharedPreferences.Editor editor = LiveWallpaperSettingsActivity.this.prefs.edit();
                int pos = position;
                // Without the live wallpaper service the list starts at "Manual Interval", so map it onto the full list
                if (!usesLiveSchedule)
                    pos = position + 5;

                // Cases follow the live list index and store the period in seconds. Live position
                // 6, or broadcast position 1 plus 5, is "15 Minutes" and stores 900; position 16,
                // "7 Days", stores 604800. Position 1 (manual) has no case and writes nothing.
                // Unlock stores 0 and sets the unlock flag.
                switch (pos) {
                    case 0:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", true).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 0);
                        editor.apply();
                        break;
                    case 2:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 60);
                        editor.apply();
                        break;
                    case 3:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 120);
                        editor.apply();
                        break;
                    case 4:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 300);
                        editor.apply();
                        break;
                    case 5:
                        // Broadcast "Manual Interval" also maps to 5, so this guard keeps it from
                        // storing the 600 s that belongs to live "10 Minutes".
                        if (usesLiveSchedule || position != 0) {
                            editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                            editor.putInt("TIMETOCHANGEBACHGROUND", 600);
                            editor.apply();
                        }
                        break;
                    case 6: {
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 900);
                        editor.apply();

                        break;
                    }
                    case 7:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 1800);
                        editor.apply();
                        break;
                    case 8:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 2700);
                        editor.apply();
                        break;
                    case 9:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 3600);
                        editor.apply();
                        break;
                    case 10:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 7200);
                        editor.apply();
                        break;
                    case 11:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 18000);
                        editor.apply();
                        break;
                    case 12:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 43200);
                        editor.apply();
                        break;
                    case 13:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 86400);
                        editor.apply();
                        break;
                    case 14:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 172800);
                        editor.apply();
                        break;
                    case 15:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 432000);
                        editor.apply();
                        break;
                    case 16:
                        editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();
                        editor.putInt("TIMETOCHANGEBACHGROUND", 604800);
                        editor.apply();
                        break;
                }

                // Broadcast mode has no unlock trigger, so the flag is cleared after any choice
                // there.
                if (!usesLiveSchedule)
                    editor.putBoolean("LIVECHANGEONPHONEUNLOCK", false).apply();

                // apply has already updated the in-memory values, so this reads the period just
                // chosen, in whole minutes: 900 gives 15, 0 gives 0, and a missing value of -1
                // gives 0 through integer division.
                int timeToChange = prefs.getInt("TIMETOCHANGEBACHGROUND", -1);
                timeToChange = timeToChange / 60;

                com.google.firebase.b.j(timeToChange);

                // Live unlock shows "Every Phone Unlock". The manual entries, live position 1 and
                // broadcast position 0, open the custom period dialog. Every other choice is
                // labelled "Every " plus its list text.
                if (position == 0) {
                    if (usesLiveSchedule) {
                        editor.putString("TIMETOCHANGEBACHGROUNDTEXT", "Every Phone Unlock"
                        ).apply();
                        timeSelectorText.setText("Every Phone Unlock");
                        editor.apply();
                    } else {
                        showCustomTimePeriodDialog(LiveWallpaperSettingsActivity.this);
                    }

                } else if (position == 1 && usesLiveSchedule) {
                    showCustomTimePeriodDialog(LiveWallpaperSettingsActivity.this);
                } else {
                    editor.putString("TIMETOCHANGEBACHGROUNDTEXT", "Every " +
                            timeOptions[position]).apply();
                    timeSelectorText.setText("Every " + timeOptions[position]);
                    editor.apply();
                }


                // Skipped only for the live manual entry. For the others, the period in
                // milliseconds is applied to the parsed last-change time and stored as the next
                // change time. For example, 3600 s becomes 3,600,000 ms, and 604800 s becomes
                // 604,800,000, which fits in an int.
                if (position != 1 || !usesLiveSchedule) {

                    org.joda.time.a dateTime = org.joda.time.format.i.E.b(prefs.getString("LASTTOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z"));
                    dateTime = dateTime.l(1000 * prefs.getInt("TIMETOCHANGEBACHGROUND", 3600));
                    editor.putString("TOBECHANGEWALLDATENTIME", dateTime.toString());
                    editor.apply();

                    // Broadcast mode asks the scheduler with code 4 to book the next run from the
                    // new values.
                    if (!usesLiveSchedule)
                        WallpaperScheduler.schedule(LiveWallpaperSettingsActivity.this, 4);


                    updateAutoChangerStatus();

                }
            }
        });

        // An exception from create is ignored, so show is still attempted.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.create();
                } catch (Exception e) {
                    e.getMessage();
                }
                dialog.show();
            }
        });
    }

    /**
     * Offers 0–7 days, 0–23 hours and 0–60 minutes, prefilled from the stored seconds. For
     * example, 90000 s is 1500 minutes, which is 1 day plus 60 minutes, shown as 1 day, 1 hour, 0
     * minutes.
     */
    public static void showCustomTimePeriodDialog(LiveWallpaperSettingsActivity activity) {

        if (!activity.usesLiveSchedule) {
            activity.defaultPeriodIndex = 15;
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        try {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.dialog_custom_time_period, null));

        final NumberPicker dayPicker = dialog.findViewById(R.id.dialog_day_number_picker);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(7);
        final NumberPicker hourPicker = dialog.findViewById(R.id.dialog_hour_number_picker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        final NumberPicker minutePicker = dialog.findViewById(R.id.dialog_minute_number_picker);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(60);

        int periodInSeconds = activity.prefs.getInt("TIMETOCHANGEBACHGROUND", 3600);
        int saved_period = periodInSeconds / 60;

        int displayDay = saved_period / (60 * 24);
        int remainingMinutes = saved_period % (60 * 24);
        int displayHour = remainingMinutes / 60;
        int displayMinute = remainingMinutes % 60;

        dayPicker.setValue(displayDay);
        hourPicker.setValue(displayHour);
        minutePicker.setValue(displayMinute);

        activity.timePickerShown = true;

        // When day and hour are both 0, the minute minimum rises to 1 so the period cannot be
        // zero. At 7 days and 23 hours, minutes are capped at 59.
        if (dayPicker.getValue() == 0 && hourPicker.getValue() == 0) {
            minutePicker.setMinValue(1);
        }

        if (dayPicker.getValue() == 7 && hourPicker.getValue() == 23) {
            minutePicker.setMaxValue(59);
        } else {
            minutePicker.setMaxValue(60);
        }

        // The day and hour listeners receive all three pickers. The done listener also gets them
        // and the dialog, while the dismiss listener gets day and hour.
        dayPicker.setOnValueChangedListener(new DayPickerChangeListener(activity, minutePicker, hourPicker, dayPicker));

        hourPicker.setOnValueChangedListener(new HourPickerChangeListener(activity, minutePicker, dayPicker, hourPicker));

        dialog.setOnDismissListener(new TimePeriodDismissListener(activity, dayPicker, hourPicker));

        dialog.setOnShowListener(new TimePeriodShowListener(activity, dialog));

        TextView dialogDoneButton = dialog.findViewById(R.id.dialog_done_button);
        dialogDoneButton.setOnClickListener(new TimePeriodDoneListener(activity, dialog, dayPicker, hourPicker, minutePicker));

        TextView dialogCancelButton = dialog.findViewById(R.id.dialog_dismiss_button);
        dialogCancelButton.setOnClickListener(new TimePeriodCancelListener(activity, dialog));

        activity.runOnUiThread(new TimePeriodShowRunnable(activity, dialog));
    }

    public void showCategoryOptions() {

        // Takes the snapshot used by the dismiss listener. The stored categories are one string
        // split on a fixed separator, and TextUtils.split gives an empty array for an empty
        // string.
        savedCatMode = prefs.getInt(PrefKeys.CATEGORY_SELECTION_MODE, 0);
        selectedCategories.clear();

        String tempCat = "AUTODOWNLOADSELECTEDCATS";
        Context appContext = getApplicationContext();
        SharedPreferences preferences = appContext.getSharedPreferences(appContext.getString(R.string.pref_label), Context.MODE_PRIVATE);
        selectedCategories.addAll(new ArrayList(Arrays.asList(TextUtils.split(preferences.getString(tempCat, ""), "\u201a\u2017\u201a"))));


        categoryDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        try {
            categoryDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        } catch (Exception e) {
            e.getMessage();

        }

        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_auto_download_cat_options, null);


        categoryDialog.setContentView(view);

        categoriesList = categoryDialog.findViewById(R.id.recycler_view_categories_select);

        // Reads all categories from the Room database, then inserts Exclusives and Favorites
        // before the second entry. For example, [A, B, C] becomes [A, Exclusives, Favorites, B,
        // C]; a list of one entry gets no insert.
        List<Category> categoryList = GalleryDatabase.getInstance(getApplicationContext()).categoryDao().getAll();

        ArrayList<Category> tempCatList = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++) {
            if (i == 1) {
                tempCatList.add(new Category("exclusives", 0, "Exclusives", ""));
                tempCatList.add(new Category("favorites", 0, "Favorites", ""));
            }
            tempCatList.add(categoryList.get(i));
        }


        // With fewer than 25 entries, the list is replaced by a built-in set of 31 categories.
        if (tempCatList.size() < 25) {
            tempCatList.clear();

            tempCatList = new ArrayList<>();
            tempCatList.add(new Category("editorschoice.jpg", 0, "Editor's Choice", ""));
            tempCatList.add(new Category("exclusives", 0, "Exclusives", ""));
            tempCatList.add(new Category("toppicks", 0, "Top Picks", ""));
            tempCatList.add(new Category("birdseyeview.jpg", 1, "Bird's Eye View", ""));
            tempCatList.add(new Category("animals.jpg", 2, "Animals", ""));
            tempCatList.add(new Category("architecture.jpg", 3, "Architecture", ""));
            tempCatList.add(new Category("avenue.jpg", 4, "Avenue", ""));
            tempCatList.add(new Category("nature.jpg", 5, "Nature", ""));
            tempCatList.add(new Category("ocean.jpg", 6, "Ocean", ""));
            tempCatList.add(new Category("winter.jpg", 7, "Winter", ""));
            tempCatList.add(new Category("bokeh.jpg", 8, "Bokeh", ""));
            tempCatList.add(new Category("lights.jpg", 9, "Lights", ""));
            tempCatList.add(new Category("flowers.jpg", 10, "Flowers", ""));
            tempCatList.add(new Category("reflection.jpg", 11, "Reflection", ""));
            tempCatList.add(new Category("men.jpg", 12, "Men", ""));
            tempCatList.add(new Category("womens.jpg", 13, "Women", ""));
            tempCatList.add(new Category("love.jpg", 14, "Love", ""));
            tempCatList.add(new Category("silhouette.jpg", 15, "Silhouette", ""));
            tempCatList.add(new Category("fireworks.jpg", 16, "Fireworks", ""));
            tempCatList.add(new Category("fire.jpg", 17, "Fire", ""));
            tempCatList.add(new Category("space.jpg", 18, "Space", ""));
            tempCatList.add(new Category("macro.jpg", 19, "Macro", ""));
            tempCatList.add(new Category("minimalistic.jpg", 20, "Minimal", ""));
            tempCatList.add(new Category("motors.jpg", 21, "Vehicles", ""));
            tempCatList.add(new Category("aircrafts.jpg", 22, "Aircrafts", ""));
            tempCatList.add(new Category("music.jpg", 23, "Music", ""));
            tempCatList.add(new Category("food.jpg", 24, "Foods and Drinks", ""));
            tempCatList.add(new Category("abstract.jpg", 25, "Abstract", ""));
            tempCatList.add(new Category("texture.jpg", 26, "Texture", ""));
            tempCatList.add(new Category("watercraftsnships.jpg", 27, "Watercrafts", ""));
            tempCatList.add(new Category("materialdesign.jpg", 28, "Material Design", ""));
        }


        // The column count is parsed from a string resource, so it can vary by resource qualifier.
        // A non-numeric value would throw NumberFormatException.
        categoriesList.setLayoutManager(new GridLayoutManager(this, Integer.valueOf(getResources().getString(R.string.span_count))));

        categoryAdapter = new CategoryAdapter(LiveWallpaperSettingsActivity.this, tempCatList);

        categoriesList.setAdapter(categoryAdapter);

        ImageView clearAll = categoryDialog.findViewById(R.id.iv_clear_all);
        clearAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing writes selection mode 1, and selecting all writes mode 0 and saves the
                // full selection. Both go through the adapter's preferences.
                categoryAdapter.prefs.edit().putInt(PrefKeys.CATEGORY_SELECTION_MODE, 1).apply();
                categoryAdapter.clearSelection();
                categoryAdapter.notifyDataSetChanged();
            }
        });

        ImageView selectAll = categoryDialog.findViewById(R.id.iv_select_all);
        selectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                categoryAdapter.prefs.edit().putInt(PrefKeys.CATEGORY_SELECTION_MODE, 0).apply();
                categoryAdapter.selectedCategories.clear();
                categoryAdapter.selectAll();
                categoryAdapter.saveSelection(categoryAdapter.selectedCategories);
                categoryAdapter.notifyDataSetChanged();
            }
        });


        prioritiseToggle = categoryDialog.findViewById(R.id.options_prioritise_toggle);
        prioritiseToggle.setChecked(prefs.getBoolean("PRIORITISEAUTODOWNLOAD", false));

        prioritiseToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("PRIORITISEAUTODOWNLOAD", isChecked).apply();

                // The toast about ignoring local images appears only for premium users turning the
                // option on.
                if (isChecked && isCustomFolderAllowed()) {
                    MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "App will ignore Local Images from Selected Folders with this option", Toast.LENGTH_SHORT);
                }

            }
        });

        wifiOnlyToggle = categoryDialog.findViewById(R.id.options_over_wifi_toggle);
        wifiOnlyToggle.setChecked(prefs.getBoolean("AUTODOWNLOADWIFIONLY", false));

        wifiOnlyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("AUTODOWNLOADWIFIONLY", isChecked).apply();

            }
        });


        noProVersionText = categoryDialog.findViewById(R.id.cate_options_no_pro_version);
        boolean autoDownloadDisabled = !prefs.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false);
        // The notice is shown while auto-download is off.
        if (autoDownloadDisabled) {
            noProVersionText.setVisibility(View.VISIBLE);
        } else {
            noProVersionText.setVisibility(View.GONE);
        }


        categoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                int sCatMode = savedCatMode;
                int catMode = prefs.getInt(PrefKeys.CATEGORY_SELECTION_MODE, 0);
                List<String> sCategories = selectedCategories;

                String tempCat = "AUTODOWNLOADSELECTEDCATS";
                Context appContext = getApplicationContext();
                SharedPreferences preferences = appContext.getSharedPreferences(appContext.getString(R.string.pref_label), Context.MODE_PRIVATE);
                List<String> nCategories = new ArrayList(Arrays.asList(TextUtils.split(preferences.getString(tempCat, ""), "\u201a\u2017\u201a")));

                sCategories.containsAll(nCategories);

                int mCatMode = savedCatMode;
                int mNewMode = prefs.getInt(PrefKeys.CATEGORY_SELECTION_MODE, 0);

                List<String> selectedOld = new ArrayList<>();

                String tempString = "AUTODOWNLOADSELECTEDCATS";
                Context appCont = getApplicationContext();
                SharedPreferences prefs1 = appCont.getSharedPreferences(appCont.getString(R.string.pref_label), Context.MODE_PRIVATE);
                selectedOld.addAll(new ArrayList(Arrays.asList(TextUtils.split(prefs1.getString(tempString, ""), "\u201a\u2017\u201a"))));


                // Treated as unchanged when the mode matches the snapshot and every stored
                // category was already in the snapshot.
                if ((mCatMode == mNewMode) && selectedCategories.containsAll(selectedOld)) {

                } else {
                    // Selection changed: drop the cached download so the next image uses the new categories
                    LiveWallpaperService.categoriesLoaded = false;
                    AutoWallpaperChanger_Receiver.categoriesLoaded = false;

                    File filePath = new File(new File(getApplicationContext().getFilesDir(), "images"), "temp_File.jpg");
                    AppUtils.deleteFile(filePath);

                }
            }
        });

        // Retakes the snapshot when the dialog becomes visible, so the dismiss check compares
        // against the state at show time.
        categoryDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                LiveWallpaperSettingsActivity.this.savedCatMode = prefs.getInt(PrefKeys.CATEGORY_SELECTION_MODE, 0);
                selectedCategories.clear();


                String tempCat = "AUTODOWNLOADSELECTEDCATS";
                Context appContext = getApplicationContext();
                SharedPreferences preferences = appContext.getSharedPreferences(appContext.getString(R.string.pref_label), Context.MODE_PRIVATE);
                selectedCategories.addAll(new ArrayList(Arrays.asList(TextUtils.split(preferences.getString(tempCat, ""), "\u201a\u2017\u201a"))));


            }
        });

        LiveWallpaperSettingsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    categoryDialog.create();
                } catch (Exception e) {
                    e.getMessage();
                }
                // create errors are swallowed, and show is attempted only if the dialog is not
                // already visible.
                if (!categoryDialog.isShowing())
                    categoryDialog.show();
            }
        });
    }


    /**
     * Opens the system folder-tree picker, wrapped in a chooser, with read access granted on the
     * returned URI. The result comes back under request code 9999.
     */
    public void getStorageDirectories(View view) {
        if (!isCustomFolderAllowed()) {
            showUpgradeDialog();
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, "Choose directory"), 9999);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 9999 && data != null) {
                Uri uri = data.getData();
                String pathName = UriUtils.getPath(uri, LiveWallpaperSettingsActivity.this);

                if (pathName != null && !pathName.isEmpty() && !pathName.equals("/")) {
                    String[] storages = StorageUtils.getStorageRoots(getApplicationContext());

                    if (storages.length > 0) {
                        String temPName = null;

                        for (int i = 0; i < storages.length; i++) {
                            if (pathName.contains(storages[i])) {
                                temPName = pathName.replace(storages[i], "");
                            } else if ((pathName + "/").contains(storages[i])) {
                                temPName = (pathName + "/").replace(storages[i], "");
                            }
                        }

                        if (temPName != null) {
                            if (!temPName.equals(""))
                                addFolderPath(pathName);
                            else {
                                MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "Cannot Add Top Most Folder!", Toast.LENGTH_SHORT);
                            }
                        } else {
                            addFolderPath(pathName);
                        }

                    } else {
                        addFolderPath(pathName);
                    }

                } else if (uri != null && !uri.getLastPathSegment().isEmpty() && uri.getLastPathSegment().contains(":")) {
                    pathName = uri.getLastPathSegment();

                    String tempPathName = pathName;
                    int index = tempPathName.lastIndexOf(":");
                    tempPathName = tempPathName.substring(index + 1);

                    if (!tempPathName.isEmpty() && !tempPathName.equals("/"))
                        addFolderPath(pathName.substring(pathName.lastIndexOf(":") + 1));
                    else {
                        MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "Couldn't Add Path! Please choose another folder!", Toast.LENGTH_SHORT);
                    }
                } else {
                    MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "Couldn't Add Path! Please try Again!", Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception | NoClassDefFoundError e) {
            MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "Couldn't Add Path! Please try Again!", Toast.LENGTH_SHORT);

        }
    }

    /**
     * Rebuilds the list from the stored set rather than from folderPaths, falling back to the
     * default folder when the set is empty. The new path is added only if absent, then it saves,
     * clears the image cache and redraws.
     */
    public final void addFolderPath(String path) {

        MessageUtils.showToast(LiveWallpaperSettingsActivity.this, "Path : " + path, Toast.LENGTH_LONG);
        ArrayList<String> paths = new ArrayList<>();
        final Set<String> existing = new HashSet<String>();


        Set<String> excluded = prefs.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.emptySet());
        if ((excluded == null || excluded.isEmpty())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                paths.add("Pictures/" + getString(R.string.foldername));
            } else {
                paths.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername));
            }
        } else {
            paths.addAll(excluded);
        }

        if (!paths.contains(path))
            paths.add(path);

        ImageCache.cachedImages.clear();

        saveFolderPaths(paths);

        refreshFolderList();

    }

    /**
     * folderPaths is pointed at the adapter's own list, so the add below changes that list before
     * it is saved and replaced. The SDK level 29 used here is Android Q, matching the checks
     * elsewhere.
     */
    public void addAppDefaultDirectory(View view) {
        int sdk = Build.VERSION.SDK_INT;

        if (!isCustomFolderAllowed()) {
            showUpgradeDialog();
        } else {
            folderPaths = new ArrayList<>();
            folderPaths = folderAdapter.folders;
            if (sdk >= 29 && !folderPaths.contains("Pictures/" + getString(R.string.foldername))) {
                folderPaths.add("Pictures/" + getString(R.string.foldername));
                saveFolderPaths(folderPaths);
                refreshFolderList();
                ImageCache.cachedImages.clear();
            } else if (sdk < 29 && !folderPaths.contains(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername))) {
                folderPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername));
                saveFolderPaths(folderPaths);
                refreshFolderList();
                ImageCache.cachedImages.clear();
            } else {
                MessageUtils.showToast(this, "Default Directory Already Present in the List of Folders!", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Resets the list to the default folder alone. It runs without a premium check.
     */
    public void clearAllStorageDirectories(View v) {
        int sdk = Build.VERSION.SDK_INT;

        folderPaths = new ArrayList<>();
        if (sdk >= 29) {
            folderPaths.add("Pictures/" + getString(R.string.foldername));
        } else {
            folderPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername));
        }

        saveFolderPaths(folderPaths);
        refreshFolderList();
        ImageCache.cachedImages.clear();

    }

    /**
     * An empty list gets the default folder added, which changes the caller's list. Copying into a
     * HashSet drops duplicates and order. The image cache is cleared because the set of source
     * folders may have changed.
     */
    public final void saveFolderPaths(ArrayList<String> pathNames) {

        if (pathNames.size() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                pathNames.add("Pictures/" + getString(R.string.foldername));

            } else {
                pathNames.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + getString(R.string.foldername));

            }
        }

        Set<String> selected = new HashSet<String>();
        selected.clear();
        selected.addAll(pathNames);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", selected);
        editor.apply();
        ImageCache.cachedImages.clear();
    }

    /**
     * Like the other switch handlers below, it flips the stored value rather than reading the
     * switch, and it uses the same default as onCreate.
     */
    public void onAnimateWallpaperChangeToggleClicked(View view) {
        if (prefs.getBoolean("LIVEWALLPAPERANIMATEWALLPAPERCHANGE", true)) {
            animateToggle.setChecked(false);
            prefs.edit().putBoolean("LIVEWALLPAPERANIMATEWALLPAPERCHANGE", false).apply();
        } else {
            animateToggle.setChecked(true);
            prefs.edit().putBoolean("LIVEWALLPAPERANIMATEWALLPAPERCHANGE", true).apply();
        }
    }


    public void onLongPressToggleClicked(View view) {
        if (prefs.getBoolean("LIVEWALLPAPERLONGPRESS", false)) {
            longPressToggle.setChecked(false);
            prefs.edit().putBoolean("LIVEWALLPAPERLONGPRESS", false).apply();
        } else {
            longPressToggle.setChecked(true);
            prefs.edit().putBoolean("LIVEWALLPAPERLONGPRESS", true).apply();
        }
    }

    public void onDoubleTapToggleClicked(View view) {
        if (prefs.getBoolean("LIVEWALLPAPERDOUBLETAP", true)) {
            doubleTapToggle.setChecked(false);
            prefs.edit().putBoolean("LIVEWALLPAPERDOUBLETAP", false).apply();
        } else {
            doubleTapToggle.setChecked(true);
            prefs.edit().putBoolean("LIVEWALLPAPERDOUBLETAP", true).apply();
        }
    }

    public void onRandomiseToggleClicked(View view) {
        if (prefs.getBoolean("LIVEWALLPAPERRANDOMISE", false)) {
            randomiseToggle.setChecked(false);
            prefs.edit().putBoolean("LIVEWALLPAPERRANDOMISE", false).apply();
        } else {
            randomiseToggle.setChecked(true);
            prefs.edit().putBoolean("LIVEWALLPAPERRANDOMISE", true).apply();

        }
    }

    /**
     * Blur uses 0/5/25 and darken 10/20/200 for min/default/max. The slider runs 0–100 as a
     * percent of max, so factor is 0.25 for blur and 2 for darken. blur_levels becomes [0, 20,
     * 100] for blur and [0, 10, 100] for darken.
     */
    public static void showBlurOrDarkenDialog(LiveWallpaperSettingsActivity activity, final boolean isBlur) {
// This acts as a switch for Darken and Blur options
        final int minProgress = isBlur ? 0 : 10;
        final int defProgress = isBlur ? 5 : 20;
        final int maxProgress = isBlur ? 25 : 200;
        int[] blur_levels = new int[3];

        float factor = ((float) maxProgress) / 100f;

        blur_levels[1] = (int) ((float) defProgress / factor);
        blur_levels[2] = (int) ((float) maxProgress / factor);
        int mid = blur_levels[1];
        int max = blur_levels[2];

        final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        try {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.dialog_dark_blur_seeker, null));

        final Slider seekbar = dialog.findViewById(R.id.options_seekbar);

        TextView reset = dialog.findViewById(R.id.dialog_reset_button);

        TextView dialogTitle = dialog.findViewById(R.id.status_title);
        dialogTitle.setText(isBlur ? "Blur Image" : "Darken Image");

        final TextView currentValue = dialog.findViewById(R.id.options_tx_current);

        final SwitchCompat systemDependent = dialog.findViewById(R.id.options_system_dependent_darken_toggle);

        RelativeLayout sysdefined_container = dialog.findViewById(R.id.system_defined_darken_container);
        sysdefined_container.setVisibility(isBlur ? View.GONE : View.VISIBLE);

        TextView dialogDoneButton = dialog.findViewById(R.id.dialog_done_button);
        dialogDoneButton.setOnClickListener(new DismissClickListener(activity, dialog));

        // Reset is given the slider and minProgress. The slider's listeners get the activity, and
        // the change listener also gets blur_levels and the value label.
        reset.setOnClickListener(new ResetClickListener(activity, seekbar, minProgress));
        if (!isBlur)
            reset.setText("Reset");

        seekbar.setValueFrom(0);
        seekbar.setValueTo(100);
        seekbar.setStepSize(1);

        seekbar.addOnSliderTouchListener(new SliderTouchListener(activity));

        seekbar.addOnChangeListener(new SliderChangeListener(activity, blur_levels, seekbar, currentValue));


        currentValue.setText(activity.prefs.getString(isBlur ? "BLUR_SETTING_ON_OFF" : "DARKEN_WALLPAPER_TEXT", "Turned OFF"));
        // The stored intensity is scaled to a slider percentage. For example, darken 50 becomes 25
        // and blur 5 becomes 20; a missing value uses minProgress, so darken starts at 5.
        seekbar.setValue(activity.prefs.getInt(isBlur ? "BLUR_WALL_INTENSITY" : "DARKEN_WALL_INTENSITY", minProgress) * 100f / maxProgress);

        // Converts the slider back to intensity: 25 × 200 / 100 gives 50. The dismiss listener
        // receives this starting value along with the slider.
        int temVal = (int) (seekbar.getValue() * maxProgress) / 100;


        dialog.setOnDismissListener(new SaveOnDismissListener(activity, temVal, blur_levels, maxProgress, 100, isBlur, seekbar));


        // The listener is attached before the stored state is applied, so a stored true fires it
        // once as the dialog is built.
        systemDependent.setOnCheckedChangeListener(new SystemDarkenToggleListener(activity));
        systemDependent.setChecked(activity.prefs.getBoolean("DARKENSYSTEMDEPENDENTONOFFLIVEWALLPAPER", false));

        activity.runOnUiThread(new ShowDialogRunnable(activity, dialog));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When this screen is the task's root, MainActivity is started with CLEAR_TOP and an
        // "EXIT" extra before finishing. Otherwise it just finishes.
        if (isTaskRoot()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
            finish();
        } else
            finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        // The home item behaves like back, and the item is then still passed to super.
        if (i == android.R.id.home) {
            if (isTaskRoot()) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                finish();
            } else
                finish();
        }
        return super.onOptionsItemSelected(item);


    }

    public final void showUpgradeDialog() {
        // Shows ProUpgradeSheet through the fragment manager with no tag.
        new ProUpgradeSheet(this).show(getSupportFragmentManager(), null);
    }


}
