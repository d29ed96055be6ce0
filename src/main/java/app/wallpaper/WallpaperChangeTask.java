/*
 * Runs one step of the automatic wallpaper changer against the shared state of an
 * AutoWallpaperChanger_Receiver, chosen by type. Type 0 starts a change on a new thread unless one
 * is pending. Type 1 picks a category, finds the next image name in the local database, among
 * favorites or by a server request, and downloads it. Any other type sets the wallpaper from
 * WallpaperRotator's list or from a downloaded temp_File.jpg, then reposts the schedule. The
 * receiver's pendingChange flag, checked and set under the receiver's monitor in type 0, keeps
 * changes from overlapping. The static useFilePath flag marks the downloaded file as the image
 * source; the change step clears it once that file has been used.
 */
package app.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.downloader.PRDownloader;
import com.downloader.Status;

import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;

import app.catalog.WallpaperRotator;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase;

import app.functions.DatabaseQueryFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Set;

import app.data.AlbumQueries;
import app.data.DatabaseCalls;
import app.data.DatabaseHolder;

public final class WallpaperChangeTask implements Runnable
{
    public final AutoWallpaperChanger_Receiver receiver;
    /**
     * Selects the step run by run(): 0 queues a change, 1 fetches the next download, and any other
     * value performs the change; the queued task uses 2.
     */
    public final int type;

    public WallpaperChangeTask(AutoWallpaperChanger_Receiver autoWallpaperChanger_receiver, int
            type)
    {
        this.type = type;
        this.receiver = autoWallpaperChanger_receiver;
    }

    @Override
    public final void run()
    {
        String category;
        String name;
        switch (type)
        {
            case 0:
            {
                // Locking the receiver makes the check and the set of pendingChange one atomic
                // step, so two triggers arriving together start only one change thread; the change
                // step clears the flag when it finishes.
                synchronized (receiver)
                {
                    if (!receiver.pendingChange)
                    {
                        receiver.pendingChange = true;
                        new Thread(new WallpaperChangeTask(receiver, 2)).start();
                    }
                }
                return;
            }
            case 1:
            {
                // Requesting the database search for the next image
                AutoWallpaperChanger_Receiver receiver = this.receiver;
                // Downloading is skipped entirely unless auto-download is switched on and AppUtils
                // reports the app unlocked.
                if (!receiver.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) ||
                        !AppUtils.isUnlocked(receiver.preferences))
                {
                    return;
                }
                // If the Wi-Fi info is present but disconnected, only the
                // schedule is reposted. If the info is null, the download goes ahead.
                if (receiver.preferences.getBoolean("AUTODOWNLOADWIFIONLY", false))
                {
                    ConnectivityManager connectivityManager = (ConnectivityManager) receiver.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null)
                    {
                        NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (activeNetworkInfo != null && !activeNetworkInfo.isConnected())
                        {
                            // Removing every callback and message before posting leaves a single
                            // queued scheduleRunnable instead of stacking copies; the same three
                            // calls recur wherever this class reschedules.
                            receiver.mainHandler.removeCallbacks(receiver.scheduleRunnable);
                            receiver.mainHandler.removeCallbacksAndMessages(null);
                            receiver.mainHandler.post(receiver.scheduleRunnable);
                            return;
                        }
                    }
                }
                // Nothing is started when PRDownloader reports downloadId as RUNNING, a load is running, or
                // file-path mode already has temp_File.jpg waiting.
                if (PRDownloader.getStatus(receiver.downloadId) == Status.RUNNING ||
                        receiver.loading || (AutoWallpaperChanger_Receiver.useFilePath && new File(receiver.imageDir.getAbsolutePath(), "temp_File.jpg").exists()))
                {
                    return;
                }
                // The guards above return before this point, so retryCount is only reset when a
                // new fetch is actually going ahead.
                receiver.retryCount = 0;

                // Obtaining the database holder once the database is available
                GalleryDatabase database = receiver.database;
                // The DAO holder is cached on the receiver the first time the database is
                // available. While it stays null, the lookup below goes to the server.
                if (database != null && receiver.wallpaperState == null)
                {
                    receiver.wallpaperState = database.wallpaperDao();
                }

                // Setting the search parameters and requesting image name from the database
                String sourceKey = ObfuscatedStrings.numericCode19;
                // The stored source code picks the category: 1 is editor's choice, 2 top pick, 3
                // exclusive and 4 favorites. A missing key, 0 or any other value picks from the
                // user's categories.
                if (receiver.preferences.getInt(sourceKey, 0) == 1)
                {
                    category = "editorschoice.jpg";
                }
                else if (receiver.preferences.getInt(sourceKey, 0) == 3)
                {
                    category = "exclusive";
                }
                else if (receiver.preferences.getInt(sourceKey, 0) == 4)
                {
                    category = "favorite";
                }
                else if (receiver.preferences.getInt(sourceKey, 0) == 2)
                {
                    category = "toppick";
                }
                else
                {
                    Context context = receiver.context;
                    SharedPreferences categoryPreferences = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
                    // The selected categories are stored as one string joined by a separator.
                    // TextUtils.split returns an empty array for an empty string, so with nothing
                    // saved the list is empty and the built-in list below is used.
                    ArrayList list = new ArrayList(Arrays.asList(TextUtils.split(categoryPreferences.getString("AUTODOWNLOADSELECTEDCATS", ""), "\u201a\u2017\u201a")));
                    if (list.size() == 0)
                    {
                        list.addAll(Arrays.asList("birdseyeview.jpg", "animals.jpg", "architecture.jpg", "avenue.jpg", "nature.jpg", "ocean.jpg", "winter.jpg", "bokeh.jpg", "lights.jpg", "flowers.jpg", "reflection.jpg", "men.jpg", "womens.jpg", "love.jpg", "silhouette.jpg", "fireworks.jpg", "fire.jpg", "space.jpg", "macro.jpg", "minimalistic.jpg", "motors.jpg", "aircrafts.jpg", "music.jpg", "food.jpg", "abstract.jpg", "texture.jpg", "watercraftsnships.jpg", "materialdesign.jpg"));
                    }
                    // A single entry is used directly; otherwise one is picked at random. For
                    // example, with the 28 built-in categories, nextInt(28) gives an index from 0
                    // to 27.
                    if (list.size() == 1)
                    {
                        category = (String) list.get(0);
                    }
                    else
                    {
                        category = (String) list.get(new Random().nextInt(list.size()));
                    }
                }

                // loading is set before any lookup so that a second type 1 run stops at the guard
                // above. In this method it is cleared only when no favorite name is found.
                receiver.loading = true;
                if (category.contains("favorite"))
                {
                    // Favorites never use the database: the next name comes from WallpaperRotator,
                    // and a null or empty name ends the step with nothing downloaded.
                    name = WallpaperRotator.nextFavorite(receiver.preferences);
                    receiver.imageName = name;
                    if (name != null && !name.isEmpty())
                    {
                        receiver.downloadWallpaper();
                    }
                    else
                    {
                        receiver.loading = false;
                    }
                }
                else
                {
                    DatabaseHolder holder = receiver.wallpaperState;
                    // The local database is queried only once it holds more than 5000 entries. A
                    // count of 4999, or no holder yet, sends the request to the server; a count of
                    // 5001 queries locally.
                    if ((holder == null) || holder.count() <= 5000)
                    {
                        receiver.requestWallpaperList(category);
                        return;
                    }
                    // The three fixed categories each run their own DatabaseQueryFunction query;
                    // any other category is looked up by its id through AlbumQueries.
                    if (category.contains("editors"))
                    {
                        receiver.imageName = (String) DatabaseCalls.perform(receiver.wallpaperState.database, true, false, new DatabaseQueryFunction(26));
                    }
                    else if (category.contains("exclusive"))
                    {
                        receiver.imageName = (String) DatabaseCalls.perform(receiver.wallpaperState.database, true, false, new DatabaseQueryFunction(24));
                    }
                    else if (category.contains("toppick"))
                    {
                        receiver.imageName = (String) DatabaseCalls.perform(receiver.wallpaperState.database, true, false, new DatabaseQueryFunction(25));
                    }
                    else
                    {
                        DatabaseHolder categoryHolder = receiver.wallpaperState;
                        receiver.imageName = (String) DatabaseCalls.perform(categoryHolder.database, true, false, new AlbumQueries(categoryHolder.getCategoryId(category), 3));
                    }
                    String imageName = receiver.imageName;
                    // A null or empty result falls back to the server request, so a category with
                    // no local match can still yield an image.
                    if (imageName != null && !imageName.isEmpty())
                    {
                        receiver.downloadWallpaper();
                    }
                    else
                    {
                        receiver.requestWallpaperList(category);
                    }
                }
                return;
            }
            default:
            {
                // Executing the wallpaper change and rescheduling the next one
                AutoWallpaperChanger_Receiver receiver = this.receiver;
                // pendingChange stays true for the whole change step, and both returns of this
                // branch clear it.
                receiver.pendingChange = true;
                boolean noWallpaperReady;
                // In prioritised auto-download mode only the downloaded file counts, so
                // noWallpaperReady is true whenever useFilePath is false. Otherwise it is true
                // when ensureWallpapers returns false and no download is flagged, or when
                // auto-download is off and ensureWallpapers returns false.
                if (receiver.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && AppUtils.isUnlocked(receiver.preferences) && receiver.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false))
                {
                    noWallpaperReady = !AutoWallpaperChanger_Receiver.useFilePath;
                }
                else
                {
                    noWallpaperReady = (!WallpaperRotator.ensureWallpapers(receiver.context, receiver.preferences) && !AutoWallpaperChanger_Receiver.useFilePath) || (!receiver.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && !WallpaperRotator.ensureWallpapers(receiver.context, receiver.preferences));
                }
                if (noWallpaperReady)
                {
                    ArrayList wallpaperList = WallpaperRotator.wallpapers;
                    int size = wallpaperList == null ? 0 : wallpaperList.size();
                    // The notification is shown only when the rotation list is null or empty and
                    // no download can fill the gap, because auto-download is off or AppUtils
                    // reports the app locked.
                    boolean nothingToShow = size <= 0 && (!receiver.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) || !AppUtils.isUnlocked(receiver.preferences));
                    if (nothingToShow)
                    {
                        receiver.showNoWallpaperNotification(12346);
                    }
                    receiver.mainHandler.removeCallbacks(receiver.scheduleRunnable);
                    receiver.mainHandler.removeCallbacksAndMessages(null);
                    receiver.mainHandler.post(receiver.scheduleRunnable);
                    // From Android Q on, the selected folders are passed to the media scanner, or
                    // the app's folder under Pictures when none are selected. Any exception is
                    // ignored so that the rest of this step still runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    {
                        try
                        {
                            Set selectedPaths = receiver.preferences.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.EMPTY_SET);
                            ArrayList paths = new ArrayList();
                            if (selectedPaths == null || selectedPaths.isEmpty())
                            {
                                paths.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + receiver.context.getString(R.string.foldername));
                            }
                            else
                            {
                                paths.addAll(selectedPaths);
                            }
                            String[] strings = new String[paths.size()];
                            String canonicalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            // Paths that do not start with the external storage root are taken as
                            // relative to it. With a root of /storage/emulated/0, Pictures/Saved
                            // becomes /storage/emulated/0/Pictures/Saved; when the root is null or
                            // empty, paths pass unchanged.
                            for (int i = 0; i < paths.size(); i++)
                            {
                                if (canonicalPath != null && !canonicalPath.isEmpty())
                                {
                                    if (!((String) paths.get(i)).startsWith(canonicalPath))
                                    {
                                        strings[i] = new File(canonicalPath, (String) paths.get(i)).getAbsolutePath();
                                    }
                                    else
                                    {
                                        strings[i] = (String) paths.get(i);
                                    }
                                }
                                else
                                {
                                    strings[i] = (String) paths.get(i);
                                }
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            {
                                MediaScannerConnection.scanFile(receiver.context, strings, new String[]{"Image/jpg", "image/jpeg", "image/png"}, null);
                            }
                        }
                        catch (Exception ignored)
                        {
                        }
                    }

                    // The .nomedia markers are deleted from Pictures, from the app's folder under
                    // Pictures and from the storage root, because each marker hides its directory
                    // from the media scanner. Any exception is ignored.
                    File nomedia1;
                    try
                    {
                        nomedia1 = new File(Environment.getExternalStorageDirectory(), "Pictures/.nomedia");
                        if (nomedia1.exists())
                        {
                            nomedia1.delete();
                        }
                        File nomedia2 = new File(Environment.getExternalStorageDirectory(), "Pictures/" + receiver.context.getString(R.string.foldername) + "/.nomedia");
                        if (nomedia2.exists())
                        {
                            nomedia2.delete();
                        }
                        nomedia1 = new File(Environment.getExternalStorageDirectory(), ".nomedia");
                        if (nomedia1.exists())
                        {
                            nomedia1.delete();
                        }
                    }
                    catch (Exception ignored)
                    {
                    }
                    // Both stored times are reset to a fixed past value, so the next run changes
                    // at once.
                    SharedPreferences.Editor editor = receiver.preferences.edit();
                    editor.putString("TOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z");
                    editor.apply();
                    editor.putString("TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z");
                    editor.apply();
                    // Clearing the work handler first means the changeRunnable posted next is the
                    // only one queued.
                    receiver.workHandler.removeCallbacks(receiver.changeRunnable);
                    receiver.workHandler.removeCallbacksAndMessages(null);
                    // With no image and no download to wait for, the scheduler's next alarm tries
                    // again, rather than this step running over and over.
                    if (!nothingToShow)
                    {
                        receiver.workHandler.post(receiver.changeRunnable);
                    }
                    receiver.pendingChange = false;
                    return;
                }
                else
                {
                    try
                    {
                        // useUriSource true forces WallpaperRotator's list; false selects the
                        // downloaded file when useFilePath is set. Without auto-download or
                        // unlock, the list is always used; in prioritised mode the list is never
                        // forced.
                        if (!receiver.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) || !AppUtils.isUnlocked(receiver.preferences))
                        {
                            receiver.useUriSource = true;
                        }
                        else if (receiver.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false))
                        {
                            receiver.useUriSource = false;
                        }
                        else
                        {
                            ArrayList wp = WallpaperRotator.wallpapers;
                            int s = wp == null ? 0 : wp.size();
                            if (s <= 0)
                            {
                                receiver.useUriSource = false;
                            }
                            else
                            {
                                // The chance of using a list image instead of a download grows
                                // with the list size. It is 1 in 25 for up to 5 images, 1 in 10
                                // below 100, 2 in 10 below 500, 3 in 10 below 1000 and 4 in 10
                                // from 1000 on. For example, 300 images give nextInt(10) < 2, a
                                // 20% chance; an empty list always leaves useUriSource false.
                                if (s <= 5)
                                {
                                    receiver.useUriSource = new Random().nextInt(25) == 1;
                                }
                                else if (s < 100)
                                {
                                    receiver.useUriSource = new Random().nextInt(10) == 1;
                                }
                                else if (s < 500)
                                {
                                    receiver.useUriSource = new Random().nextInt(10) < 2;
                                }
                                else if (s < 1000)
                                {
                                    receiver.useUriSource = new Random().nextInt(10) < 3;
                                }
                                else
                                {
                                    receiver.useUriSource = new Random().nextInt(10) < 4;
                                }
                            }
                        }
                        receiver.recycleBitmaps();
                        if (AutoWallpaperChanger_Receiver.useFilePath && !receiver.useUriSource)
                        {
                            File file = receiver.imageDir;
                            if (!file.exists())
                            {
                                file.mkdirs();
                            }
                            // The downloaded image is read from temp_File.jpg in imageDir, falling
                            // back to temp_File_OLD.jpg when the newer file is missing; imageDir
                            // is created first if needed.
                            String path = receiver.imageDir.getAbsolutePath() + File.separator + "temp_File.jpg";
                            receiver.imagePath = path;
                            if (!new File(path).exists())
                            {
                                receiver.imagePath = receiver.imageDir.getAbsolutePath() + File.separator + "temp_File_OLD.jpg";
                            }
                        }
                        else
                        {
                            // With a null or empty list this get throws, and the catch below
                            // discards the bitmap, so the retry path runs.
                            receiver.imagePath = (String) WallpaperRotator.wallpapers.get(WallpaperRotator.currentIndex);
                        }
                        if (receiver.imagePath != null)
                        {
                            receiver.prepareWallpaperBitmap();
                        }
                        // The rotation index advances only when the list supplied the image, so a
                        // downloaded image does not skip a list entry.
                        if (!AutoWallpaperChanger_Receiver.useFilePath || receiver.useUriSource)
                        {
                            WallpaperRotator.advanceWallpaper(receiver.context, receiver.preferences);
                        }
                    }
                    catch (Exception ignored)
                    {
                        // On any failure, a partly prepared bitmap is recycled and dropped, which
                        // sends the step down the retry path below.
                        Bitmap bitmap = receiver.wallpaperBitmap;
                        if (bitmap != null && !bitmap.isRecycled())
                        {
                            receiver.wallpaperBitmap.recycle();
                        }
                        receiver.wallpaperBitmap = null;
                    }
                    if (AutoWallpaperChanger_Receiver.useFilePath && !receiver.useUriSource)
                    {
                        new File(receiver.imageDir.getAbsolutePath(), "temp_File.jpg").exists();
                        // Clearing useFilePath once the file source has been used lets type 1
                        // start the next download, since its guard checks this flag together with
                        // temp_File.jpg.
                        AutoWallpaperChanger_Receiver.useFilePath = false;
                    }
                    receiver.mainHandler.removeCallbacks(receiver.scheduleRunnable);
                    receiver.mainHandler.removeCallbacksAndMessages(null);
                    receiver.mainHandler.post(receiver.scheduleRunnable);
                    Bitmap bitmap = receiver.wallpaperBitmap;
                    // A usable bitmap is applied and the step ends; without one, the change is
                    // retried by reposting changeRunnable.
                    if (bitmap != null && !bitmap.isRecycled())
                    {
                        receiver.changeWallpaper(true);
                        receiver.pendingChange = false;
                        return;
                    }
                    // wallpapersLastRandomIndex is incremented on each attempt that ends without a
                    // bitmap. Outside prioritised mode it is reset once it reaches 50, because the
                    // chained comparisons all hold only from 50 up; for example, 49 is kept and 50
                    // becomes 0.
                    WallpaperRotator.wallpapersLastRandomIndex++;
                    if (!receiver.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) || !AppUtils.isUnlocked(receiver.preferences) || !receiver.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false))
                    {
                        int i = WallpaperRotator.wallpapersLastRandomIndex;
                        if (i >= 8 && i >= 15 && i >= 25 && i >= 40 && i >= 50)
                        {
                            WallpaperRotator.wallpapersLastRandomIndex = 0;
                        }
                    }
                    receiver.workHandler.removeCallbacks(receiver.changeRunnable);
                    receiver.workHandler.removeCallbacksAndMessages(null);
                    receiver.workHandler.post(receiver.changeRunnable);
                    receiver.pendingChange = false;
                    return;
                }
            }
        }
    }
}
