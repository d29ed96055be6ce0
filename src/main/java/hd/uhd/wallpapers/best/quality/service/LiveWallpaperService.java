package hd.uhd.wallpapers.best.quality.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import hd.uhd.wallpapers.best.quality.R;

import unnamed.ServiceRunnable;
import unnamed.WallpaperEngine;

/**
 * The auto wallpaper changer as a live wallpaper. Its engine is WallpaperEngine, which keeps its
 * handlers, runnables and draw state on this service, so every engine of the service shares them.
 */
public class LiveWallpaperService extends WallpaperService {

    /**
     * Set by the settings screens when a setting the engine reads has changed; the engine reloads
     * on its next change.
     */
    public static volatile boolean v = false;
    public static volatile boolean fitSettingChanged = false;
    public static volatile boolean categoriesLoaded = false;
    /** True while an engine outside preview is running. */
    public static volatile boolean isRunning = false;
    public static volatile boolean active = false;
    /** True once a downloaded wallpaper (temp_File.jpg) is in play. */
    public static volatile boolean onlineMode = false;
    /** Raised while a draw is retried through animationRunnable. */
    public static volatile boolean animationPending = false;
    public static volatile boolean downloadedWallpaperReady = false;
    public static volatile boolean autoDownloadRunning = false;
    public static boolean debugLogging = false;

    public SharedPreferences preferences;
    public Handler changeHandler;
    public ServiceRunnable changeRunnable;
    public Handler animationHandler;
    public ServiceRunnable animationRunnable;
    public Handler fadeHandler;
    public ServiceRunnable fadeRunnable;
    public Handler displayHandler;
    public ServiceRunnable displayRunnable;
    public Handler downloadHandler = new Handler(Looper.getMainLooper());
    public Runnable downloadRunnable;
    public Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public Runnable timeoutRunnable;
    public DisplayManager displayManager;
    /** Step of the fade-in, and the paint whose alpha draws the new image over the old one. */
    public int fadeStep = 0;
    public final Paint overlay = new Paint();
    public int fadeAlpha = 0;
    public final Paint fadePaint = new Paint();
    /** Tag of the Volley requests of this service, so they can be cancelled together. */
    public final String requestTag = "LiveWallpaperService";
    public String currentImagePath;
    public int surfaceWidth;
    public int surfaceHeight;
    public int targetWidth;
    public int targetHeight;
    public int screenWidth;
    public int screenHeight;
    public boolean hasDrawn = false;
    public Bitmap originalBitmap;
    public Bitmap wallpaperBitmap;

    public static SharedPreferences preferencesOf(Context context) {
        return context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.preferences = preferencesOf(this);
        this.overlay.setFilterBitmap(true);
        this.fadePaint.setFilterBitmap(true);
    }

    @Override
    public Engine onCreateEngine() {
        if (this.preferences == null) {
            this.preferences = preferencesOf(this);
        }
        return new WallpaperEngine(this);
    }

    /**
     * The bitmaps kept for the old surface size are dropped, so the next load is decoded at the
     * new size.
     */
    public void onSurfaceSizeChanged(LiveWallpaperService service) {
        if (service.originalBitmap != null && !service.originalBitmap.isRecycled()) {
            service.originalBitmap.recycle();
        }
        service.originalBitmap = null;
        if (service.wallpaperBitmap != null && !service.wallpaperBitmap.isRecycled()) {
            service.wallpaperBitmap.recycle();
        }
        service.wallpaperBitmap = null;
        service.hasDrawn = false;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }
}
