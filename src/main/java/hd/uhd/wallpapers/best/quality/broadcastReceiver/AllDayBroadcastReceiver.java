/*
 * Handles a broadcast that switches the all-day wallpaper to one numbered folder of encrypted
 * image files. The folder number comes from the intent extra or, failing that, from preferences.
 * The sorted file list goes to AlarmScheduler and the number is saved back. The file that
 * AlarmScheduler.currentHourIndex picks is decrypted into a TEMP subfolder, using a key and vector
 * built from the package name and that file's base name, and Glide then loads the copy at screen
 * size into an AllDayWallpaperTarget. A path that is not a directory, or a folder without regular
 * files, is deleted instead.
 */
package hd.uhd.wallpapers.best.quality.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.signature.ObjectKey;

import unnamed.AlarmScheduler;

import app.permissions.ObfuscatedStrings;
import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.R;

import app.io.DownloadCipher;
import app.wallpaper.AllDayWallpaperTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs only while AppUtils.isUnlocked allows it. It applies the sorted files of one numbered
 * folder, saves that folder's number, prepares one of its files at screen size, and then has
 * AppUtils clear the folder.
 */
public class AllDayBroadcastReceiver extends BroadcastReceiver {

    /**
     * Intent extra key that carries the folder number; a missing extra reads as -1.
     */
    public static final String EXTRA_INDEX = String.valueOf(818351);

    @Override
    public final void onReceive(Context context, Intent intent) {

        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);

        // Nothing at all happens while AppUtils.isUnlocked returns false for these preferences.
        if (AppUtils.isUnlocked(preferences)) {

            //index from the intent, otherwise the last saved one
            int oldValueNumber = intent.getIntExtra(EXTRA_INDEX, -1);
            // -1 marks a missing extra; if the saved numericCode4 value is also absent, -1 stays
            // and a folder named -1 is looked up.
            if (oldValueNumber == -1) {
                oldValueNumber = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE).getInt(ObfuscatedStrings.numericCode4, -1);
            }

            ContextWrapper cw = new ContextWrapper(context);
            // getDir returns the private app directory named after the files directory, creating
            // it if needed; the folder used is AllDayBroadcastReceiver/<number> inside it.
            File directory = new File(cw.getDir(context.getFilesDir().getName(), Context.MODE_PRIVATE), AllDayBroadcastReceiver.class.getSimpleName() + File.separator + oldValueNumber);
            if (directory.isDirectory()) {
                //collect the regular files of the directory
                List<File> files = new ArrayList<>();
                File appDir = new File(directory.getAbsolutePath());
                if (appDir.exists() && appDir.isDirectory()) {
                    File[] appFiles = appDir.listFiles();
                    if (appFiles != null) {
                        for (File child : appFiles) {
                            // Only regular files count, so the TEMP subfolder created further down
                            // is never taken as a wallpaper file.
                            if (child.isFile()) {
                                files.add(new File(child.getAbsolutePath()));
                            }
                        }
                    }
                }
                // File sorts by path name, so the scheduler and currentHourIndex see the same
                // order on every run.
                Collections.sort(files);
                if (files.size() > 0) {
                    AlarmScheduler m = new AlarmScheduler(context);
                    // The scheduler gets its own copy of the list together with the folder number.
                    m.scheduleAlarm(new ArrayList<>(files), oldValueNumber);
                    //save the index to preference
                    preferences.edit().putInt(ObfuscatedStrings.numericCode4, oldValueNumber).apply();

                    ContextWrapper cz = new ContextWrapper(context);
                    File d = new File(cz.getDir(context.getFilesDir().getName(), Context.MODE_PRIVATE), AllDayBroadcastReceiver.class.getSimpleName() + File.separator + oldValueNumber);
                    if (d.isDirectory()) {
                        //collect the regular files of the directory again
                        files = new ArrayList<>();
                        File folder = new File(d.getAbsolutePath());
                        if (folder.exists() && folder.isDirectory()) {
                            File[] folderFiles = folder.listFiles();
                            if (folderFiles != null) {
                                for (File child : folderFiles) {
                                    if (child.isFile()) {
                                        files.add(new File(child.getAbsolutePath()));
                                    }
                                }
                            }
                        }
                        Collections.sort(files);
                        // currentHourIndex chooses which of the sorted files is shown now.
                        int index = AlarmScheduler.currentHourIndex(files);
                        File imgFile = new File(files.get(index).getAbsolutePath());
                        String sourcePath = imgFile.getName();
                        //key and vector are derived from the package name and the file name
                        StringBuilder keyBuilder = new StringBuilder(context.getPackageName());
                        // The base name is inserted at the offset equal to its own length. For
                        // example, package "abcdefgh" and base name "xy" give "abxycdefgh"; a base
                        // name at least as long as the package name leaves the key unchanged.
                        if (DownloadCipher.baseName(sourcePath).length() < context.getPackageName().length()) {
                            keyBuilder.insert(DownloadCipher.baseName(sourcePath).length(), DownloadCipher.baseName(sourcePath));
                        }
                        String key = keyBuilder.toString()
                                .trim();
                        // Base64 of n bytes has 4*ceil(n/3) characters, so the 10-byte key
                        // "abxycdefgh", reversed, gives a 16-character vector.
                        String vector = Base64.encodeToString(
                                new StringBuilder(key).reverse().toString()
                                        .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                                .trim();
                        String fixKey, fixVec;
                        // Each branch yields a 16-character vector and a 32-character key. A
                        // vector of 16 is paired with its reverse. A longer one gives its last 16
                        // characters as vector and its first 16 plus the first 16 of its reverse
                        // as key. A shorter one is first grown to four times its length.
                        if (vector.length() == 16) {
                            fixVec = vector;
                            fixKey = new StringBuilder(vector).reverse().toString() + vector;
                        } else if (vector.length() > 16) {
                            fixVec = vector.substring(vector.length() - 16);
                            fixKey = vector.substring(0, 16) + new StringBuilder(vector).reverse().toString().substring(0, 16);
                        } else {
                            //less than 16
                            vector = new StringBuilder(vector).reverse().toString() + vector + vector + vector;
                            fixVec = vector.substring(vector.length() - 16);
                            fixKey = new StringBuilder(vector.substring(vector.length() - 16)).reverse().toString() + vector.substring(vector.length() - 16);
                        }

                        //shorten the key to 16 characters, removing one character alternately from the left and the right
                        if (fixKey.length() > 16) {
                            // The loop alternates between dropping the character at subLeftIndex
                            // and the one at subRightIndex-1, moving both cursors by the base-name
                            // length. With length 2 on 32 characters, it drops index 1, then index
                            // 28, then index 3, and so on for 16 removals.
                            int subLeftIndex = 1;
                            int subRightIndex = fixKey.length() - 1;
                            boolean removeLeft = true;
                            while (fixKey.length() > 16) {
                                if (removeLeft) {
                                    fixKey = fixKey.substring(0, subLeftIndex) + fixKey.substring(subLeftIndex + 1);
                                    removeLeft = false;
                                } else {
                                    fixKey = fixKey.substring(0, subRightIndex - 1) + fixKey.substring(subRightIndex);
                                    removeLeft = true;
                                }
                                subLeftIndex += DownloadCipher.baseName(sourcePath).length();
                                subRightIndex -= DownloadCipher.baseName(sourcePath).length();

                                // Cursors that run past the shrinking key wrap back to its second
                                // and last positions.
                                if (subLeftIndex >= fixKey.length()) {
                                    subLeftIndex = 1;
                                }
                                if (subRightIndex <= 0 || subRightIndex > fixKey.length()) {
                                    subRightIndex = fixKey.length() - 1;
                                }
                            }
                        }

                        //target file in the TEMP folder
                        File tempFile = new File(d, "TEMP" + File.separator + DownloadCipher.baseName(files.get(index).getName()) + ".jpg");
                        // The TEMP folder must exist before the FileOutputStream opens the target
                        // file.
                        new File(d, "TEMP").mkdirs();
                        try {
                            // If decryption or anything after it throws, the Glide load is skipped
                            // and the error is swallowed.
                            DownloadCipher.decrypt(fixKey, fixVec, new FileInputStream(imgFile), new FileOutputStream(tempFile));
                            //load temp file at screen size

                            int scrW, scrH, sWN, sHN;
                            int deviceScreenWidth, deviceScreenHeight;
                            // From Android R on, the default display comes from DisplayManager,
                            // and before that from WindowManager; getRealSize gives the full
                            // physical size, and the system display metrics are the fallback when
                            // no display is returned.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                DisplayManager displayManager = context.getSystemService(DisplayManager.class);
                                Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
                                if (display != null) {
                                    Point point = new Point();
                                    display.getRealSize(point);
                                    deviceScreenWidth = point.x;
                                    deviceScreenHeight = point.y;
                                } else {
                                    deviceScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                                    deviceScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                                }
                            } else {
                                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                Display display = windowManager.getDefaultDisplay();
                                if (display != null) {
                                    Point point = new Point();
                                    display.getRealSize(point);
                                    deviceScreenWidth = point.x;
                                    deviceScreenHeight = point.y;
                                } else {
                                    deviceScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                                    deviceScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                                }
                            }

                            //portrait orientation: swap so that width is the smaller side
                            if (deviceScreenWidth > deviceScreenHeight) {
                                // Swaps without a temporary. For example, 2400x1080 gives
                                // sWN=3480, then sHN=2400, then sWN=1080, so the width is always
                                // the shorter side.
                                sWN = deviceScreenWidth + deviceScreenHeight;
                                sHN = sWN - deviceScreenHeight;
                                sWN = sWN - sHN;
                            } else {
                                sWN = deviceScreenWidth;
                                sHN = deviceScreenHeight;
                            }
                            scrW = sWN;
                            scrH = sHN;
                            // Disk and memory caches are bypassed and hardware bitmaps are
                            // disabled, and the image is scaled to the screen size. Because the
                            // signature combines the path with lastModified, a rewritten temp file
                            // is not matched to an older load.
                            Glide.with(context).asBitmap()
                                    .load(tempFile).priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                    .set(Downsampler.ALLOW_HARDWARE_CONFIG, false).override(scrW, scrH).signature(new ObjectKey(tempFile.getAbsolutePath() + tempFile.lastModified()))
                                    .into(new AllDayWallpaperTarget(tempFile, context, cz, d));

                        } catch (Exception ignored) {

                        }

                    }

                    try {
                        // Runs after the decryption attempt, whether or not it succeeded, passing
                        // the parent folder and this folder to AppUtils.deleteAllExcept; any
                        // failure is ignored.
                        AppUtils.deleteAllExcept(new File(directory.getParent()), directory);
                    } catch (Exception ignored) {

                    }
                } else {
                    try {
                        // A folder with no regular files is deleted.
                        AppUtils.deleteFile(directory);
                    } catch (Exception ignored) {

                    }
                }


            } else {
                try {
                    // A path that is not a directory is deleted; errors are ignored.
                    AppUtils.deleteFile(directory);
                } catch (Exception ignored) {

                }
            }
        }
    }
}
