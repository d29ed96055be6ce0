/*
 * Shows a swipeable full-screen list of wallpaper items, starting at a chosen item, and lets the
 * user mark favourites, download in FHD or UHD, share, set a wallpaper or open the auto changer.
 * onCreate builds the item list from WallpaperHolder or the launching intent, wires every button
 * to listener objects that call back into these methods, and decides from stored counters whether
 * to show a pro offer. A download runs onDownloadRequested, then showDownloadOrProDialog,
 * prepareHdDownload, startDownload and downloadToFile; handleCallback then reacts to string
 * commands such as "downloadComplete" by saving the file or running performPostDownloadAction. The
 * methods share mutable state (currentPosition, imageId, downloadCount, resolution, useUhd,
 * localFile, mediaUri), so each step reads what the previous one set, and saving or existence
 * checks go wrong if those fields are stale. Ad timing and pro-offer state live in shared
 * preferences and are advanced again in finish.
 */
package hd.uhd.wallpapers.best.quality.activities.preview;

import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.widget.Toolbar;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.karumi.dexter.Dexter;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;
import hd.uhd.wallpapers.best.quality.customviewpager.CustomViewPager;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;

import app.catalog.WallpaperItemsHolder;
import app.gallery.ImagePagerAdapter;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;
import app.preview.DialogDismissListener;
import app.preview.DialogShowListener;
import app.preview.FileSavePermissionListener;
import app.preview.ImageActionThread;
import app.preview.ImageCountRequest;
import app.preview.ImageDownloadListener;
import app.preview.ImageDisplayClickListener;
import app.preview.PreviewDelayedTask;
import app.preview.PreviewLongClickListener;
import app.preview.PreviewPermissionListener;
import app.preview.StoragePermissionListener;
import app.preview.WallpaperDialogClickListener;
import app.ui.dialogs.ProFeaturesDialog;
import app.ui.listeners.AutoChangerClickListener;
import app.ui.listeners.DialogShowTask;
import app.ui.listeners.DismissDialogClickListener;
import app.ui.listeners.PermissionDialogClickListener;
import app.ui.listeners.WallpaperPageChangeListener;
import dates.DateFormatHolder;
import info.AppInfo;
import models.WallpaperItem;
import unnamed.DialogActionClick;
import unnamed.GalleryViewModel;
import app.data.AlbumQueries;
import app.data.DatabaseCalls;
import unnamed.InterstitialAdCallback;
import unnamed.ThemeHelper;


public class ImageDisplayActivity extends AppCompatActivity {

    public static final int DEFAULT_ZERO = 0;

    public ImageView actionButton;
    /** The pro badge; AppLoader hides it once pro is unlocked. */
    public ImageView premiumCrownIcon;
    public ImageView shareButton;
    public FloatingActionMenu actionMenu;
    public FloatingActionButton secondaryFab;
    public FloatingActionButton labelFab;
    public CustomViewPager viewPager;
    public ProgressBar progressBar;
    public BottomSheetDialog downloadDialog;
    public BottomSheetDialog optionsDialog;
    /**
     * Extras of the launching intent; onCreate reads the start index, item name, item list and
     * popup flag from them and calls finish when they are null.
     */
    public Bundle intentExtras;
    /**
     * Start page index. It comes from the "IMAGENUM" extra but is replaced by the position of the
     * item whose name equals the "IMAGEID" extra when the list is rebuilt from "ARRAY".
     */
    public int imageIndex;
    /**
     * Number of times the current image has been downloaded, read from galleryViewModel. It is
     * re-read before each download. 2 gates the watch-ad dialog, 2 or more gates the pro path, and
     * 3 or more turns on screenshot protection and the pro screen.
     */
    public int downloadCount = 0;
    public ThemeHelper themeHelper;
    public LinearLayout optionLayoutOne, optionLayoutTwo;
    public SharedPreferences preferences;
    /**
     * Task queue shared through AppLoader. Every task added here is tagged "ImageDisplayActivity"
     * so that onDestroy can cancel all of them with one call.
     */
    public RequestQueue adLoader;
    public GalleryViewModel galleryViewModel;
    public TextView progressText, proTitleText, proActionText, proSkipText;
    public InterstitialAdCallback interstitialAd;
    public OnBackPressedCallback backPressCallback;

    /**
     * Holds AlbumItem objects as a raw list, so every read casts. currentPosition is the index
     * used for all download and save paths.
     */
    public final ArrayList wallpapers = new ArrayList<>();
    public AppLoader appLoader;
    public ImageView favoriteButton, wallpaperButton, settingsButton;

    /**
     * Names of favourite items, loaded from the "FAVORITESLIST" string set. updateCategoryLabel
     * checks membership to pick the filled or outline heart.
     */
    public final ArrayList favorites = new ArrayList<>();
    public BottomSheetDialog proDialog;
    public String imageUrl, imageId;
    /**
     * Index of the page on screen. It starts at imageIndex, is read by every download, save and
     * existence check, and is returned to the caller as "ARRAYPOSITION" in finish.
     */
    public int currentPosition = 0;
    /**
     * Either "fhd" or "uhd". It builds saved file names such as "_fhd" plus the item name, and
     * imageExistsInStorage must rebuild the same prefix to find a saved file.
     */
    public String resolution = "fhd";
    public int pendingAction = 0;
    /**
     * Together with postWatchAdState, makes updateWatchAdButton offer a plain "Download" once
     * either value exceeds 1 while no interstitial is ready.
     */
    public int adInitializationCount = 0;
    public int postWatchAdState = 0;
    /**
     * Starts as true and is overwritten by DeviceUtil.checkProAccess in onCreate. If that call
     * throws, the true default stays.
     */
    public boolean hasProAccess = true;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final PreviewDelayedTask mainRunnable = new PreviewDelayedTask(this, 0);
    public final Handler adHandler = new Handler(Looper.getMainLooper());
    public final PreviewDelayedTask adRunnable = new PreviewDelayedTask(this, 1);
    /**
     * Selects what happens after a download: 1 saves to storage, 2 shares, 3 sets the wallpaper.
     * The pro dialogs use the same codes to pick their titles.
     */
    public int wallpaperAction = 1;
    /**
     * Registered in a field initializer, so the launcher exists before onCreate runs.
     * setLiveWallpaper launches its intents through it, and results go to ActivityResultHandler.
     */
    // Nothing is done with the picker's result: the live wallpaper reports itself once it runs.
    public final ActivityResultLauncher<Intent> liveWallpaperLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> result.getResultCode());
    public View overlayView = null;
    /**
     * Target file for saves below API 29. saveImage and prepareHdDownload assign it, and
     * imageExistsInStorage reads it on those versions, so it must be set before that check.
     */
    public File localFile;
    /**
     * Set by onDownloadRequested. When true, prepareHdDownload goes straight to a UHD download
     * without the options dialog, and startDownload never diverts to an interstitial.
     */
    public boolean useUhd = false;
    /**
     * Content URI of the matching saved image. imageExistsInStorage sets it on a match, and the
     * "cachefiletowork" command reads it. It keeps its old value when no match is found.
     */
    public Uri mediaUri = null;
    /**
     * Remembers "startDownload" when an interstitial is shown instead of starting the download at
     * once.
     */
    public String pendingCommand = "";
    /**
     * Id returned when a download request starts. startDownload cancels it before starting
     * another, so only one transfer runs per activity.
     */
    public int downloadTaskId = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait before the content view is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        themeHelper = new ThemeHelper(this, 6);
        // Looks up the theme by the name ThemeHelper returns as a style resource. If the lookup or
        // setTheme throws, a fixed style resource is used instead.
        try {
            setTheme(getResources().getIdentifier(themeHelper.getThemeName(), "style", getPackageName()));
        } catch (Exception e) {
            setTheme(2131951916);
        }
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);


        setContentView(R.layout.activity_image_display);

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A due interstitial is shown before leaving; handleCallback finishes when it is
                // closed.
                if (appLoader != null && !AppUtils.isPro(preferences) && AppUtils.canShowInterstitial(preferences, true)
                        && appLoader.isInterstitialReady() && interstitialAd != null) {
                    pendingCommand = "onbackpressed";
                    appLoader.showInterstitialAd(ImageDisplayActivity.this, interstitialAd);
                } else {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        try {
            hasProAccess = AppUtils.readStatus(this);
        } catch (Exception e) {
            // Fallback to existing hasProAccess value
        }

        // adLoader comes from the AppLoader singleton, while appLoader is the same application
        // object cast from getApplication.
        adLoader = AppLoader.getInstance().getRequestQueue();
        appLoader = (AppLoader) getApplication();

        intentExtras = getIntent().getExtras();
        preferences = getSharedPreferences(getString(R.string.pref_label), Context.MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.settingToolBar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        // With no extras the activity finishes, because both the start index and the fallback item
        // list come from here.
        if (intentExtras != null) {
            imageIndex = intentExtras.getInt("IMAGENUM");
            imageId = intentExtras.getString("IMAGEID");
        } else {
            finish();
        }

        // Prefers the in-memory list in WallpaperHolder and copies its elements into this
        // activity's own list, so clearing or refilling the local list leaves the holder
        // untouched.
        if ((WallpaperItemsHolder.INSTANCE.items != null) && (!(WallpaperItemsHolder.INSTANCE.items.size() == 0))) {
            wallpapers.clear();
            wallpapers.addAll(WallpaperItemsHolder.INSTANCE.items);
        }
        // Falls back to the serialized "ARRAY" extra only when the holder gave nothing. Elements
        // that are not AlbumItem are dropped.
        if ((wallpapers != null) && (wallpapers.size() == 0)) {
            if (intentExtras != null) {
                Serializable retrievedData = intentExtras.getSerializable("ARRAY");
                if (retrievedData instanceof ArrayList<?>) {
                    for (Object current : (ArrayList<?>) retrievedData) {
                        if (current instanceof WallpaperItem) {
                            wallpapers.add((WallpaperItem) current);
                        }
                    }
                }
                // Looks up the start page by name. The loop never breaks, so the last match wins:
                // names [a, b, a] with imageId "a" give imageIndex 2.
                if (imageId != null) {
                    for (int i = 0; i < wallpapers.size(); i++) {
                        if ((((WallpaperItem) wallpapers.get(i)).id).equals(imageId)) {
                            imageIndex = i;
                        }
                    }
                }
            } else {
                finish();
            }
        }

        // Builds the ViewModel provider by hand. The key joins the AndroidX default-key prefix
        // with the class's qualified name, the same key the default lookup uses, so the same
        // GalleryViewModel instance is returned to other default lookups in this store.
        galleryViewModel = new ViewModelProvider(this).get(GalleryViewModel.class);

        wallpaperButton = findViewById(R.id.button_set_wallpaper);
        downloadCount = galleryViewModel.getDownloadCount(imageId);
        // Images downloaded three or more times are protected from screenshots
        if (downloadCount >= 3) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            // On protected images, pro users see the normal set-wallpaper icon on a white circle,
            // and free users see the free-wall icon on a transparent circle.
            if (AppUtils.isPro(preferences)) {
                wallpaperButton.setImageResource(R.drawable.ic_set_wallpaper);
                wallpaperButton.setBackground(getResources().getDrawable(R.drawable.shape_circle_white, getTheme()));
            } else {
                wallpaperButton.setImageResource(R.drawable.ic_free_wall);
                wallpaperButton.setBackground(getResources().getDrawable(R.drawable.shape_circle_transparent, getTheme()));
            }
        }

        viewPager = findViewById(R.id.ViewPagerWallpapers);


        actionMenu = findViewById(R.id.fab_menu);


        actionButton = findViewById(R.id.fab_download_sub_item);
        // All buttons share ViewClickListener, which receives this activity and an integer. The
        // integer picks the action the listener runs, so each button gets its own number.
        actionButton.setOnClickListener(new ImageDisplayClickListener(this, 10));

        labelFab = findViewById(R.id.fab_label_category);
        shareButton = findViewById(R.id.fab_share_sub_item);
        secondaryFab = findViewById(R.id.fab_download_sub_item2);

        FloatingActionButton deleteFab = findViewById(R.id.fab_delete);
        deleteFab.setOnClickListener(new ImageDisplayClickListener(this, 11));

        // Both sheets are created once and reused. The options sheet gets its content below, while
        // the download sheet is filled in showDownloadProgressDialog on every download.
        downloadDialog = new BottomSheetDialog(this, R.style.SheetDialog);
        optionsDialog = new BottomSheetDialog(this, R.style.SheetDialog);

        favoriteButton = findViewById(R.id.button_favourite);

        // A null set means nothing has been saved yet, and favorites stays empty.
        Set<String> storedPreferences = preferences.getStringSet("FAVORITESLIST", null);
        if (storedPreferences != null) {
            favorites.addAll(storedPreferences);
        }
        favoriteButton.setOnClickListener(new ImageDisplayClickListener(this, 12));


        // requestFeature must run before the dialog gets content, which is why it comes before
        // setContentView. Failure only loses the no-title request.
        try {
            Window window = optionsDialog.getWindow();
            Objects.requireNonNull(window);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        View optionsDialogContent = getLayoutInflater().inflate(R.layout.dialog_download_options, null);
        optionsDialog.setContentView(optionsDialogContent);
        // From API 35 the dialog needs explicit inset handling, which AppUtils.applyDialogInsets
        // applies.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(optionsDialog);
        }

        // The FHD and UHD rows of the options sheet. Their click listeners are attached in
        // prepareHdDownload, just before the sheet is used.
        optionLayoutOne = optionsDialog.findViewById(R.id.save_fhd_Layout);
        optionLayoutTwo = optionsDialog.findViewById(R.id.save_uhd_Layout);

        optionsDialog.setCancelable(true);

        settingsButton = findViewById(R.id.button_settings);
        // The free-only settings button is the pro crown AppLoader updates after a purchase.
        premiumCrownIcon = settingsButton;


        settingsButton.setOnClickListener(new ImageDisplayClickListener(this, 0));

        // Sets up the edge-to-edge window now. onWindowFocusChanged applies it again whenever
        // focus returns.
        applyTransparentWindow();

        labelFab.setOnClickListener(new ImageDisplayClickListener(this, 1));

        wallpaperButton.setOnClickListener(new ImageDisplayClickListener(this, 2));

        wallpaperButton.setOnLongClickListener(new PreviewLongClickListener(this));

        shareButton.setOnClickListener(new ImageDisplayClickListener(this, 3));

        secondaryFab.setOnClickListener(new ImageDisplayClickListener(this, 4));


        // The adapter shares this activity's wallpapers list, so the pages follow that list's
        // order and currentPosition indexes both.
        ImagePagerAdapter adapter = new ImagePagerAdapter(wallpapers, this, null);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(imageIndex, false);

        // Seeds currentPosition and the category label for the first page, then queues an image
        // task for the start index. The task is not persistent and carries the tag that onDestroy
        // cancels.
        currentPosition = imageIndex;
        updateCategoryLabel(currentPosition);
        Request initialTask = new ImageCountRequest(this, imageIndex, 0);
        initialTask.setShouldCache(false);
        initialTask.setTag("ImageDisplayActivity");
        adLoader.add(initialTask);
        // Type 1: the preview's page changes (type 0 serves MainActivity).
        viewPager.addOnPageChangeListener(new WallpaperPageChangeListener(this, 1));
        // Registers this activity with the application object. onDestroy undoes this by clearing
        // the current activity there.
        appLoader.currentActivity = this;

        // Ads are set up for free users only. AppLoader initializes ads once per process. At
        // exactly two downloads a watch-ad interstitial is refreshed early, because that is the
        // count at which showDownloadOrProDialog offers "Watch Ad".
        if (!AppUtils.isPro(preferences) && !AppUtils.isPro(preferences)) {
            if (!appLoader.sdkInitialized) {
                appLoader.initAds(this, preferences);
            }
            interstitialAd = new InterstitialAdCallback(this, 1);
            if (downloadCount == 2) {
                refreshInterstitialAd();
            }
            loadInterstitialAd(false);
        }
        // The settings button is visible only to free users.
        if (preferences != null) {
            if (AppUtils.isPro(preferences)) {
                if (settingsButton != null) {
                    settingsButton.setVisibility(View.GONE);
                }
            } else {
                if (settingsButton != null) {
                    settingsButton.setVisibility(View.VISIBLE);
                }
            }
        }

        Intent getAutoPopup = getIntent();
        Bundle extras = getAutoPopup.getExtras();
        if (extras != null) {
            // Runs only when the launching intent sets "ISHOWED". Every such launch raises the
            // popup counter by one before any threshold is checked.
            boolean shouldAutoPopup = extras.getBoolean("ISHOWED");
            SharedPreferences pref = preferences;
            AtomicBoolean autoPopup = new AtomicBoolean(false);
            if (shouldAutoPopup) {
                int recurrentVal = pref.getInt(AppUtils.popupCountKey, 0);
                pref.edit().putInt(AppUtils.popupCountKey, recurrentVal + 1).apply();
                // Take out the lastChecked date and assign it to lastCheckedDate
                String lastCheckedDate = pref.getString(AppUtils.popupDateKey, null);
                // For later popups the counter is first reset to 0 once it reaches 25. The popup
                // is then due when the counter reaches a random threshold, 6 to 14 if the stored
                // level is above 1 and 8 to 25 otherwise, and more than 10 whole hours have passed
                // since the stored date.
                if (lastCheckedDate != null) {
                    recurrentVal = pref.getInt(AppUtils.popupCountKey, 0);
                    // Reset example: the counter becomes 25, is stored as 0 and re-read as 0, so
                    // no popup can be due on this launch.
                    if (recurrentVal >= 25) {
                        pref.edit().putInt(AppUtils.popupCountKey, 0).apply();
                    }
                    DateTime getLastCheckedDate = DateFormatHolder.FORMATTER.parseDateTime(pref.getString(AppUtils.popupDateKey, "1990-10-10T18:20:55.445+05:30"));
                    DateTime now = DateTime.now(DateTimeZone.getDefault());
                    Duration duration = new Duration(getLastCheckedDate, now);
                    long hoursOfDayDifference = duration.getMillis() / (1000 * 60 * 60);
                    int min1;
                    if (pref.getInt(AppUtils.popupLevelKey, 0) > 1) {
                        min1 = AppUtils.randomBetween(6, 14);
                    } else {
                        min1 = AppUtils.randomBetween(8, 25);
                    }
                    recurrentVal = pref.getInt(AppUtils.popupCountKey, 0);
                    // Worked case: the counter was 11 and becomes 12, the level is 0 and min1 is
                    // 12, and the last popup was 11 hours ago, so the popup is due and the current
                    // time is stored as the new popup date.
                    if ((recurrentVal >= min1) && (hoursOfDayDifference > 10)) {
                        autoPopup.set(true);
                    }
                    if (autoPopup.get()) {
                        pref.edit().putString(AppUtils.popupDateKey, DateFormatHolder.FORMATTER.print(DateTime.now(DateTimeZone.getDefault()))).apply();
                    }
                } else {
                    // We are just setting the first time popup intervals
                    int min2 = AppUtils.randomBetween(2, 4);
                    int recurrentVal2 = pref.getInt(AppUtils.popupCountKey, 0);
                    // The first popup needs no stored date: it is due once the counter reaches a
                    // random threshold of randomBetween(2, 4). Showing it stores the date, so
                    // later launches take the branch above.
                    if (recurrentVal2 >= min2) {
                        autoPopup.set(true);
                    }
                    if (autoPopup.get()) {
                        DateTime time = DateTime.now(DateTimeZone.getDefault());
                        pref.edit().putString(AppUtils.popupDateKey, DateFormatHolder.FORMATTER.print(time)).apply();
                    }
                }

                // Show the pro offer when the popup is due
                if (autoPopup.get()) {
                    showProDialog(false);
                }
            }
        }
        // On the third download of an image, free users are sent to the pro screen once a day
        // difference since the stored offer date is positive. A missing date falls back to a fixed
        // past timestamp.
        if ((downloadCount == 3) && (!AppUtils.isPro(preferences))) {
            org.joda.time.format.DateTimeFormatter format = DateFormatHolder.FORMATTER;
            DateTime firstRun = format.parseDateTime(preferences.getString(ObfuscatedStrings.numericCode2, "1990-10-10T18:20:55.445Z"));
            DateTime now = new DateTime();
            Duration duration = new Duration(firstRun, now);
            int diffInDays = (int) (duration.getStandardDays() > 0 ? duration.getStandardDays() : 0);
            if (diffInDays > 0) {
                Intent inAppProActivity = new Intent(getApplicationContext(), InAppProActivity.class);
                // Passes -1 as the screen-source value under the ProScreenSource simple class
                // name. REORDER_TO_FRONT brings an existing pro screen forward instead of stacking
                // a second one.
                inAppProActivity.putExtra(AppInfo.class.getSimpleName(), -1);
                inAppProActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(inAppProActivity);
                // Replaces the offer date with a value derived from the current time, which later
                // checks measure against.
                preferences.edit().putString(ObfuscatedStrings.numericCode2, format.print(new DateTime().plusDays(4))).apply();
            }
        }
    }

    /**
     * Refreshes the heart icon and the category button for the item at position. Category 0 hides
     * the button. Any other category looks up its image file name with a blocking database query
     * and maps known names to a label. Unknown names leave the previous label, and any exception,
     * such as a bad index, is swallowed.
     */
    public final void updateCategoryLabel(int position) {
        try {
            WallpaperItem currentImage = (WallpaperItem) wallpapers.get(position);
            String imageId = String.valueOf(currentImage.id);
            boolean isFavorite = favorites.contains(imageId);
            if (isFavorite) {
                favoriteButton.setImageResource(R.drawable.ic_favorite);
            } else {
                favoriteButton.setImageResource(R.drawable.ic_heart_outline);
            }
            int currentImageCat = currentImage.cat;
            if (currentImageCat == 0) {
                labelFab.setVisibility(View.GONE);
            } else {
                labelFab.setVisibility(View.VISIBLE);
                int imageNumber = ((WallpaperItem) wallpapers.get(position)).cat;
                // The query result is cast to String and used in a switch. A null result throws
                // inside the try and is swallowed, leaving the label unchanged.
                String value = (String) DatabaseCalls.perform(
                        galleryViewModel.repository.dao.database,
                        true, false, new AlbumQueries(imageNumber, 4));
                switch (value) {
                    case "bokeh.jpg":
                        setCategoryLabel("Bokeh");
                        break;
                    case "aircrafts.jpg":
                        setCategoryLabel("Aircraft");
                        break;
                    case "love.jpg":
                        setCategoryLabel("Love");
                        break;
                    case "animals.jpg":
                        setCategoryLabel("Animals/Birds");
                        break;
                    case "nature.jpg":
                        setCategoryLabel("Nature");
                        break;
                    case "motors.jpg":
                        setCategoryLabel("Vehicle");
                        break;
                    case "materialdesign.jpg":
                        setCategoryLabel("Material Designs");
                        break;
                    case "winter.jpg":
                        setCategoryLabel("Winter");
                        break;
                    case "watercraftsnships.jpg":
                        setCategoryLabel("Watercrafts");
                        break;
                    case "space.jpg":
                        setCategoryLabel("Space");
                        break;
                    case "food.jpg":
                        setCategoryLabel("Food & Drinks");
                        break;
                    case "ocean.jpg":
                        setCategoryLabel("Ocean");
                        break;
                    case "architecture.jpg":
                        setCategoryLabel("Architecture");
                        break;
                    case "flowers.jpg":
                        setCategoryLabel("Flowers");
                        break;
                    case "men.jpg":
                        setCategoryLabel("Men");
                        break;
                    // Two file names map to "Women", and two to "Reflection".
                    case "women.jpg":
                    case "womens.jpg":
                        setCategoryLabel("Women");
                        break;
                    case "misc.jpg":
                        setCategoryLabel("Misc");
                        break;
                    case "minimalistic.jpg":
                        setCategoryLabel("Minimalist");
                        break;
                    case "lights.jpg":
                        setCategoryLabel("Lights");
                        break;
                    case "fire.jpg":
                        setCategoryLabel("Fire/Flame");
                        break;
                    case "abstract.jpg":
                        setCategoryLabel("Abstract");
                        break;
                    case "music.jpg":
                        setCategoryLabel("Music");
                        break;
                    case "macro.jpg":
                        setCategoryLabel("Macro");
                        break;
                    case "avenue.jpg":
                        setCategoryLabel("Avenue");
                        break;
                    case "reflection.jpg":
                    case "reflections.jpg":
                        setCategoryLabel("Reflection");
                        break;
                    case "birdseyeview.jpg":
                        setCategoryLabel("Bird's Eye View");
                        break;
                    case "silhouette.jpg":
                        setCategoryLabel("Silhouette");
                        break;
                    case "texture.jpg":
                        setCategoryLabel("Texture");
                        break;
                    case "fireworks.jpg":
                        setCategoryLabel("Fireworks");
                        break;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Example: "Nature" gives "More From 'Nature'".
     */
    public final void setCategoryLabel(String label) {
        labelFab.setLabelText("More From '" + label + "'");
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * From API 35 the bar colours are set through a task on the UI thread, and below that through
     * the deprecated window setters: dark navigation bar, transparent status bar. The decor is
     * then set to draw behind the system bars, immersive mode is applied, and an insets task is
     * posted so it runs after the decor view has been laid out.
     */
    public final void applyTransparentWindow() {
        Window window = getWindow();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The bars are drawn over the content from API 35: the decor view behind them takes
            // the colour, once.
            if (overlayView == null) {
                overlayView = window.getDecorView();
                overlayView.setBackgroundColor(getColor(R.color.dark_nav));
            }
        } else {
            //noinspection deprecation
            window.setNavigationBarColor(getColor(R.color.dark_nav));
            //noinspection deprecation
            window.setStatusBarColor(getColor(android.R.color.transparent));
        }
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        window.getDecorView().post(() -> controller.hide(WindowInsetsCompat.Type.systemBars()));
        // Short-edges cutout mode is set only from API 28 to 34. Failures are ignored because the
        // window still works without it.
        if (sdkInt >= Build.VERSION_CODES.P && sdkInt < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows the auto wallpaper changer sheet. With fromLiveService true it becomes an Enable or
     * Disable toggle based on whether the changer's broadcast is already scheduled. Otherwise it
     * shows a close option and, for free users only, the action button. The sheet text depends on
     * the scheduled state, pro status and the "LIVEAUTODOWNLOADWALLPAPER" preference.
     */
    public final void showAutoWallpaperDialog(boolean fromLiveService) {
        BottomSheetDialog autoWallpaperDialog = new BottomSheetDialog(this, R.style.SheetDialog);
        boolean isLive = true;
        try {
            Window window = autoWallpaperDialog.getWindow();
            Objects.requireNonNull(window);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        View content = getLayoutInflater().inflate(R.layout.dialog_change_autowall, null);
        autoWallpaperDialog.setContentView(content);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(autoWallpaperDialog);
        }
        TextView title = autoWallpaperDialog.findViewById(R.id.dialog_title);
        TextView autoConfirmText = autoWallpaperDialog.findViewById(R.id.autoChangeConfirmText);
        TextView confirmButton = autoWallpaperDialog.findViewById(2131296395);
        TextView autoActionText = autoWallpaperDialog.findViewById(R.id.disableAutoChangeText);
        TextView autoSkipOrCloseText = autoWallpaperDialog.findViewById(R.id.closeAutoChangeDialog);
        if (!fromLiveService && AppUtils.isPro(preferences)) {
            autoActionText.setVisibility(View.GONE);
        } else {
            autoActionText.setVisibility(View.VISIBLE);
        }
        if (fromLiveService) {
            autoSkipOrCloseText.setVisibility(View.GONE);
        } else {
            autoSkipOrCloseText.setVisibility(View.VISIBLE);
            autoSkipOrCloseText.setOnClickListener(new WallpaperDialogClickListener(this, autoWallpaperDialog, 0));
        }

        if (fromLiveService) {
            // Only checks whether the changer is already scheduled, nothing is created here
            PendingIntent autoChangerReceiverPendingIntent = PendingIntent.getBroadcast(this, 110, new Intent(getApplicationContext(), AutoWallpaperChanger_Receiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
            if (autoChangerReceiverPendingIntent == null) {
                isLive = false;
            }
            if (isLive) {
                // If the changer is scheduled, it is scheduled again with mode 4 for "INTERVAL"
                // and 5 for any other stored condition. The default is "INTERVAL".
                String autoChangerOptionValue = preferences.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL");
                if (autoChangerOptionValue.equals("INTERVAL")) {
                    WallpaperScheduler.schedule(this, 4);
                } else {
                    WallpaperScheduler.schedule(this, 5);
                }
            }
        } else {
            isLive = false;
        }

        // The listener receives both flags, so the same button enables or disables depending on
        // isLive at the time the sheet was built.
        autoActionText.setOnClickListener(new AutoChangerClickListener(this, autoWallpaperDialog, fromLiveService, isLive, 2));
        if (fromLiveService) {
            if (isLive) {
                autoActionText.setText("Disable");
            } else {
                autoActionText.setText("Enable");
            }
        }
        autoWallpaperDialog.findViewById(R.id.close_button_container).setOnClickListener(new DialogActionClick(autoWallpaperDialog, 10));
        confirmButton.setOnClickListener(new WallpaperDialogClickListener(this, autoWallpaperDialog, 1));
        title.setText("Auto Wallpaper Changer");
        if (!fromLiveService) {
            if (AppUtils.isPro(preferences) && preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                autoConfirmText.setText(getString(R.string.autocondition2));
            } else {
                autoConfirmText.setText(getString(R.string.autocondition1));
            }
        } else {
            if (isLive) {
                if (AppUtils.isPro(preferences) && preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                    autoConfirmText.setText(getString(R.string.livecondition3));
                } else {
                    autoConfirmText.setText(getString(R.string.livecondition2));
                }
            } else {
                autoConfirmText.setText("Enable Auto Wallpaper Changer by pressing 'Enable' button below.\n\nIt may take a minute to take effect after enabling the Auto Wallpaper Changer.");

            }
        }

        autoWallpaperDialog.create();

        autoWallpaperDialog.getBehavior().setState(3);


        runOnUiThread(new DialogShowTask(autoWallpaperDialog, 11));
    }

    /**
     * With false, shows the generic remove-ads offer. With true, the title follows wallpaperAction
     * (2 share, 3 set, anything else download) and the text says pro is required for the action.
     */
    public final void showProDialog(boolean shouldShowPro) {
        String proTitle = "Remove Ads?";
        String proText = "Get rid of the ads with Pro version.\n\nTop Benefits of the Pro version";
        if (shouldShowPro) {
            switch (wallpaperAction) {
                case 2:
                    proTitle = "Share Wallpaper";
                    break;
                case 3:
                    proTitle = "Set Wallpaper";
                    break;
                default:
                    proTitle = "Download Wallpaper";
                    break;
            }
            proText = "You need to have Pro version of the app to set this wallpaper.\n\nTop Benefits of the Pro version";
        }
        ProFeaturesDialog bottomSheet = new ProFeaturesDialog(this, proTitle, proText);
        bottomSheet.show(getSupportFragmentManager(), null);
    }

    /**
     * True only when ads may be requested, the current item has at most one download, it is
     * neither found by findImage under its own name nor unlocked, the interstitial timing
     * preference allows one, an interstitial is ready and the user is not pro. Example: an item
     * downloaded twice always returns false.
     */
    public final boolean shouldShowInterstitial() {
        String currentItemId = ((WallpaperItem) wallpapers.get(currentPosition)).id;
        if (AppUtils.canLoadAds(getApplicationContext(), preferences)) {
            if (currentPosition >= 0 && wallpapers.size() > currentPosition) {
                String itemName = ((WallpaperItem) wallpapers.get(currentPosition)).id;
                if (itemName != null) {
                    if (galleryViewModel.getDownloadCount(itemName) > 1) {
                        return false;
                    }
                    String storedName = galleryViewModel.findImage(itemName);
                    // && binds tighter than ||, so this is false when a stored image has the same
                    // name or the item is unlocked.
                    if (storedName != null && storedName.equals(itemName) || galleryViewModel.isUnlocked(itemName)) {
                        return false;
                    }
                }
            }
            if (galleryViewModel.getDownloadCount(currentItemId) <= 1
                    && AppUtils.canShowInterstitial(preferences, false)
                    && appLoader.isInterstitialReady()
                    && !AppUtils.isPro(preferences)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-inflates the progress layout into the reused download sheet and rebinds progressBar and
     * progressText, which the download progress listener updates.
     */
    public final void showDownloadProgressDialog() {
        try {
            Window window = downloadDialog.getWindow();
            Objects.requireNonNull(window);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        View downloadDialogContent = getLayoutInflater().inflate(R.layout.dialog_progress_download, null);
        downloadDialog.setContentView(downloadDialogContent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(downloadDialog);
        }
        progressBar = downloadDialog.findViewById(R.id.dialog_progress);
        progressText = downloadDialog.findViewById(R.id.progress_text);
        downloadDialog.setCancelable(true);
        runOnUiThread(new PreviewDelayedTask(this, 4));
        downloadDialog.setOnDismissListener(new DialogDismissListener(2));
    }

    /**
     * Makes sure the cache "images" folder exists, refreshes imageId and downloadCount from the
     * current page, and cancels any earlier transfer. From API 33 no storage permission is
     * requested. Below that, Dexter checks storage permissions first and the listener gets the
     * target folder.
     */
    public final void startDownload() {
        // Cache directory that receives the downloaded file
        File directory = new File(getCacheDir(), "images");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        if (wallpapers.size() > currentPosition) {
            imageId = ((WallpaperItem) wallpapers.get(currentPosition)).id;
            downloadCount = galleryViewModel.getDownloadCount(imageId);
        }
        PRDownloader.cancel(downloadTaskId);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // A plain FHD save of an item eligible for an interstitial shows the ad first and
            // remembers "startDownload" in pendingCommand. handleCallback later reacts to that
            // command after a 250 ms delay.
            if (wallpaperAction == 1 && !useUhd && shouldShowInterstitial()) {
                pendingCommand = "startDownload";
                appLoader.showInterstitialAd(this, interstitialAd);
                return;
            }
            if (appLoader != null) {
                appLoader.loadInterstitialIfNeeded(this, false);
            }
            downloadToFile(directory);
        } else {
            Dexter.withContext(this.getApplicationContext())
                    .withPermissions(AppUtils.getStoragePermissions())
                    .withListener(new FileSavePermissionListener(this, directory))
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Downloads imageUrl into the given folder under the name imageId, so prepareHdDownload and
     * startDownload must have set both first. The folder path gets a trailing slash. The progress
     * sheet is shown before the request starts, and the request id is kept for cancelling.
     */
    public final void downloadToFile(File directory) {
        showDownloadProgressDialog();
        String imagePath = directory.getAbsolutePath() + "/";
        DownloadRequest imageDownloadRequest = PRDownloader.download(imageUrl, imagePath, imageId)
                .setPriority(com.downloader.Priority.IMMEDIATE).build();
        ImageDownloadListener downloadListener = new ImageDownloadListener(this);
        imageDownloadRequest.setOnProgressListener(downloadListener);
        downloadTaskId = imageDownloadRequest.start(downloadListener);
    }

    /**
     * Built in a field initializer, so it uses the looper of the thread constructing the activity,
     * which is the main thread.
     */
    public final Handler uiHandler = new Handler(Looper.myLooper());
    // Hiding the controls hides the system bars after them (task 7); showing them again brings
    // the buttons back (task 8).
    public final PreviewDelayedTask showControlsRunnable = new PreviewDelayedTask(this, 7);
    public final PreviewDelayedTask hideControlsRunnable = new PreviewDelayedTask(this, 8);
    public boolean controlsVisible = true;

    /**
     * Switches between hiding and showing the controls. controlsVisible records the current state.
     * Each switch clears every pending message on uiHandler and posts one runnable 300 ms later,
     * so rapid taps leave a single queued task.
     */
    public final void toggleControls() {
        if (actionMenu.isOpened()) {
            actionMenu.close(true);
        }

        if (controlsVisible) {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            // When hiding, the wallpaper button stays only for free users on images downloaded
            // three or more times, where it shows the free-wall icon set in onCreate.
            if ((downloadCount >= 3) && (!AppUtils.isPro(preferences))) {
                wallpaperButton.setVisibility(View.VISIBLE);
            } else {
                wallpaperButton.setVisibility(View.GONE);
            }
            actionButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            actionMenu.setVisibility(View.GONE);
            controlsVisible = false;
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
            uiHandler.removeCallbacks(hideControlsRunnable);
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.postDelayed(showControlsRunnable, 300);
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
            // From API 30 the status and navigation bars are shown through the insets controller.
            // Older versions only get layout flags that keep content behind the bars.
            if (sdkInt >= Build.VERSION_CODES.R) {
                viewPager.getWindowInsetsController().show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
            } else {
                //noinspection deprecation
                viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            controlsVisible = true;
            uiHandler.removeCallbacks(showControlsRunnable);
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.postDelayed(hideControlsRunnable, 300);
        }
    }

    /**
     * Re-encodes inputFile as JPEG at quality 96. From API 29 it inserts a MediaStore row under
     * Pictures/<app name> named with the resolution prefix, for example "_uhd" plus "x.jpg" gives
     * "_uhdx.jpg", which is the name imageExistsInStorage looks for. Below API 29 it writes to
     * outputFile, which must then be non-null. IOExceptions are swallowed.
     */
    public final void saveImageToFile(File inputFile, @Nullable File outputFile) {
        try {
            OutputStream outStream;
            Uri imageUri = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                ContentResolver resolver = this.getContentResolver();
                ContentValues contentValues = new ContentValues();
                String prefix;
                if (resolution.equals("uhd")) {
                    prefix = "_uhd";
                } else {
                    prefix = "_fhd";
                }
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, prefix + ((WallpaperItem) wallpapers.get(currentPosition)).id);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + getString(R.string.upper_name));
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                Objects.requireNonNull(imageUri);
                outStream = resolver.openOutputStream(imageUri);
            } else {
                outStream = new FileOutputStream(outputFile);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(inputFile.getAbsolutePath());
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 96, outStream);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } else {
                // A file that cannot be decoded only raises a toast, and the stream is still
                // closed below.
                Toast.makeText(this, "Image Failed to Save! Try Again!", Toast.LENGTH_SHORT).show();
            }
            Objects.requireNonNull(outStream);
            outStream.close();
            if (bitmap == null && imageUri != null) {
                getContentResolver().delete(imageUri, null, null);
            } else if (bitmap == null && outputFile != null) {
                outputFile.delete();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Runs a named command. "downloadComplete" counts a call-to-action, closes the progress sheet
     * and either saves with a toast (action 1) or saves silently when "AUTOSAVEIMAGE" is on
     * (default true) before running the share or set action. "cachefiletowork" copies an already
     * saved image back into the cache so it can be shared or set without downloading.
     * "onbackpressed" finishes.
     */
    public final void handleCallback(String action) {
        switch (action) {
            case "startDownload":
                new Handler(Looper.getMainLooper()).postDelayed(new PreviewDelayedTask(this, 2), 250);
                break;

            case "downloadComplete":
                // "IMAGECALLTOACTIONCOUNT" rises by one on both completion and cache reuse, so it
                // counts finished actions, not only downloads.
                int completedCount = preferences.getInt("IMAGECALLTOACTIONCOUNT", 0);
                preferences.edit().putInt("IMAGECALLTOACTIONCOUNT", completedCount + 1).apply();
                try {
                    downloadDialog.dismiss();
                    if (wallpaperAction == 1) {
                        saveImage(true);
                    } else {
                        boolean isAutoSave = preferences.getBoolean("AUTOSAVEIMAGE", true);
                        if (isAutoSave) {
                            saveImage(false);
                        }
                        performPostDownloadAction();
                    }
                } catch (Exception failedDownloading) {
                    failedDownloading.getMessage();
                }
                break;

            case "cachefiletowork":
                int savedDownloadCount2 = preferences.getInt("IMAGECALLTOACTIONCOUNT", 0);
                preferences.edit().putInt("IMAGECALLTOACTIONCOUNT", savedDownloadCount2 + 1).apply();
                FileOutputStream fos2 = null;
                try {
                    File directory2 = new File(getCacheDir(), "images");
                    directory2.mkdirs();
                    // Writes to cache/images/<item name>, the same path saveImage and the share
                    // and set actions read from.
                    fos2 = new FileOutputStream(directory2 + "/" + ((WallpaperItem) wallpapers.get(currentPosition)).id);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        // mediaUri comes from the last successful imageExistsInStorage call.
                        // Without it the image is downloaded again through startDownload instead.
                        if (mediaUri != null) {
                            InputStream imageSource = getContentResolver().openInputStream(mediaUri);
                            Bitmap bitmap = BitmapFactory.decodeStream(imageSource);
                            imageSource.close();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 96, fos2);
                            performPostDownloadAction();
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        } else startDownload();
                        fos2.close();
                    } else {
                        // Below API 29 the source is localFile, re-encoded at quality 98, and the
                        // post-download action runs after the stream is closed.
                        Bitmap bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 98, fos2);
                            bitmap.recycle();
                        }
                        fos2.close();
                        performPostDownloadAction();
                    }
                } catch (FileNotFoundException fie) {
                    fie.getMessage();
                } catch (IOException ioe) {
                    ioe.getMessage();
                } catch (NullPointerException npe) {
                    npe.getMessage();
                    closeQuietly(fos2);
                }
                break;
            case "onbackpressed":
                finish();
                break;
        }
    }

    /**
     * Copies the cached download to shared storage. From API 29 it goes through MediaStore; below
     * that it builds localFile under Pictures/<app name> and copies the file directly. An image
     * already saved only gets an "already exists" toast, and the success toast appears only when a
     * second existence check finds the new file.
     */
    public final void saveImage(boolean showSnackBar) {
        int sdkInt = Build.VERSION.SDK_INT;
        // With showSnackBar false and the image already saved, this branch does nothing.
        if (sdkInt >= Build.VERSION_CODES.Q) {
            try {
                if (imageExistsInStorage()) {
                    if (showSnackBar) {
                        Toast.makeText(this, "Image already Exists!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    File cacheImages = new File(this.getCacheDir(), "images");
                    File currentImage = new File(cacheImages, ((WallpaperItem) wallpapers.get(currentPosition)).id);
                    saveImageToFile(currentImage, null);
                    if (showSnackBar && imageExistsInStorage()) {
                        Toast.makeText(this, "Image saved to Pictures/" + getString(R.string.upper_name), Toast.LENGTH_SHORT).show();
                        AppUtils.afterImageSaved(this, true);
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            File appPath;
            // The base folder is external storage, or the data directory when external storage
            // returns null.
            if (Environment.getExternalStorageDirectory() != null) {
                appPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + "Pictures" +
                        File.separator + getResources().getString(R.string.upper_name) +
                        File.separator);
            } else {
                appPath = new File(Environment.getDataDirectory().getAbsolutePath() +
                        File.separator + "Pictures" +
                        File.separator + getResources().getString(R.string.upper_name) +
                        File.separator);
            }
            appPath.mkdirs();
            // "uhd" gives the "_uhd" prefix, and every other value, "fhd" included, gives "_fhd".
            if (resolution.equals("uhd")) {
                StringBuilder path = new StringBuilder().append(appPath).append(File.separator).append("_uhd");
                String finalPath = path.append(((WallpaperItem) wallpapers.get(currentPosition)).id).toString();
                localFile = new File(finalPath);
            } else if (resolution.equals("fhd")) {
                StringBuilder path = new StringBuilder().append(appPath).append(File.separator).append("_fhd");
                String finalPath = path.append(((WallpaperItem) wallpapers.get(currentPosition)).id).toString();
                localFile = new File(finalPath);
            } else {
                StringBuilder path = new StringBuilder().append(appPath).append(File.separator).append("_fhd");
                String finalPath = path.append(((WallpaperItem) wallpapers.get(currentPosition)).id).toString();
                localFile = new File(finalPath);
            }
            // This check reads localFile, so it must come after the path is built above.
            if (imageExistsInStorage()) {
                if (showSnackBar) {
                    Toast.makeText(this, "Image already Exists!", Toast.LENGTH_SHORT).show();
                }
            } else {
                FileChannel source = null;
                FileChannel destination = null;
                try {
                    File cacheImages = new File(this.getCacheDir(), "images");
                    File currentImage = new File(cacheImages, ((WallpaperItem) wallpapers.get(currentPosition)).id);
                    // Copies the whole cached file through channels from offset 0.
                    source = new FileInputStream(currentImage).getChannel();
                    destination = new FileOutputStream(localFile).getChannel();
                    if (destination != null && source != null) {
                        destination.transferFrom(source, 0, source.size());
                    }
                    if (source != null) {
                        source.close();
                    }
                    if (destination != null) {
                        destination.close();
                    }
                    // Updating the mediaStore
                    try {
                        // Sends a media-scan broadcast for the new file, then also scans the app's
                        // Pictures folder with the listed MIME types so galleries pick it up.
                        Uri contentUri = Uri.fromFile(localFile);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (Exception ignored) {
                    }
                    // Add image to MediaStore
                    String[] strings = {new File(Environment.getExternalStorageDirectory(), "Pictures/" + getString(R.string.upper_name)).getAbsolutePath()};
                    String[] mime = new String[]{"Image/jpg", "image/jpeg", "image/png"};
                    AppUtils.scanMedia(this, strings, mime);

                    if ((showSnackBar) && (imageExistsInStorage())) {
                        Toast.makeText(this, "Image saved as: " + localFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        AppUtils.afterImageSaved(this, true);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    closeQuietly(source);
                    closeQuietly(destination);
                    // If the copy throws, the image is re-encoded into localFile when storage
                    // access is available. Otherwise permission is requested and the user is told
                    // to grant it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || AppUtils.hasStoragePermission(this)) {
                        // Re-encode the cached image into the target file
                        File cacheImages = new File(this.getCacheDir(), "images");
                        File currentImage = new File(cacheImages, ((WallpaperItem) wallpapers.get(currentPosition)).id);
                        saveImageToFile(currentImage, localFile);
                    } else {
                        // Request storage permission
                        AppUtils.requestStoragePermission(this);
                        Toast.makeText(this, "Grant the Permission!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Prepares a download of the current page. The URL starts as the Full_HD location and the
     * options rows get their listeners. Without useUhd the UI-thread task takes over. With useUhd
     * the resolution becomes "uhd", the local target path is built, and the UHD URL is downloaded
     * unless the image already exists.
     */
    public final void prepareHdDownload() {
        imageUrl = "https://wallpapers.example/images/Full_HD/" + ((WallpaperItem) wallpapers.get(currentPosition)).id;
        if (wallpapers.size() > currentPosition) {
            imageId = ((WallpaperItem) wallpapers.get(currentPosition)).id;
            downloadCount = galleryViewModel.getDownloadCount(imageId);
        }
        optionLayoutOne.setOnClickListener(new ImageDisplayClickListener(this, 6));
        optionLayoutTwo.setOnClickListener(new ImageDisplayClickListener(this, 5));
        if (!useUhd) {
            runOnUiThread(new PreviewDelayedTask(this, 3));
        } else {
            resolution = "uhd";
            if (Environment.getExternalStorageDirectory() != null) {
                // Builds Pictures/<app name>/_uhd plus the item name, falling back to the data
                // directory when external storage returns null.
                StringBuilder directory = new StringBuilder()
                        .append(Environment.getExternalStorageDirectory().getAbsolutePath())
                        .append(File.separator).append("Pictures").append(File.separator)
                        .append(getResources().getString(R.string.upper_name))
                        .append(File.separator).append("_").append(resolution);
                String finalPath = directory.append(((WallpaperItem) wallpapers.get(currentPosition)).id).toString();
                localFile = new File(finalPath);
            } else {
                StringBuilder directory = new StringBuilder()
                        .append(Environment.getDataDirectory().getAbsolutePath())
                        .append(File.separator).append("Pictures").append(File.separator)
                        .append(getResources().getString(R.string.upper_name))
                        .append(File.separator).append("_").append(resolution);
                String finalPath = directory.append(((WallpaperItem) wallpapers.get(currentPosition)).id).toString();
                localFile = new File(finalPath);
            }
            // From API 29 this check uses MediaStore rather than localFile, so localFile only
            // matters on older versions.
            if (!imageExistsInStorage()) {
                optionsDialog.dismiss();
                imageUrl = "https://wallpapers.example/images/UHD/" + ((WallpaperItem) wallpapers.get(currentPosition)).id;
                startDownload();
            } else {
                dismissDialogs();
                Toast.makeText(this, "Image Already Exists!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decides whether the current image can be downloaded now. Below two downloads, or for pro
     * users and unlocked images, it goes straight to prepareHdDownload. At exactly two with
     * watch-ad enabled it shows the watch-ad dialog. Otherwise the first time shows the pro sheet
     * and clears a stored flag, and later times open the pro screen directly.
     */
    public final void showDownloadOrProDialog() {
        pendingAction = 0; // Reset pending action
        if (downloadCount >= 2) {
            if (!AppUtils.isPro(preferences) && !galleryViewModel.isUnlocked(imageId)) {
                proDialog = null;
                proTitleText = null;
                proActionText = null;
                proSkipText = null;

                // The pro dialog is rebuilt on every call, so proTitleText, proActionText and
                // proSkipText always point into the dialog currently showing.
                proDialog = new BottomSheetDialog(this, R.style.SheetDialog);
                try {
                    Window window = proDialog.getWindow();
                    Objects.requireNonNull(window);
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                    e.getMessage();
                }
                View proDialogContent = getLayoutInflater().inflate(R.layout.dialog_pro_download, null);
                proDialog.setContentView(proDialogContent);
                if (android.os.Build.VERSION.SDK_INT >= 35) {
                    AppUtils.applyDialogInsets(proDialog);
                }

                proDialog.findViewById(R.id.close_button_container).setOnClickListener(new ImageDisplayClickListener(this, 7));
                proTitleText = proDialog.findViewById(2131296496);
                proActionText = proDialog.findViewById(R.id.proActionText);
                proSkipText = proDialog.findViewById(R.id.proSkipText);
                TextView proText = proDialog.findViewById(R.id.dialog_title);
                String actionText;
                // Same title rule as showProDialog: 2 share, 3 set, anything else download.
                switch (wallpaperAction) {
                    case 2:
                        actionText = "Share Wallpaper";
                        break;
                    case 3:
                        actionText = "Set Wallpaper";
                        break;
                    default:
                        actionText = "Download Wallpaper";
                        break;
                }
                proText.setText(actionText);
                proActionText.setOnClickListener(new ImageDisplayClickListener(this, 8));
                proDialog.setOnShowListener(new DialogShowListener(this, 1));

                proSkipText.setOnClickListener(new ImageDisplayClickListener(this, 9));

                runOnUiThread(new PreviewDelayedTask(this, 5));

                // Worked case: a free user on the third download (count 2) with watch-ad enabled
                // sees the watch-ad title, and the button state comes from updateWatchAdButton
                // while an interstitial is requested if none is ready.
                if ((downloadCount == 2) && (AppUtils.isWatchAdEnabled(preferences))) {
                    proTitleText.setText(getText(R.string.watch_ad_unlock_once));
                    proActionText.setVisibility(View.VISIBLE);
                    updateWatchAdButton();
                    refreshInterstitialAd();
                    runOnUiThread(new PreviewDelayedTask(this, 6));
                } else {
                    // The preference defaults to true, so the pro sheet shows once. Writing false
                    // then sends every later case to InAppProActivity.
                    boolean value = preferences.getBoolean(String.valueOf(584280), true);
                    if (!value) {
                        startActivity(new Intent(this, InAppProActivity.class));
                    } else {
                        showProDialog(true);
                        preferences.edit().putBoolean(String.valueOf(584280), false).apply();
                    }
                }
            } else {
                // Pro user or unlocked image, proceed with download
                prepareHdDownload();
            }
        } else {
            // Below threshold, proceed with download
            prepareHdDownload();
        }
        // At exactly two downloads a mode-2 image task is queued for the current page under the
        // cancellable tag, whichever dialog branch ran.
        if (downloadCount == 2) {
            Request task = new ImageCountRequest(this, currentPosition, 2);
            task.setShouldCache(false);
            task.setTag("ImageDisplayActivity");
            adLoader.add(task);
        }
    }

    /**
     * Three button states: "Watch Ad" when an interstitial is ready, "Download" once
     * postWatchAdState or adInitializationCount exceeds 1, otherwise a grey, unclickable "Ad
     * Loading" that also asks for an interstitial.
     */
    public final void updateWatchAdButton() {
        if (appLoader.isInterstitialReady()) {
            proActionText.setClickable(true);
            proActionText.setBackground(getResources().getDrawable(R.drawable.shape_circle_green, getTheme()));
            proActionText.setText("Watch Ad");
        } else {
            if ((postWatchAdState > 1) || (adInitializationCount > 1)) {
                proActionText.setClickable(true);
                proActionText.setBackground(getResources().getDrawable(R.drawable.shape_circle_green, getTheme()));
                proActionText.setText("Download");
            } else {
                proActionText.setClickable(false);
                proActionText.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray, getTheme()));
                proActionText.setText("Ad Loading");
                if (!appLoader.isInterstitialReady()) {
                    refreshInterstitialAd();
                }
            }
        }
    }

    /**
     * Does nothing without ad consent. If interstitial timing allows, it loads one now; otherwise
     * it clears every pending message on adHandler and posts adRunnable after 5000 ms, so only one
     * retry is ever queued.
     */
    public final void loadInterstitialAd(boolean isPreloadAd) {
        if (!AppUtils.canLoadAds(getApplicationContext(), preferences)) return;
        if (AppUtils.canShowInterstitial(preferences, true)) {
            if (appLoader != null) {
                appLoader.loadInterstitialIfNeeded(this, isPreloadAd);
            }
        } else {
            adHandler.removeCallbacks(adRunnable);
            adHandler.removeCallbacksAndMessages(null);
            adHandler.postDelayed(adRunnable, 5000);
        }
    }

    /**
     * Skips loading while the activity is finishing or destroyed, before onCreate has set
     * preferences and the ViewModel, for pro users, without consent, with watch-ad off, or when an
     * interstitial is already ready.
     */
    public final void refreshInterstitialAd() {
        if (!isDestroyed() && !isFinishing() && preferences != null && galleryViewModel != null) {
            if (!AppUtils.isPro(preferences) && AppUtils.canLoadAds(getApplicationContext(), preferences)
                    && AppUtils.isWatchAdEnabled(preferences) && appLoader != null && !appLoader.isInterstitialReady()) {
                appLoader.loadInterstitialIfNeeded(this, false);
            }
        }
    }

    /**
     * Opens the system screen for setting this app's live wallpaper service as the component. If
     * that throws, it tries the generic live wallpaper chooser. If both throw, each error is
     * reported and an alert explains how to set the wallpaper from the home screen.
     */
    public final void setLiveWallpaper() {
        ActivityResultLauncher<Intent> launcher = this.liveWallpaperLauncher;
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName("hd.uhd.wallpapers.best.quality", LiveWallpaperService.class.getCanonicalName()));
            launcher.launch(intent);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            try {
                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                launcher.launch(intent);
            } catch (Exception ex2) {
                FirebaseCrashlytics.getInstance().recordException(ex2);
                AlertDialog.Builder rp1 = new AlertDialog.Builder(this, 2131951967);
                rp1.setCancelable(true);
                rp1.setTitle("No Support!");
                rp1.setNeutralButton("Close", new DismissDialogClickListener(3));
                rp1.setMessage("This Device does not support any Live Wallpaper Picker. To Set Live Wallpaper go to Home Screen, Tap and Hold on Home Screen -> Choose Wallpapers -> Choose Live Wallpaper section -> click on '" + getString(R.string.live_wallpaper_name) + "' and click on set button");
                runOnUiThread(rp1::show);
            }
        }
    }

    /**
     * Below API 34, unless the user is pro with "LIVEAUTODOWNLOADWALLPAPER" on, storage
     * permissions are checked first and the listener continues the flow. Otherwise an active live
     * wallpaper opens the auto changer sheet, and an inactive one starts the live wallpaper
     * picker.
     */
    public final void requestWallpaperPermissions() {
        if (Build.VERSION.SDK_INT < 34
                && ((!AppUtils.isPro(preferences)) || (!preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)))) {
            Dexter.withContext(getApplicationContext())
                    .withPermissions(AppUtils.getStoragePermissions())
                    .withListener(new PreviewPermissionListener(this, 0))
                    .onSameThread()
                    .check();
            return;
        }
        startLiveWallpaperFlow(this);
    }

    /**
     * With the permissions settled: a running auto changer opens its dialog, otherwise the live
     * wallpaper picker opens on it.
     */
    public static void startLiveWallpaperFlow(ImageDisplayActivity activity) {
        if (AppUtils.isLiveWallpaperRunning(activity)) {
            activity.showAutoWallpaperDialog(false);
        } else {
            activity.setLiveWallpaper();
        }
    }

    /** The storage permission request ended; the live wallpaper flow goes on. */
    public final void continueWithPermission(boolean allGranted) {
        startLiveWallpaperFlow(this);
    }

    /** Asks for the image read permission (Android 14's partial access included). */
    public final void requestImagePermission() {
        ActivityCompat.requestPermissions(this, AppUtils.getStoragePermissions(), 1);
    }

    /**
     * Reuses the auto changer layout with its extra buttons hidden. permanentlyDenied switches the
     * proceed button between "Open Settings" and "Retry", and the same flag goes to its click
     * listener.
     */
    public final void showStoragePermissionDialog(boolean permanentlyDenied) {
        BottomSheetDialog permissionDialog = new BottomSheetDialog(this, R.style.SheetDialog);
        try {
            Window window = permissionDialog.getWindow();
            Objects.requireNonNull(window);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_change_autowall, null);
        permissionDialog.setContentView(dialogLayout);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(permissionDialog);
        }
        TextView title = permissionDialog.findViewById(R.id.dialog_title);
        TextView text = permissionDialog.findViewById(R.id.autoChangeConfirmText);
        TextView proceed = permissionDialog.findViewById(2131296395);
        TextView disableHint = permissionDialog.findViewById(R.id.disableAutoChangeText);
        TextView closeButton = permissionDialog.findViewById(R.id.closeAutoChangeDialog);
        disableHint.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        permissionDialog.findViewById(R.id.close_button_container).setOnClickListener(new DialogActionClick(permissionDialog, 9));
        proceed.setOnClickListener(new PermissionDialogClickListener(this, permissionDialog, permanentlyDenied, 2));
        proceed.setText(permanentlyDenied ? "Open Settings" : "Retry");
        title.setText("Storage Permission Required!");
        if (permanentlyDenied) {
            text.setText("Storage permission is required to set the Auto Wallpaper Changer. Grant storage permission in the settings.");
        } else {
            text.setText("Storage permission is required to set the Auto Wallpaper Changer. Tap 'Retry' button to grant storage permission.");
        }
        runOnUiThread(new DialogShowTask(permissionDialog, 10));
    }


    /**
     * Entry point for a download request. It records the UHD choice, re-reads the download count
     * for imageId, and on API 33 or later goes straight to showDownloadOrProDialog. Earlier
     * versions go through a storage permission check whose listener receives useUhd.
     */
    public final void onDownloadRequested(boolean useUhd) {
        this.useUhd = useUhd;
        if (actionMenu.isOpened()) {
            actionMenu.close(true);
        }
        downloadCount = galleryViewModel.getDownloadCount((imageId));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showDownloadOrProDialog();
        } else {
            Dexter.withContext(ImageDisplayActivity.this.getApplicationContext())
                    .withPermissions(AppUtils.getStoragePermissions())
                    .withListener(new StoragePermissionListener(ImageDisplayActivity.this, useUhd))
                    .onSameThread()
                    .check();
        }
    }

    public final void performPostDownloadAction() {
        // wallpaperAction values other than 1 to 3 do nothing here.
        switch (wallpaperAction) {
            case 1:
                saveImage(true);
                break;
            case 2:
                // Share the downloaded wallpaper
                new ImageActionThread(this, 0).start();
                break;
            case 3:
                // Set the downloaded wallpaper
                new ImageActionThread(this, 1).start();
                break;
        }
    }

    /**
     * With true, clears "ioffset" and stores in "ldtimedate" a time computed from now and a random
     * delay in [imindelay, imaxdelay). With the defaults 15 and 45, nextInt(30) gives 0 to 29,
     * plus 15 gives 15 to 44. "imaxdelay" must exceed "imindelay", because Random.nextInt throws
     * for a bound of zero or less.
     */
    public final void updateAdTimers(boolean shouldResetAd) {
        // Calculate interval and next ad time
        if (shouldResetAd) {
            preferences.edit().putFloat("ioffset", 0).apply();
            SharedPreferences.Editor calculateNewIntervalEdit = preferences.edit();
            DateTime now = new DateTime();
            int randomNumber = new Random().nextInt(preferences.getInt("imaxdelay", 45) - preferences.getInt("imindelay", 15));
            // Now add the minimum delay to randomNumber
            DateTime calculateNewInterval = now.plusMinutes(randomNumber + preferences.getInt("imindelay", 15));
            // Now write the newIntervalDate to sharedPrefs
            calculateNewIntervalEdit.putString("ldtimedate", DateFormatHolder.FORMATTER.print(calculateNewInterval)).apply();
        } else {
            // With false, adds 1 to "ioffset". A missing value counts as 2, so the first stored
            // value is 3.
            preferences.edit().putFloat("ioffset", (preferences.getFloat("ioffset", 2) + 1)).apply();
        }
    }

    /**
     * From API 29 it scans the images in the app's Pictures folder, newest first, for a display
     * name equal to "_" + resolution + item name. The first match stores its content URI in
     * mediaUri and returns true. Below API 29 it only checks whether localFile exists, so
     * localFile must already be set.
     */
    public final boolean imageExistsInStorage() {
        boolean exists = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
            };
            String selection = MediaStore.Images.Media.RELATIVE_PATH + " like ? ";
            String[] selectionArgs = new String[]{
                    "%Pictures/" + getString(R.string.upper_name) + "/%"
            };
            String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
            // try-with-resources closes the cursor even when a column lookup throws.
            try (Cursor cursor = getContentResolver().query(
                    collection,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
            )) {
                if (cursor != null) {
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    int nameColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                    String value;
                    value = "_".concat(resolution.concat(((WallpaperItem) wallpapers.get(currentPosition)).id));
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(nameColumn);
                        value = "_".concat(resolution.concat(((WallpaperItem) wallpapers.get(currentPosition)).id));
                        if (value.equals(name)) {
                            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(idColumn));
                            exists = true;
                            break;
                        }
                    }
                }
            }
        } else {
            exists = localFile.exists();
        }
        return exists;
    }

    /**
     * Each dialog is checked for null and showing first, so this is called freely from onPause,
     * onDestroy and prepareHdDownload.
     */
    public final void dismissDialogs() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    @Override
    public final void finish() {
        // When this is the only activity in the task, MainActivity is started with CLEAR_TOP and
        // "EXIT" set. Otherwise the caller gets RESULT_OK with the last page shown as
        // "ARRAYPOSITION".
        if (isTaskRoot()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ARRAYPOSITION", currentPosition);
            setResult(RESULT_OK, returnIntent);
        }

        // Advance the ad offset
        updateAdTimers(false);
        super.finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // appLoader is null after onDestroy, hence the check.
        if (appLoader != null) {
            appLoader.currentActivity = this;
        }
    }

    @Override
    public final void onPause() {
        // Dialogs are dismissed before the pause completes, so none stays attached to a paused
        // window.
        dismissDialogs();
        super.onPause();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handed to the back-pressed dispatcher, the same dispatcher
        // BackPressHandler is registered with.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applyTransparentWindow();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions and NoClassDefFoundError from the default result handling are swallowed, so a
        // failed result delivery never closes this screen.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception | NoClassDefFoundError ignored) {
        }
    }

    @Override
    public final void onDestroy() {
        // Teardown order: dialogs first, then every queued task with this activity's tag, then
        // every pending message on the three handlers. Only after that is the link to the
        // application object cleared and the download manager shut down, so no callback runs
        // against a destroyed activity.
        dismissDialogs();
        if (adLoader != null) {
            adLoader.cancelAll("ImageDisplayActivity");
        }
        if (adHandler != null) {
            adHandler.removeCallbacks(adRunnable);
            adHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(mainRunnable);
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        overlayView = null;
        if (appLoader != null) {
            appLoader.currentActivity = null;
            appLoader = null;
        }
        interstitialAd = null;

        // Release DownloadManager resources
        // Only this screen's download is stopped; other screens may be downloading too.
        PRDownloader.cancel(downloadTaskId);
        super.onDestroy();
    }
}
