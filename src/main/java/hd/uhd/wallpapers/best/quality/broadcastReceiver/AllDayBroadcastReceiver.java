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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.d_2;

import wallpaper.WallpaperApplier;

import app.permissions.ObfuscatedStrings;
import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.R;

import decode.DecodeOptions;

import cache.CacheStrategy;

import loader.FileDeletionService;
import loader.ItemKeyHash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import files.FileEntry;

import timeutil.HourUtils;

import naming.NameUtils;

/**
 * Runs only while AppUtils.isFeatureEnabled allows it. It applies the sorted files of one numbered
 * folder, saves that folder's number, prepares one of its files at screen size, and then has
 * AppUtils clear the folder.
 */
public class AllDayBroadcastReceiver extends BroadcastReceiver {

    /**
     * Extra key for the folder number. A missing extra reads as -1 below.
     */
    public static final String EXTRA_INDEX = String.valueOf(818351);

    @Override
    public final void onReceive(Context context, Intent intent) {

        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);

        if (AppUtils.isFeatureEnabled(preferences)) {

            //index from the intent, otherwise the last saved one
            int oldValueNumber = intent.getIntExtra(EXTRA_INDEX, -1);
            // -1 means the intent had no number, so the last saved one is used. If nothing was
            // saved either, the number stays -1 and the folder named "-1" is looked up.
            if (oldValueNumber == -1) {
                oldValueNumber = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE).getInt(ObfuscatedStrings.numericCode4, -1);
            }

            ContextWrapper cw = new ContextWrapper(context);
            // For number 3 this is <app dir>/AllDayBroadcastReceiver/3, and the same path is
            // rebuilt below.
            File directory = new File(cw.getDir(context.getFilesDir().getName(), Context.MODE_PRIVATE), AllDayBroadcastReceiver.class.getSimpleName() + File.separator + oldValueNumber);
            if (directory.isDirectory()) {
                //collect the regular files of the directory
                List<FileEntry> files = new ArrayList<>();
                File appDir = new File(directory.getAbsolutePath());
                if (appDir.exists() && appDir.isDirectory()) {
                    File[] appFiles = appDir.listFiles();
                    if (appFiles != null) {
                        for (File child : appFiles) {
                            if (child.isFile()) {
                                files.add(new FileEntry(child.getAbsolutePath()));
                            }
                        }
                    }
                }
                // The order comes from FileEntry's ordering, so applying and selecting both see
                // the files in the same sequence.
                Collections.sort(files);
                // A folder with no regular files is removed in the else branch instead.
                if (files.size() > 0) {
                    WallpaperApplier m = new WallpaperApplier(context);
                    m.apply(files, oldValueNumber);
                    //save the index to preference
                    preferences.edit().putInt(ObfuscatedStrings.numericCode4, oldValueNumber).apply();

                    ContextWrapper cz = new ContextWrapper(context);
                    File d = new File(cz.getDir(context.getFilesDir().getName(), Context.MODE_PRIVATE), AllDayBroadcastReceiver.class.getSimpleName() + File.separator + oldValueNumber);
                    // Listed again after apply, so the selection sees the folder as it is now.
                    if (d.isDirectory()) {
                        //collect the regular files of the directory again
                        files = new ArrayList<>();
                        File folder = new File(d.getAbsolutePath());
                        if (folder.exists() && folder.isDirectory()) {
                            File[] folderFiles = folder.listFiles();
                            if (folderFiles != null) {
                                for (File child : folderFiles) {
                                    if (child.isFile()) {
                                        files.add(new FileEntry(child.getAbsolutePath()));
                                    }
                                }
                            }
                        }
                        Collections.sort(files);
                        int index = HourUtils.selectIndex(files);
                        File imgFile = new File(files.get(index).getAbsolutePath());
                        String sourcePath = imgFile.getName();
                        //key and vector are derived from the package name and the file name
                        StringBuilder keyBuilder = new StringBuilder(context.getPackageName());
                        // The base name is inserted at the position equal to its own length. For
                        // package "com.example.app" and base name "ab", the key is
                        // "coabm.example.app".
                        if (NameUtils.baseName(sourcePath).length() < context.getPackageName().length()) {
                            keyBuilder.insert(NameUtils.baseName(sourcePath).length(), NameUtils.baseName(sourcePath));
                        }
                        String key = keyBuilder.toString()
                                .trim();
                        // NO_WRAP keeps line breaks out, so the length is a multiple of 4 and at
                        // least 4 for a non-empty key.
                        String vector = Base64.encodeToString(
                                new StringBuilder(key).reverse().toString()
                                        .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                                .trim();
                        String fixKey, fixVec;
                        // In every branch fixVec ends up with exactly 16 characters and fixKey
                        // with 32.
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
                            // The loop runs once for each character over 16, here 16 times,
                            // because every pass removes exactly one character. This holds even
                            // when the base name is empty and the indices stop moving.
                            int subLeftIndex = 1;
                            int subRightIndex = fixKey.length() - 1;
                            boolean removeLeft = true;
                            while (fixKey.length() > 16) {
                                if (removeLeft) {
                                    // Index 0 is never removed from the left side, because
                                    // subLeftIndex restarts at 1.
                                    fixKey = fixKey.substring(0, subLeftIndex) + fixKey.substring(subLeftIndex + 1);
                                    removeLeft = false;
                                } else {
                                    // This removes the character just before subRightIndex.
                                    fixKey = fixKey.substring(0, subRightIndex - 1) + fixKey.substring(subRightIndex);
                                    removeLeft = true;
                                }
                                subLeftIndex += NameUtils.baseName(sourcePath).length();
                                subRightIndex -= NameUtils.baseName(sourcePath).length();

                                // Both indices wrap after each step by the base name length, so
                                // they stay inside the shrinking string.
                                if (subLeftIndex >= fixKey.length()) {
                                    subLeftIndex = 1;
                                }
                                if (subRightIndex <= 0) {
                                    subRightIndex = fixKey.length() - 1;
                                }
                            }
                        }

                        //target file in the TEMP folder
                        File tempFile = new File(d, "TEMP" + File.separator + NameUtils.baseName(files.get(index).getName()) + ".jpg");
                        // Created before the output stream opens, since FileOutputStream fails
                        // when the parent folder is missing.
                        new File(d, "TEMP").mkdirs();
                        try {
                            // fixKey and fixVec are both 16 characters here. Any exception from
                            // this call onward is ignored, and the folder cleanup below still
                            // runs.
                            com.bumptech.glide.d_2.k(fixKey, fixVec, new FileInputStream(imgFile), new FileOutputStream(tempFile));
                            //load temp file at screen size

                            int scrW, scrH, sWN, sHN;
                            int deviceScreenWidth, deviceScreenHeight;
                            // getRealSize gives the full size, including system bars. System
                            // metrics are used only when no display is returned.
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
                                sWN = deviceScreenWidth + deviceScreenHeight;
                                sHN = sWN - deviceScreenHeight;
                                sWN = sWN - sHN;
                            } else {
                                sWN = deviceScreenWidth;
                                sHN = deviceScreenHeight;
                            }
                            scrW = sWN;
                            scrH = sHN;
                            RequestBuilder x = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.b(context).b(context).l()
                                    .load(tempFile).b()).priority(Priority.IMMEDIATE)).e(CacheStrategy.TEMP_FILE)).t()).g();
                            // override makes the load produce an image at portrait screen size.
                            RequestBuilder pre = ((RequestBuilder) ((RequestBuilder) x.r(DecodeOptions.BOOLEAN_OPTION, false)).override(scrW, scrH)).H(new ItemKeyHash(0));
                            pre.G(new FileDeletionService(tempFile, context, cz, d), pre);

                        } catch (Exception ignored) {

                        }

                    }

                    // Runs whether or not the preparation above succeeded, and its errors are
                    // ignored.
                    try {
                        AppUtils.removeChild(new File(directory.getParent()), directory);
                    } catch (Exception ignored) {

                    }
                } else {
                    try {
                        AppUtils.remove(directory);
                    } catch (Exception ignored) {

                    }
                }


            } else {
                try {
                    AppUtils.remove(directory);
                } catch (Exception ignored) {

                }
            }
        }
    }
}
