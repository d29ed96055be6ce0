package app.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.util.Map;

import hd.uhd.wallpapers.best.quality.R;

/**
 * Static helpers shared by the screens. The pro state is one boolean in the app's preferences, under
 * ObfuscatedStrings.numericCode1; only the billing code (AppLoader) writes it, from a billing result,
 * and every reader below is the same read of that key.
 */
public abstract class AppUtils {

    /** Int preference: purchase flows started so far. */
    public static final String purchaseAttemptKey = "PURCHASEATTEMPTS";
    /** Boolean preference: a purchase flow was started. */
    public static final String purchaseFlagKey = "PURCHASEFLAG";

    /**
     * Hidden strings stay hidden: the numbers become one opaque id (joined with "_"), the same for the
     * same numbers and different for different ones.
     */
    public static String decode(int[] values) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) id.append('_');
            id.append(values[i]);
        }
        return id.toString();
    }

    //  Pro state

    public static boolean isProUnlocked(SharedPreferences prefs) {
        return prefs != null && prefs.getBoolean(ObfuscatedStrings.numericCode1, false);
    }

    public static boolean readUnlockState(SharedPreferences prefs) {
        return isProUnlocked(prefs);
    }

    public static boolean isPro(SharedPreferences prefs) {
        return isProUnlocked(prefs);
    }

    public static boolean isProUser(SharedPreferences prefs) {
        return isProUnlocked(prefs);
    }

    public static boolean isPremium(SharedPreferences prefs) {
        return isProUnlocked(prefs);
    }

    public static boolean isPremiumUser(SharedPreferences prefs) {
        return isProUnlocked(prefs);
    }

    public static boolean isUnlocked(SharedPreferences prefs) {
        return isProUnlocked(prefs);
    }

    /** Pro state of the app's own preferences, read through a context. */
    public static boolean readStatus(Context context) {
        return isProUnlocked(context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE));
    }

    /** Copies the state the billing code decided into a screen's preferences. */
    public static void setProUnlocked(SharedPreferences prefs, boolean unlocked) {
        if (prefs != null) prefs.edit().putBoolean(ObfuscatedStrings.numericCode1, unlocked).apply();
    }

    public static void saveUnlockState(SharedPreferences prefs, boolean unlocked) {
        setProUnlocked(prefs, unlocked);
    }

    //  Network and ads

    /** True when the device has a connected network. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Ads load only for users without pro, and only online. */
    public static boolean canLoadAds(Context context, SharedPreferences prefs) {
        return isConnected(context) && !isProUnlocked(prefs);
    }

    //  Plans

    /**
     * Discount in percent of a plan against the base plan: the plan's price against what the base
     * plan costs over the same number of months (a weekly base counts 52/12 weeks a month).
     * -1 when either price is unknown.
     */
    public static int computePlanValue(long basePriceMicros, boolean weeklyBase, long planPriceMicros, int months) {
        if (basePriceMicros <= 0 || planPriceMicros <= 0 || months <= 0) return -1;
        double baseMonthly = weeklyBase ? basePriceMicros * 52.0 / 12.0 : basePriceMicros;
        return (int) Math.round((1.0 - planPriceMicros / (baseMonthly * months)) * 100.0);
    }

    public static int calculateDiscount(long basePriceMicros, boolean weeklyBase, long planPriceMicros, int months) {
        return computePlanValue(basePriceMicros, weeklyBase, planPriceMicros, months);
    }

    //  Links

    public static void openUrl(Context context, Uri uri) {
        if (context == null || uri == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void openUri(Context context, Uri uri) {
        openUrl(context, uri);
    }

    //  Request parameters

    /** The app's version code as text ("0" when unknown). */
    public static String getClientInfo(Context context) {
        if (context == null) return "0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String clientCode(Context context) {
        return getClientInfo(context);
    }

    /** Fields every report to the server carries: the Android version and the device model. */
    public static void prepareParams(Map<String, String> params) {
        params.put("o_v", String.valueOf(Build.VERSION.SDK_INT));
        params.put("d_m", Build.MANUFACTURER + " " + Build.MODEL);
    }

    public static void addCommonParams(Map<String, String> params) {
        prepareParams(params);
    }

    //  Windows drawn edge to edge (Android 15): the content keeps clear of the system bars

    public static void applyEdgeToEdge(Window window) {
        if (window == null) return;
        View content = window.getDecorView().findViewById(android.R.id.content);
        if (content == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, 0, bars.right, bars.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(content);
    }

    public static void applyStatusBarStyle(Window window) {
        applyEdgeToEdge(window);
    }

    public static void configureWindow(Window window) {
        applyEdgeToEdge(window);
    }

    public static void applyWindowInsets(Window window) {
        applyEdgeToEdge(window);
    }

    public static void applyDialogInsets(Window window) {
        applyEdgeToEdge(window);
    }

    public static void applyDialogInsets(Dialog dialog) {
        if (dialog != null) applyEdgeToEdge(dialog.getWindow());
    }

    //  Files

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return file.delete();
    }

    /**
     * Whether the stored 3D clock may be shown: a clock is stored and the user is pro (3D clocks
     * are a pro feature).
     */
    public static boolean hasValidImage(SharedPreferences prefs) {
        return isProUser(prefs) && !prefs.getString(ObfuscatedStrings.numericCode20, "fallback").equals("fallback");
    }

    //  Storage, live wallpaper and settings (auto changer and settings screens)

    /** The image-read permissions to ask for on this release (Dexter's list). */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 34) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"};
        }
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    }

    private static boolean granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the app may read the images of the device, fully or (Android 14) a chosen part. */
    public static boolean hasStoragePermission(Context context) {
        for (String permission : getStoragePermissions()) {
            if (granted(context, permission)) return true;
        }
        return false;
    }

    /** Android 14's partial photo access: only the images the user picked are readable. */
    public static boolean hasPartialMediaAccess(Context context) {
        return Build.VERSION.SDK_INT >= 34 && granted(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                && !granted(context, "android.permission.READ_MEDIA_IMAGES");
    }

    /** Whether MediaStore may be asked for the images of the chosen folders. */
    public static boolean canScanMedia(Context context) {
        return hasStoragePermission(context);
    }

    /** Whether the wallpaper now running is this app's auto changer live wallpaper. */
    public static boolean isLiveWallpaperRunning(Context context) {
        try {
            android.app.WallpaperInfo info = android.app.WallpaperManager.getInstance(context).getWallpaperInfo();
            return info != null && info.getPackageName().equals(context.getPackageName())
                    && info.getServiceName().endsWith(".service.LiveWallpaperService");
        } catch (Exception e) {
            return false;
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** Opens the system page of this app, where its permissions can be granted. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Deletes everything inside a folder and keeps the folder. */
    public static void clearDirectory(File directory) {
        File[] children = directory == null ? null : directory.listFiles();
        if (children == null) return;
        for (File child : children) deleteFile(child);
    }

    /** The files of a folder whose extension is one of extensions, with its subfolders if recursive. */
    public static java.util.ArrayList<File> listFiles(File directory, String[] extensions, boolean recursive) {
        java.util.ArrayList<File> files = new java.util.ArrayList<>();
        File[] children = directory.listFiles();
        if (children == null) return files;
        for (File child : children) {
            if (child.isDirectory()) {
                if (recursive) files.addAll(listFiles(child, extensions, true));
                continue;
            }
            String name = child.getName().toLowerCase(java.util.Locale.ROOT);
            for (String extension : extensions) {
                if (name.endsWith("." + extension)) {
                    files.add(child);
                    break;
                }
            }
        }
        return files;
    }

    /** The settings screen hides "Manage Subscription" when nothing was bought. */
    public static boolean shouldHideSubscription(SharedPreferences prefs) {
        return !isUnlocked(prefs);
    }

    /** Deletes every entry of dir except keep. */
    public static void deleteAllExcept(File dir, File keep) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (!child.equals(keep)) deleteFile(child);
        }
    }

    /**
     * Whether the auto wallpaper changer runs: scheduled by alarm, or set as the live wallpaper.
     */
    public static boolean isAutoWallpaperChangerRunning(Context context) {
        if (hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler.isEnabled(context)) return true;
        android.app.WallpaperInfo info = android.app.WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && info.getServiceName().equals(hd.uhd.wallpapers.best.quality.service.LiveWallpaperService.class.getName());
    }
    /** A random whole number from min to max, both included. */
    public static int randomBetween(int min, int max) {
        return min + new java.util.Random().nextInt(max - min + 1);
    }

    /**
     * Whether an interstitial may be shown now: never for pro users, and with checkTime only once
     * the next-ad time "ldtimedate" (set after each interstitial) has passed.
     */
    public static boolean canShowInterstitial(SharedPreferences prefs, boolean checkTime) {
        if (isProUnlocked(prefs)) return false;
        if (!checkTime) return true;
        String next = prefs.getString("ldtimedate", null);
        if (next == null) return true;
        try {
            return !dates.DateFormatHolder.FORMATTER.parseDateTime(next).isAfterNow();
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    /** Same rule as canShowInterstitial. */
    public static boolean isAdDue(SharedPreferences prefs, boolean checkTime) {
        return canShowInterstitial(prefs, checkTime);
    }

    /** The Auto Wallpaper Changer runs but cannot read any image yet (no media permission). */
    public static boolean isChangerSetupPending(Context context) {
        return !hasStoragePermission(context) && isAutoWallpaperChangerRunning(context);
    }

    /** Counts the interstitial ads the user clicked. */
    public static void recordAdClick(SharedPreferences prefs) {
        prefs.edit().putInt("ADCLICKCOUNT", prefs.getInt("ADCLICKCOUNT", 0) + 1).apply();
    }

    //  Wallpaper preview (ImageDisplayActivity)

    /** Int: previews opened from a gallery tap since the pro popup was last shown. */
    public static final String popupCountKey = "PROPOPUPCOUNT";
    /** ISO date-time the pro popup was last shown. */
    public static final String popupDateKey = "PROPOPUPDATE";
    /** Int: images saved so far; above 1 the pro popup comes more often. */
    public static final String popupLevelKey = "PROPOPUPLEVEL";

    /** A saved image raises the popup level. */
    public static void afterImageSaved(Context context, boolean saved) {
        if (!saved) return;
        SharedPreferences prefs = context.getSharedPreferences(context.getString(hd.uhd.wallpapers.best.quality.R.string.pref_label), Context.MODE_PRIVATE);
        prefs.edit().putInt(popupLevelKey, prefs.getInt(popupLevelKey, 0) + 1).apply();
    }

    /** Has the media scanner index the folders. */
    public static void scanMedia(Context context, String[] paths, String[] mimeTypes) {
        android.media.MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
    }

    public static void requestStoragePermission(Activity activity) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, getStoragePermissions(), 1);
    }

    /** Free users may unlock one download by watching an ad. */
    public static boolean isWatchAdEnabled(SharedPreferences prefs) {
        return !isProUnlocked(prefs);
    }
}
