/*
 * Shows a swipeable preview of paired wallpapers and lets the user favorite the current item,
 * unlock it by watching an ad or buying Pro, and download its two image files into a private
 * folder. onCreate reads the position, id and availability from the intent, lets saved state
 * override them, builds both dialogs and fills the pager from the shared pending list or the
 * serialized extras. The Apply button leads to onApplyClicked, which either goes straight to
 * showUnlockDialog, opens the ad dialog with a timeout, or sends the user to Pro. The download
 * path fetches the "_1" and "_2" files, and verifyDownloadedImages requires both to exist. The
 * fields adAttempts, retryCount and availability are shared state that decide which path and
 * button text appear.
 */
package hd.uhd.wallpapers.best.quality.activities.preview;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import unnamed.DialogButtonListener;
import unnamed.b24;
import unnamed.DialogRunnable;
import unnamed.DownloadCallback;
import unnamed.NetworkUtils;
import unnamed.dr2;
import unnamed.eu0;
import unnamed.DialogShowListener;
import unnamed.g01;
import unnamed.DismissListener;
import unnamed.gb2;
import unnamed.ExtraKeys;
import unnamed.id;
import unnamed.WindowStyleTask;
import unnamed.je4;
import unnamed.ProInfoSheet;
import unnamed.ToastHelper;
import unnamed.DecorPostRunnable;
import unnamed.GalleryViewModel;
import unnamed.n21;
import unnamed.DateFormats;
import unnamed.PrefsUtils;
import unnamed.pp2;
import unnamed.q10;
import unnamed.sr2;
import unnamed.DownloadResultListener;
import unnamed.yr0;
import unnamed.DialogClickDismisser;
import unnamed.AppDialog;
import unnamed.ThemeColors;
import unnamed.wf3;
import unnamed.PrefKeys;
import unnamed.ThemeHelper;
import unnamed.zb0;
import unnamed.WallpaperItem;
import unnamed.PendingWallpapers;
import unnamed.PagerHelper;
import unnamed.DownloadListener;
import unnamed.ImageCallback;
import unnamed.RequestCallback;
import unnamed.ActivityRunnable;
import unnamed.ClickListener;
import unnamed.AdListener;

public class DoubleWallpaperActivity extends AppCompatActivity {
    /**
     * Id of the item on screen; it builds the download file names and is matched against the
     * unlocked id and the favorites list.
     */
    public String imageId ="";
    public SharedPreferences prefs;
    public Bundle extras;
    public ViewPager2 viewPager;
    public int position = 0;
    public GalleryViewModel viewModel;
    public TextView actionButton;
    public ImageView badgeIcon;
    public PagerHelper pagerHelper;
    public File wallpaperDir;
    public AppLoader appLoader;
    /**
     * Read from the "AV" extra. Zero leads to the ad path; any positive value hides the badge and,
     * for non-Pro users, turns Apply into Unlock and the Pro offer. A bad value falls back to 1.
     */
    public int availability = 0;
    public AppDialog adDialog;
    public AppDialog downloadDialog;
    public sr2 requestQueue;
    /**
     * Raised by handleAdRetry and reset to 0 at each Apply tap; once above 1 the ad dialog offers
     * a plain Download instead of waiting for an ad.
     */
    public int adAttempts = 0;
    public final String TAG = DoubleWallpaperActivity.class.getSimpleName();
    /**
     * Any value above 0 has the same effect as adAttempts above 1 in updateDownloadButton and
     * onApplyClicked.
     */
    public int retryCount = 0;
    public ImageView favoriteIcon;
    /**
     * Seeded in onCreate from the "DOUBLEFAVORITESLIST" string set; updateFavoriteIcon checks it.
     */
    public final ArrayList<String> favoriteIds = new ArrayList<>();
    public ImageView proIcon;
    public int targetWidth = 1080, targetHeight = 1920;
    public View currentView ;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public boolean isDarkTheme;
    public ThemeHelper themeHelper;
    public Intent intent;

    public final Handler adHandler = new Handler(Looper.getMainLooper());
    public final ActivityRunnable adRunnable = new ActivityRunnable(this,1);

    /**
     * timeoutRunnable is posted here by onApplyClicked after 10 or 15 seconds. Both finish and
     * onDestroy remove it, so it cannot fire on a finished screen.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public final ActivityRunnable timeoutRunnable = new ActivityRunnable(this,5);

    // UI elements
    public TextView dialogTitle;
    public TextView progressText;
    public TextView downloadButton;
    public TextView cancelButton;
    public ProgressBar   progressBar;

    /**
     * Value returned when a download task starts; onDestroy passes it to a cleanup call only while
     * it is non-zero.
     */
    public int downloadId = 0;
    public boolean isLoaded = false;

    public AdListener adListener =  new AdListener(this);

    /**
     * Read by verifyDownloadedImages, so both must be assigned before that check runs.
     */
    public File firstImageFile ;
    public File secondImageFile;

    /**
     * The two callbacks differ only by their index, 0 and 1.
     */
    public final ImageCallback firstImageCallback = new ImageCallback(this,0);
    public final ImageCallback secondImageCallback = new ImageCallback(this,1);


    /**
     * Rebuilds the ad dialog from scratch on every call. The old field references are cleared
     * first so nothing keeps views from a previous dialog; onApplyClicked relies on fresh
     * dialogTitle and downloadButton right after calling this.
     */
    public final void createAdDialog() {

        adDialog =null;dialogTitle =null;
        downloadButton =null;
        cancelButton =null;
        adDialog = new AppDialog(this, R.style.FullScreenDialog) ;
        try {
            // The feature must be requested before content is set on the window; a failure only
            // leaves the title area in place, so it is ignored.
            Objects.requireNonNull(adDialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

        }catch (Exception ignored){
            // just removing title
        }


        View dialogView = getLayoutInflater().inflate(R.layout.ad_dialog_layout, null);
        adDialog.setContentView(dialogView);

        // Extra inset handling is applied only on API 35 (VANILLA_ICE_CREAM) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            PrefsUtils.applyDialogInsets(adDialog);
        }

        View closeButton = adDialog.findViewById(R.id.close);
        // Close, download and cancel use ClickListener indexes 0, 1 and 2; the show listener then
        // runs with index 1.
        closeButton.setOnClickListener(new ClickListener(this,0));


        dialogTitle = adDialog.findViewById(R.id.paratitle);
         downloadButton = adDialog.findViewById(R.id.startdownload);
        cancelButton = adDialog.findViewById(R.id.canceldownload);

        downloadButton.setOnClickListener(new ClickListener(this,1));

        adDialog.setOnShowListener(new DialogShowListener(this,1));

        cancelButton.setOnClickListener(new ClickListener(this,2));
        adDialog.create();
    }


    /**
     * Builds the progress dialog whose progressBar and progressText downloadWallpaper resets; it
     * can be cancelled by the user.
     */
    public final void createDownloadDialog() {
        downloadDialog =new AppDialog(this, R.style.FullScreenDialog);

        try {
            Objects.requireNonNull(downloadDialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception ignored){
            // just removing title
        }


        View dialogView = getLayoutInflater().inflate(R.layout.downloading_dialog_layout, null);
        downloadDialog.setContentView(dialogView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            PrefsUtils.applyDialogInsets(downloadDialog);
        }

        progressBar = downloadDialog.findViewById(R.id.simpleprogressbar);
        progressText = downloadDialog.findViewById(R.id.progressperdialog);

        downloadDialog.setCancelable(true);
        downloadDialog.setOnDismissListener(new DismissListener(1));

        runOnUiThread(new ActivityRunnable(this,4));
    }

    /**
     * When PrefsUtils.shouldShowUnlock is true, a confirm dialog is shown and its confirm button
     * takes over. Otherwise the download starts at once with the first file.
     */
    public final void showUnlockDialog() {
        if(PrefsUtils.shouldShowUnlock(this)){
            final AppDialog dialog = new AppDialog(this, R.style.FullScreenDialog);

            try {
                Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

            }catch (Exception ignored){
                // just removing title
            }


            View dialogView = getLayoutInflater().inflate(R.layout.confirm_dialog_layout, null);
            dialog.setContentView(dialogView);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                PrefsUtils.applyDialogInsets(dialog);
            }
            TextView   cancelbutton = dialog.findViewById(R.id.cancel_button);
            TextView confirmButton = dialog.findViewById(R.id.confirm_button);
            cancelbutton.setOnClickListener(new DialogClickDismisser(dialog,9));

            confirmButton.setOnClickListener(new DialogButtonListener(4,this,dialog));

            // The dialog is shown through a posted runnable on the UI thread rather than directly.
            runOnUiThread(new DialogRunnable(dialog,9));
        }else {
            // Passing true resets the progress display and fetches the "_1" file.
            downloadWallpaper(true);

        }

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// The screen is locked to portrait before the theme and layout are applied.
setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        themeHelper = new ThemeHelper(this,6);
        // The theme is looked up by its style name. If the lookup throws, the dark theme is used,
        // and this must happen before setContentView to take effect.
        try {
            setTheme(getResources().getIdentifier(themeHelper.getThemeStyle(),"style",getPackageName()));
        } catch (Exception e) {
            setTheme(R.style.Theme_NoWallpaper_Dark);
        }
        isDarkTheme = themeHelper.isDark();
        eu0.a(this,isDarkTheme? ThemeColors.dark():ThemeColors.light(),isDarkTheme?ThemeColors.dark(): ThemeColors.light());
        setContentView(R.layout.activity_double_wallpaper);

        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        appLoader = (AppLoader)getApplication();
        intent = getIntent();

        extras = intent.getExtras();

        prefs = getSharedPreferences(getString(R.string.prefsname), Context.MODE_PRIVATE);


        // top bar
        Toolbar toolbar = findViewById(R.id.main_toolbar);

        setSupportActionBar(toolbar);

        // enable back navigation
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();

            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // back arrow
            getSupportActionBar().setTitle(""); // hide title
        }



        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
        // so a missing "AV" extra is also reported and treated as availability 1.
        if (extras != null) {
            position  = extras.getInt("DOUBLEIMAGEPOS");
            imageId =extras.getString("DOUBLEIMAGEID");
            try {
                availability = Integer.parseInt(extras.getString("AV"));
            }catch (NumberFormatException exception){
                n21.a().b(exception);
                availability = 1;

            }

        } else{
        finish();
        }


        actionButton = findViewById(R.id.actionbutton);
        actionButton.setOnClickListener(new ClickListener(this,3));
        updateActionButton();

        ContextWrapper cw = new ContextWrapper(this);
         // Private folder named after the cache directory, with a subfolder for this screen. It is
         // cleared here and again in onDestroy so each visit starts empty.
         wallpaperDir =  new File(cw.getDir(getCacheDir().getName(), Context.MODE_PRIVATE),
                "DoubleWallpaperActivity");
        PrefsUtils.clearDir(wallpaperDir);

        appLoader.connectBilling(this);

        viewPager = findViewById(R.id.idspecialwallviewpager2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // view model is stored under the lifecycle default key of its class name
        wf3 viewModelProvider = new wf3(getViewModelStore(), b24.E(this), b24.D(this));
        q10 modelClass = pp2.a(GalleryViewModel.class);
        String modelClassName = modelClass.b();
        if (modelClassName == null) {
            id.j("Local and anonymous classes can not be ViewModels");
            return;
        }
        viewModel = (GalleryViewModel) viewModelProvider.s(modelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelClassName));
        badgeIcon = findViewById(R.id.badgeIcon);
        badgeIcon.setVisibility(View.GONE);


        // The pager helper gets both the download result listener and the download callback that
        // drive the page contents.
        pagerHelper = new PagerHelper(this,null,viewPager,new DownloadResultListener(this,24),new DownloadCallback(this,18));
        requestQueue = AppLoader.getInstance().getRequestQueue();

        createAdDialog();
        createDownloadDialog();
         favoriteIcon = findViewById(R.id.favoriteicon);

            // A missing set yields null and leaves the list empty.
            Set<String> favStr = prefs.getStringSet("DOUBLEFAVORITESLIST",null);
            if(favStr!=null){
                favoriteIds.addAll(favStr);
            }

        favoriteIcon.setOnClickListener(new ClickListener(this,4));
        updateFavoriteIcon();

        proIcon = findViewById(R.id.pro_icon);
        proIcon.setOnClickListener(new ClickListener(this,5));
        // The Pro icon is hidden for Pro users, otherwise shown.
        proIcon.setVisibility(PrefsUtils.isProUser(prefs) ? View.GONE : View.VISIBLE);
        // After recreation, saved values replace the ones from the extras; each read falls back to
        // the current value when its key is absent.
        if(savedInstanceState!=null){
            position = savedInstanceState.getInt("saved_adapter_position",position);
            imageId= savedInstanceState.getString("saved_imageid",imageId);
            availability = savedInstanceState.getInt("saved_availability",availability);
        }

        // Counter increased by 1 on every creation; with nothing stored it starts from 2, so the
        // first stored value is 3.
        float ofset = prefs.getFloat("ioffset",2f)+1;
        prefs.edit().putFloat("ioffset",ofset).apply();

        Window window = getWindow();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // On API 35+ the bar colors are handled by a posted task. On older versions the navigation
        // bar takes colorSurface and the status bar colorPrimary, reusing one TypedValue after its
        // data has been consumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            runOnUiThread(new WindowStyleTask(this, window, theme, typedValue, 6));
        } else {
            theme.resolveAttribute(com.google.android.material.R.attr.colorSurface, typedValue, true);
            window.setNavigationBarColor(typedValue.data);
            theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue, true);
            window.setStatusBarColor(typedValue.data);
        }

        // API 30+ uses an insets controller and a decor-view post; older versions fall back to
        // system UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            zb0.L(window, false);
            g01 windowInsetsController = new g01(window,window.getDecorView()) ;
            windowInsetsController.B();
            window.getDecorView().post(new DecorPostRunnable(17,this,windowInsetsController));
        }
        else {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Light bar icons are set only for the light theme, and the light navigation bar flag
            // only from API 26 (O). For example, on API 28 with a light theme all five flags are
            // combined.
            if (!isDarkTheme) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }

            window.getDecorView().setSystemUiVisibility(flags);
        }


        // Posted so it runs after the pager has been laid out.
        viewPager.post(new ActivityRunnable(this,3));
        PendingWallpapers pendingWallpapers = PendingWallpapers.INSTANCE;
        // The shared pending list takes priority and is copied, so the pager does not hold the
        // singleton's own list.
        if(pendingWallpapers.items !=null && pendingWallpapers.items.size()!=0){
            pagerHelper.setItems(new ArrayList<>(pendingWallpapers.items));
        }else {
        if ((extras != null)) {
            ArrayList<WallpaperItem> array = new ArrayList<>();
            // Only WallpaperItem elements are kept; other elements are dropped, and a missing or
            // non-list extra gives an empty pager.
            Object obj = extras.getSerializable("ARRAY");
            if (obj instanceof ArrayList<?>) {
                ArrayList<?> temp = (ArrayList<?>) obj;
                for (Object o : temp) {
                    if (o instanceof WallpaperItem) {
                        array.add((WallpaperItem) o);
                    }
                }
            }

            pagerHelper.setItems(array);
        } else{
            finish();
        }
        }
        if(!PrefsUtils.isProUser(prefs)){
            loadAdIfNeeded();
        }

        // For non-Pro users with availability 1, the stored last-ad time is compared with now. A
        // positive day count opens the Pro screen once and stores a new time, so the next visit
        // compares against that time.
        if(availability ==1 && !PrefsUtils.isProUser(prefs)){
            Duration duration;
            DateTime dateTime1 = null;

            DateTime dateTime2 =null;
                dateTime1 =DateFormats.isoFormat.parse( prefs.getString(PrefKeys.lastAdTime,"1990-10-10T18:20:55.445Z"));
                dateTime2 = new DateTime();

            duration = new Duration(dateTime1, dateTime2);
            // Any negative value is clamped to 0, so a stored time in the future never triggers
            // the Pro screen.
            int days = duration.b() > 0L ? (int) duration.b() : 0;

            if(days>0){
                 intent = new Intent(getApplicationContext(), InAppProActivity.class);
                intent.putExtra(ExtraKeys.class.getSimpleName(), -1);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                String serColl =null;
                serColl =DateFormats.isoFormat.format(new DateTime().k(4));
                prefs.edit().putString(PrefKeys.lastAdTime,serColl).apply();

            }

        }

        // Registered here and cleared in onDestroy so the application object does not call back
        // into a destroyed screen.
        appLoader.setInterstitialAdListener(adListener);


        updateUnlockIcon();
    }

    /**
     * Hides the lock badge when the view model's unlocked id equals imageId or when availability
     * is positive, and shows it otherwise. While the ad dialog is open it also refreshes the
     * dialog's button.
     */
    public final void updateUnlockIcon() {
        // Check all necessary objects to prevent NullPointerException
        if (isDestroyed() || isFinishing() || appLoader == null ){
            return;
        }

        // Use the correct value for the current wallpaper item
        @Nullable String unlockedItemId = viewModel.getUnlockedId(imageId);

        boolean isUnlocked = (unlockedItemId != null && unlockedItemId.equals(imageId));

        if (isUnlocked || availability >0) {
            badgeIcon.setVisibility(View.GONE);
        } else {
            if (appLoader != null) {
                badgeIcon.setVisibility(View.VISIBLE);

            }
        }

        if (adDialog!=null && adDialog.isShowing()) {
            updateDownloadButton();
        }
    }

    /**
     * Every exit returns RESULT_OK with the current pager position under "ARRAYPOSITION". Pending
     * timeout work is also dropped so the runnable does not fire after finishing.
     */
    @Override
    public final void finish() {
        // Always set the result to -1 (Activity.RESULT_OK) and include the data
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ARRAYPOSITION", position);
        setResult(android.app.Activity.RESULT_OK, resultIntent);
        if(timeoutHandler!=null){
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // Now finish with the result
        super.finish();
    }

    /**
     * Chooses one of three button states. A ready interstitial gives "Watch Ad". With no ad,
     * adAttempts 2 (or retryCount 1) gives a clickable "Download". With adAttempts 0 and
     * retryCount 0, the button becomes a disabled "Ad Loading" and another load is requested.
     */
    public final void updateDownloadButton() {
        if (appLoader != null && appLoader.isInterstitialReady()) {
            downloadButton.setClickable(true);
            downloadButton.setBackground(getResources().getDrawable(R.drawable.filled_background_active, getTheme()));
            downloadButton.setText("Watch Ad");
        } else {
            if (adAttempts > 1 || retryCount > 0) {
                downloadButton.setClickable(true);
                downloadButton.setBackground(getResources().getDrawable(R.drawable.filled_background_active, getTheme()));
                downloadButton.setText("Download");
            } else {
                downloadButton.setClickable(false);
                downloadButton.setBackground(getResources().getDrawable(R.drawable.filled_background_diabled, getTheme()));
                downloadButton.setText("Ad Loading");
                if (appLoader != null && !appLoader.isInterstitialReady()) {
                    loadAdIfNeeded();
                }
            }
        }
    }


    /**
     * Verifies if both images are downloaded successfully
     */
    public final void verifyDownloadedImages() {
        // Both files must exist. Otherwise the per-file existence flags are reported with the id,
        // a toast is shown, and the download dialog is dismissed only while it is showing and the
        // activity is alive.
        boolean bothImagesExist = firstImageFile.exists() && secondImageFile.exists();

        if (bothImagesExist) {

         runOnUiThread(new ActivityRunnable(this,2));

        } else {
            n21.a().b(new IllegalStateException(imageId+"(After): i1 : "+firstImageFile.exists()+" | i2 : "+secondImageFile.exists()));
            ToastHelper.show(DoubleWallpaperActivity.this,findViewById(R.id.main), "Something went wrong. Try again.");
            if (downloadDialog != null && downloadDialog.isShowing() && !isDestroyed() && !isFinishing()) {
                downloadDialog.dismiss();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar back arrow goes through the back dispatcher, so it is handled the same way
        // as a system back press.
        if (item.getItemId() == android.R.id.home ) {
            getOnBackPressedDispatcher().onBackPressed();
        }
           return  super.onOptionsItemSelected(item);
    }

    /**
     * Tears down in order: pager and adapter, the helper, the ad listener, both handlers' pending
     * work, the downloaded files, the download task, queued requests and finally the dialogs.
     * Fields are nulled so leftover callbacks find nothing to touch.
     */
    @Override
    public final void onDestroy() {
        // 1. Release the ViewPager and its adapter
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
        }
        // 2. Release the PagerHelper
        if (pagerHelper != null) {
            pagerHelper.release();
        }

        if (appLoader != null) {
            appLoader.setInterstitialAdListener(null);
        }
        appLoader = null;

        adHandler.removeCallbacks(adRunnable);
        adHandler.removeCallbacksAndMessages(null);

        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.removeCallbacksAndMessages(null);

        // Removes the files downloaded during this visit.
        PrefsUtils.clearDir(wallpaperDir);

        if (downloadId != 0) {
            je4.d(downloadId);
        }

        je4.e();

        adListener = null;
        pagerHelper = null;
        viewPager = null;
        if (requestQueue != null) {
            // TAG is the same tag given to the request queued in onApplyClicked.
            requestQueue.c(TAG);
        }
        // Dismiss and nullify dialogs
        PrefsUtils.dismissSafely(adDialog);
        PrefsUtils.dismissSafely(downloadDialog);
        adDialog = null;
        downloadDialog = null;

        // Nullify other objects

        currentView = null;
        super.onDestroy();
    }

    /**
     * Returns early for a finishing or destroyed screen, a missing prefs or view model, a Pro
     * user, or when the network is not allowed. It initializes ads only when useLevelPlay is off,
     * and loads an interstitial only if one should be shown and none is ready.
     */
    public final void loadAdIfNeeded() {
        if (isDestroyed() || isFinishing() ) return;
        if(prefs==null || viewModel==null || PrefsUtils.isProUser(prefs) || !NetworkUtils.isNetworkAllowed(this.getApplicationContext(), prefs)){
            return;
        }
       if (!appLoader.useLevelPlay)
            appLoader.initAds(this, prefs);


        if (PrefsUtils.shouldShowInterstitial(prefs)) {
            if (appLoader != null && !appLoader.isInterstitialReady()) {
                appLoader.loadInterstitial(this, false);
            }
        }
    }


    /**
     * Counts a failed ad attempt. The first failure (adAttempts 1, retryCount 0) starts one more
     * load; from the second onward, an open ad dialog switches to its fallback button state.
     */
    public final void handleAdRetry() {
        if (isDestroyed() || isFinishing()) return;
        if (!appLoader.useLevelPlay)
            appLoader.initAds(this, prefs);
        adAttempts++;

        if (adAttempts <= 1 && retryCount < 1) {
            loadAdIfNeeded();
        } else {

            if (adDialog!=null && adDialog.isShowing()) {
                updateDownloadButton();
            }
        }
    }

    /**
     * Resetting adAttempts first means the check below depends only on retryCount. Pro users and
     * items already unlocked for this id go straight to showUnlockDialog.
     */
    public final void onApplyClicked() {
        adAttempts = 0; // Reset attempts count

        if(PrefsUtils.isProUser(prefs)){
            showUnlockDialog();
        }else{
            String   itemId = viewModel.getUnlockedId(imageId);
            if((itemId!=null && itemId.equals(imageId))){

                showUnlockDialog();
            } else {
                // With availability 0 and an earlier retry recorded, the ad step is skipped and
                // the unlock flow runs directly.
                if(availability == 0 && (adAttempts > 1 || retryCount > 0)) {
                    showUnlockDialog();
                } else {
                    // Show ad loading dialog
                    createAdDialog();

                    if(availability == 0) {


                        dialogTitle.setText(getText(R.string.ad_sheet_cancel));
                        downloadButton.setVisibility(View.VISIBLE);



                        updateDownloadButton();

                        // Set timeout handler for ad loading
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        timeoutHandler.removeCallbacksAndMessages(null);
                        // The timeout is 15 seconds when the network is allowed and useLevelPlay
                        // is on, and 10 seconds otherwise.
                        if(NetworkUtils.isNetworkAllowed(DoubleWallpaperActivity.this,prefs) && appLoader!=null && appLoader.useLevelPlay)
                        timeoutHandler.postDelayed(timeoutRunnable, 15000);
                        else
                            timeoutHandler.postDelayed(timeoutRunnable, 10000);
                        // Force an initial refresh
                        runOnUiThread(new ActivityRunnable(this,6));
                    }else {
                        // One-time flag, true by default: the first time the Pro sheet is shown
                        // and the flag is cleared; later taps open the Pro screen directly.
                        String apply = String.valueOf(584280);
                        if(prefs.getBoolean(apply,true)){
                            new ProInfoSheet(this,"Set Double Wallpaper","You need to have Pro version of the app to set this wallpaper.\n\nTop Benefits of the Pro version").show(getSupportFragmentManager(),null);

                            prefs.edit().putBoolean(apply,false).apply();

                        }else {

                            startActivity(new Intent(this, InAppProActivity.class));
                        }
                    }
                }
            }
        }

        // This request is queued on every path through the method and tagged with TAG, so
        // onDestroy can address it.
        dr2 request = new RequestCallback(this,2);
        request.i = false;
        request.n = TAG;
        requestQueue.a(request);


    }



    /**
     * Pro users and items with availability 0 or below get the themed "Apply" style; the rest get
     * the white "Unlock" style with the unlock icon.
     */
    public final void updateActionButton() {

        Resources.Theme theme = this.getTheme();
        if(PrefsUtils.isProUser(prefs) || availability <= 0) {
            TypedValue typedValue = new TypedValue();
            actionButton.setBackground(getResources().getDrawable(R.drawable.filled_background,theme));
            actionButton.setText("Apply");
            theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue,true);
            actionButton.setTextColor(typedValue.data);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable( R.drawable.set_icon), null);
        }else {
            actionButton.setBackground(getResources().getDrawable(R.drawable.unlock_timer_back,theme));
            actionButton.setText("Unlock");
            actionButton.setTextColor(Color.parseColor("#ffffff"));
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable( R.drawable.unlock_icon), null);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if(appLoader != null){
            // Registers this screen as the application's current activity each time it comes to
            // the front.
            appLoader.setCurrentActivity(this);
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys are read back in onCreate after recreation.
        super.onSaveInstanceState(outState);

        // Save the current adapter position
        outState.putInt("saved_adapter_position", position);

        // Save the current image ID
        outState.putString("saved_imageid", imageId);

        // Save availability state
        outState.putInt("saved_availability", availability);
    }


    public final void updateFavoriteIcon() {
        // String.valueOf turns a null imageId into the text "null", so the lookup never throws.
        String idToCheck = String.valueOf(imageId);
        boolean isFav = favoriteIds.contains(idToCheck);
        if (isFav) {
            favoriteIcon.setImageResource(R.drawable.bigfavcolored);
        } else {
            favoriteIcon.setImageResource(R.drawable.bigfavoriteunfilled);
        }
    }

    /**
     * Fetches one of the item's two files. For example, imageId "abc" with firstitem false is
     * saved as "abc_2" in wallpaperDir. The dialog is created if needed, but shown only when it is
     * not already showing and the activity is alive.
     */
    public final void downloadWallpaper(boolean firstitem) {
        if(downloadDialog==null){
            createDownloadDialog();
        }

        if(!downloadDialog.isShowing() && !isDestroyed() && !isFinishing()) {
            runOnUiThread(new ActivityRunnable(this,0));
        }
        // Reset progress for the first wallpaper
        if (firstitem) {
            progressBar.setProgress(0);
            progressText.setText("--/--");
        }

        // The folder is created if absent, since it may have been cleared earlier.
        if (!wallpaperDir.exists()) {
            wallpaperDir.mkdirs();
        }


        final gb2 request  =je4.i("https://walls.example/doublewallpapers/walls/" + imageId +(firstitem?"_1":"_2"),wallpaperDir.getAbsolutePath(),imageId +(firstitem?"_1":"_2"));
        request.a = 4;
        final yr0 task =request.b();
        // The same listener type is both stored on the task and passed at start; the returned id
        // is kept for onDestroy.
        task.l = new DownloadListener(this,firstitem);
                 downloadId = task.c(new  DownloadListener(this,firstitem));

    }


}
