/*
 * Runs the steps of a live wallpaper, reading and writing shared state on the engine (surface
 * holder, canvas, pending bitmap, loading and skip flags) and on LiveWallpaperService (current
 * image path, fade alpha and paint, static download flags). The change step chooses between the
 * local WallpaperRotator list and the downloaded temp_File.jpg or temp_File_OLD.jpg in imageDir,
 * stores the choice in currentImagePath and then calls loadWallpaper. The fade step reposts
 * itself, raising alpha until one opaque draw, then recycles the old bitmap and cancels the
 * timeout. The download step picks a source and calls the engine's download or category fetch.
 * Retries clear the target handler and then post one delayed runnable on it.
 */
package app.wallpaper2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import com.downloader.PRDownloader;
import com.downloader.Status;

import app.catalog.WallpaperRotator;
import app.data.AlbumQueries;
import app.data.DatabaseCalls;
import app.data.DatabaseHolder;
import app.functions.DatabaseQueryFunction;
import app.permissions.ObfuscatedStrings;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import unnamed.WallpaperEngine;

/**
 * Scheduled work for the live wallpaper engine (WallpaperEngine), chosen by mode: 0 picks and shows the next wallpaper,
 * 1 redraws after repointing a downloaded path, 2 runs one step of the fade-in, and any other
 * value runs the auto-download step. Each branch either finishes or reposts a runnable on one of
 * the service's handlers.
 */
public final class WallpaperTask implements Runnable {


    /**
     * Selects the branch in run(); it is fixed at construction, so an instance always performs the
     * same kind of step.
     */
    public final int mode;
    /**
     * Engine whose fields and service this task reads and changes; it is never null-checked, so it
     * must be set.
     */
    public final WallpaperEngine engine;

    public WallpaperTask(WallpaperEngine controller, int mode) {
        this.mode = mode;
        this.engine = controller;
    }

    /**
     * Dispatches on mode; the default branch covers every value other than 0, 1 and 2.
     */
    @Override // java.lang.Runnable
    public final void run() {
                File requestFolder;
        switch (this.mode) {
            case 0:
                updateWallpaper();
                return;
            case 1:
                requestFolder = this.engine.imageDir;
                this.engine.service.getPackageName();
                LiveWallpaperService liveWallpaperService = this.engine.service;
                String str = liveWallpaperService.currentImagePath;
                // Only when the current path contains imageDir's path is it repointed to
                // temp_File_OLD.jpg; if that file is missing, nothing is loaded and nothing is
                // rescheduled.
                if (str != null && str.contains(requestFolder.getAbsolutePath())) {
                    LiveWallpaperService liveWallpaperService2 = this.engine.service;
                    StringBuilder pathBuilder = new StringBuilder().append(requestFolder.getAbsolutePath());
                    liveWallpaperService2.currentImagePath = pathBuilder.append(File.separator).append("temp_File_OLD.jpg").toString();
                    if (new File(this.engine.service.currentImagePath).exists()) {
                        // Marks a downloaded image as ready and clears useOnline, so the next
                        // change step takes the downloaded file rather than the rotator list.
                        LiveWallpaperService.downloadedWallpaperReady = true;
                        this.engine.useOnline = false;
                        this.engine.loadWallpaper();
                        return;
                    }
                    return;
                }
                // A path outside imageDir is reloaded only when the rotator list is non-empty; a
                // null list counts as empty.
                if ((WallpaperRotator.wallpapers != null ? WallpaperRotator.wallpapers.size() : 0) > 0) {
                    this.engine.loadWallpaper();
                    return;
                } else {
                    // removeCallbacksAndMessages(null) drops every pending item on the handler,
                    // not just changeRunnable, so the single postDelayed that follows is the only
                    // work left queued there.
                    this.engine.service.changeHandler.removeCallbacks(this.engine.service.changeRunnable);
                    this.engine.service.changeHandler.removeCallbacksAndMessages(null);
                    this.engine.service.changeHandler.postDelayed(this.engine.service.changeRunnable, 250L);
                    return;
                }
            case 2:
                // The fade handler is cleared first so that no second copy of the fade step stays
                // queued next to the one posted below.
                this.engine.service.fadeHandler.removeCallbacks(this.engine.service.fadeRunnable);
                this.engine.service.fadeHandler.removeCallbacksAndMessages(null);
                if (this.engine.pendingBitmap != null && !this.engine.pendingBitmap.isRecycled()) {
                    // fadeAlpha climbs by 4 per step: 0, 4, ..., 148 are below 150, so there are
                    // 38 ramp steps before 152 leads to the final draw. Each step draws with the
                    // paint alpha set by the step before it, so the step at 0 draws nothing and
                    // the step at 4 draws at alpha 0.
                    if (this.engine.service.fadeAlpha < 150) {
                        if (this.engine.service.fadeAlpha > 0) {
                            // A holder whose surface is no longer valid is replaced by
                            // engine.getSurfaceHolder(); a null holder skips drawing.
                            if (this.engine.surfaceHolder != null && !this.engine.surfaceHolder.getSurface().isValid()) {
                                this.engine.surfaceHolder = this.engine.getSurfaceHolder();
                            }
                            // The assignment inside the condition stores the locked canvas on the
                            // engine; when the surface is invalid or lockCanvas returns null, the
                            // frame is skipped but the ramp still advances.
                            if (this.engine.surfaceHolder != null && this.engine.surfaceHolder.getSurface().isValid() && (this.engine.canvas = this.engine.surfaceHolder.lockCanvas()) != null) {
                                this.engine.canvas.save();
                                this.engine.canvas.scale(1.0f, 1.0f);
                                this.engine.canvas.drawBitmap(this.engine.pendingBitmap, 0.0f, 0.0f, this.engine.service.fadePaint);
                                this.engine.canvas.restore();
                                this.engine.surfaceHolder.unlockCanvasAndPost(this.engine.canvas);
                            }
                        }
                        this.engine.service.fadePaint.setAlpha(this.engine.service.fadeAlpha);
                        this.engine.service.fadeAlpha += 4;
                        // The post has no delay, so the ramp speed depends only on how quickly the
                        // handler's looper runs each step.
                        this.engine.service.fadeHandler.post(this.engine.service.fadeRunnable);
                        return;
                    }
                    // The final frame is drawn fully opaque.
                    this.engine.service.fadePaint.setAlpha(255);
                    if (this.engine.surfaceHolder != null && !this.engine.surfaceHolder.getSurface().isValid()) {
                        this.engine.surfaceHolder = this.engine.getSurfaceHolder();
                    }
                    if (this.engine.surfaceHolder != null && this.engine.surfaceHolder.getSurface().isValid() &&




                            (this.engine.canvas = this.engine.surfaceHolder.lockCanvas()) != null) {
                        this.engine.canvas.save();
                        Canvas canvas = this.engine.canvas;
                        float scale = 1.0f;

                        canvas.scale(scale, scale);
                        this.engine.canvas.drawBitmap(this.engine.pendingBitmap, 0.0f, 0.0f, this.engine.service.fadePaint);
                        this.engine.canvas.restore();
                        this.engine.surfaceHolder.unlockCanvasAndPost(this.engine.canvas);
                        // Reset only after a successful final draw, so the next fade starts from
                        // 0; the old bitmap is recycled only once the new one has been fully
                        // drawn.
                        this.engine.service.fadeAlpha = 0;
                        this.engine.recycleOldBitmap();
                        // timeoutHandler may be null; when present, its pending work is cancelled
                        // once the fade completes.
                        if (this.engine.service.timeoutHandler != null) {
                            this.engine.service.timeoutHandler.removeCallbacks(this.engine.service.timeoutRunnable);
                            this.engine.service.timeoutHandler.removeCallbacksAndMessages(null);
                        }
                        this.engine.service.fadeHandler.removeCallbacks(this.engine.service.fadeRunnable);
                        this.engine.service.fadeHandler.removeCallbacksAndMessages(null);
                        return;
                    }
                    // The surface cannot be drawn for the final frame: fadeAlpha stays at or above
                    // 150, so the retry after 5 s goes straight to the opaque draw.
                    this.engine.service.fadeHandler.removeCallbacks(this.engine.service.fadeRunnable);
                    this.engine.service.fadeHandler.removeCallbacksAndMessages(null);
                    this.engine.service.fadeHandler.postDelayed(this.engine.service.fadeRunnable, 5000L);
                    return;
                }
                // With no usable pending bitmap (null or recycled), the fade is abandoned and a
                // change step is scheduled in 500 ms.
                this.engine.service.changeHandler.removeCallbacks(this.engine.service.changeRunnable);
                this.engine.service.changeHandler.removeCallbacksAndMessages(null);
                this.engine.service.changeHandler.postDelayed(this.engine.service.changeRunnable, 500L);
                return;
            default:
                // Auto download needs the stored preference, the engine's own enable check and a
                // non-preview engine; otherwise the step does nothing and schedules nothing.
                if (this.engine.service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && this.engine.isAutoDownloadEnabled() && !this.engine.isPreview()) {
                    boolean canDownload = this.engine.hasInternet();
                    this.engine.isPreview();
                    boolean autoDownloadRunning = LiveWallpaperService.autoDownloadRunning;
                    this.engine.hasInternet();
                    // Without connectivity, the download step retries every 30 s until hasInternet
                    // reports true.
                    if (!canDownload) {
                        this.engine.service.downloadHandler.removeCallbacks(this.engine.service.downloadRunnable);
                        this.engine.service.downloadHandler.removeCallbacksAndMessages(null);
                        this.engine.service.downloadHandler.postDelayed(this.engine.service.downloadRunnable, 30000L);
                        return;
                    } else if (this.engine.isPreview() || PRDownloader.getStatus(this.engine.downloadId) == Status.RUNNING || this.engine.loading || (LiveWallpaperService.downloadedWallpaperReady && new File(this.engine.imageDir.getAbsolutePath(), "temp_File.jpg").exists())) {
                        return;
                    } else {
                        // retryCount starts again from 0 for each new download attempt.
                        this.engine.retryCount = 0;
                        GalleryDatabase galleryDatabase = this.engine.galleryDatabase;
                        // The DAO is fetched from the database once and cached on the engine.
                        if (galleryDatabase != null && this.engine.galleryDao == null) {
                            this.engine.galleryDao = galleryDatabase.wallpaperDao();
                        }
                        String str2;
                        // The integer preference picks the source: 1 editor's choice, 2 top pick,
                        // 3 exclusive, 4 favorites; any other value, including the default 0, uses
                        // the user's categories.
                        if (this.engine.service.preferences.getInt(ObfuscatedStrings.numericCode19, 0) == 1) {
                            str2 = "editorschoice.jpg";
                        } else if (this.engine.service.preferences.getInt(ObfuscatedStrings.numericCode19, 0) == 3) {
                            str2 = "exclusive";
                        } else if (this.engine.service.preferences.getInt(ObfuscatedStrings.numericCode19, 0) == 4) {
                            str2 = "favorite";
                        } else if (this.engine.service.preferences.getInt(ObfuscatedStrings.numericCode19, 0) == 2) {
                            str2 = "toppick";
                        } else {
                            Context context = this.engine.context;
                            // Selected categories are stored as one string joined by a separator;
                            // an empty stored string yields an empty list.
                            ArrayList arrayList = new ArrayList(Arrays.asList(TextUtils.split(context.getSharedPreferences(context.getString(R.string.pref_label), 0).getString("AUTODOWNLOADSELECTEDCATS", ""), "‚‗‚")));
                            if (arrayList.size() == 0) {
                                // With nothing selected, all 28 built-in categories become
                                // candidates.
                                arrayList.addAll(Arrays.asList("birdseyeview.jpg", "animals.jpg", "architecture.jpg", "avenue.jpg", "nature.jpg", "ocean.jpg", "winter.jpg", "bokeh.jpg", "lights.jpg", "flowers.jpg", "reflection.jpg", "men.jpg", "womens.jpg", "love.jpg", "silhouette.jpg", "fireworks.jpg", "fire.jpg", "space.jpg", "macro.jpg", "minimalistic.jpg", "motors.jpg", "aircrafts.jpg", "music.jpg", "food.jpg", "abstract.jpg", "texture.jpg", "watercraftsnships.jpg", "materialdesign.jpg"));
                            }
                            if (arrayList.size() == 1) {
                                str2 = (String) arrayList.get(0);
                            } else {
                                // Uniform pick: with the 28 defaults, nextInt(28) returns 0 to 27,
                                // so each category has a 1 in 28 chance.
                                str2 = (String) arrayList.get(new Random().nextInt(arrayList.size()));
                            }
                        }
                        // loading is raised before any lookup, so an overlapping download step
                        // takes the early return above; it is cleared here only when no favorite
                        // is found and is left set on the other paths.
                        this.engine.loading = true;
                        if (str2.contains("favorite")) {
                            // The favorite name comes from WallpaperRotator.nextFavorite with the
                            // service preferences; a null or empty name ends the step.
                            this.engine.imageName = WallpaperRotator.nextFavorite(this.engine.service.preferences);
                            if (this.engine.imageName == null || this.engine.imageName.isEmpty()) {
                                this.engine.loading = false;
                                return;
                            } else {
                                this.engine.downloadWallpaper();
                                return;
                            }
                        } else if (this.engine.galleryDao == null || this.engine.galleryDao.count() <= 5000) {
                            this.engine.fetchCategoryWallpaper(str2);
                            return;
                        } else {
                            // Substring tests match the source names set above, e.g.
                            // editorschoice.jpg contains editors; any category name goes to the
                            // per-category query.
                            if (str2.contains("editors")) {
                                this.engine.imageName = (String) DatabaseCalls.perform(this.engine.galleryDao.database, true, false, new DatabaseQueryFunction(26));
                            } else if (str2.contains("exclusive")) {
                                this.engine.imageName = (String) DatabaseCalls.perform(this.engine.galleryDao.database, true, false, new DatabaseQueryFunction(24));
                            } else if (str2.contains("toppick")) {
                                this.engine.imageName = (String) DatabaseCalls.perform(this.engine.galleryDao.database, true, false, new DatabaseQueryFunction(25));
                            } else {
                                DatabaseHolder galleryDbTasks = this.engine.galleryDao;
                                this.engine.imageName = (String) DatabaseCalls.perform(galleryDbTasks.database, true, false, new AlbumQueries(galleryDbTasks.getCategoryId(str2), 3));
                            }
                            // An empty database result falls back to the same direct category
                            // fetch.
                            if (this.engine.imageName == null || this.engine.imageName.isEmpty()) {
                                this.engine.fetchCategoryWallpaper(str2);
                                return;
                            } else {
                                this.engine.downloadWallpaper();
                                return;
                            }
                        }
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Decides whether any wallpaper can be shown; if not, it paints a help text and schedules
     * retries, otherwise it picks between the downloaded image and the rotator list and loads the
     * choice.
     */
    private void updateWallpaper() {
        File requestFolder;
        requestFolder = this.engine.imageDir;
        // showGetWarmPic acts as a flag: 1 means a wallpaper is available, 0 sends the step down
        // the message path below.
        int showGetWarmPic = 0;
        // When online images are prioritised, only the two downloaded files in imageDir count and
        // a preview engine never counts them, so a preview always reaches the message path in this
        // mode.
        if (this.engine.service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && this.engine.isAutoDownloadEnabled() && this.engine.service.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false)) {
            if (!this.engine.isPreview()) {
                File temp_file_old = new File(requestFolder, "temp_File_OLD.jpg") ;
                File temp_file = new File(requestFolder, "temp_File.jpg");
                if (temp_file_old.exists() || temp_file.exists()) {
                    showGetWarmPic = 1;
                }
            }
            // useOnline is cleared here even in preview; the display path below sets it again.
            this.engine.useOnline = false;
        } else {
            // Otherwise local rotator wallpapers or a ready download are enough; with the
            // auto-download preference off, only ensureWallpapers decides, and unavailable is
            // cleared so the message can be drawn.
            if (WallpaperRotator.ensureWallpapers(this.engine.service, this.engine.service.preferences) || LiveWallpaperService.downloadedWallpaperReady) {
                if (!this.engine.service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                    this.engine.unavailable = false;
                    showGetWarmPic = WallpaperRotator.ensureWallpapers(this.engine.service, this.engine.service.preferences) ? 1 : 0;
                } else {
                    showGetWarmPic = 1;
                }
            }
        }

        // No wallpaper can be shown: draw an explanatory message and retry later
        if (showGetWarmPic == 0) {
            try {
                if (this.engine.surfaceHolder != null && !this.engine.surfaceHolder.getSurface().isValid()) {
                    this.engine.surfaceHolder = this.engine.getSurfaceHolder();
                }
                int textScaledPixel = 14;
                // The message is drawn only on a valid surface while unavailable is false; the
                // scheduling after the drawing block runs even when nothing is drawn.
                if (this.engine.surfaceHolder != null && this.engine.surfaceHolder.getSurface().isValid() && !this.engine.unavailable) {
                    this.engine.canvas = this.engine.surfaceHolder.lockCanvas();
                    if (this.engine.canvas != null) {
                        // Draw
                        this.engine.canvas.save();
                        Paint backGroundTextPaint = new Paint();
                        backGroundTextPaint.setARGB(200, 254, 254, 254);
                        backGroundTextPaint.setTextAlign(Paint.Align.CENTER);

                        int myTypedFontSize;
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so text size and row spacing
                        // follow the user's font scale; at a scaled density of 3, 14 sp gives 42
                        // px text and 23 sp gives 69 px rows.
                        myTypedFontSize = (int) TypedValue.applyDimension(2, textScaledPixel, this.engine.service.getResources().getDisplayMetrics());
                        backGroundTextPaint.setTextSize(myTypedFontSize);

                        int yOffset;
                        yOffset = (int) TypedValue.applyDimension(2, 23.0f, this.engine.service.getResources().getDisplayMetrics());

                        // Clears the whole surface to transparent before the text, removing the
                        // previous frame.
                        this.engine.canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                        // line counts rows from the vertical centre in steps of yOffset; starting
                        // at -6 with 69 px rows puts the first row 414 px above the centre.
                        int line = -6;
                        if (this.engine.isPreview()) {
                            this.engine.canvas.drawText("Click 'Set Wallpaper'", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + (line * yOffset), backGroundTextPaint);
                            this.engine.canvas.drawText("to start Auto Wallpaper Changer.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 1) * yOffset), backGroundTextPaint);
                            line += 3;
                        }

                        // The image read permission depends on the API level
                        boolean checkReadPermission;
                        // checkReadPermission is true when the read permission is missing: storage
                        // permission below API 33, media images permission from 33 on.
                        if (Build.VERSION.SDK_INT < 33) {
                            checkReadPermission = this.engine.service.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;
                        } else {
                            checkReadPermission = this.engine.service.checkSelfPermission("android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED;
                        }
                        if (checkReadPermission) {
                            // From API 34, a missing permission shows only the no-wallpapers hint
                            // and no permission request.
                            if (Build.VERSION.SDK_INT >= 34) {
                                this.engine.canvas.drawText("No Wallpapers Found.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + (line * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("Download wallpapers from the app.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 1) * yOffset), backGroundTextPaint);
                                line += 2;
                            } else {
                                this.engine.canvas.drawText((Build.VERSION.SDK_INT >= 33 ? "Photos" : "External Storage").concat(" Read Permission required"), this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + (line * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("to show downloaded wallpapers.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 1) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText(new StringBuilder("Grant the ").append(Build.VERSION.SDK_INT >= 33 ? "Photos" : "External Storage").append(" Read Permission.").toString(), this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 3) * yOffset), backGroundTextPaint);
                                line += 4;
                            }
                            // Both follow-up paragraphs advance line by 2, so later rows stay
                            // below them.
                            if (LiveWallpaperService.preferencesOf(this.engine.service).getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && this.engine.isAutoDownloadEnabled()) {
                                this.engine.canvas.drawText("Auto Download Wallpaper is ON, Wallpaper will", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 1) * yOffset), backGroundTextPaint);
                                line += 2;
                                this.engine.canvas.drawText("be downloaded and shown as soon as possible.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + (line * yOffset), backGroundTextPaint);
                            } else {
                                this.engine.canvas.drawText("OR", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + (line * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("Turn On the 'Auto Download Wallpaper in settings", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 1) * yOffset), backGroundTextPaint);
                                line += 2;
                                this.engine.canvas.drawText("to set Wallpaper without Manually Downloading.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + (line * yOffset), backGroundTextPaint);
                            }
                        } else {
                            // The auto-download note takes two rows and moves line by 2 only when
                            // isAutoDownloadEnabled holds.
                            if (this.engine.isAutoDownloadEnabled()) {
                                if (LiveWallpaperService.preferencesOf(this.engine.service).getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)) {
                                    if (this.engine.isPreview()) {
                                        this.engine.canvas.drawText("Cannot Auto Download Wallpaper in Preview Mode.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + (line * yOffset), backGroundTextPaint);
                                        this.engine.canvas.drawText("Set Wallpaper Changer to begin the Auto Download.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 1) * yOffset), backGroundTextPaint);
                                    } else {
                                        this.engine.canvas.drawText("Auto Download Wallpaper is ON, Wallpaper will", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + (line * yOffset), backGroundTextPaint);
                                        this.engine.canvas.drawText("be downloaded and shown as soon as possible.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 1) * yOffset), backGroundTextPaint);
                                    }
                                } else {
                                    this.engine.canvas.drawText("Auto Download Wallpaper is OFF, Turn On", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + (line * yOffset), backGroundTextPaint);
                                    this.engine.canvas.drawText("to Set Wallpapers without Manually Downloading.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 1) * yOffset), backGroundTextPaint);
                                }
                                line += 2;
                            }
                            if (LiveWallpaperService.preferencesOf(this.engine.service).getBoolean("PRIORITISEAUTODOWNLOAD", false) && LiveWallpaperService.preferencesOf(this.engine.service).getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && this.engine.isAutoDownloadEnabled()) {
                                // Skipped offsets +3 and +6 leave blank rows between paragraphs,
                                // and line += 11 leaves one more before the internet note.
                                this.engine.canvas.drawText("You have selected 'Only Online Wallpaper'", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 1) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("options in Auto Wallpaper Changer Settings.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 2) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("App will ignore the Local Wallpapers from", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 4) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("Selected Folders.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 5) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("If You Wish to Include Images from Selected", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 7) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("Folders, then, Deselect 'Only Online Wallpaper'", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 8) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("in Auto Wallpaper Changer Settings.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 9) * yOffset), backGroundTextPaint);
                                line += 11;
                                // The internet note is shown only in the online-only case, under
                                // that paragraph.
                                if (!this.engine.hasInternet()) {
                                    this.engine.canvas.drawText("Internet Connection is not Available.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + (line * yOffset), backGroundTextPaint);
                                    this.engine.canvas.drawText("Enable Internet to begin Auto Download.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 1) * yOffset), backGroundTextPaint);
                                    line += 2;
                                }
                            } else {
                                this.engine.canvas.drawText("Images not Available in Selected Folder(s)", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 1) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("Start Downloading Wallpapers of your desire", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 2) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("Or Select Desired Folder in", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 3) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("Auto Wallpaper Changer Settings,", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 4) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("App will show them automatically on HomeScreen :)", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 5) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("You can Turn On 'Auto Download Wallpaper' feature", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 7) * yOffset), backGroundTextPaint);
                                this.engine.canvas.drawText("to Set Wallpapers without Manually Downloading.", this.engine.canvas.getWidth() / 2.0f, (this.engine.canvas.getHeight() / 2.0f) + ((line + 8) * yOffset), backGroundTextPaint);
                                line += 8;
                            }
                        }
                        this.engine.canvas.restore();
                        this.engine.surfaceHolder.unlockCanvasAndPost(this.engine.canvas);
                    }
                }

                // These steps run whether or not the message was drawn: skipNext is set and the
                // download step is queued for 2.5 s later.
                this.engine.skipNext = true;
                this.engine.service.downloadHandler.removeCallbacks(this.engine.service.downloadRunnable);
                this.engine.service.downloadHandler.removeCallbacksAndMessages(null);
                this.engine.service.downloadHandler.postDelayed(this.engine.service.downloadRunnable, 2500L);

                this.engine.updateMediaFolders();

                // Both schedule-time preferences are overwritten with fixed timestamps.
                SharedPreferences.Editor prefEdit = LiveWallpaperService.preferencesOf(this.engine.service).edit();

                // Reset the scheduled change times
                prefEdit.putString("TOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z");
                prefEdit.apply();
                prefEdit.putString("TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z");
                prefEdit.apply();


                // Try again in 15 seconds
                this.engine.service.changeHandler.removeCallbacks(this.engine.service.changeRunnable);
                this.engine.service.changeHandler.removeCallbacksAndMessages(null);
                this.engine.service.changeHandler.postDelayed(this.engine.service.changeRunnable, 15000L);

                return;
            } catch (Exception e) {
                // Error
                e.getMessage();
                // Any exception while drawing or scheduling ends the step here; if it is thrown
                // before the change post, no 15 s retry is queued.
                return;
            }
        }

        // Display the normal wallpaper
        try {
            // useOnline true makes the path below come from the rotator list, false makes it the
            // downloaded file; with auto download off or disabled it is always the rotator list.
            if (!this.engine.service.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) || !this.engine.isAutoDownloadEnabled()) {
                this.engine.useOnline = true;
            } else if (this.engine.service.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false)) {
                this.engine.useOnline = false;
            } else {
                // The chance of using the rotator list grows with its size: up to 5 images 1 in
                // 40, under 150 1 in 20, under 1000 2 in 20, under 2500 3 in 20, otherwise 4 in
                // 20. With 800 local images, nextInt(20) < 2 holds for 0 and 1, so about 10% of
                // changes use the local list and 90% the download.
                int wallpaperCount = WallpaperRotator.wallpapers == null ? 0 : WallpaperRotator.wallpapers.size();
                if (wallpaperCount <= 0) {
                    this.engine.useOnline = false;
                } else if (wallpaperCount <= 5) {
                    this.engine.useOnline = new Random().nextInt(40) == 1;
                } else if (wallpaperCount < 150) {
                    this.engine.useOnline = new Random().nextInt(20) == 1;
                } else if (wallpaperCount < 1000) {
                    this.engine.useOnline = new Random().nextInt(20) < 2;
                } else {
                    if (wallpaperCount < 2500) {
                        this.engine.useOnline = new Random().nextInt(20) < 3;
                    } else {
                        this.engine.useOnline = new Random().nextInt(20) < 4;
                    }
                }
                // Without a downloaded wallpaper, fall back to the local ones
                if (!this.engine.useOnline && !LiveWallpaperService.downloadedWallpaperReady) {
                    this.engine.useOnline = true;
                }
            }

            // The previous bitmap is released before the new path is chosen.
            this.engine.recycleOldBitmap();

            if (LiveWallpaperService.downloadedWallpaperReady && !this.engine.useOnline) {
                if (!requestFolder.exists()) {
                    requestFolder.mkdirs();
                }
                LiveWallpaperService liveWallpaperService = this.engine.service;
                // temp_File.jpg is preferred, and temp_File_OLD.jpg is taken when it is absent.
                liveWallpaperService.currentImagePath = requestFolder.getAbsolutePath() + File.separator + "temp_File.jpg";
                if (!new File(this.engine.service.currentImagePath).exists()) {
                    LiveWallpaperService liveWallpaperService2 = this.engine.service;
                    liveWallpaperService2.currentImagePath = requestFolder.getAbsolutePath() + File.separator + "temp_File_OLD.jpg";
                }
                new File(requestFolder, "temp_File.jpg").exists();
            } else if (!LiveWallpaperService.downloadedWallpaperReady && !this.engine.useOnline) {
                // Reached in prioritised mode with no download ready: skipNext is set and
                // currentImagePath keeps its earlier value, which is still loaded below if it is
                // non-null.
                this.engine.skipNext = true;
            } else {
                // Requires a non-null rotator list and an in-range currentIndex; a failure here
                // lands in the catch below.
                this.engine.service.currentImagePath = (String) WallpaperRotator.wallpapers.get(WallpaperRotator.currentIndex);
            }

            // Now finally show the wallpaper
            if (this.engine.service.currentImagePath != null) {
                this.engine.loadWallpaper();
            }

            // Advance to next wallpaper
            if (!this.engine.isPreview() && (!LiveWallpaperService.downloadedWallpaperReady || this.engine.useOnline)) {
                WallpaperRotator.advanceWallpaper(this.engine.service, LiveWallpaperService.preferencesOf(this.engine.service));
            }
        } catch (Exception e2) {
            // On failure the pending bitmap is recycled and dropped, so a fade step finds it null
            // and schedules a change in 500 ms instead.
            if (this.engine.pendingBitmap != null && !this.engine.pendingBitmap.isRecycled()) {
                this.engine.pendingBitmap.recycle();
            }
            this.engine.pendingBitmap = null;
        }
    }
}
