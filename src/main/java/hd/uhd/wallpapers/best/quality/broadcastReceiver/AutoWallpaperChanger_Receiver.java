/*
 * Decides on each broadcast whether the device wallpaper is due to change, and hands the work to
 * WallpaperChangeTask runnables posted on two Handlers; those tasks and the listener classes call
 * back into the public methods here. A change moves from requestWallpaperList (a Volley list
 * fetch) or downloadWallpaper (PRDownloader into images/temp_File.jpg) to prepareWallpaperBitmap,
 * which decodes, rotates, scales, center-crops, darkens and blurs the image for the screen. It
 * then reaches changeWallpaper, which sets the wallpaper, stores the next due time, reschedules
 * and frees everything. State is shared through public fields, so onReceive must set context,
 * preferences and the handlers before any other method runs. The two static flags are shared by
 * every instance in the process.
 */
package hd.uhd.wallpapers.best.quality.broadcastReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.exifinterface.media.ExifInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.SplashScreen;
import hd.uhd.wallpapers.best.quality.application.ServerSetting;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Locale;

import app.data.DatabaseHolder;

import app.settings.listeners.DownloadRequestCallback;
import app.settings.listeners.RandomImageListener;
import app.settings.listeners.WallpaperDownloadListener;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

import app.wallpaper.WallpaperChangeTask;
import app.wallpaper.CategoryRequest;

import dates.DateFormatHolder;

import app.catalog.WallpaperRotator;

import app.permissions.AppUtils;
import app.permissions.BitmapBlurer;

import app.wallpaper.BitmapDarkener;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

/**
 * Instance fields carry one wallpaper change between onReceive, the posted tasks and the listeners
 * that receive this object.
 */
public class AutoWallpaperChanger_Receiver extends BroadcastReceiver {

    /**
     * Put on every Volley request made here, so cancelAll(requestTag) drops only this receiver's
     * pending requests.
     */
    public final String requestTag = "AutoWallpaperChanger_Receiver";
    public Context context;
    /**
     * Final image handed to WallpaperManager; when it is null or recycled, changeWallpaper posts
     * the change task again instead of setting anything.
     */
    public Bitmap wallpaperBitmap = null;
    /**
     * Intermediate bitmaps of the decode, rotate, scale and crop chain; recycleBitmaps frees all
     * of them after a change.
     */
    public Bitmap originalBitmap = null;
    public Bitmap scaledBitmap = null, croppedBitmap = null;
    public Bitmap rotatedBitmap = null,decodedBitmap = null ;
    public Handler workHandler, mainHandler;
    public WallpaperChangeTask changeRunnable, scheduleRunnable;
    public RequestQueue requestQueue;
    /**
     * Static, so the choice between reading imagePath as a plain file or as a content URI is
     * shared by every instance; the file form is used only when this is true and useUriSource is
     * false.
     */
    public static boolean useFilePath = false;
    public String imagePath;
    /**
     * Portrait defaults that prepareWallpaperBitmap replaces with the real display size before any
     * scaling.
     */
    public int screenWidth = 1080, screenHeight = 1920;
    public File imageDir;
    /**
     * downloadId holds the id of the last PRDownloader request and is checked so a running
     * download is not started twice.
     */
    public int downloadId = 0, retryCount = 0;
    public String imageName = "";
    public GalleryDatabase database;
    public DatabaseHolder wallpaperState;
    public boolean loading = false;
    /**
     * Static record of whether the system-dependent darken is in the current wallpaper; onReceive
     * compares it with the current dark mode value to decide whether to rebuild the image.
     */
    public static boolean darkModeApplied = false;
    public SharedPreferences preferences;
    public boolean useUriSource = false, pendingChange = false;

    /**
     * Downloads imageName from the CDN into images/temp_File.jpg. If the download with the stored
     * id is still running, the call only cancels pending list requests. Without an active network
     * the change task is reposted instead, and success or cancel is handled by
     * WallpaperDownloadListener and DownloadRequestCallback.
     */
    public final void downloadWallpaper(){

        if(requestQueue != null)
            requestQueue.cancelAll(requestTag);

        if (PRDownloader.getStatus(downloadId) != Status.RUNNING) {
            // Reached for every status other than RUNNING, so that entry is cancelled before a new
            // download takes over downloadId.
            PRDownloader.cancel(downloadId);

            boolean isConnected = false;
            // Only the presence of an active network is tested, and any exception counts as
            // offline.
            ConnectivityManager cm = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm!=null){
                try{
                    if(cm.getActiveNetworkInfo() != null)
                        isConnected = true;
                }catch(Exception ex){
                    isConnected = false;
                }
            }
            if(isConnected) {
                loading = true;


                if(!imageDir.exists())
                    imageDir.mkdirs();

                // Copies the current temp_File.jpg to temp_File_OLD.jpg before it is replaced;
                // onReceive can rebuild a dark-mode wallpaper from that copy.
                backupTempFile();

                File file = new File(imageDir, "temp_File.jpg");

                // The old file is deleted so the new download is written to a fresh file under the
                // same name.
                if(file.exists()){
                    backupTempFile();

                    if(file.exists())
                        file.delete();
                }

                DownloadRequest request = PRDownloader.download("https://cdn.example/images/UHD/"+imageName, imageDir.getAbsolutePath() + File.separator, "temp_File.jpg").build();

                request.setOnCancelListener(new DownloadRequestCallback(this));

                // The returned id replaces downloadId so the next call sees this download's
                // status.
                downloadId = request.start(new WallpaperDownloadListener(this));
            }else{
                // Offline case: the change task is reposted, with earlier queued messages cleared
                // so only one copy is pending.
                if(workHandler != null){
                    workHandler.removeCallbacks(changeRunnable);
                    workHandler.removeCallbacksAndMessages(null);
                    workHandler.post(changeRunnable);
                }
            }
        }
    }

    /**
     * Builds wallpaperBitmap from imagePath at exactly the screen size. Any exception aborts
     * silently and leaves wallpaperBitmap as it was, so callers must check it for null or recycled
     * before use.
     */
    public final void prepareWallpaperBitmap(){
        try {
            /**
             * read the screen size used to scale and crop the image
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30 and up read the default display through DisplayManager; the real size
                // includes the system bars, so the image covers the whole panel.
                Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
                if (display != null) {
                    Point p = new Point();
                    display.getRealSize(p);

                    if(p.y > p.x){
                        screenHeight = p.y;
                        screenWidth = p.x;
                    }else{
                        screenWidth = p.x;
                        screenHeight = p.y;
                    }

                }else{
                    // Fallback when no default display is returned.
                    screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                }
            } else {
                // Before API 30 the same real size comes from the WindowManager default display.
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                if (display != null) {
                    Point p = new Point();
                    display.getRealSize(p);

                    if(p.y > p.x){
                        screenHeight = p.y;
                        screenWidth = p.x;
                    }else{
                        screenWidth = p.x;
                        screenHeight = p.y;
                    }

                }else{
                    screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                }
            }

            // samsung screens under 6.9 inches are forced to portrait size
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")){
                try {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();

                    // Diagonal in inches from the pixel sizes and the physical dpi on each axis.
                    // Example: 2340 x 1080 at 400 dpi gives sqrt(5.85² + 2.7²) ≈ 6.44, which is
                    // under 6.9, so the size is swapped to 1080 x 2340.
                    double x = Math.pow((double) screenWidth /dm.xdpi,2);

                    double y = Math.pow((double) screenHeight /dm.ydpi,2);

                    double screenInches = Math.sqrt(x+y);

                    if(screenInches < 6.9D){
                        if(screenWidth > screenHeight){
                            int orig_width = screenWidth;
                            screenWidth = screenHeight;
                            screenHeight = orig_width;
                        }
                    }
                }catch (Exception ex){

                }
            }

            // -1 means no rotation is known. It stays -1 for plain file paths, for EXIF flip or
            // transpose values and when EXIF cannot be read, and each of these takes the sampled
            // decode below.
            int rotation = -1;
            if(useFilePath && !useUriSource){

            }else{
                try {
                    ExifInterface exif;
                    // On API 29 and up imagePath is parsed as a content URI; below that it is read
                    // as a file path.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(imagePath))) {
                            exif = new ExifInterface(in);
                        }
                    }else{
                        exif = new ExifInterface(imagePath);
                    }
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;

                        case ExifInterface.ORIENTATION_NORMAL:
                            rotation = 0;
                            break;

                    }
                } catch (Exception e) {
                    // The error is sent to Crashlytics and rotation stays -1, so decoding goes on
                    // without rotation.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }


            /**
             * decode the image, rotated if needed, and scale it to cover the screen
             */
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // limitHeight and limitWidth equal the screen size and serve as targets for both the
            // sample size and the cover scaling.
            int origWidth = 0, origHeight = 0, limitHeight = screenHeight, limitWidth = screenWidth;
            boolean copied = false;
            // A rotated image is decoded at full size, without sampling, then turned with a Matrix
            // so its dimensions match how it should be shown; copied stays false, so scaling
            // starts from rotatedBitmap.
            if(rotation == 90 || rotation == 180 || rotation == 270){

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    InputStream in = context.getContentResolver().openInputStream(Uri.parse(imagePath));
                    decodedBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }else{
                    decodedBitmap = BitmapFactory.decodeFile(imagePath);
                }

                // Bitmaps in any other config are copied to ARGB_8888 before rotating.
                if(decodedBitmap.getConfig() != Bitmap.Config.ARGB_8888)
                    decodedBitmap = decodedBitmap.copy(Bitmap.Config.ARGB_8888, true);

                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);

                Bitmap bmRotated = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);

                rotatedBitmap = bmRotated;

                origWidth = rotatedBitmap.getWidth();
                origHeight = rotatedBitmap.getHeight();
            }else{

                // The first pass reads only the image bounds, allocating no pixels, to pick a
                // sample size.
                opts.inJustDecodeBounds = true;
                //using file path as source
                if(useFilePath && !useUriSource){

                    BitmapFactory.decodeFile(imagePath, opts);
                }else{
                    //using uri path as source
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        InputStream in = context.getContentResolver().openInputStream(Uri.parse(imagePath));
                        BitmapFactory.decodeStream(in, null, opts);
                        in.close();
                    }else{
                        BitmapFactory.decodeFile(imagePath, opts);
                    }

                }
                origWidth = opts.outWidth;
                origHeight = opts.outHeight;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                opts.inDither = false;

                opts.inJustDecodeBounds = false;

                // Picks the largest power of two that keeps the decoded image at least as large as
                // the screen on both axes. Example: 4000 x 6000 on 1080 x 1920 gives halves of
                // 2000 x 3000; size 1 passes and doubles to 2, then 3000/2 = 1500 fails, so
                // decoding happens at 2000 x 3000.
                int inSampleSize = 1;

                if (origHeight > limitHeight || origWidth > limitWidth) {
                    final int halfHeight = origHeight / 2;
                    final int halfWidth = origWidth / 2;

                    // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                    // height and width larger than the requested height and width.
                    while ((halfHeight / inSampleSize) >= limitHeight
                            && (halfWidth / inSampleSize) >= limitWidth) {
                        inSampleSize *= 2;
                    }
                }
                opts.inSampleSize = inSampleSize;
                // Tells the code below to decode originalBitmap with these options.
                copied = true;
            }

            // Finds a size that covers the screen while keeping the aspect ratio. Only the ratio
            // of origWidth to origHeight matters, because createScaledBitmap targets absolute
            // pixels. Example: 4000 x 6000 on 1080 x 1920 gives ratio 3.70 and height 1620, below
            // 1920, so height becomes 1920 and width 1080 / (1620 / 1920) = 1280.
            float designBmpratio = origWidth / (float) screenWidth;

            int calculateHeight = (int) (origHeight / designBmpratio);
            int newHeight = calculateHeight;
            int newWidth = screenWidth;
            if(calculateHeight < limitHeight) {
                newHeight = limitHeight;
                newWidth = (int) (screenWidth / ((float) calculateHeight / limitHeight));

            }
            if(newWidth < screenWidth){
                designBmpratio = newWidth / (float) screenWidth;
                newHeight = (int) (newHeight / designBmpratio);
                newWidth = screenWidth;
            }

            // The offsets center the crop. In the 1280 x 1920 example startWidth is (1280 - 1080)
            // / 2 = 100 and startHeight 0; a 1000 x 3000 image scales to 1080 x 3240 and crops
            // from startHeight 660.
            int startWidth = 0, startHeight = 0;
            if (newWidth > screenWidth) {
                int widthWidth = newWidth - screenWidth;
                if (widthWidth > 0)
                    startWidth = widthWidth / 2;
            }

            if (newHeight > screenHeight) {
                int heightHeight = newHeight - screenHeight;
                if (heightHeight > 0)
                    startHeight = heightHeight / 2;
            }




            // With any darken or blur enabled, the crop goes to croppedBitmap as the effect input.
            // Otherwise it goes straight to wallpaperBitmap. The darken steps below read
            // croppedBitmap, so these conditions must stay in step with them (both read dark mode
            // from R.bool.dark_mode_enabled).
            boolean transperency = false;
            if(preferences.getBoolean("DARKEN_SETTING_ON_OFF",true) ||
                    preferences.getInt("BLUR_WALL_INTENSITY", 0) > 0 ||
                    (preferences.getBoolean("DARKENSYSTEMDEPENDENTONOFFLIVEWALLPAPER", false) && context.getResources().getBoolean(R.bool.dark_mode_enabled)))
                transperency = true;



            // The second pass decodes the pixels with the sample size, scales them to the cover
            // size and crops exactly screenWidth x screenHeight.
            if(copied) {

                if(useFilePath && !useUriSource)
                    originalBitmap = BitmapFactory.decodeFile(imagePath,opts);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    InputStream in = context.getContentResolver().openInputStream(Uri.parse(imagePath));
                    originalBitmap = BitmapFactory.decodeStream(in, null, opts);
                    in.close();
                }else{
                    originalBitmap = BitmapFactory.decodeFile(imagePath,opts);
                }

                scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, false);

                if(transperency){
                    croppedBitmap = Bitmap.createBitmap(scaledBitmap, startWidth, startHeight, screenWidth, screenHeight);
                }else{
                    wallpaperBitmap = Bitmap.createBitmap(scaledBitmap, startWidth, startHeight, screenWidth, screenHeight);
                }
            }else{
                // For a rotated image the already decoded rotatedBitmap is scaled instead.
                scaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap, newWidth, newHeight, false);

                if(transperency){
                    croppedBitmap = Bitmap.createBitmap(scaledBitmap, startWidth, startHeight, screenWidth, screenHeight);
                }else{
                    wallpaperBitmap = Bitmap.createBitmap(scaledBitmap, startWidth, startHeight, screenWidth, screenHeight);
                }
            }

            // Reset before darkening, so it records only whether this build used the
            // system-dependent darken.
            darkModeApplied = false;
            //apply darken from the setting, or system dependent darken if dark mode is on
            if(preferences.getBoolean("DARKEN_SETTING_ON_OFF",true)){
                BitmapDarkener dialogHolder = new BitmapDarkener();
                dialogHolder.bitmap = croppedBitmap;
                dialogHolder.setDarkness(preferences.getInt("DARKEN_WALL_INTENSITY",10));
                Bitmap darkened = dialogHolder.darken();

                wallpaperBitmap = darkened;
            }else if(preferences.getBoolean("DARKENSYSTEMDEPENDENTONOFFLIVEWALLPAPER", false) && !darkModeApplied && context.getResources().getBoolean(R.bool.dark_mode_enabled)){
                BitmapDarkener dialogHolder = new BitmapDarkener();
                dialogHolder.bitmap = croppedBitmap;
                dialogHolder.setDarkness(-7960954);
                Bitmap darkened = dialogHolder.darken();

                wallpaperBitmap = darkened;
                // Lets onReceive see later that the wallpaper holds the system darken, so it can
                // rebuild it when dark mode turns off.
                darkModeApplied = true;
            }

            //start blur image
            if(preferences.getInt("BLUR_WALL_INTENSITY", 0) > 0){
                // When a darken ran, its output becomes the blur input so both effects stack.
                // croppedBitmap and wallpaperBitmap are then the same object, which recycleBitmaps
                // handles through its isRecycled checks.
                if(wallpaperBitmap != null && !wallpaperBitmap.isRecycled())
                    croppedBitmap = wallpaperBitmap;


                BitmapBlurer effect = new BitmapBlurer();
                effect.radius = 10;
                effect.scale = 0.5f;
                effect.context = context;
                effect.bitmap = croppedBitmap;
                //blur radius from preferences, capped at 25
                float value = preferences.getInt("BLUR_WALL_INTENSITY",0);
                if(value < 25 && value > 0)
                    effect.radius = value;
                else
                    effect.radius = 25;

                try {
                    // The final scale is 1, so the blur runs at full resolution and the 0.5 set
                    // above does not apply.
                    effect.scale = 1f;
                } catch (java.lang.OutOfMemoryError ex) {

                }
                wallpaperBitmap = effect.blur();
            }

            WallpaperRotator.wallpapersLastRandomIndex = 0;

        }catch (Exception ex){

        }
    }

    /**
     * Sets wallpaperBitmap through WallpaperManager, then tears down all pending work. With
     * reset_interval true it also stores a new due time, so the interval restarts from now;
     * onReceive passes false when it only redoes the darken, which keeps the existing due time.
     */
    public final void changeWallpaper(boolean reset_interval){
        /**
         * set the generated image as wallpaper
         * generated image must not be null or recycled
         */

        SharedPreferences.Editor editor = preferences.edit();

        if(reset_interval){
            //remove wallpaper change cycle from queue
            workHandler.removeCallbacks(changeRunnable);
            workHandler.removeCallbacksAndMessages(null);

            // TIMETOCHANGEBACHGROUND is in seconds, 3600 by default, and becomes milliseconds, so
            // by default the next change is stored one hour from now.
            int time = preferences.getInt("TIMETOCHANGEBACHGROUND", 3600);
            time *= 1000;

            // Stored as text in the DateFormatHolder format; onReceive parses it back with the
            // same formatter to compare it with now.
            String date_time = DateFormatHolder.FORMATTER.print(new DateTime().plusMillis(time));

            editor.putString("TOBECHANGEWALLDATENTIME",date_time);
            editor.apply();

            // Time-of-day mode defaults to 00:00; the hour and minute are passed to
            // WallpaperScheduler.saveTimeOfDay together with the same editor.
            int hour = preferences.getInt("TIMEOFTHEDAYHOUR",0);
            int min = preferences.getInt("TIMEOFTHEDAYMINUTE",0);

            /**
             * store the next change time for the time of the day mode
             */
            WallpaperScheduler.saveTimeOfDay(editor, hour, min);

            // Records now as the time of the last change.
            editor.putString("LASTTOBECHANGEWALLDATENTIME", DateFormatHolder.FORMATTER.print(new DateTime()));

            editor.apply();
        }

        // Runs on every call, so the schedule is set again even when the interval was not reset.
        scheduleNextChange();

        /**
         * cancel notification
         */
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 550 is the id used by showNoWallpaperNotification, so a change clears any "no wallpaper"
        // notice.
        mNotificationManager.cancel(550);

        if(wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
            /** Set Image as wallpaper */
            Bitmap bitmap = wallpaperBitmap;

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            try {
                // An IOException is ignored and the current wallpaper stays as it is.
                wallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {

            }
        }else {
            // Without a usable bitmap the change task is queued again.
            workHandler.removeCallbacks(changeRunnable);
            workHandler.removeCallbacksAndMessages(null);
            workHandler.post(changeRunnable);
        }

        /**
         * stop all tasks to release memory
         */
        if(requestQueue != null)
            requestQueue.cancelAll(requestTag);

        // PRDownloader.cancelAll stops every download in the library, not only the one started
        // here.
        PRDownloader.cancelAll();

        if(workHandler != null) {
            workHandler.removeCallbacks(changeRunnable);
            workHandler.removeCallbacksAndMessages(null);
        }

        if(mainHandler != null) {
            mainHandler.removeCallbacks(scheduleRunnable);
            mainHandler.removeCallbacksAndMessages(null);
        }

        // After this the bitmap fields refer to recycled bitmaps, which the null and isRecycled
        // checks elsewhere treat as empty.
        recycleBitmaps();

        WallpaperRotator.wallpapersLastRandomIndex = 0;
    }

    /**
     * Fetches a wallpaper list for category, with RandomImageListener receiving both the response
     * and the error. The queue is created once per instance on a HurlStack whose URLs pass through
     * ServerSetting::rewrite.
     */
    public final void requestWallpaperList(String category){
        if(requestQueue == null)
            requestQueue = Volley.newRequestQueue(context, new HurlStack(ServerSetting::rewrite));

        // Earlier tagged requests are dropped so only this list request is in flight.
        requestQueue.cancelAll(requestTag);

        RandomImageListener nextPageListener = new RandomImageListener(this);
        StringRequest request = new CategoryRequest(0,category,nextPageListener,nextPageListener);
        loading = true;

        request.setShouldCache(false);
        request.setTag(requestTag);
        // 2500 ms timeout, one retry and backoff multiplier 1, so the retry also waits 2500 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(2500,1,1f));

        requestQueue.add(request);
    }

    /**
     * Recycles each bitmap field at most once; the isRecycled checks matter because croppedBitmap
     * and wallpaperBitmap can be the same object.
     */
    public final void recycleBitmaps(){
        if(wallpaperBitmap != null && !wallpaperBitmap.isRecycled())
            wallpaperBitmap.recycle();

        if(originalBitmap != null && !originalBitmap.isRecycled())
            originalBitmap.recycle();

        if(scaledBitmap != null && !scaledBitmap.isRecycled())
            scaledBitmap.recycle();

        if(croppedBitmap != null && !croppedBitmap.isRecycled())
            croppedBitmap.recycle();

        if(rotatedBitmap != null && !rotatedBitmap.isRecycled())
            rotatedBitmap.recycle();

        if(decodedBitmap != null && !decodedBitmap.isRecycled())
            decodedBitmap.recycle();
    }

    /**
     * Copies images/temp_File.jpg to temp_File_OLD.jpg, replacing any earlier copy, and does
     * nothing when there is no temp file. IOException is swallowed, which can leave a missing or
     * partial copy.
     */
    public final void backupTempFile(){
        if(!imageDir.exists())
            imageDir.mkdirs();

        File file = new File(imageDir.getAbsolutePath(), "temp_File.jpg");
        if(file.exists()){
            try{
                File backup = new File(imageDir.getAbsolutePath(), "temp_File_OLD.jpg");
                if(backup.exists())
                    backup.delete();
                // try-with-resources closes both channels, and closing a stream's channel also
                // closes the stream.
                try (FileChannel src = new FileInputStream(file).getChannel();
                     FileChannel dst = new FileOutputStream(backup).getChannel()) {
                    if(dst != null && src != null)
                        dst.transferFrom(src, 0, src.size());
                }

            }catch (IOException ex){
                ex.getMessage();
            }
        }
    }

    /**
     * The mode defaults to INTERVAL, and any other stored value is treated as the other mode; the
     * choice only changes the code passed to WallpaperScheduler.schedule (4 or 5).
     */
    public final void scheduleNextChange(){
        String mode = preferences.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL");
        if(mode.equals("INTERVAL"))
            WallpaperScheduler.schedule(context, 4);
        else
            WallpaperScheduler.schedule(context, 5);
    }

    /**
     * Posts or replaces notification 550, which opens SplashScreen. Mode 12346 reports that no
     * wallpapers exist, 12345 that wallpapers cannot be set, and any other mode gives empty text.
     */
    public final void showNoWallpaperNotification(int mode){
        String message = "";
        if(mode == 12346){
            message = "No Wallpapers Available. Open the App and Download Wallpapers.";
        }else if(mode == 12345){
            message = "App cannot set Wallpapers.";
        }

        // The same string serves as the channel id and the visible channel name.
        String channelName = "No " + "Wallpaper Available";
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this.context,channelName);
        Intent intent = new Intent(context, SplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and up.
        PendingIntent pIntent = PendingIntent.getActivity(context, 525, intent, PendingIntent.FLAG_IMMUTABLE);
        notification.setContentTitle(this.context.getString(R.string.app_name) + " - Auto Wallpaper Changer");
        notification.setSmallIcon(R.drawable.ic_photo_white_24dp);
        notification.setContentIntent(pIntent);
        notification.setContentText(message);
        notification.setAutoCancel(true);
        notification.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notification.setShowWhen(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists keeps the settings the user chose
            // for it.
            mNotificationManager.createNotificationChannel(new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            notification.setChannelId(channelName);
        }
        if(mNotificationManager != null)
            mNotificationManager.notify(550, notification.build());

    }

    /**
     * Entry point. It stores context and preferences and decides whether a change may run; then it
     * posts the change task if the stored due time has passed, rebuilds the image if the system
     * dark mode and darkModeApplied disagree, or only reschedules. Each call then sets
     * WallpaperScheduler with code 2, writes AWC_VERSION_CODE and migrates the old darken key.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        preferences = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);

        this.context = context;
        // Priority auto download needs both auto-download settings and an unlocked state; in that
        // mode only an active network is required.
        boolean autoDownload = preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER",false) &&
                AppUtils.isUnlocked(preferences) && preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false);

        boolean canChange = false;
        if(autoDownload){
            ConnectivityManager cm = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm!=null){
                try{
                    if(cm.getActiveNetworkInfo() != null)
                        canChange = true;
                }catch(Exception ex){
                    canChange = false;
                }
            }
        }else if(AppUtils.hasStoragePermission(context) || (preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER",false) && AppUtils.isUnlocked(preferences))){
            canChange = true;
        }else{
            // With neither source available the user is notified and no change is attempted.
            showNoWallpaperNotification(12345);
        }

        if(canChange) {
            // Handler() binds to the calling thread's looper, normally the main thread for
            // onReceive, so both handlers usually post to the same thread.
            this.workHandler = new Handler();
            this.imageDir = new File(context.getFilesDir(), "images");
            this.database = GalleryDatabase.getInstance(context);

            changeRunnable = new WallpaperChangeTask(this, 0);

            mainHandler = new Handler(Looper.getMainLooper());

            scheduleRunnable = new WallpaperChangeTask(this, 1);

            String qdate_time = preferences.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL");
            String date_time = "1990-10-10T18:20:55.445Z";

            // INTERVAL mode reads TOBECHANGEWALLDATENTIME and any other mode reads
            // TOBECAHNGEWALLTIMEOFTHEDAY; both defaults lie in the past, so a missing value makes
            // the change run at once.
            if(qdate_time.equals("INTERVAL"))
                date_time = preferences.getString("TOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z");
            else
                date_time = preferences.getString("TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z");

            BaseDateTime dateTime = DateFormatHolder.FORMATTER.parseDateTime(date_time);

            BaseDateTime curDateTime = new DateTime();

            // The due time has passed, so the change task is posted after earlier messages are
            // cleared.
            if (curDateTime.getMillis() > dateTime.getMillis()) {
                workHandler.removeCallbacks(changeRunnable);
                workHandler.removeCallbacksAndMessages(null);
                workHandler.post(changeRunnable);
            } else if(preferences.getBoolean("DARKENSYSTEMDEPENDENTONOFFLIVEWALLPAPER", false)){
                // True when the dark_mode_enabled resource and darkModeApplied disagree: dark mode
                // is on without the darken applied, or off with it still applied.
                boolean shouldApply = (context.getResources().getBoolean(R.bool.dark_mode_enabled) && !darkModeApplied) || (!context.getResources().getBoolean(R.bool.dark_mode_enabled) && darkModeApplied);

                boolean apply = false;
                if(shouldApply){
                    // An image inside imageDir came from a download and is rebuilt from
                    // temp_File_OLD.jpg as a plain file; if that copy is missing, nothing is
                    // applied.
                    if(imagePath != null && imagePath.contains(imageDir.getAbsolutePath())){
                        imagePath = imageDir.getAbsolutePath() + File.separator + "temp_File_OLD.jpg";
                        if(new File(imagePath).exists()) {
                            apply = true;
                            useFilePath = true;
                            useUriSource = false;
                        }
                    } else{
                        // Otherwise a rebuild needs WallpaperRotator's list to be non-empty; an
                        // empty list falls back to a full change.
                        int count = (WallpaperRotator.wallpapers != null) ? WallpaperRotator.wallpapers.size() : 0;
                        if(count > 0){
                            apply = true;
                        }else{
                            workHandler.removeCallbacks(changeRunnable);
                            workHandler.removeCallbacksAndMessages(null);
                            workHandler.post(changeRunnable);
                        }
                    }
                    if(apply){
                        prepareWallpaperBitmap();

                        // false keeps the stored due time, so a dark mode switch does not delay
                        // the next scheduled change.
                        if(wallpaperBitmap != null && !wallpaperBitmap.isRecycled())
                            changeWallpaper(false);
                    }
                }
            }else {
                // Not due and not tied to dark mode: the schedule is only set again.
                scheduleNextChange();
            }

            // Posted after every branch, including after changeWallpaper has cleared mainHandler.
            mainHandler.removeCallbacks(scheduleRunnable);
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.post(scheduleRunnable);
        }
        // Runs even when canChange is false.
        WallpaperScheduler.schedule(context, 2);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("AWC_VERSION_CODE", 142).apply();

        try {
            // Maps the older DARKENINTENSITYINLIVEWALLPAPER value onto DARKEN_WALL_INTENSITY.
            // Unlisted values leave the intensity unchanged. The old key is then removed, so this
            // mapping runs once and later intensity changes stay.
            if (preferences.contains("DARKENINTENSITYINLIVEWALLPAPER")) {
                // Example: a stored -9342607 becomes intensity 160; the default argument never
                // applies because the key was just found.
                switch (preferences.getInt("DARKENINTENSITYINLIVEWALLPAPER", -4342339)) {
                    case -10921639:
                        editor.putInt("DARKEN_WALL_INTENSITY", 200);
                        editor.apply();
                        break;
                    case -9342607:
                        editor.putInt("DARKEN_WALL_INTENSITY", 160);
                        editor.apply();
                        break;
                    case -7960954:
                        editor.putInt("DARKEN_WALL_INTENSITY", 120);
                        editor.apply();
                        break;
                    case -6447715:
                        editor.putInt("DARKEN_WALL_INTENSITY", 80);
                        editor.apply();
                        break;
                    case -4342339:
                        editor.putInt("DARKEN_WALL_INTENSITY", 20);
                        editor.apply();
                        break;
                    case -1:
                        editor.putInt("DARKEN_WALL_INTENSITY", 0);
                        editor.apply();
                        break;
                }
                editor.remove("DARKENINTENSITYINLIVEWALLPAPER").apply();
            }
        }catch (Exception ex){

        }
    }
}
