/*
 * Shows a downloadable 3D clock wallpaper as a live OpenGL preview with download, favourite,
 * adjust and upgrade controls. onCreate picks a theme, wires the views to Clock3DClickListener
 * instances (the integer selects the action), queues a tagged count request and ends with
 * checkDownloadState. checkDownloadState either starts or resumes a PRDownloader transfer into
 * cacheDir or, once the content is on disk, calls showPreview, which decrypts the .file into a
 * .zip, unzips it and attaches a Clock3DPreviewView driven by a ParallaxRenderer. Fields such as
 * glView, loadRequestId and retryCount are shared state, and helper objects are handed the
 * activity itself. Back and home both end in cleanupAndFinish, and onPause/onResume stop and
 * restart the renderer's sensor work and the delayed task.
 */
package hd.uhd.wallpapers.best.quality.activities.preview;

import app.parallax.Clock3DPreviewView;
import app.parallax.ParallaxRenderer;
import app.parallax.TiltSensorListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.core.view.WindowCompat;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.permissions.ObfuscatedStrings;
import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.service.clock_3d.Clock3DWallpaperService;

import androidx.activity.result.ActivityResult;

import app.parallax.ItemList;

import java.io.OutputStreamWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

import app.preview.Clock3DAdListener;
import app.preview.Clock3DUpdateTask;
import app.preview.Clock3DCountRequest;
import app.preview.Clock3DClickListener;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import dates.DateFormatHolder;

import app.io.DownloadCipher;
import app.scheduler.ChangeScheduler;

import info.AppInfo;

public class Clock3DPreviewActivity extends AppCompatActivity {
    public static final int NO_VALUE = 0;
    /**
     * Null until showPreview builds the view. A non-null value is what stops showPreview and
     * checkDownloadState from building a second one. cleanupAndFinish clears it.
     */
    public Clock3DPreviewView glView;
    /**
     * Replaced by the IMAGEID extra in onCreate. It names the download file (imageId.file), the
     * decrypted archive (imageId.zip), the cache subdirectory and the custom config folder.
     */
    public String imageId = "";
    public View overlayView;
    public String wallpaperUrl;
    public AppLoader appLoader;
    public RelativeLayout previewContainer;
    public File cacheDir;
    public File wallpaperDir;
    public RelativeLayout loadingContainer;
    public LinearLayout failedContainer;
    public AppCompatTextView downloadButton;
    public ImageView thumbView;
    public ProgressBar progressBar;
    public ImageView favoriteButton;
    public ImageView premiumCrown;
    /**
     * PRDownloader id of the current transfer. The value 0 means none was started, and
     * cleanupAndFinish tests for it before cancelling.
     */
    public int loadRequestId;
    /**
     * Compared with 4 in checkDownloadState and reset to 0 both when content is found and when the
     * failure view is shown.
     */
    public int retryCount = 0;
    public SharedPreferences prefs;
    /**
     * Raw list filled from the CLOCKFAVORITESLIST string set. The favourite icon starts solid when
     * it contains imageId.
     */
    public final ArrayList favoriteIds = new ArrayList();
    /**
     * Set to this in onCreate. showPreview checks it for finishing or destroyed before creating
     * the GL view.
     */
    public Clock3DPreviewActivity selfActivity = null;
    public ImageView adjustButton;
    public ImageView premiumBadge;
    /**
     * Shared Volley queue from AppLoader. Requests added here carry logTag, so cleanupAndFinish
     * cancels only this screen's requests.
     */
    public RequestQueue requestHandle;
    /** 0 once a download was cancelled. */
    public int downloadState;
    public final String logTag = "Clock3DPreviewActivity";
    public ShimmerFrameLayout shimmerLayout;
    /**
     * delayedTask is posted here 960 ms after every resume and removed on every pause, so it does
     * not fire while the screen is paused.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Uses action code 1, unlike the code 0 task that showPreview posts after building the view.
     */
    public final Clock3DUpdateTask delayedTask = new Clock3DUpdateTask(this,1);
    /**
     * Registered as a field initialiser because activity result launchers must be registered
     * before the activity reaches STARTED. Results go to applyAdjustResult.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::applyAdjustResult);

    /**
     * Result of Clock3DAdjustActivity. Ignores anything but RESULT_OK with data. The parsed
     * config is applied to the view and the service first, then saved from the view's own
     * getWallpaperInfo, so the file holds what the view accepted. A parse or apply failure skips
     * all later steps.
     */
    public final void applyAdjustResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK || result.getData() == null || this.glView == null) {
            return;
        }
        String extra = result.getData().getStringExtra("result");
        try {
            ItemList val = new parsing.ConfigParser().parse(extra);
            this.glView.applyOffsets(val);
            Clock3DWallpaperService.updateConfig(val, this.imageId);
            String jsonString = this.glView.getWallpaperInfo();
            // The path is ChangeScheduler.getBaseDir, then imageId, then config_custom.json. For
            // an id abc it is base/abc/config_custom.json.
            File customConfig = new File(ChangeScheduler.getBaseDir(this) + "/" + this.imageId + "/config_custom.json");
            // try-with-resources closes the writer even if the write fails. A failed save does not
            // undo the config already applied to the view and the service.
            try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(customConfig))) {
                writer.write(jsonString);
            } catch (Exception exception) {
                exception.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared exit path for the back callback and the home arrow. It drops the view reference,
     * stops the shimmer, cancels transfers and tagged Volley requests, prunes the cache and then
     * calls finish.
     */
    public final void cleanupAndFinish() {
        if (this.glView != null) {
            this.glView = null;
        }
        if (this.shimmerLayout != null) {
            this.shimmerLayout.stopShimmer();
            this.shimmerLayout = null;
        }
        int requestId = this.loadRequestId;
        if (requestId != 0) {
            PRDownloader.cancel(requestId);
        }
        PRDownloader.cancelAll();
        RequestQueue requestHandle = this.requestHandle;
        if (requestHandle != null) {
            requestHandle.cancelAll(this.logTag);
        }
        // If the wallpaper service is active, the name to keep comes from the pref under
        // numericCode20, with "fallback" as the default. Otherwise "fallback" is passed to
        // deleteUnusedExcept.
        String fallbackName = "fallback";
        if (Clock3DWallpaperService.isActive) {
            fallbackName = this.prefs.getString(ObfuscatedStrings.numericCode20, "fallback");
        }
        ChangeScheduler.deleteUnusedExcept(this.cacheDir, fallbackName);
        finish();
    }

    /**
     * Non-pro users get a lock icon, "Unlock", the gradient background and a visible premium
     * badge. Pro users get the set-as icon, "Set", the faint background and no badge. premiumBadge
     * must already be found, which is why onCreate calls this after looking it up.
     */
    public final void updateActionButton() {
        if (!AppUtils.isProUser(this.prefs)) {
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_menu_lock_close), null);
            this.downloadButton.setText("Unlock");
            this.downloadButton.setBackground(
                    this.getResources().getDrawable(R.drawable.pro_button_gradient, this.getTheme()));
            this.premiumBadge.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.ic_menu_setas), null);
            this.downloadButton.setText("Set");
            this.downloadButton.setBackground(
                    this.getResources().getDrawable(R.drawable.set_as_faint_background, this.getTheme()));
            this.premiumBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Content counts as present when imageId.file exists or the imageId directory has at least one
     * entry. onCreate creates that directory empty, so an empty directory alone does not count.
     */
    public final void checkDownloadState() {
        this.failedContainer.setVisibility(View.GONE);
        this.loadingContainer.setVisibility(View.VISIBLE);
        this.downloadButton.setVisibility(View.GONE);
        File file = new File(this.cacheDir, this.imageId);
        boolean exists = false;
        try {
            // listFiles can return null for a non-directory or on an I/O error. The null checks
            // and the catch leave exists false in those cases.
            if (file.exists() && file.isDirectory() && file.listFiles() != null && Objects.requireNonNull(file.listFiles()).length > 0) {
                exists = true;
            }
        } catch (Exception ignored) {
        }
        if (!new File(this.cacheDir, this.imageId + ".file").exists() && !exists) {
            if (this.retryCount < 4) {
                // A paused transfer is resumed under the same id instead of being restarted.
                if (PRDownloader.getStatus(this.loadRequestId) == Status.PAUSED) {
                    PRDownloader.resume(this.loadRequestId);
                    return;
                }
                // The previous id is cancelled first so that two transfers do not write the same
                // imageId.file.
                PRDownloader.cancel(this.loadRequestId);
                DownloadRequest request = PRDownloader.download(this.wallpaperUrl, this.cacheDir.getAbsolutePath(), this.imageId + ".file")
                        .setPriority(com.downloader.Priority.IMMEDIATE).build();
                request.setOnProgressListener(progress -> {
                    // Progress is only updated when the total size is known, which also avoids
                    // dividing by zero. For example, 512 of 2048 bytes gives 512*100/2048 = 25.
                    if (progress.totalBytes > 0) {
                        this.progressBar.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
                    }
                });
                request.setOnCancelListener(() -> this.downloadState = 0);
                // The id returned by start replaces loadRequestId, so later resume, cancel and
                // status calls target this transfer.
                this.loadRequestId = request.start(new Clock3DAdListener(this));
                return;
            }
            // With 4 or more retries the counter resets and the failure view replaces the loader,
            // with the action button hidden.
            this.retryCount = 0;
            this.loadingContainer.setVisibility(View.GONE);
            this.failedContainer.setVisibility(View.VISIBLE);
            this.downloadButton.setVisibility(View.GONE);
            return;
        }
        this.retryCount = 0;
        if (this.glView == null) {
            showPreview();
        }
    }

    public final void showPreview() {
        if (glView != null) {
            return;
        }
        // The key pair is derived from the imageId directory and the package name, and its two
        // parts are passed to decrypt in that order.
        Pair<String, String> paths = DownloadCipher.keyPair(new File(cacheDir, this.imageId), getPackageName());
        try {
            // Decryption runs only when the downloaded .file exists. If only the extracted
            // directory is present, this step is skipped, and extractArchive also does nothing
            // when no .zip exists.
            if (new File(cacheDir, this.imageId + ".file").exists()) {
                DownloadCipher.decrypt(paths.first, paths.second, new FileInputStream(new File(cacheDir, this.imageId + ".file")), new FileOutputStream(new File(cacheDir, this.imageId + ".zip")));
            }
            this.loadingContainer.setVisibility(View.GONE);
            this.failedContainer.setVisibility(View.GONE);
            this.downloadButton.setVisibility(View.VISIBLE);
            // extractArchive rethrows unzip failures as RuntimeException. These reach the catch
            // below and show the failure view.
            extractArchive();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            Clock3DPreviewActivity context = this.selfActivity;
            // If the activity is finishing or destroyed by this point, no view is created even
            // though the loader is already hidden.
            if (context == null || context.isFinishing() || this.selfActivity.isDestroyed()) {
                return;
            }
            this.glView = new Clock3DPreviewView(this.selfActivity);
            this.previewContainer.addView(this.glView, layoutParams);
            // GLSurfaceView requires the client version to be set before setRenderer.
            this.glView.setEGLContextClientVersion(2);
            Clock3DPreviewView clock3DPreviewView = this.glView;
            // The renderer is also stored in the view's renderer field, which is how onPause and
            // onResume reach its tilt sensor and restart methods.
            clock3DPreviewView.setRenderer(clock3DPreviewView.renderer = new ParallaxRenderer(clock3DPreviewView.viewContext, clock3DPreviewView, this.imageId));
            // Frames are drawn only when a render is requested, not continuously.
            this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            // A fresh code 0 task runs 300 ms after the view is attached.
            new Handler(Looper.getMainLooper()).postDelayed(new Clock3DUpdateTask(this, 0), 300L);
        } catch (Exception e) {
            this.loadingContainer.setVisibility(View.GONE);
            this.failedContainer.setVisibility(View.VISIBLE);
            this.downloadButton.setVisibility(View.GONE);
            this.adjustButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when cacheDir is null. The archive is unzipped into cacheDir itself, not into
     * the imageId subdirectory.
     */
    public final void extractArchive() {
        if (this.cacheDir != null) {
            try {
                if (new File(this.cacheDir, this.imageId + ".zip").exists()) {
                    ChangeScheduler.unzip(new File(this.cacheDir, this.imageId + ".zip"), this.cacheDir);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Called from onCreate and again whenever the window regains focus.
     */
    public final void setupSystemBars() {
        Window window = getWindow();
        this.getTheme();
        // From API 35, bar colours are not set directly: the decor view behind the bars takes the
        // colour, once, while overlayView is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (this.overlayView == null) {
                this.overlayView = window.getDecorView();
                this.overlayView.setBackgroundColor(getColor(R.color.display_elements_color));
            }
        } else {
            window.setNavigationBarColor(getColor(R.color.display_elements_color));
            window.setStatusBarColor(getColor(android.R.color.transparent));
        }
        // On API 30+, content is laid out behind the bars, bars reappear transiently on swipe, and
        // both light-appearance flags are cleared by passing 0 with their masks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else {
            // Before API 30, the legacy layout flags give the same edge-to-edge layout.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Short-edges mode lets the window extend into a display cutout on the short
                // edges.
                window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait before any views are created.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String themeName;
        SharedPreferences sp = this.getSharedPreferences(this.getString(R.string.pref_label), Context.MODE_PRIVATE);
        try {
            themeName = sp.getInt("APPTHEMEPREFN", 0) == 1 ? "BlackBlueTheme" : "WhiteTheme";
            // Pref 1 always gives BlackBlueTheme. Pref 2 always gives WhiteTheme. Pref 0 gives
            // WhiteTheme only on API 29+ in light mode.
            if (sp.getInt("APPTHEMEPREFN", 0) != 2 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO)) {
                themeName = "BlackBlueTheme";
            }
            // The style is looked up by name. Any exception in this block falls back to
            // BlackBlueTheme.
            final int themeId = this.getResources()
                    .getIdentifier(themeName, "style", this.getPackageName());
            this.setTheme(themeId);
        } catch (Exception e) {
            this.setTheme(R.style.BlackBlueTheme);
        }
        // setTheme must run before setContentView so the layout inflates with the chosen theme.
        this.setContentView(R.layout.activity_clock_3d_preview);
        // FLAG_SECURE blocks screenshots and non-secure displays of this window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.setupSystemBars();
        (this.selfActivity = this).progressBar = this.findViewById(R.id.loading_prograss_bar);
        this.prefs = this.getSharedPreferences(this.getString(R.string.pref_label), Context.MODE_PRIVATE);
        // Adds 1 to the float under "ioffset" on each creation. The first run stores 2 + 1 = 3.
        prefs.edit().putFloat("ioffset", prefs.getFloat("ioffset", 2) + 1).apply();
        this.appLoader = (AppLoader) this.getApplication();
        final Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().show();
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setTitle("");
        }
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.imageId = extras.getString("IMAGEID");
            this.selfActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            if (!AppUtils.isProUser(this.prefs)) {
                // Only for non-pro users. The stored date defaults to a far past value, so the
                // first launch counts as more than a day elapsed.
                final DateTime start = DateFormatHolder.FORMATTER.parseDateTime(this.prefs.getString(ObfuscatedStrings.numericCode2, "1990-10-10T18:20:55.445Z"));
                final Duration duration = new Duration(start, new DateTime());
                // Whole days since the stored date, clamped at 0. A stored date in the future
                // gives a negative duration, so the result is 0.
                final int timeOutPeriod = (duration.getStandardDays() > 0L) ? ((int) duration.getStandardDays()) : 0;
                if (timeOutPeriod > 0) {
                    final Intent i = new Intent(this.getApplicationContext(), InAppProActivity.class);
                    i.putExtra(AppInfo.class.getSimpleName(), -1);
                    i.addFlags(131072);
                    this.startActivity(i);
                    // Moves the stored date 4 days ahead. The prompt then returns only once a full
                    // day has passed after that date, at least 5 days from now.
                    this.prefs.edit().putString(ObfuscatedStrings.numericCode2, DateFormatHolder.FORMATTER.print(new DateTime().plusDays(4))).apply();
                }
            }
        } else {
            this.finish();
        }

        // Clock3D-specific wallpaper URL
        this.wallpaperUrl = "https://clockwalls.example/c_3d_walls/walls/" + this.imageId;

        // Clock3D thumbnail URL
        this.thumbView = this.findViewById(R.id.image_thumb);
        // Loaded with the application context, so Glide ties this request to the application
        // lifecycle rather than the activity.
        Glide.with(this.selfActivity.getApplicationContext()).load("https://clockwalls.example/c_3d_walls/thumbs/".concat(this.imageId).concat(".jpg"))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.LOW).centerCrop().into(this.thumbView);

        this.failedContainer = this.findViewById(R.id.failed_loading_container);
        // One listener class serves every control here. The integer passed with the activity
        // selects the action for that view.
        this.failedContainer.setOnClickListener(new Clock3DClickListener(this, 1));
        this.failedContainer.setVisibility(View.GONE);
        this.loadingContainer = this.findViewById(R.id.loading_container);
        this.loadingContainer.setVisibility(View.VISIBLE);
        this.previewContainer = this.findViewById(R.id.clock_3d_preview_container);
        this.cacheDir = ChangeScheduler.getClockDirectory(this.selfActivity);
        // The per-wallpaper directory is created up front if missing.
        this.wallpaperDir = new File(this.cacheDir.getAbsolutePath() + File.separator + this.imageId);
        if (!this.wallpaperDir.exists()) {
            this.wallpaperDir.mkdirs();
        }
        this.downloadButton = this.findViewById(R.id.floating_download);
        this.premiumBadge = this.findViewById(R.id.image_premium);
        this.shimmerLayout = this.findViewById(R.id.shimmer);
        this.downloadButton.setOnClickListener(new Clock3DClickListener(this, 2));
        this.downloadButton.setVisibility(View.GONE);
        this.updateActionButton();
        this.favoriteButton = this.findViewById(R.id.iv_favorite);
        Set<String> favSaved = prefs.getStringSet("CLOCKFAVORITESLIST", null);
        if (favSaved != null) {
            this.favoriteIds.addAll(favSaved);
        }
        // Shows the solid favourite icon when the saved list already holds this id.
        if (this.favoriteIds.contains(String.valueOf(this.imageId))) {
            this.favoriteButton.setImageResource(R.drawable.ic_menu_favorite_solid);
        }
        this.favoriteButton.setOnClickListener(new Clock3DClickListener(this, 3));

        // Settings button
        final ImageView awcButton = this.findViewById(R.id.iv_awc_settings);
        awcButton.setOnClickListener(new Clock3DClickListener(this, 4));

        // Adjust clock button
        this.adjustButton = this.findViewById(R.id.iv_adjust_clock);
        // Hidden at start. showPreview's failure path hides it again.
        this.adjustButton.setVisibility(View.GONE);
        this.adjustButton.setOnClickListener(new Clock3DClickListener(this, 5));

        this.requestHandle = AppLoader.getInstance().getRequestQueue();
        final Clock3DCountRequest countRequest = new Clock3DCountRequest(this, 0);
        // The count request skips the cache and carries logTag, so cleanupAndFinish can cancel it.
        countRequest.setShouldCache(false);
        countRequest.setTag(this.logTag);
        this.requestHandle.add(countRequest);

        this.premiumCrown = this.findViewById(R.id.icon_premium_crown);
        this.premiumCrown.setOnClickListener(new Clock3DClickListener(this, 6));
        // The crown is shown only to non-pro users.
        this.premiumCrown.setVisibility(AppUtils.isProUser(this.prefs) ? View.GONE : View.VISIBLE);

        this.findViewById(R.id.image_rotate_3d).setOnClickListener(new Clock3DClickListener(this, 0));

        // An always-enabled callback routes back presses through cleanupAndFinish instead of the
        // default finish.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                cleanupAndFinish();
            }
        });

        // Runs last because it uses failedContainer, loadingContainer, downloadButton, cacheDir
        // and wallpaperUrl, all assigned above.
        this.checkDownloadState();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the application reference, so a later onResume skips the currentActivity update.
        this.appLoader = null;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The home arrow takes the same exit path as back, and the item is still passed to super.
        if (menuItem.getItemId() == android.R.id.home) {
            this.cleanupAndFinish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.glView != null) {
            // The renderer's tilt listener is unregistered from its SensorManager while paused,
            // then the renderer's resumeRendering is called.
            TiltSensorListener tiltListener = this.glView.renderer.tiltSensor;
            tiltListener.sensorManager.unregisterListener(tiltListener);
            this.glView.renderer.resumeRendering();
        }
        // Removes any pending delayedTask posted by the last resume.
        this.mainHandler.removeCallbacks(this.delayedTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.glView != null) {
            // Restarts the renderer when a preview view exists.
            this.glView.renderer.restart();
        }
        if (this.appLoader != null) {
            // Registers this activity as the application's current activity on every resume.
            this.appLoader.currentActivity = this;
        }
        this.mainHandler.postDelayed(this.delayedTask, 960L);
    }

    @Override
    public final void onWindowFocusChanged(final boolean b) {
        super.onWindowFocusChanged(b);
        // Focus returning re-applies the bar setup. On API 35+ the decor colour is set only the
        // first time, because overlayView is non-null afterwards.
        if (b) {
            this.setupSystemBars();
        }
    }
}
