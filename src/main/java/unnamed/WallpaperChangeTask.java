/*
 * Runs one step of the automatic wallpaper changer against the shared state of an
 * AutoWallpaperChanger_Receiver, and mode picks the step. Mode 0 starts a background thread for
 * the change step unless one is already running. Mode 1 picks a topic from preferences and starts
 * fetching a new image. Any other mode applies a wallpaper, either the downloaded temp file or the
 * rotator's current local image. Flags on the receiver and static fields on
 * AutoWallpaperChanger_Receiver and WallpaperRotator carry state between steps, and each change
 * step ends by reposting the receiver's download and change runnables so the cycle continues.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase_Impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class WallpaperChangeTask implements Runnable {
    /**
     * Selects the step run() takes: 0 spawns a thread that runs the change step, 1 runs the
     * download step, and any other value runs the change step on the calling thread.
     */
    public final int mode;
    /**
     * Holds the preferences, handlers, flags, directory and bitmap that every step reads and
     * updates, so all tasks built on the same receiver share one state.
     */
    public final AutoWallpaperChanger_Receiver receiver;

    public WallpaperChangeTask(AutoWallpaperChanger_Receiver receiver, int mode) {
        this.mode = mode;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        final AutoWallpaperChanger_Receiver r = this.receiver;
        switch (mode) {
            case 0:
                // isRunning stays set for the whole change step, so a tick that arrives during a
                // change is dropped instead of starting a second change.
                if (!r.isRunning) {
                    r.isRunning = true;
                    new Thread(new WallpaperChangeTask(r, 2)).start();
                }
                break;
            case 1:
                // Downloading happens only when both the live auto-download preference and the
                // AppUtils enabled check pass; otherwise this step does nothing.
                if (r.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && AppUtils.isAutoDownloadEnabled(r.preferences)) {
                    if (r.preferences.getBoolean("AUTODOWNLOADWIFIONLY", false)) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) r.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager != null) {
                            // Network type 1 is Wi-Fi; when it is not connected, retry later instead of downloading
                            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                            if (wifiInfo != null && !wifiInfo.isConnected()) {
                                // Removing before posting leaves exactly one pending
                                // downloadRunnable; removeCallbacksAndMessages with a null token
                                // also clears anything else queued on that handler.
                                r.downloadHandler.removeCallbacks(r.downloadRunnable);
                                r.downloadHandler.removeCallbacksAndMessages(null);
                                r.downloadHandler.post(r.downloadRunnable);
                                break;
                            }
                        }
                    }
                    // A new download starts only when stateOf on downloadStatus is not 2, no
                    // download is in flight, and no downloaded wallpaper is already flagged and
                    // waiting in temp_File.jpg.
                    if (DownloadManager.stateOf(r.downloadStatus) != 2 && !r.isDownloading && (!AutoWallpaperChanger_Receiver.useDownloadedWallpaper || !new File(r.downloadDir.getAbsolutePath(), "temp_File.jpg").exists())) {
                        // The retry counter restarts for each new download, and the DAO is fetched
                        // from the database lazily on first use.
                        r.downloadAttempts = 0;
                        if (r.galleryDatabase != null && r.galleryDao == null) {
                            r.galleryDao = r.galleryDatabase.galleryDao();
                        }
                        String topic;
                        // WALLPAPERCATEGORYTOTOGGLE picks the source: 1 editors' choice, 2 top
                        // picks, 3 exclusive, 4 favourites, and any other value a category drawn
                        // from the user's selection.
                        if (r.preferences.getInt(PrefKeys.WALLPAPERCATEGORYTOTOGGLE, 0) == 1) {
                            topic = "editorschoice.jpg";
                        } else if (r.preferences.getInt(PrefKeys.WALLPAPERCATEGORYTOTOGGLE, 0) == 3) {
                            topic = "exclusive";
                        } else if (r.preferences.getInt(PrefKeys.WALLPAPERCATEGORYTOTOGGLE, 0) == 4) {
                            topic = "favorite";
                        } else if (r.preferences.getInt(PrefKeys.WALLPAPERCATEGORYTOTOGGLE, 0) == 2) {
                            topic = "toppick";
                        } else {
                            // With three selected categories, nextInt(3) returns 0, 1 or 2, so
                            // each is picked with equal chance; a single category is taken
                            // directly without drawing.
                            ArrayList categories = new WallpaperRepository(r.context, 6).getCategories();
                            // No categories selected: fall back to all of them
                            if (categories.size() == 0) {
                                categories.addAll(Arrays.asList(new String[]{"birdseyeview.jpg", "animals.jpg", "architecture.jpg", "avenue.jpg", "nature.jpg", "ocean.jpg", "winter.jpg", "bokeh.jpg", "lights.jpg", "flowers.jpg", "reflection.jpg", "men.jpg", "womens.jpg", "love.jpg", "silhouette.jpg", "fireworks.jpg", "fire.jpg", "space.jpg", "macro.jpg", "minimalistic.jpg", "motors.jpg", "aircrafts.jpg", "music.jpg", "food.jpg", "abstract.jpg", "texture.jpg", "watercraftsnships.jpg", "materialdesign.jpg"}));
                            }
                            if (categories.size() == 1) {
                                topic = (String) categories.get(0);
                            } else {
                                topic = (String) categories.get(new Random().nextInt(categories.size()));
                            }
                        }
                        // isDownloading is raised before the branches so the check above blocks
                        // overlapping downloads; the favourite branch clears it itself when there
                        // is nothing to fetch.
                        r.isDownloading = true;
                        if (topic.contains("favorite")) {
                            // Favourites come from WallpaperRotator; a null or empty name ends the
                            // step with nothing downloaded.
                            r.pendingImage = WallpaperRotator.nextFavorite(r.preferences);
                            if (r.pendingImage == null || r.pendingImage.isEmpty()) {
                                r.isDownloading = false;
                                break;
                            } else {
                                r.downloadPendingImage();
                                break;
                            }
                        } else if (r.galleryDao != null && r.galleryDao.count() > 5000) {
                            if (topic.contains("editors")) {
                                r.pendingImage = (String) DatabaseCalls.perform((GalleryDatabase_Impl) r.galleryDao.database, true, false, new DbQueryFunction(12));
                            } else if (topic.contains("exclusive")) {
                                r.pendingImage = (String) DatabaseCalls.perform((GalleryDatabase_Impl) r.galleryDao.database, true, false, new DbQueryFunction(9));
                            } else if (topic.contains("toppick")) {
                                r.pendingImage = (String) DatabaseCalls.perform((GalleryDatabase_Impl) r.galleryDao.database, true, false, new DbQueryFunction(11));
                            } else {
                                // Regular categories need two queries: the first resolves the
                                // topic to a category id, and the second looks up an image name
                                // using that id.
                                r.pendingImage = (String) DatabaseCalls.perform((GalleryDatabase_Impl) r.galleryDao.database, true, false, new AlbumQuery((Integer) DatabaseCalls.perform((GalleryDatabase_Impl) r.galleryDao.database, true, false, new CategoryIdQuery(topic, 2)), 3));
                            }
                            // If the database yields no name, the step falls back to downloading
                            // by category.
                            if (r.pendingImage == null || r.pendingImage.isEmpty()) {
                                r.downloadFromCategory(topic);
                                break;
                            } else {
                                r.downloadPendingImage();
                                break;
                            }
                        } else {
                            r.downloadFromCategory(topic);
                            break;
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            default:
                // isRunning stays true until the end of this step. When auto-download is
                // prioritised, the condition below depends only on whether a downloaded wallpaper
                // is waiting. Otherwise it needs some source plus either live auto-download or
                // local images. Example: no local images, live auto-download on, not prioritised,
                // downloaded file flagged gives (false or true) and (true or false), which is
                // true.
                r.isRunning = true;
                // True when there is a wallpaper to apply now
                if ((r.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && AppUtils.isAutoDownloadEnabled(r.preferences) && r.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false)) ? AutoWallpaperChanger_Receiver.useDownloadedWallpaper : (WallpaperRotator.hasImages(r.context, r.preferences) || AutoWallpaperChanger_Receiver.useDownloadedWallpaper) && (r.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) || WallpaperRotator.hasImages(r.context, r.preferences))) {
                    try {
                        // Prioritising auto-download always uses the downloaded image; otherwise a
                        // local image is chosen by chance, weighted by how many there are.
                        if (r.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && AppUtils.isAutoDownloadEnabled(r.preferences)) {
                            if (r.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false)) {
                                r.useLocalWallpaper = false;
                            } else {
                                // The more local images there are, the more often one of them is used instead of a download
                                int wSize = WallpaperRotator.images == null ? 0 : WallpaperRotator.images.size();
                                // The chance of using a local image depends on list size. 0 images
                                // never, 1 to 5 is 1 in 25, 6 to 99 is 1 in 10, 100 to 499 is 2 in
                                // 10, 500 to 999 is 3 in 10, and 1000 or more is 4 in 10. For
                                // example, 300 images test nextInt(10) < 2, which is true for 0 or
                                // 1.
                                if (wSize <= 0) {
                                    r.useLocalWallpaper = false;
                                } else if (wSize <= 5) {
                                    r.useLocalWallpaper = new Random().nextInt(25) == 1;
                                } else if (wSize >= 100) {
                                    if (wSize >= 500) {
                                        if (wSize >= 1000) {
                                            r.useLocalWallpaper = new Random().nextInt(10) < 4;
                                        } else {
                                            r.useLocalWallpaper = new Random().nextInt(10) < 3;
                                        }
                                    } else {
                                        r.useLocalWallpaper = new Random().nextInt(10) < 2;
                                    }
                                } else {
                                    r.useLocalWallpaper = new Random().nextInt(10) == 1;
                                }
                            }
                        } else {
                            // Without auto-download only local images exist, so the local list is
                            // always used.
                            r.useLocalWallpaper = true;
                        }
                        r.prepareChange();
                        // A downloaded image is read from temp_File.jpg, falling back to
                        // temp_File_OLD.jpg when the first is missing; the download directory is
                        // created first if absent.
                        if (AutoWallpaperChanger_Receiver.useDownloadedWallpaper && !r.useLocalWallpaper) {
                            if (!r.downloadDir.exists()) {
                                r.downloadDir.mkdirs();
                            }
                            r.wallpaperPath = r.downloadDir.getAbsolutePath() + File.separator + "temp_File.jpg";
                            if (!new File(r.wallpaperPath).exists()) {
                                r.wallpaperPath = r.downloadDir.getAbsolutePath() + File.separator + "temp_File_OLD.jpg";
                            }
                        } else {
                            // The local path comes from the rotator's shared list at currentIndex;
                            // a null list or an out-of-range index throws, and the catch below
                            // turns that into a failed change.
                            r.wallpaperPath = (String) WallpaperRotator.images.get(WallpaperRotator.currentIndex);
                        }
                        if (r.wallpaperPath != null) {
                            r.applyWallpaper();
                        }
                        // The rotator moves on only when a local image was used, so applying a
                        // downloaded image does not skip a slot in the local sequence.
                        if (!AutoWallpaperChanger_Receiver.useDownloadedWallpaper || r.useLocalWallpaper) {
                            WallpaperRotator.advanceWallpaper(r.context, r.preferences);
                        }
                    } catch (Exception e) {
                        // On any failure the bitmap is recycled and cleared, which the check
                        // further down reads as an unsuccessful change.
                        if (!(r.bitmap == null || r.bitmap.isRecycled())) {
                            r.bitmap.recycle();
                        }
                        r.bitmap = null;
                    }
                    // A downloaded image is used once: clearing the shared flag lets the mode 1
                    // check fetch a fresh one.
                    if (AutoWallpaperChanger_Receiver.useDownloadedWallpaper && !r.useLocalWallpaper) {
                        new File(r.downloadDir.getAbsolutePath(), "temp_File.jpg").exists();
                        AutoWallpaperChanger_Receiver.useDownloadedWallpaper = false;
                    }
                    // Same remove-then-post pattern, so exactly one download pass is queued after
                    // every change attempt.
                    r.downloadHandler.removeCallbacks(r.downloadRunnable);
                    r.downloadHandler.removeCallbacksAndMessages(null);
                    r.downloadHandler.post(r.downloadRunnable);
                    // A null or recycled bitmap marks a failed change: lastIndex counts such
                    // failures and the change runnable is queued again at once.
                    if (r.bitmap == null || r.bitmap.isRecycled()) {
                        WallpaperRotator.lastIndex++;
                        if (r.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && AppUtils.isAutoDownloadEnabled(r.preferences) && r.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false)) {
                            r.changeHandler.removeCallbacks(r.changeRunnable);
                            r.changeHandler.removeCallbacksAndMessages(null);
                            r.changeHandler.post(r.changeRunnable);
                        } else if (WallpaperRotator.lastIndex >= 8 && WallpaperRotator.lastIndex >= 15 && WallpaperRotator.lastIndex >= 25 && WallpaperRotator.lastIndex >= 40 && WallpaperRotator.lastIndex >= 50) {
                            WallpaperRotator.lastIndex = 0;
                            r.changeHandler.removeCallbacks(r.changeRunnable);
                            r.changeHandler.removeCallbacksAndMessages(null);
                            r.changeHandler.post(r.changeRunnable);
                        } else {
                            r.changeHandler.removeCallbacks(r.changeRunnable);
                            r.changeHandler.removeCallbacksAndMessages(null);
                            r.changeHandler.post(r.changeRunnable);
                        }
                    } else {
                        // A live bitmap means the wallpaper was set, so the receiver is told the
                        // change succeeded.
                        r.onWallpaperChanged(true);
                    }
                } else {
                    // This branch runs when there is nothing to apply. The notification appears
                    // only when there are no local images and auto-download cannot supply one.
                    int wSize = WallpaperRotator.images == null ? 0 : WallpaperRotator.images.size();
                    if (wSize <= 0 && (!r.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) || !AppUtils.isAutoDownloadEnabled(r.preferences))) {
                        r.showNotification(12346);
                    }
                    r.downloadHandler.removeCallbacks(r.downloadRunnable);
                    r.downloadHandler.removeCallbacksAndMessages(null);
                    r.downloadHandler.post(r.downloadRunnable);
                    // From API 29, the selected folders are passed to AppUtils.scanFiles with
                    // image MIME types; when none are selected, Pictures/ plus the app name string
                    // is used instead. Relative entries are placed under the external storage
                    // root, so Pictures/X becomes /storage/emulated/0/Pictures/X for that root.
                    // Entries already under the root are kept, and errors are ignored.
                    if (Build.VERSION.SDK_INT >= 29) {
                        try {
                            List<String> aFiles = new ArrayList<>();
                            Set<String> set = r.preferences.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.emptySet());
                            if (set != null && !set.isEmpty()) {
                                aFiles.addAll(set);
                            } else {
                                aFiles.add("Pictures/" + r.context.getString(R.string.app_namex));
                            }
                            String[] fileUrls = new String[aFiles.size()];
                            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            for (int i = 0; i < aFiles.size(); i++) {
                                if (rootPath == null || rootPath.isEmpty()) {
                                    fileUrls[i] = aFiles.get(i);
                                } else if (aFiles.get(i).startsWith(rootPath)) {
                                    fileUrls[i] = aFiles.get(i);
                                } else {
                                    fileUrls[i] = new File(rootPath, aFiles.get(i)).getAbsolutePath();
                                }
                            }
                            if (Build.VERSION.SDK_INT >= 29) {
                                AppUtils.scanFiles(r.context, fileUrls, new String[]{"Image/jpg", "image/jpeg", "image/png"});
                            }
                        } catch (Exception e2) {
                        }
                    }
                    // Below API 29, .nomedia marker files are deleted from the storage root,
                    // Pictures and the app folder, since a .nomedia file makes the media scanner
                    // skip its directory; failures are ignored.
                    if (Build.VERSION.SDK_INT < 29) {
                        try {
                            File file = new File(Environment.getExternalStorageDirectory(), "Pictures/.nomedia");
                            if (file.exists()) {
                                file.delete();
                            }
                            File fileD = new File(Environment.getExternalStorageDirectory(), "Pictures/" + r.context.getString(R.string.app_namex) + "/.nomedia");
                            if (fileD.exists()) {
                                fileD.delete();
                            }
                            File fileD2 = new File(Environment.getExternalStorageDirectory(), ".nomedia");
                            if (fileD2.exists()) {
                                fileD2.delete();
                            }
                        } catch (Exception e3) {
                        }
                    }
                    // Both schedule keys are reset to fixed constant timestamps before the change
                    // runnable is reposted.
                    SharedPreferences.Editor editor = r.preferences.edit();
                    editor.putString("TOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z");
                    editor.apply();
                    editor.putString("TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z");
                    editor.apply();
                    r.changeHandler.removeCallbacks(r.changeRunnable);
                    r.changeHandler.removeCallbacksAndMessages(null);
                    r.changeHandler.post(r.changeRunnable);
                }
                // Cleared here so the next mode 0 tick can start another change.
                r.isRunning = false;
                break;
        }
    }
}
