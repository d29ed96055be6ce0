/*
 * Runs a live wallpaper that rotates through images, choosing between entries of the local
 * WallpaperRotator and a downloaded pair of files (temp_File.jpg and temp_File_OLD.jpg). It loads
 * the chosen image through Glide at the surface size and paints it onto the wallpaper surface.
 * Timing comes from four main-looper handlers and runnables kept on the LiveWallpaperService,
 * which this engine fills in and then clears and reposts with fixed delays. The lifecycle
 * callbacks for surface creation, size change, teardown, visibility and destroy all cancel pending
 * work, bump the generation counter and recycle bitmaps, so each load and draw belongs to the
 * current surface. When no image can be shown, updateWallpaper paints explanatory text instead and
 * tries again later.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.exifinterface.media.ExifInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.catalog.WallpaperRotator;
import app.data.DatabaseHolder;
import app.wallpaper.CategoryRequest;
import app.wallpaper2.WallpaperTask;
import app.permissions.ObfuscatedStrings;
import app.preview.ImageLoadListener;
import app.preview.WallpaperResultHandler;
import app.wallpaper2.ScreenStateReceiver;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;
import org.joda.time.format.ISODateTimeFormat;

public final class WallpaperEngine extends WallpaperService.Engine {

    public static final int defaultMode = 0;

    public SurfaceHolder surfaceHolder;
    public Context context;
    public Canvas canvas;
    public GalleryDatabase galleryDatabase;
    /** The gallery's DAO, taken from galleryDatabase on the first auto download. */
    public DatabaseHolder galleryDao;
    public final File imageDir;
    public final GestureDetector gestureDetector;
    /**
     * Created lazily by scheduleDownload and shared with downloadWallpaper, which cancels every
     * request tagged with the service's requestTag before starting a new download; cleared to null
     * in onDestroy.
     */
    public RequestQueue requestQueue;
    public final LiveWallpaperService service;
    /**
     * Set only by onDestroy and checked first by updateWallpaper, loadWallpaper, changeWallpaper
     * and scheduleDownload. Being volatile, a write on one thread is seen by a check on another.
     */
    public volatile boolean destroyed = false;
    /**
     * Handle returned when the last download was enqueued; the next downloadWallpaper passes it to
     * PRDownloader.getStatus and PRDownloader.cancel before issuing a new one.
     */
    public int downloadId = 0;
    public int retryCount = 0;
    /**
     * Appended to the download base address to name the remote file; empty until something assigns
     * it.
     */
    public String imageName = "";
    public boolean loading = false;
    /**
     * Set when updateWallpaper picks no new path or shows the hint text, and reset at the start of
     * every changeWallpaper.
     */
    public boolean skipNext = false;
    /**
     * While true, updateWallpaper skips drawing the hint text. changeWallpaper sets it when online
     * mode is showing an existing temp_File.jpg, and updateWallpaper clears it when auto-download
     * is off but the playlist or online mode is in play.
     */
    public boolean unavailable = false;
    public boolean receiversRegistered = false;
    /**
     * Decided anew on each updateWallpaper. In online mode, false selects the downloaded temp file
     * and true selects the playlist entry; it also picks the Glide cache strategy and load branch
     * in loadWallpaper.
     */
    public boolean useOnline = false;
    /**
     * Chooses between centerCrop and fitCenter and is handed to
     * WallpaperResultHandler; always true when the FITIMAGETOSCREEN preference is off.
     */
    public boolean fitToScreen = true;
    /**
     * Counts failed attempts to draw pendingBitmap in changeWallpaper. It stays in 0..4 and is
     * reset to 0 after a successful draw or after giving up.
     */
    public int animationFrame = 0;
    public final Paint textPaint;
    /**
     * Incremented whenever a new load starts or the surface or engine is torn down. The value
     * current at that moment is passed to ImageLoadListener and WallpaperResultHandler, so each
     * listener carries the generation it was created for.
     */
    public int generation = 0;
    /**
     * The single outstanding Glide target. Every new load and every teardown path hands the
     * previous one to o() and nulls it before going on.
     */
    public WallpaperResultHandler glideTarget = null;
    /**
     * Bitmap currently on screen; kept alive until a newer one has been drawn, then recycled
     * unless it is the very same object as the new one.
     */
    public Bitmap previousBitmap = null;
    public boolean hasWallpaper = false;
    /** Night mode of the device when the last wallpaper loaded (darkening may follow it). */
    public boolean nightMode = false;
    /** Draw the loaded wallpaper at the top-left corner instead of centring it. */
    public boolean drawAtOrigin = false;
    /**
     * Decoded bitmap waiting to be drawn by changeWallpaper; recycleOldBitmap always leaves it
     * null and never recycles it while it is also previousBitmap.
     */
    public Bitmap pendingBitmap = null;
    /**
     * Remembers that a display went into an off-like state while the wallpaper was hidden in
     * unlock mode, so the next visible call triggers exactly one change.
     */
    public boolean unlockChanged = false;
    /**
     * The constructor argument distinguishes the two receivers; both are registered together in
     * onSurfaceCreated, outside preview only, and unregistered together.
     */
    public final ScreenStateReceiver screenOnReceiver = new ScreenStateReceiver(this, 0);
    public final ScreenStateReceiver screenOffReceiver = new ScreenStateReceiver(this, 1);
    /**
     * Cache of the last isVisible result; onTouchEvent reads it instead of querying the displays
     * again.
     */
    public boolean visible = false;

    /**
     * Builds a configuration context and database, then stores fresh runnables and handlers on the
     * service. changeHandler is not created here; onSurfaceCreated creates it if it is still null,
     * so nothing may post to it before the surface exists.
     */
    public WallpaperEngine(LiveWallpaperService liveWallpaperService) {
        liveWallpaperService.super();
        this.textPaint = new Paint();
        this.service = liveWallpaperService;
        final Context createConfigurationContext = liveWallpaperService.createConfigurationContext(liveWallpaperService.getResources().getConfiguration());
        this.context = createConfigurationContext;
        this.galleryDatabase = GalleryDatabase.getInstance(createConfigurationContext);
        this.imageDir = new File(context.getFilesDir(), "images");

        // The integer given to each ServiceRunnable (0 to 3) distinguishes its role. Keeping them
        // on the service lets every lifecycle method here cancel the same instances it posted.
        this.service.changeRunnable = new ServiceRunnable(this, 0);
        this.service.animationHandler = new Handler(Looper.getMainLooper());
        this.service.animationRunnable = new ServiceRunnable(this, 1);
        this.service.fadeRunnable = new ServiceRunnable(this, 2);
        this.service.fadeHandler = new Handler(Looper.getMainLooper());

        // Long press is enabled on the detector, but onTouchEvent forwards events only outside
        // preview, before destroy and while visible.
        this.gestureDetector = new GestureDetector(this.context, new GestureListener(this, 2));
        this.gestureDetector.setIsLongpressEnabled(true);
        this.service.displayManager = (DisplayManager) this.service.getSystemService(Context.DISPLAY_SERVICE);
        this.service.displayHandler = new Handler(Looper.getMainLooper());
        this.service.displayRunnable = new ServiceRunnable(this, 3);
        // The auto download step: picks a wallpaper of the chosen categories and downloads it.
        this.service.downloadRunnable = new WallpaperTask(this, 3);
    }

    /**
     * Asks the server for a random wallpaper of category (a category cover name, or editors /
     * exclusive / toppick), then downloads it (ListenerAdapter).
     */
    public final void fetchCategoryWallpaper(String category) {
        if (destroyed) return;
        if (this.requestQueue == null) {
            this.requestQueue = AppLoader.getInstance().getRequestQueue();
        }
        this.requestQueue.cancelAll(this.service.requestTag);
        StringRequest request = new CategoryRequest(0, category, new RequestErrorListener(this, 4), new ListenerAdapter(this, 3));
        loading = true;
        request.setShouldCache(false);
        request.setTag(this.service.requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
        this.requestQueue.add(request);
    }

    /**
     * Cancels queued tagged requests and returns at once when PRDownloader.getStatus reports RUNNING for the last
     * download id. Otherwise it saves any finished temp_File.jpg as temp_File_OLD.jpg, so the
     * previous image stays available while a new file is written, and then enqueues the next
     * download.
     */
    public final void downloadWallpaper() {
        RequestQueue requestQueue = this.requestQueue;
        if (requestQueue != null) {
            requestQueue.cancelAll(this.service.requestTag);
        }
        if (PRDownloader.getStatus(this.downloadId) == Status.RUNNING) {
            return;
        }
        // The previous download id goes to PRDownloader.cancel before a replacement is issued, and loading is
        // raised before the new request exists.
        PRDownloader.cancel(this.downloadId);
        this.loading = true;
        if (!this.imageDir.exists()) {
            this.imageDir.mkdirs();
        }
        // Default target name; the branches below either clear this file for a fresh download or
        // switch the target to the OLD name.
        File file = new File(this.imageDir, "temp_File.jpg");
        if (file.exists()) {
            // Repeats the directory guard because the copy below needs the directory to exist
            // before the output file is opened.
            if (!this.imageDir.exists()) {
                this.imageDir.mkdirs();
            }
            File file2 = new File(this.imageDir.getAbsolutePath(), "temp_File.jpg");
            if (file2.exists()) {
                try {
                    // Keep a copy of the current download as the fallback image
                    File file3 = new File(this.imageDir.getAbsolutePath(), "temp_File_OLD.jpg");
                    if (file3.exists()) {
                        file3.delete();
                    }
                    // Copies the whole file in one transferFrom call, from offset 0 through
                    // channel.size(). On an IOException the message is read and dropped, and the
                    // temp file is still deleted below.
                    try (FileChannel channel = new FileInputStream(file2).getChannel();
                         FileChannel channel2 = new FileOutputStream(file3).getChannel()) {
                        if (channel2 != null && channel != null) {
                            channel2.transferFrom(channel, 0L, channel.size());
                        }
                        if (channel != null) {
                            channel.close();
                        }
                        if (channel2 != null) {
                            channel2.close();
                        }
                    }
                } catch (IOException e) {
                    e.getMessage();
                }
            }
            // Removes the current file after copying, so the download always writes into a path
            // that no longer exists.
            if (file.exists()) {
                file.delete();
            }
        } else {
            // When temp_File.jpg is absent, the target becomes temp_File_OLD.jpg only if that is
            // absent too. Example: neither file exists, so the download goes to the OLD name; only
            // OLD exists, so it goes to temp_File.jpg.
            file = !new File(this.imageDir, "temp_File_OLD.jpg").exists() ? new File(this.imageDir, "temp_File_OLD.jpg") : file;
        }
        // The destination is imageDir with a trailing separator plus the chosen file name, so the
        // result lands beside the fallback copy.
        DownloadRequest build = PRDownloader.download("https://cdn.example/images/UHD/" + this.imageName, this.imageDir.getAbsolutePath() + File.separator, file.getName())
                .setTag(this.service.requestTag).build();
        // The callback receives the target file; the id returned by start() is kept for the next
        // call's PRDownloader.getStatus check.
        build.setOnCancelListener(new RequestCallback(27, this, file));
        this.downloadId = build.start(new DownloadResultCallback(this, 3));
    }

    /**
     * Decides whether anything can be shown, picks the image source and path, starts loadWallpaper
     * and advances the playlist. When nothing is available, it paints guidance text and
     * reschedules itself.
     */
    public final void updateWallpaper() {
        boolean hasImages = false;
        if (this.destroyed || this.context == null) {
            return;
        }
        // With auto-download on, allowed and prioritised, only downloaded files count. In preview
        // this branch never finds images, and useOnline is forced false.
        if (service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && isAutoDownloadEnabled() && service.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false)) {
            if (!isPreview() && (new File(this.imageDir, "temp_File_OLD.jpg").exists() || new File(this.imageDir, "temp_File.jpg").exists())) {
                hasImages = true;
            }
            this.useOnline = false;
        } else if (WallpaperRotator.ensureWallpapers(this.service, this.service.preferences) || LiveWallpaperService.onlineMode) {
            if (service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                hasImages = true;
            } else {
                unavailable = false;
                hasImages = WallpaperRotator.ensureWallpapers(this.service, this.service.preferences);
            }
        }
        if (hasImages) {
            try {
                int nextInt;
                if (service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && isAutoDownloadEnabled()) {
                    if (service.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false)) {
                        useOnline = false;
                    } else {
                        final ArrayList arrayList = WallpaperRotator.wallpapers;
                        // The playlist size sets the chance of mixing in a download. Up to 5
                        // images gives 1 in 40 (2.5%); under 150 gives 1 in 20 (5%); under 1000
                        // gives 2 in 20 (10%); under 2500 gives 3 in 20 (15%); more gives 4 in 20.
                        // Example: 300 images give a 10% chance.
                        nextInt = arrayList == null ? 0 : arrayList.size();
                        // The more local images there are, the more often an online one is mixed in
                        if (nextInt > 0) {
                            if (nextInt <= 5) {
                                useOnline = new Random().nextInt(40) == 1;
                            } else if (nextInt < 150) {
                                useOnline = new Random().nextInt(20) == 1;
                            } else if (nextInt < 1000) {
                                useOnline = new Random().nextInt(20) < 2;
                            } else if (nextInt < 2500) {
                                useOnline = new Random().nextInt(20) < 3;
                            } else {
                                useOnline = new Random().nextInt(20) < 4;
                            }
                        } else {
                            useOnline = false;
                        }
                        // Outside online mode this forces useOnline true whatever the draw gave,
                        // so the random choice only matters while LiveWallpaperService.onlineMode
                        // is set.
                        if (!useOnline && !LiveWallpaperService.onlineMode) {
                            useOnline = true;
                        }
                    }
                } else {
                    // Without auto-download, the playlist entry is always the one used.
                    useOnline = true;
                }
                // Drops any decoded-but-undrawn bitmap before a new load can produce another.
                recycleOldBitmap();
                // Online mode showing a download uses temp_File.jpg, falling back to the OLD name
                // when it is missing. The fallback path is not checked for existence here.
                if (LiveWallpaperService.onlineMode && !useOnline) {
                    if (!this.imageDir.exists()) {
                        this.imageDir.mkdirs();
                    }
                    this.service.currentImagePath = this.imageDir.getAbsolutePath() + File.separator + "temp_File.jpg";
                    if (!new File(this.service.currentImagePath).exists()) {
                        this.service.currentImagePath = this.imageDir.getAbsolutePath() + File.separator + "temp_File_OLD.jpg";
                    }
                } else if (LiveWallpaperService.onlineMode || useOnline) {
                    this.service.currentImagePath = (String) WallpaperRotator.wallpapers.get(WallpaperRotator.currentIndex);
                } else {
                    // currentImagePath keeps its earlier value in this case, and loadWallpaper
                    // still runs if that value is non-null.
                    skipNext = true;
                }
                if (this.service.currentImagePath != null) {
                    loadWallpaper();
                }
                // Preview never advances the playlist. Showing the downloaded temp file in online
                // mode also leaves the playlist position untouched for the next local pick.
                if (!isPreview()) {
                    if (LiveWallpaperService.onlineMode && !useOnline) {
                        return;
                    }
                    WallpaperRotator.advanceWallpaper(this.service, this.service.preferences);
                }
            } catch (Exception unused) {
                if (this.pendingBitmap != null && !this.pendingBitmap.isRecycled()) {
                    this.pendingBitmap.recycle();
                    this.pendingBitmap = null;
                    return;
                }
                this.pendingBitmap = null;
                return;
            }
        } else {
            try {
                // A holder whose surface became invalid is replaced by the engine's current one
                // before locking the canvas.
                if (this.surfaceHolder != null && !this.surfaceHolder.getSurface().isValid()) {
                    this.surfaceHolder = getSurfaceHolder();
                }
                // Text is drawn only on a valid surface and only while unavailable is false; the
                // rescheduling after this block runs either way.
                if (this.surfaceHolder != null && this.surfaceHolder.getSurface().isValid() && !this.unavailable) {
                    this.canvas = this.surfaceHolder.lockCanvas();
                    if (this.canvas != null) {
                        // No image to show: draw hints explaining why
                        this.canvas.save();
                        // Near-white text at alpha 200, centred horizontally. Text size and line
                        // height are converted from 14 and 23 with the same TypedValue unit, so
                        // spacing scales with the text.
                        this.textPaint.setARGB(200, 254, 254, 254);
                        this.textPaint.setTextAlign(Paint.Align.CENTER);
                        this.textPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, this.service.getResources().getDisplayMetrics()));
                        int nextInt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 23.0f, this.service.getResources().getDisplayMetrics());
                        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // r13 is a row index: each line sits at height / 2 + row × lineHeight.
                        // Example: height 2000 and line height 60 put row -6 at y = 640 and row -5
                        // at y = 700.
                        int r13 = -6;
                        // Preview first draws two lines at rows -6 and -5, then moves the start
                        // row to -3, leaving row -4 blank before the next block.
                        if (isPreview()) {
                            r13 = -3;
                            this.canvas.drawText("Click 'Set Wallpaper'", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + (nextInt * -6)), this.textPaint);
                            this.canvas.drawText("to start Auto Wallpaper Changer.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + (nextInt * -5)), this.textPaint);
                        }
                        final LiveWallpaperService liveWallpaperService2 = this.service;
                        // The permission checked depends on SDK level: READ_MEDIA_IMAGES on 33 and
                        // above, READ_EXTERNAL_STORAGE below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? liveWallpaperService2.checkSelfPermission("android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED : liveWallpaperService2.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            if (isAutoDownloadEnabled()) {
                                if (!this.service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                                    this.canvas.drawText("Auto Download Wallpaper is OFF, Turn On", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + (nextInt * r13)), this.textPaint);
                                    this.canvas.drawText("to Set Wallpapers without Manually Downloading.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 1) * nextInt)), this.textPaint);
                                } else if (isPreview()) {
                                    this.canvas.drawText("Cannot Auto Download Wallpaper in Preview Mode.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + (nextInt * r13)), this.textPaint);
                                    this.canvas.drawText("Set Wallpaper Changer to begin the Auto Download.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 1) * nextInt)), this.textPaint);
                                } else {
                                    this.canvas.drawText("Auto Download Wallpaper is ON, Wallpaper will", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + (nextInt * r13)), this.textPaint);
                                    this.canvas.drawText("be downloaded and shown as soon as possible.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 1) * nextInt)), this.textPaint);
                                }
                                // The auto-download notice takes two rows, so the next block
                                // starts two rows lower.
                                r13 += 2;
                            }
                            // Only-online explanation: rows r13+1 to r13+9 with blank rows at +3
                            // and +6 between groups. The no-internet pair follows at +11 and +12.
                            if (this.service.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false) && this.service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && isAutoDownloadEnabled()) {
                                this.canvas.drawText("You have selected 'Only Online Wallpaper'", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 1) * nextInt)), this.textPaint);
                                this.canvas.drawText("options in Auto Wallpaper Changer Settings.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 2) * nextInt)), this.textPaint);
                                this.canvas.drawText("App will ignore the Local Wallpapers from", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 4) * nextInt)), this.textPaint);
                                this.canvas.drawText("Selected Folders.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 5) * nextInt)), this.textPaint);
                                this.canvas.drawText("If You Wish to Include Images from Selected", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 7) * nextInt)), this.textPaint);
                                this.canvas.drawText("Folders, then, Deselect 'Only Online Wallpaper'", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 8) * nextInt)), this.textPaint);
                                this.canvas.drawText("in Auto Wallpaper Changer Settings.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 9) * nextInt)), this.textPaint);
                                if (!hasInternet()) {
                                    this.canvas.drawText("Internet Connection is not Available.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 11) * nextInt)), this.textPaint);
                                    r13 += 12;
                                    this.canvas.drawText("Enable Internet to begin Auto Download.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + (nextInt * r13)), this.textPaint);
                                }
                            } else {
                                // Default guidance when downloads are not prioritised, with one
                                // blank row before the two lines about the auto-download feature.
                                this.canvas.drawText("Images not Available in Selected Folder(s)", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 1) * nextInt)), this.textPaint);
                                this.canvas.drawText("Start Downloading Wallpapers of your desire", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 2) * nextInt)), this.textPaint);
                                this.canvas.drawText("Or Select Desired Folder in", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 3) * nextInt)), this.textPaint);
                                this.canvas.drawText("Auto Wallpaper Changer Settings,", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 4) * nextInt)), this.textPaint);
                                this.canvas.drawText("App will show them automatically on HomeScreen :)", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 5) * nextInt)), this.textPaint);
                                this.canvas.drawText("You can Turn On 'Auto Download Wallpaper' feature", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 7) * nextInt)), this.textPaint);
                                this.canvas.drawText("to Set Wallpapers without Manually Downloading.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 8) * nextInt)), this.textPaint);
                            }
                        } else {
                            // On SDK 34 and above, a missing media permission shows a generic "no
                            // wallpapers" pair instead of a permission request. The row then
                            // advances by 2 rather than 4.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                this.canvas.drawText("No Wallpapers Found.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + (nextInt * r13)), this.textPaint);
                                this.canvas.drawText("Download wallpapers from the app.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 1) * nextInt)), this.textPaint);
                                r13 += 2;
                            } else {
                                this.canvas.drawText((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "Photos" : "External Storage") + " Read Permission required", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + (nextInt * r13)), this.textPaint);
                                this.canvas.drawText("to show downloaded wallpapers.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 1) * nextInt)), this.textPaint);
                                this.canvas.drawText("Grant the " + (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "Photos" : "External Storage") + " Read Permission.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 3) * nextInt)), this.textPaint);
                                r13 += 4;
                            }
                            // Either reports that auto-download will take over or offers it as an
                            // alternative. The "OR" line sits on the current row.
                            if (this.service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && isAutoDownloadEnabled()) {
                                this.canvas.drawText("Auto Download Wallpaper is ON, Wallpaper will", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 1) * nextInt)), this.textPaint);
                                this.canvas.drawText("be downloaded and shown as soon as possible.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 2) * nextInt)), this.textPaint);
                            } else {
                                this.canvas.drawText("OR", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + (nextInt * r13)), this.textPaint);
                                this.canvas.drawText("Turn On the 'Auto Download Wallpaper in settings", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 1) * nextInt)), this.textPaint);
                                this.canvas.drawText("to set Wallpaper without Manually Downloading.", this.canvas.getWidth() / 2.0f, ((this.canvas.getHeight() / 2.0f) + ((r13 + 2) * nextInt)), this.textPaint);
                            }
                        }
                        this.canvas.restore();
                        this.surfaceHolder.unlockCanvasAndPost(this.canvas);
                    }
                }
                // After the hint, display checks run again in 2500 ms and media folders are
                // rescanned. Both schedule keys are overwritten with fixed timestamps earlier than
                // any current time, so onDisplayStateChanged treats a change as already due, and
                // changeRunnable retries in 15000 ms.
                this.skipNext = true;
                this.service.displayHandler.removeCallbacks(this.service.displayRunnable);
                this.service.displayHandler.removeCallbacksAndMessages(null);
                this.service.displayHandler.postDelayed(this.service.displayRunnable, 2500);
                // With auto download on, the download step fetches a wallpaper to show.
                this.service.downloadHandler.removeCallbacks(this.service.downloadRunnable);
                this.service.downloadHandler.postDelayed(this.service.downloadRunnable, 2500);
                updateMediaFolders();
                final SharedPreferences.Editor edit = this.service.preferences.edit();
                edit.putString("TOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z");
                edit.apply();
                edit.putString("TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z");
                edit.apply();
                this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
                this.service.changeHandler.removeCallbacksAndMessages(null);
                this.service.changeHandler.postDelayed(this.service.changeRunnable, 15000);
            } catch (Exception e4) {
                e4.getMessage();
            }
        }
    }

    /**
     * Falls back to the service when context was nulled by onDestroy, so the check still has a
     * Context.
     */
    public final boolean hasInternet() {
        Context context = this.context;
        if (context == null) {
            context = this.service;
        }
        return DeviceUtils.isNetworkAvailable(context);
    }

    public final boolean isAutoDownloadEnabled() {
        return DeviceUtils.canAutoDownload(this.service.preferences);
    }

    /**
     * Probes the chosen image with ExifInterface, works out fitToScreen, cancels any earlier Glide target,
     * bumps generation and starts a Glide load sized to the service's target width and height,
     * with the listeners bound to the new generation.
     */
    public final void loadWallpaper() {
        if (this.destroyed || this.context == null) {
            return;
        }
        try {
            if (!LiveWallpaperService.onlineMode || useOnline) {
                try {
                    ExifInterface bitmapLoader;
                    // On SDK 29 and above, currentImagePath is treated as a content URI and opened
                    // through the ContentResolver; below that it is used as a file path. The
                    // stream is closed right after ExifInterface is constructed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try (InputStream openInputStream = this.service.getContentResolver().openInputStream(Uri.parse(service.currentImagePath))) {
                            bitmapLoader = new ExifInterface(openInputStream);
                            openInputStream.close();
                        }
                    } else {
                        bitmapLoader = new ExifInterface(service.currentImagePath);
                    }
                    bitmapLoader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                } catch (Exception e) {
                    // A SecurityException whose message contains "no access" sets
                    // changesSinceRefresh to 999 and posts a change in 250 ms. Every exception is
                    // passed to Crashlytics, and the load below proceeds regardless.
                    if (e instanceof SecurityException && e.getMessage() != null && e.getMessage().contains("no access")) {
                        WallpaperRotator.wallpapersShownBeforeReScan = 999;
                        this.service.changeHandler.postDelayed(this.service.changeRunnable, 250);
                    }
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.getMessage();
                }
            }
            // With the preference off, fitToScreen is always true. With it on, it is true only for
            // images under Pictures/<foldername>/ or inside imageDir.
            if (!this.service.preferences.getBoolean("FITIMAGETOSCREEN", false)) {
                this.fitToScreen = true;
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        LiveWallpaperService liveWallpaperService = this.service;
                        String path = null;
                        // URIs that contain the package name yield their own path; any other URI
                        // is queried for its _data column through the ContentResolver, and the cursor is closed by
                        // try-with-resources.
                        if (liveWallpaperService.currentImagePath.contains(liveWallpaperService.getPackageName())) {
                            path = Uri.parse(this.service.currentImagePath).getPath();
                        } else {
                            // Resolve the content URI to a file path
                            try (Cursor cursor = this.service.getContentResolver().query(Uri.parse(this.service.currentImagePath), new String[]{"_data"}, null, null, null)) {
                                if (cursor != null && cursor.moveToFirst()) {
                                    path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                }
                            }
                        }
                        // Example: a resolved path containing Pictures/<foldername>/ gives true,
                        // while one elsewhere on storage gives false. When no row resolves, path
                        // stays null, the contains call throws, and the catch sets fitToScreen
                        // false.
                        this.fitToScreen = path.contains(Environment.DIRECTORY_PICTURES + File.separator + this.service.getString(R.string.foldername) + File.separator) || path.contains(this.imageDir.getAbsolutePath());
                    } else {
                        this.fitToScreen = service.currentImagePath.contains(Environment.DIRECTORY_PICTURES + File.separator + this.service.getString(R.string.foldername) + File.separator) || this.service.currentImagePath.contains(this.imageDir.getAbsolutePath());
                    }
                } catch (Exception unused) {
                    this.fitToScreen = false;
                }
            }
            // The previous target is cleared before a new one is created; a failure there is
            // ignored, and the field is nulled either way.
            if (this.glideTarget != null) {
                try {
                    Glide.with(this.service).clear(this.glideTarget);
                } catch (Exception ignored) {
                }
                this.glideTarget = null;
            }
            // The new generation number is shared by both listeners created below.
            this.generation++;

            ImageLoadListener imageSizeListener = new ImageLoadListener(this, 2);

            // The downloaded temp file loads with strategy DiskCacheStrategy.NONE and every other source with
            // DiskCacheStrategy.AUTOMATIC.
            DiskCacheStrategy diskCacheStrategy = (LiveWallpaperService.onlineMode && !this.useOnline) ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC;

            // Decodes with PREFER_RGB_565 at IMMEDIATE priority, applies D(true), p(false) and the
            // chosen disk-cache strategy, and sizes the result to targetWidth × targetHeight,
            // which onSurfaceCreated and onSurfaceChanged keep in step with the surface.
            // The bitmap is drawn on a software canvas, so hardware bitmaps are not allowed.
            RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).priority(Priority.IMMEDIATE)
                    .skipMemoryCache(true).disallowHardwareConfig().diskCacheStrategy(diskCacheStrategy).override(this.service.targetWidth, this.service.targetHeight);
            // fitToScreen fills the screen (crop); otherwise the whole image is fitted inside it.
            if (this.fitToScreen) {
                requestOptions = requestOptions.centerCrop();
            } else {
                requestOptions = requestOptions.fitCenter();
            }
            this.glideTarget = new WallpaperResultHandler(this, 2);
            // Three load branches: the temp file loads by string path, SDK 29 and above loads a
            // parsed Uri, and older versions load the string path. Each passes the same target and
            // builder to S().
            if (LiveWallpaperService.onlineMode && !this.useOnline) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this.service).asBitmap().load(this.service.currentImagePath).apply(requestOptions).priority(Priority.IMMEDIATE).listener(imageSizeListener);
                requestBuilder.into(this.glideTarget);
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this.service).asBitmap().load(Uri.parse(this.service.currentImagePath)).apply(requestOptions).priority(Priority.IMMEDIATE).listener(imageSizeListener);
                requestBuilder.into(this.glideTarget);
                return;
            } else {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this.service).asBitmap().load(this.service.currentImagePath).apply(requestOptions).priority(Priority.IMMEDIATE).listener(imageSizeListener);
                requestBuilder.into(this.glideTarget);
                return;
            }
        } catch (Exception e4) {
            // Any failure while setting up the load cancels pending fade work, except in preview
            // or when no fade handler exists.
            e4.getMessage();
            if (this.service.fadeHandler == null || isPreview()) {
                return;
            }
            this.service.fadeHandler.removeCallbacks(this.service.fadeRunnable);
            this.service.fadeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Creates the request queue on first use, from context or else the service, and cancels every
     * request with the service's tag, so only the new request remains queued under it.
     */
    public final void scheduleDownload(String url) {
        if (destroyed) return;
        RequestQueue requestQueue = this.requestQueue;
        if (requestQueue == null) {
            requestQueue = AppLoader.getInstance().getRequestQueue();
            this.requestQueue = requestQueue;
        }
        requestQueue.cancelAll(this.service.requestTag);
        // Request method 1 with adapter and error listener indices; i is cleared, the service tag
        // is attached, and m2(2500, 1) is set as its retry settings before the request is queued.
        RequestErrorListener errorListener = new RequestErrorListener(this, 4);
        ListenerAdapter listenerAdapter = new ListenerAdapter(this, 3);
        StringRequest request = new StringRequest(Request.Method.POST, url, listenerAdapter, errorListener);
        loading = true;
        request.setShouldCache(false);
        request.setTag(this.service.requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
        this.requestQueue.add(request);
    }

    /**
     * On SDK 29 and above, turns the selected folder names (or Pictures/<foldername> when none are
     * stored) into absolute paths and hands them to DeviceUtils.scanMediaFolders with three image
     * types. Below 29 it deletes .nomedia markers instead.
     */
    public final void updateMediaFolders() {
        final LiveWallpaperService liveWallpaperService = this.service;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                final HashSet<String> set = new HashSet<>();
                Set<String> set2 = liveWallpaperService.preferences.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.EMPTY_SET);
                Context context = this.context;
                if (context == null) {
                    context = liveWallpaperService;
                }
                final ArrayList list = new ArrayList();
                if (set2 != null && !set2.isEmpty()) {
                    list.addAll(set2);
                }
                else {
                    list.add("Pictures/" + context.getString(R.string.foldername));
                }

                final String[] mediaFolders = new String[list.size()];
                final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Example with storage root /root: the entry Pictures/Foo becomes
                // /root/Pictures/Foo, while an entry already starting with /root is kept as is. An
                // empty root leaves every entry unchanged.
                for (int i = 0; i < list.size(); ++i) {
                    if (absolutePath != null && !absolutePath.isEmpty()) {
                        if (((String)list.get(i)).startsWith(absolutePath)) {
                            mediaFolders[i] = (String)list.get(i);
                        }
                        else {
                            mediaFolders[i] = new File(absolutePath, (String)list.get(i)).getAbsolutePath();
                        }
                    }
                    else {
                        mediaFolders[i] = (String)list.get(i);
                    }
                }

                final String[] mediaTypes = {
                        "Image/jpg",
                        "image/jpeg",
                        "image/png"
                };
                DeviceUtils.scanMediaFolders(context, mediaFolders, mediaTypes);
            }
            catch (Exception e2) {
                // A failure while building or scanning is reported through Crashlytics and otherwise
                // ignored.
                FirebaseCrashlytics.getInstance().recordException(e2);
                e2.getMessage();
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                // Deletes .nomedia files in three places (the storage root, Pictures, and the
                // app's Pictures folder), because such files hide a folder from the media scanner.
                // Failures are ignored.
                File file = new File(Environment.getExternalStorageDirectory(), "Pictures/.nomedia");
                if (file.exists()) {
                    file.delete();
                }
                file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + liveWallpaperService.getString(R.string.foldername) + "/.nomedia");
                if (file.exists()) {
                    file.delete();
                }
                file = new File(Environment.getExternalStorageDirectory(), ".nomedia");
                if (file.exists()) {
                    file.delete();
                }
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Draws pendingBitmap when one is ready, either directly or through the fade runnable, and
     * writes the next scheduled change time. Without a bitmap, it advances the playlist and
     * reposts changeRunnable after a delay that grows with repeated tries.
     */
    public final void changeWallpaper() {
        Handler handler;
        if (this.destroyed || this.context == null) {
            // After destroy, the only work left is releasing a bitmap that will never be drawn.
            if (this.pendingBitmap != null && !this.pendingBitmap.isRecycled()) {
                this.pendingBitmap.recycle();
                this.pendingBitmap = null;
                return;
            }
            return;
        }
        // The cache images directory (the wallpaper preview's downloads and shares) is emptied on
        // every call, except while the preview is open and may be using a file there.
        final File cacheDir = this.context.getCacheDir();
        AppLoader appLoader = AppLoader.getInstance();
        if (cacheDir != null && !(appLoader != null && appLoader.currentActivity instanceof hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity)) {
            DeviceUtils.clearDirectory(new File(cacheDir, "images"));
        }
        // Showing an existing download in online mode marks unavailable, which stops
        // updateWallpaper from painting hint text over it.
        if (LiveWallpaperService.onlineMode && !this.useOnline && this.imageDir != null && new File(this.imageDir.getAbsolutePath(), "temp_File.jpg").exists()) {
            this.unavailable = true;
        }
        // Once the temp file is the current image, online mode is switched off, so the next update
        // picks from the playlist.
        if (this.service.currentImagePath != null && this.service.currentImagePath.contains("temp_File.jpg")) {
            LiveWallpaperService.onlineMode = false;
            // The downloaded wallpaper is used up: the download step fetches the next one.
            LiveWallpaperService.downloadedWallpaperReady = false;
            this.service.downloadHandler.removeCallbacks(this.service.downloadRunnable);
            this.service.downloadHandler.postDelayed(this.service.downloadRunnable, 2500);
        }
        this.skipNext = false;
        if (this.service.displayHandler != null && this.service.displayRunnable != null) {
            this.service.displayHandler.removeCallbacks(this.service.displayRunnable);
            this.service.displayHandler.removeCallbacksAndMessages(null);
            this.service.displayHandler.postDelayed(this.service.displayRunnable, 2500);
        }
        // Everything from here to the matching return runs only while a decoded, unrecycled bitmap
        // is waiting; otherwise control falls through to the retry ladder at the end.
        if (this.pendingBitmap != null && !this.pendingBitmap.isRecycled()) {
            if (this.destroyed || this.context == null) {
                return;
            }
            // The flag is read and cleared before drawing. A call that came from an animation
            // retry therefore skips rewriting the schedule keys below, so redraws never push the
            // next change time later.
            final boolean animationWasPending = LiveWallpaperService.animationPending;
            LiveWallpaperService.animationPending = false;
            try {
                final SharedPreferences.Editor edit = this.service.preferences.edit();
                // Repeats the bitmap check inside the try; if it no longer holds, a change is
                // retried in 500 ms.
                if (this.pendingBitmap == null || this.pendingBitmap.isRecycled()) {
                    this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
                    this.service.changeHandler.removeCallbacksAndMessages(null);
                    this.service.changeHandler.postDelayed(this.service.changeRunnable, 500L);
                }
                else if (isPreview() || !this.service.preferences.getBoolean("LIVEWALLPAPERANIMATEWALLPAPERCHANGE", true)) {
                    if (this.service.fadeHandler != null && !isPreview()) {
                        this.service.fadeHandler.removeCallbacks(this.service.fadeRunnable);
                        this.service.fadeHandler.removeCallbacksAndMessages(null);
                    }
                    if (this.surfaceHolder != null && !this.surfaceHolder.getSurface().isValid()) {
                        this.surfaceHolder = getSurfaceHolder();
                    }
                    boolean drawn = false;
                    if (this.surfaceHolder != null && this.surfaceHolder.getSurface().isValid()) {
                        this.canvas = this.surfaceHolder.lockCanvas();
                        if (this.canvas != null) {
                            this.canvas.save();
                            // The bitmap is drawn unscaled at the top-left corner, so the result
                            // depends on the bitmap having been decoded to the surface size.
                            this.canvas.scale(1.0f, 1.0f);
                            this.canvas.drawBitmap(this.pendingBitmap, 0.0f, 0.0f, null);
                            this.canvas.restore();
                            this.surfaceHolder.unlockCanvasAndPost(this.canvas);
                            this.animationFrame = 0;
                            this.service.hasDrawn = true;
                            // Recycles the old bitmap only when it is a different object. The new
                            // bitmap then becomes previousBitmap, hasDrawn is set, and
                            // pendingBitmap is released.
                            if (this.previousBitmap != null && !this.previousBitmap.isRecycled() && this.previousBitmap != this.pendingBitmap) {
                                this.previousBitmap.recycle();
                            }
                            this.previousBitmap = this.pendingBitmap;
                            this.pendingBitmap = null;
                            this.recycleOldBitmap();
                            drawn = true;
                        }
                    }
                    // A draw that could not happen is retried through animationRunnable every 300
                    // ms, up to 4 times, with animationPending raised. On the fifth failure the
                    // counter resets, the bitmap is dropped and a full change is retried in 5000
                    // ms.
                    if (!drawn) {
                        // Surface not ready: retry a few times before rescheduling
                        if (this.animationFrame < 4) {
                            this.animationFrame++;
                            LiveWallpaperService.animationPending = true;
                            this.service.animationHandler.removeCallbacks(this.service.animationRunnable);
                            this.service.animationHandler.removeCallbacksAndMessages(null);
                            this.service.animationHandler.postDelayed(this.service.animationRunnable, 300L);
                        }
                        else {
                            this.animationFrame = 0;
                            LiveWallpaperService.animationPending = false;
                            this.recycleOldBitmap();
                            this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
                            this.service.changeHandler.removeCallbacksAndMessages(null);
                            this.service.changeHandler.postDelayed(this.service.changeRunnable, 5000L);
                            return;
                        }
                    }
                }
                else {
                    // Animated path: resets fadeStep and the overlay alpha to 0, then starts
                    // fadeRunnable. If something was drawn before it waits 1000 ms and clears
                    // hasDrawn; otherwise it starts at once.
                    this.service.fadeHandler.removeCallbacks(this.service.fadeRunnable);
                    this.service.fadeHandler.removeCallbacksAndMessages(null);
                    this.service.fadeStep = 0;
                    this.service.overlay.setAlpha(0);
                    handler = this.service.fadeHandler;
                    final ServiceRunnable fadeRunnable = this.service.fadeRunnable;
                    if (this.service.hasDrawn) {
                        handler.postDelayed(fadeRunnable, 1000L);
                        this.service.hasDrawn = false;
                    }
                    else {
                        handler.post(fadeRunnable);
                    }
                }
                // Pending change posts are removed because the next change is now driven by the
                // stored schedule rather than a timer.
                this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
                this.service.changeHandler.removeCallbacksAndMessages(null);
                if (!animationWasPending && !isPreview()) {
                    // The interval preference is in seconds and multiplied by 1000 in int
                    // arithmetic before being passed to DateTime.j. Example: the default 3600
                    // gives 3,600,000. Values above 2,147,483 would exceed the int range.
                    int n = this.service.preferences.getInt("TIMETOCHANGEBACHGROUND", 3600);
                    edit.putString("TOBECHANGEWALLDATENTIME", ISODateTimeFormat.dateTime().print(new DateTime().plusMillis(n * 1000)));
                    edit.apply();
                    // The time-of-day key is refreshed from the stored hour and minute, and the
                    // last-change key records the current time.
                    WallpaperScheduler.saveTimeOfDay(edit, service.preferences.getInt("TIMEOFTHEDAYHOUR", 0), service.preferences.getInt("TIMEOFTHEDAYMINUTE", 0));
                    edit.putString("LASTTOBECHANGEWALLDATENTIME", ISODateTimeFormat.dateTime().print(new DateTime()));
                    edit.apply();
                }
                // A successful draw clears SKIPWALLPAPER, so onDisplayStateChanged stops forcing
                // an extra change.
                this.service.preferences.edit().putBoolean("SKIPWALLPAPER", false).apply();
                return;
            }
            catch (Exception e) {
                // Failures are reported through Crashlytics except in preview, and a change is retried in
                // 5000 ms when the handler and runnable exist.
                if (!this.isPreview()) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (this.service.changeHandler != null && this.service.changeRunnable != null) {
                    this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
                    this.service.changeHandler.removeCallbacksAndMessages(null);
                    this.service.changeHandler.postDelayed(this.service.changeRunnable, 5000L);
                }
                e.getMessage();
                return;
            }
        }
        // No bitmap was ready: advance the playlist outside preview, then retry with a delay
        // chosen from lastIndex.
        if (!this.isPreview()) {
            WallpaperRotator.advanceWallpaper(this.service, this.service.preferences);
        }

        // lastIndex counts consecutive retries. After the increment, 1 to 7 waits 300 ms, 8 to 14
        // waits 500, 15 to 24 waits 900, 25 to 39 waits 1200, and 40 or more waits 1500. Example:
        // the 50th retry waits 1500 ms and resets the count to 0.
        WallpaperRotator.wallpapersLastRandomIndex++;
        int n2;
        // When only downloads are used, every retry waits a flat 5000 ms, whatever the count.
        if (this.service.preferences != null && this.service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && this.isAutoDownloadEnabled() && this.service.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false)) {
            n2 = 5000;
        }
        else if (WallpaperRotator.wallpapersLastRandomIndex < 8) {
            n2 = 300;
        }
        else if (WallpaperRotator.wallpapersLastRandomIndex < 15) {
            n2 = 500;
        }
        else if (WallpaperRotator.wallpapersLastRandomIndex < 25) {
            n2 = 900;
        }
        else if (WallpaperRotator.wallpapersLastRandomIndex < 40) {
            n2 = 1200;
        }
        else {
            n2 = 1500;
            if (WallpaperRotator.wallpapersLastRandomIndex >= 50) {
                WallpaperRotator.wallpapersLastRandomIndex = 0;
            }
        }
        if (this.service.changeHandler != null && this.service.changeRunnable != null) {
            this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
            this.service.changeHandler.removeCallbacksAndMessages(null);
            this.service.changeHandler.postDelayed(this.service.changeRunnable, n2);
        }
    }

    /**
     * b is the visibility computed by isVisible. With change-on-unlock in interval mode, the
     * screen turning off arms a change for the next unlock; otherwise the stored schedule time is
     * compared with now. Display checks are then reposted every 1000 ms.
     */
    public final void onDisplayStateChanged(final boolean b) {
        if (this.surfaceHolder == null || this.isPreview()) {
            return;
        }
        if (this.service.preferences.getBoolean("LIVECHANGEONPHONEUNLOCK", false) && this.service.preferences.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL").equals("INTERVAL")) {
            // While hidden, any display that is off or dozing arms unlockChanged; the loop stops at
            // the first match.
            if (!b) {
                if (this.service.displayManager != null) {

                    Display[] array = this.service.displayManager.getDisplays();
                    int length2 = array.length;
                    for (int i = 0; i < length2; ++i) {
                        Display display = array[i];


                        if (display.getState() == Display.STATE_OFF || display.getState() == Display.STATE_DOZE || display.getState() == Display.STATE_DOZE_SUSPEND) {
                            this.unlockChanged = true;
                            break;

                        }
                    }
                }
            }
            else if (this.unlockChanged) {
                this.unlockChanged = false;
                this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
                this.service.changeHandler.removeCallbacksAndMessages(null);
                this.service.changeHandler.postDelayed(this.service.changeRunnable, 250);
            }
            else if (this.service.preferences.getBoolean("SKIPWALLPAPER", false)) {
                this.service.preferences.edit().putBoolean("SKIPWALLPAPER", false).apply();
                this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
                this.service.changeHandler.removeCallbacksAndMessages(null);
                this.service.changeHandler.postDelayed(this.service.changeRunnable, 250);
            }else {
                // Otherwise only a redraw is reposted, and only when an animation is pending or
                // something has already been drawn.
                this.service.animationHandler.removeCallbacks(this.service.animationRunnable);
                this.service.animationHandler.removeCallbacksAndMessages(null);
                if (LiveWallpaperService.animationPending || this.service.hasDrawn) {
                    this.service.animationHandler.postDelayed(this.service.animationRunnable, 250);
                }
            }
        }else {
            // Reads the interval key or the time-of-day key, depending on the mode. A missing key
            // falls back to a fixed timestamp earlier than any current time, so the change counts
            // as due.
            final BaseDateTime scheduled = ISODateTimeFormat.dateTime().parseDateTime((this.service.preferences.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL").equals("INTERVAL")) ? this.service.preferences.getString("TOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z") : this.service.preferences.getString("TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z"));
            final BaseDateTime now = new DateTime();
            final long b3 = scheduled.getMillis();
            if (now.getMillis() > b3) {
                // When the change is due, it is posted if auto-download is off. With auto-download
                // on, it is posted only while visible.
                if (!this.service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) || (this.service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && b)) {
                    this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
                    this.service.changeHandler.removeCallbacksAndMessages(null);
                    this.service.changeHandler.postDelayed(this.service.changeRunnable, 250);
                }
            }
            else if (b) {
                // Not yet due but visible: only the pending redraw is reposted.
                this.service.animationHandler.removeCallbacks(this.service.animationRunnable);
                this.service.animationHandler.removeCallbacksAndMessages(null);
                if (LiveWallpaperService.animationPending || this.service.hasDrawn) {
                    this.service.animationHandler.postDelayed(this.service.animationRunnable, 250);
                }
            }
        }
        // Keeps the display check running: every call that gets past the first guard reposts
        // displayRunnable in 1000 ms.
        this.service.displayHandler.removeCallbacks(this.service.displayRunnable);
        this.service.displayHandler.removeCallbacksAndMessages(null);
        this.service.displayHandler.postDelayed(this.service.displayRunnable, 1000);
    }

    @Override
    public final boolean isVisible() {
        // Fetches the DisplayManager again if it was never set. Visibility comes from super only
        // when some display reports state ON or UNKNOWN; with no such display, or no manager, the
        // result is false. The result is cached in visible.
        if (this.service.displayManager == null) {
            this.service.displayManager = (DisplayManager) this.service.getSystemService(Context.DISPLAY_SERVICE);
        }
        if (this.service.displayManager != null) {
            final Display[] displays = this.service.displayManager.getDisplays();
            for (int length = displays.length, i = 0; i < length; ++i) {
                final Display display = displays[i];
                if (display.getState() == Display.STATE_ON || display.getState() == Display.STATE_UNKNOWN) {
                    this.visible = super.isVisible();
                    return this.visible;
                }
            }
        }
        return this.visible = false;
    }

    /**
     * One step of the fade-in: pendingBitmap is drawn over the shown bitmap with the overlay alpha
     * raised by 17 every 16 ms. When it is opaque, it becomes the shown bitmap.
     */
    public final void fadeStep() {
        if (this.destroyed || this.pendingBitmap == null || this.pendingBitmap.isRecycled()) {
            return;
        }
        if (this.surfaceHolder == null || !this.surfaceHolder.getSurface().isValid()) {
            this.surfaceHolder = getSurfaceHolder();
        }
        this.service.fadeStep++;
        int alpha = Math.min(255, this.service.fadeStep * 17);
        this.service.overlay.setAlpha(alpha);
        if (this.surfaceHolder != null && this.surfaceHolder.getSurface().isValid()) {
            this.canvas = this.surfaceHolder.lockCanvas();
            if (this.canvas != null) {
                if (this.previousBitmap != null && !this.previousBitmap.isRecycled()) {
                    this.canvas.drawBitmap(this.previousBitmap, 0.0f, 0.0f, null);
                } else {
                    this.canvas.drawColor(Color.BLACK);
                }
                this.canvas.drawBitmap(this.pendingBitmap, 0.0f, 0.0f, this.service.overlay);
                this.surfaceHolder.unlockCanvasAndPost(this.canvas);
            }
        }
        if (alpha < 255) {
            this.service.fadeHandler.postDelayed(this.service.fadeRunnable, 16L);
            return;
        }
        this.animationFrame = 0;
        this.service.hasDrawn = true;
        if (this.previousBitmap != null && !this.previousBitmap.isRecycled() && this.previousBitmap != this.pendingBitmap) {
            this.previousBitmap.recycle();
        }
        this.previousBitmap = this.pendingBitmap;
        this.pendingBitmap = null;
    }

    public final void recycleOldBitmap() {
        // Never recycles the bitmap that is also on screen as previousBitmap, and always leaves
        // pendingBitmap null, even when nothing was recycled.
        if (this.pendingBitmap != null && !this.pendingBitmap.isRecycled() && this.pendingBitmap != this.previousBitmap) {
            this.pendingBitmap.recycle();
        }
        this.pendingBitmap  = null;
    }

    /**
     * Unregisters both receivers only if they were registered. Each call has its own try, so a
     * failure on the first still lets the second run, and the flag is cleared afterwards.
     */
    public final void unregisterScreenReceivers() {
        final Context service = this.service;
        if (this.receiversRegistered) {
            try {
                service.unregisterReceiver(this.screenOnReceiver);
            }
            catch (Exception ex) {}
            try {
                service.unregisterReceiver(this.screenOffReceiver);
            }
            catch (Exception ex2) {}
            this.receiversRegistered = false;
        }
    }

    @Override
    public final void onCreate(final SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // Touch events are enabled only for the real wallpaper, never for preview.
        this.setTouchEventsEnabled(!this.isPreview());
        if (!this.isPreview()) {
            WallpaperRotator.wallpapersInitialised = true;
            final Context service = this.service;
            final AlarmManager alarmManager = (AlarmManager)service.getSystemService(Context.ALARM_SERVICE);
            // The alarm is cancelled with a PendingIntent built from the same receiver class and
            // request code 5146, which Android needs in order to match the existing one. The
            // stored alarm id is then set to -1.
            final PendingIntent broadcast = PendingIntent.getBroadcast(service, 5146, new Intent(service, AllDayBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null && broadcast != null) {
                alarmManager.cancel(broadcast);
                broadcast.cancel();
            }
            service.getSharedPreferences(service.getString(R.string.pref_label), Context.MODE_PRIVATE).edit().putInt(ObfuscatedStrings.numericCode4, -1).apply();
        }
    }

    @Override
    public final void onDestroy() {
        // destroyed is raised first, so any runnable that still runs hits the early return in the
        // update, load and change methods. The generation is bumped before the target is cleared.
        this.destroyed = true;
        ++this.generation;
        if (this.glideTarget != null) {
            try {
                Glide.with(this.service).clear(this.glideTarget);
            }
            catch (Exception ex) {}
            this.glideTarget = null;
        }
        // Only the real wallpaper owns the playlist flag and the screen receivers; a preview
        // engine leaves both alone.
        if (!this.isPreview()) {
            WallpaperRotator.wallpapersInitialised = false;
            this.unregisterScreenReceivers();
        }
        if (this.service.changeHandler != null) {
            this.service.changeHandler.removeCallbacksAndMessages(null);
        }
        if (this.service.animationHandler != null) {
            this.service.animationHandler.removeCallbacksAndMessages(null);
        }
        if (this.service.fadeHandler != null) {
            this.service.fadeHandler.removeCallbacksAndMessages(null);
        }
        if (this.service.displayHandler != null) {
            this.service.displayHandler.removeCallbacksAndMessages(null);
        }
        // Both bitmaps are released, PRDownloader.cancel(requestTag) is called, and the references are nulled before
        // super.onDestroy, so later calls find a null context and return early.
        if (this.previousBitmap != null && !this.previousBitmap.isRecycled()) {
            this.previousBitmap.recycle();
        }
        this.previousBitmap = null;
        this.recycleOldBitmap();
        PRDownloader.cancel(this.service.requestTag);
        this.requestQueue = null;
        this.context = null;
        this.galleryDatabase = null;
        super.onDestroy();
    }

    @Override
    public final void onSurfaceChanged(final SurfaceHolder surfaceHolder, final int n, final int n2, final int n3) {
        super.onSurfaceChanged(surfaceHolder, n, n2, n3);
        // n2 and n3 are the new width and height. An unchanged size returns at once without
        // cancelling anything.
        if (this.service.surfaceWidth == n2) {
            if (this.service.surfaceHeight == n3) {
                return;
            }
        }
        // Sizes are recorded as both surface and target dimensions, so the next load is decoded at
        // the new size.
        this.service.onSurfaceSizeChanged(this.service);
        this.service.surfaceWidth = n2;
        this.service.surfaceHeight = n3;
        this.service.targetHeight = n3;
        this.service.targetWidth = n2;
        this.service.screenWidth = n2;
        this.service.screenHeight = n3;
        if (this.service.fadeHandler != null) {
            this.service.fadeHandler.removeCallbacks(this.service.fadeRunnable);
            this.service.fadeHandler.removeCallbacksAndMessages(null);
        }
        // A scheduled change is cancelled only while nothing has been drawn yet; after a draw, the
        // existing schedule is kept.
        if (!this.service.hasDrawn && this.service.changeHandler != null) {
            this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
            this.service.changeHandler.removeCallbacksAndMessages(null);
        }
        if (this.service.animationHandler != null) {
            this.service.animationHandler.removeCallbacks(this.service.animationRunnable);
            this.service.animationHandler.removeCallbacksAndMessages(null);
        }
        // The old bitmap no longer matches the surface size, so it is recycled and its pending
        // load is detached by bumping generation.
        if (this.previousBitmap != null && !this.previousBitmap.isRecycled()) {
            this.previousBitmap.recycle();
        }
        this.previousBitmap = null;
        ++this.generation;
        if (this.glideTarget != null) {
            try {
                Glide.with(this.service).clear(this.glideTarget);
            }
            catch (Exception ex) {}
            this.glideTarget = null;
        }
        // Until something has been drawn, the surface is filled with a single colour, so it does
        // not show leftover contents.
        if (!this.service.hasDrawn) {
            try {
                SurfaceHolder surfaceHolder2;
                if ((surfaceHolder2 = this.surfaceHolder) == null) {
                    surfaceHolder2 = this.getSurfaceHolder();
                }
                if (surfaceHolder2 != null && surfaceHolder2.getSurface().isValid()) {
                    final Canvas lockCanvas = surfaceHolder2.lockCanvas();
                    if (lockCanvas != null) {
                        lockCanvas.drawColor(Color.BLACK);
                        surfaceHolder2.unlockCanvasAndPost(lockCanvas);
                    }
                }
            }
            catch (Exception ex2) {}
        }
        // The animation flag is raised before the visibility check, so a redraw is marked as
        // pending even when no post happens now.
        LiveWallpaperService.animationPending = true;
        if (this.isVisible()) {
            this.service.animationHandler.postDelayed(this.service.animationRunnable, 250);
        }
    }

    @Override
    public final void onSurfaceCreated(final SurfaceHolder surfaceHolder) {
        // Only the real wallpaper registers the screen-on and screen-off receivers, once.
        if (!this.isPreview()) {
            WallpaperRotator.wallpapersInitialised = true;
            if (!this.receiversRegistered) {
                try {
                    this.service.registerReceiver(this.screenOnReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
                    this.service.registerReceiver(this.screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
                    this.receiversRegistered = true;
                }
                catch (Exception ex) {}
            }
            PRDownloader.cancel(this.service.requestTag);
        }
        this.surfaceHolder = surfaceHolder;
        // imageDir is handed to DeviceUtils.clearDirectory each time a surface is created, before
        // the first change is posted.
        DeviceUtils.clearDirectory(this.imageDir);
        try {
            final Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
            this.service.surfaceWidth = surfaceFrame.width();
            this.service.surfaceHeight = surfaceFrame.height();
            this.service.targetWidth = this.service.surfaceWidth;
            this.service.targetHeight = this.service.surfaceHeight;
            this.service.screenWidth = this.service.surfaceWidth;
            this.service.screenHeight = this.service.surfaceHeight;
        }
        catch (Exception ex2) {}
        // changeHandler is created here on first use, because the constructor does not create it.
        if (this.service.changeHandler == null) {
            this.service.changeHandler = new Handler(Looper.getMainLooper());
        }
        if (this.service.changeHandler != null) {
            this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
            this.service.changeHandler.removeCallbacksAndMessages(null);
            // Preview shows its first image at once; the real wallpaper waits 2000 ms.
            if (this.isPreview()) {
                this.service.changeHandler.post(this.service.changeRunnable);
            }
            else {
                this.service.changeHandler.postDelayed(this.service.changeRunnable, 2000);
            }
        }
        super.onSurfaceCreated(surfaceHolder);
    }

    @Override
    public final void onSurfaceDestroyed(final SurfaceHolder surfaceHolder) {
        // Tears down in the reverse order of onSurfaceCreated: receivers, queued requests, all
        // four handlers, the Glide target and both bitmaps.
        if (!this.isPreview()) {
            WallpaperRotator.wallpapersInitialised = false;
            this.unregisterScreenReceivers();
        }
        DeviceUtils.clearDirectory(this.imageDir);
        if (this.requestQueue != null) {
            this.requestQueue.cancelAll(this.service.requestTag);
        }
        PRDownloader.cancel(this.service.requestTag);
        if (this.service.changeHandler != null) {
            this.service.changeHandler.removeCallbacks(this.service.changeRunnable);
            this.service.changeHandler.removeCallbacksAndMessages(null);
        }
        if (this.service.fadeHandler != null && !this.isPreview()) {
            this.service.fadeHandler.removeCallbacks(this.service.fadeRunnable);
            this.service.fadeHandler.removeCallbacksAndMessages(null);
        }
        if (this.service.animationHandler != null) {
            this.service.animationHandler.removeCallbacks(this.service.animationRunnable);
            this.service.animationHandler.removeCallbacksAndMessages(null);
        }
        if (this.service.displayHandler != null) {
            this.service.displayHandler.removeCallbacks(this.service.displayRunnable);
            this.service.displayHandler.removeCallbacksAndMessages(null);
        }
        ++this.generation;
        if (this.glideTarget != null) {
            try {
                Glide.with(this.service).clear(this.glideTarget);
            }
            catch (Exception ex) {}
            this.glideTarget = null;
        }
        if (this.previousBitmap != null && !this.previousBitmap.isRecycled()) {
            this.previousBitmap.recycle();
        }
        this.previousBitmap = null;
        this.recycleOldBitmap();
        // Resets the retry ladder so the next surface starts at the shortest delay. hasDrawn is
        // set true, so the next animated change waits 1000 ms and onSurfaceChanged skips its blank
        // fill.
        WallpaperRotator.wallpapersLastRandomIndex = 0;
        this.service.hasDrawn = true;
        super.onSurfaceDestroyed(surfaceHolder);
    }

    @Override
    public final void onTouchEvent(final MotionEvent motionEvent) {
        if (!this.isPreview() && !this.destroyed && this.gestureDetector != null && this.visible) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
    }

    @Override
    public final void onVisibilityChanged(final boolean b) {
        if (this.surfaceHolder == null) {
            this.surfaceHolder = this.getSurfaceHolder();
        }
        // The display-aware isVisible result, not b, drives onDisplayStateChanged; b is only
        // passed on to super.
        final boolean visible = this.isVisible();
        this.onDisplayStateChanged(visible);
        super.onVisibilityChanged(b);
    }
}
