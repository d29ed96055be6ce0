/*
 * Keeps a process-wide list of wallpaper images and steps through it in order or at random, saving
 * the position to SharedPreferences so it can be restored after a reload. refreshImageList
 * rebuilds the static images list from the chosen folders and then sets currentIndex. From Android
 * Q on it uses MediaStore content URIs, and before that a direct file walk. hasImages and
 * advanceWallpaper both call it first. All state lives in static fields shared by every caller
 * without synchronization.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import hd.uhd.wallpapers.best.quality.R;

public abstract class WallpaperRotator {
    /**
     * Holds content URI strings on Q and above, or absolute file paths before that, with no
     * duplicates and in first-found order.
     */
    public static ArrayList images = new ArrayList<>();

    /**
     * Starts above any realistic list size, so the first refresh sees currentIndex past the end
     * and forces a reload.
     */
    public static int currentIndex = 99999;
    public static int lastIndex = 0;
    /**
     * Advances since the last reload; once it exceeds the size-based limit in refreshImageList (35
     * to 300), the next refresh rebuilds the list.
     */
    public static int changesSinceRefresh = 0;
    /**
     * Time of the last refresh that got past the one-second throttle.
     */
    public static long lastRefreshMillis = 0;

    public static boolean initialized = false;
    /**
     * Position of the next favorite for nextFavorite, kept between calls and reset to 0 once it
     * runs past the end.
     */
    public static int favoriteCursor = 0;


    public static void clearImages() {
        images.clear();
    }

    /**
     * Refreshes first, randomised when LIVEWALLPAPERRANDOMISE is set, or always when preferences
     * is null, then reports whether the list is non-empty; any exception gives false. Within a
     * second of an earlier refresh the throttle skips the reload, so the list is judged as it
     * already stands.
     */
    public static boolean hasImages(Context context, SharedPreferences preferences) {
        boolean hasImages = false;
        try {
            if (preferences != null) {
                refreshImageList(context, preferences.getBoolean("LIVEWALLPAPERRANDOMISE", false));
            } else {
                refreshImageList(context, true);
            }
            if (images != null && images.size() > 0)
                hasImages = true;
        } catch (Exception e) {
        }

        return hasImages;
    }

    /**
     * Returns the next favorite in rotation, or null when there are none.
     */
    public static String nextFavorite(SharedPreferences sharedPreferences) {

        ArrayList favoritesList = new ArrayList<>();
        HashSet ignoreList = new HashSet<>();

        Set<String> storedFavoritesList = sharedPreferences.getStringSet("FAVORITESLIST", null);

        if (storedFavoritesList != null) {
            // Copied to a list so it can be indexed; the rotation follows the iteration order of
            // the stored set.
            favoritesList.addAll(storedFavoritesList);
        }

        if (favoritesList.isEmpty()) {
            return null;
        }

        // Wraps after the last favorite or when the set has shrunk, e.g. 3 favorites and cursor 3
        // give index 0.
        if (favoriteCursor >= favoritesList.size()) {
            favoriteCursor = 0;
        }

        String favoriteName = (String) favoritesList.get(favoriteCursor);

        favoriteCursor++;

        return favoriteName;
    }

    /**
     * Returns a random index below maxIndex that avoids stripIndices when it can, or 0 when
     * maxIndex is 0 or less. E.g. maxIndex 5, strip 4 and a draw of 4 steps down to 3. With
     * maxIndex 1 and strip 0, the only choice steps to -1 and is folded back to 0.
     */
    public static int pickRandomIndex(int maxIndex, int... stripIndices) {
        if (maxIndex <= 0) return 0;

        int next = new Random().nextInt(maxIndex);
        int length = stripIndices.length;

        // While the index matches one of stripIndices, step up from it, or down once the
        // top is reached. Reaching the top again after the bottom gives 0.
        boolean end = false;
        boolean increment = true;

        while (true) {
            // Counts entries that did not match; it reaches length only when next matches none of
            // them, which ends the search.
            int matchCount = 0;

            for (int i = 0; i < length; i++) {
                if (next == stripIndices[i]) {
                    if (next >= maxIndex - 1) {
                        if (end) {
                            return 0;
                        }

                        increment = false;
                    } else if (next <= 0) {
                        end = true;
                        increment = true;
                    }

                    next = increment ? next + 1 : next - 1;

                    break;
                }
                matchCount++;
            }

            if (matchCount == length) {
                break;
            }
        }

        if (next < 0 || next >= maxIndex) next = 0;

        return next;
    }

    /**
     * Rebuilds images only when a reload condition holds, then places currentIndex on the last
     * shown image (ordered mode) or a fresh random one. A call within one second of the last
     * accepted one returns at once, and any failure ends in CrashReporter.
     */
    public static void refreshImageList(Context context, boolean randomise) {
        // to throttle during a rapid burst, we stop additional refresh events per second
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRefreshMillis < 1000) return;

        // Stamped before the work, so a slow or failing scan still holds off repeat calls for a
        // second.
        lastRefreshMillis = currentTime;

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.preferenceName), Context.MODE_PRIVATE);
            DateTimeCodec dateISO8601Formatter = DateFormats.ISO8601;
            ArrayList selectedFoldersPath;
            LinkedHashSet _images;
            // Advances allowed before a forced reload; it grows with the list so large libraries
            // are rescanned less often, e.g. 1200 images give 150.
            int forceImageListReloadChanges = 35;

            //Set forceImageListReloadChanges
            if (images != null) {
                if (images.size() > 2000 ) {
                    forceImageListReloadChanges = 300;
                } else if (images.size() > 1000 ) {
                    forceImageListReloadChanges = 150;
                } else if (images.size() > 750 ) {
                    forceImageListReloadChanges = 100;
                }
            }

            //Should we reload image list?
            if (images == null ||
                    (currentIndex >= images.size()) ||
                    images.size() < 50 ||
                    changesSinceRefresh > forceImageListReloadChanges ||
                    Minutes.c(dateISO8601Formatter.parse(sharedPreferences.getString("LASTDATENTIMEILESSCANNED", "1990-10-10T18:20:55.445Z")), new DateTime()).a() >= 300
            ) {

                // Reached when any of these holds: images is null, currentIndex is past its end
                // (as with the starting 99999), there are under 50 images, the advance count
                // exceeds the limit, or the Minutes value from the stored LASTDATENTIMEILESSCANNED
                // stamp to now is 300 or more. The default stamp stands in when none is stored. A
                // list under 50 is therefore rescanned on every call that passes the throttle. The
                // new stamp is saved before scanning begins.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LASTDATENTIMEILESSCANNED", dateISO8601Formatter.format(new DateTime()));
                editor.apply();

                changesSinceRefresh = 0;
                selectedFoldersPath = new ArrayList<>();
                Set<String> selectedPaths = sharedPreferences.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.<String>emptySet());

                if (images == null) {
                    images = new ArrayList();
                }

                // A LinkedHashSet drops an image found through two overlapping folders while
                // keeping query order, which is newest modified first on Q and above.
                _images = new LinkedHashSet<>();

                // When no folder is chosen, the app's own Pictures subfolder is used instead: a
                // relative path, as MediaStore stores it, from Q on, and an absolute one before.
                if (selectedPaths != null && !selectedPaths.isEmpty()) {
                    selectedFoldersPath.addAll(selectedPaths);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        selectedFoldersPath.add("Pictures/" + context.getString(R.string.application_tag));
                    } else {
                        selectedFoldersPath.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + context.getString(R.string.application_tag));
                    }
                }

                // The old list is kept until a reload is certain; from here, an exception before
                // the new entries are copied in leaves images empty.
                images.clear();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String volumeName = "external_primary";

                    // Only the primary external volume is queried.
                    Uri collection = MediaStore.Images.Media.getContentUri(volumeName);

                    // Absolute folders for the scan request made after the queries; there is one
                    // slot per chosen folder, left null where none is filled.
                    String[] paths = new String[selectedFoldersPath.size()];

                    // With only partial media access on API 34 and up, no selection is applied:
                    // every image the app was granted is listed, whatever folders are chosen.
                    if (Build.VERSION.SDK_INT >= 34 && AppUtils.hasPartialMediaAccess(context)) {

                        String[] projection = {
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.MIME_TYPE,
                                MediaStore.Images.Media.WIDTH,
                                MediaStore.Images.Media.HEIGHT,
                        };
                        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

                        String[] selectionArgs = null;
                        String selection = null;

                        try (Cursor imageCursor = context.getContentResolver().query(
                                collection,
                                projection,
                                selection,
                                selectionArgs,
                                sortOrder
                        )) {
                            if (imageCursor != null) {
                                int idColumn = imageCursor.getColumnIndexOrThrow(projection[0]);
                                int mimeColumn = imageCursor.getColumnIndexOrThrow(projection[1]);
                                int widthColumn = imageCursor.getColumnIndexOrThrow(projection[2]);
                                int heightColumn = imageCursor.getColumnIndexOrThrow(projection[3]);
                                int size = imageCursor.getCount();

                                while (imageCursor.moveToNext()) {

                                    // Rows lacking an id or MIME type are skipped. A row then
                                    // needs a MIME type containing jpg, jpeg or png and both sides
                                    // above 500 pixels, so 800x500 is rejected.
                                    if (imageCursor.getString(idColumn) == null || imageCursor.getString(mimeColumn) == null)
                                        continue;

                                    String mime = imageCursor.getString(mimeColumn);
                                    int imageWidth = imageCursor.getInt(widthColumn);
                                    int imageHeight = imageCursor.getInt(heightColumn);

                                    if (!mime.contains("jpg") && !mime.contains("jpeg")
                                            && !mime.contains("png"))
                                        continue;

                                    if (imageWidth <= 500 || imageHeight <= 500)
                                        continue;

                                    Uri contentUri = ContentUris.withAppendedId(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            Long.parseLong(imageCursor.getString(idColumn)));

                                    if (contentUri != null) {
                                        String path = contentUri.toString();
                                        mime = imageCursor.getString(mimeColumn);
                                        imageWidth = imageCursor.getInt(widthColumn);
                                        imageHeight = imageCursor.getInt(heightColumn);
                                        imageCursor.getString(idColumn);
                                        _images.add(path);
                                    }
                                }
                            }
                        }

                    } else {

                        String[] projection = {
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.MIME_TYPE,
                                MediaStore.Images.Media.WIDTH,
                                MediaStore.Images.Media.HEIGHT,
                        };
                        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

                        String[] selectionArgs = null;
                        String selection = "";

                        // Storage roots used to turn a chosen absolute folder into the relative
                        // form held in RELATIVE_PATH.
                        String[] dirs = StoragePaths.getStorageRoots(context.getApplicationContext());

                        // With subfolders, one LIKE pattern is used; without them, a second NOT
                        // LIKE pattern drops rows from folders one or more levels deeper.
                        boolean isSubdirectory = sharedPreferences.getBoolean("LIVEWWALLPAPERSUBDIRECTORYTOGGLE", true);

                        if (isSubdirectory) {
                            selection = MediaStore.Images.Media.RELATIVE_PATH + " like ? ";
                        } else {
                            selection = MediaStore.Images.Media.RELATIVE_PATH + " like ? AND "+ MediaStore.Images.Media.RELATIVE_PATH + " not like ?";
                        }

                        String internalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        String path = "";

                        for (int s = 0; s < selectedFoldersPath.size(); s++) {
                            // Reset for each folder so the previous folder's match is not reused.
                            path = null;

                            if (dirs != null && dirs.length > 0) {
                                for (String onDir : dirs) {
                                    // The first root found in the folder, or in the folder plus a
                                    // trailing slash, is cut out, e.g. a root /storage/emulated/0/
                                    // turns /storage/emulated/0/Pictures/X into Pictures/X.
                                    if (((String) selectedFoldersPath.get(s)).contains(onDir)) {
                                        path = ((String) selectedFoldersPath.get(s)).replace(onDir, "");
                                        break;
                                    } else if (((String) selectedFoldersPath.get(s)).concat("/").contains(onDir)) {
                                        path = ((String) selectedFoldersPath.get(s)).concat("/").replace(onDir, "");
                                        break;
                                    }
                                }
                            }

                            // No root matched, so the primary external storage path is stripped
                            // instead; a folder outside it is used unchanged.
                            if (path == null) {
                                path = (String) selectedFoldersPath.get(s);
                                if (internalStoragePath != null && !internalStoragePath.isEmpty()) {
                                    if (((String) selectedFoldersPath.get(s)).contains(internalStoragePath + "/")) {
                                        path = ((String) selectedFoldersPath.get(s)).replace(internalStoragePath + "/", "");
                                    } else if (((String) selectedFoldersPath.get(s)).contains(internalStoragePath)) {
                                        path = ((String) selectedFoldersPath.get(s)).replace(internalStoragePath, "");
                                    } else if (((String) selectedFoldersPath.get(s)).concat("/").contains(internalStoragePath)) {
                                        path = ((String) selectedFoldersPath.get(s)).concat("/").replace(internalStoragePath, "");
                                    }
                                }
                            }

                            // The bare application tag stands for the app's own folder, so it
                            // becomes Pictures/ followed by the tag for the query, and an absolute
                            // folder for the scan.
                            if (path.equals(context.getString(R.string.application_tag))) {
                                // App's own folder under Pictures
                                path = "Pictures/" + context.getString(R.string.application_tag);

                                if (s < paths.length)
                                    paths[s] = new File(Environment.getExternalStorageDirectory(), path).getAbsolutePath();

                            } else if (s < paths.length) {
                                // Scan targets must be absolute: a folder already under external
                                // storage is kept, and anything else is resolved against it.
                                if (internalStoragePath != null && !internalStoragePath.isEmpty()) {
                                    if (((String) selectedFoldersPath.get(s)).startsWith(internalStoragePath))
                                        paths[s] = (String) selectedFoldersPath.get(s);
                                    else
                                        paths[s] = new File(internalStoragePath, (String) selectedFoldersPath.get(s)).getAbsolutePath();
                                } else {
                                    paths[s] = (String) selectedFoldersPath.get(s);
                                }
                            }

                            // These are LIKE patterns for the relative path, whose RELATIVE_PATH
                            // value ends in a slash. A path with a slash matches anywhere, e.g.
                            // Pictures/X gives %Pictures/X/%. A bare name X gives X/% and so
                            // matches only a top-level folder. Without subfolders, %Pictures/X/%/%
                            // feeds the NOT LIKE and excludes Pictures/X/Sub/.
                            if (isSubdirectory) {
                                selectionArgs = path.contains("/") ? path.charAt(path.length() - 1) == '/' ? new String[]{"%" + path + "%"} : new String[]{"%" + path + "/%"} : new String[]{path + "/%"};
                            } else {
                                selectionArgs = path.contains("/") ? path.charAt(path.length() - 1) == '/' ? new String[]{"%" + path + "%", "%" + path + "/%/%"} : new String[]{"%" + path + "/%", "%" + path + "/%/%"} : new String[]{path + "/%", "%" + path + "/%/%"};
                            }

                            // One query per chosen folder; results from all of them collect in
                            // _images.
                            try (Cursor imageCursor = context.getContentResolver().query(
                                    collection,
                                    projection,
                                    selection,
                                    selectionArgs,
                                    sortOrder
                            )) {
                                if (imageCursor != null) {
                                    int idColumn = imageCursor.getColumnIndexOrThrow(projection[0]);
                                    int mimeColumn = imageCursor.getColumnIndexOrThrow(projection[1]);
                                    int widthColumn = imageCursor.getColumnIndexOrThrow(projection[2]);
                                    int heightColumn = imageCursor.getColumnIndexOrThrow(projection[3]);

                                    while (imageCursor.moveToNext()) {

                                        if (imageCursor.getString(idColumn) == null || imageCursor.getString(mimeColumn) == null)
                                            continue;

                                        String mime = imageCursor.getString(mimeColumn);
                                        int imageWidth = imageCursor.getInt(widthColumn);
                                        int imageHeight = imageCursor.getInt(heightColumn);

                                        if (!mime.contains("jpg") && !mime.contains("jpeg")
                                                && !mime.contains("png"))
                                            continue;

                                        if (imageWidth <= 500 || imageHeight <= 500)
                                            continue;

                                        Uri contentUri = ContentUris.withAppendedId(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                Long.parseLong(imageCursor.getString(idColumn)));

                                        if (contentUri != null) {
                                            String cursorPath = contentUri.toString();
                                            _images.add(cursorPath);
                                        }
                                    }
                                }
                            }
                        }

                    }

                    // images receives the new entries only now, in first-found order.
                    images.addAll(_images);
                    _images.clear();

                    // The scan request goes out after the queries have already run, so nothing it
                    // yields enters this refresh. It is skipped under partial access or without
                    // storage permission, and its failures are ignored.
                    try {
                        if (AppUtils.hasStoragePermission(context)) {
                            if (Build.VERSION.SDK_INT >= 34 && AppUtils.hasPartialMediaAccess(context)) {
                                //do nothing
                            } else {
                                String[] mimeTypes = new String[]{"Image/jpg", "image/jpeg", "image/png"};
                                AppUtils.scanMediaFiles(context, paths, mimeTypes);
                            }
                        }
                    } catch (Exception e) {
                        String mgs = e.getMessage();
                    }

                } else {
                    // Before Q the folders are walked on disk, keeping absolute paths with a jpg,
                    // jpeg or png extension. A path that is not a directory is skipped, and the
                    // subfolder toggle decides how deep the walk goes.
                    for (int s = 0; s < selectedFoldersPath.size(); s++) {
                        File dir = new File((String) selectedFoldersPath.get(s));

                        if (dir.isDirectory()) {

                            boolean isSubDir = sharedPreferences.getBoolean("LIVEWWALLPAPERSUBDIRECTORYTOGGLE", true);

                            ArrayList<File> fileList = AppUtils.listFilesWithExtensions(dir, new String[]{"jpg", "jpeg", "png"}, isSubDir);

                            for (int j = 0; j < fileList.size(); j++) {
                                if (((File) fileList.get(j)).getAbsolutePath() != null) {
                                    String absolutePath = ((File) fileList.get(j)).getAbsolutePath();
                                    _images.add(absolutePath);
                                }
                            }
                        }
                    }

                    images.addAll(_images);
                    _images.clear();
                }

                selectedFoldersPath.clear();

                // In ordered mode, resume at the last shown image by its name. If that name is
                // gone, use the stored index when a further image follows it, otherwise start at
                // 0. E.g. with 8 images, a stored index of 5 gives 5, while 7 or 10 give 0.
                if (!randomise) {
                    //set current image index
                    currentIndex = images.indexOf(sharedPreferences.getString("LASTSHOWEDWALLPAPERNAME", "0"));

                    if (currentIndex < 0) {
                        if (sharedPreferences.getInt("LASTWALLPAPERINDEX", 0) + 1 < images.size())
                            currentIndex = sharedPreferences.getInt("LASTWALLPAPERINDEX", 0);
                        else {
                            if (currentIndex + 1 < images.size()) {
                                currentIndex++;

                                if (currentIndex < 0) {
                                    currentIndex = 0;
                                }
                            } else {
                                currentIndex = 0;
                            }
                        }
                    }
                } else {
                    // Random mode draws an index other than the one held before the reload; with
                    // one image or none it is 0.
                    if ((images.size() > 1) && randomise) {
                        currentIndex = pickRandomIndex(images.size(), currentIndex);
                    } else {
                        currentIndex = 0;
                    }
                }
            }

        } catch (Exception e) {
            // Failures are recorded with CrashReporter, and the refresh stops wherever it had got
            // to.
            CrashReporter.getInstance().recordException(e);
            String mgs = e.getMessage();
        }
    }

    /**
     * Moves to the next image (random or sequential) and stores its index and name
     * in the sharedPreferences.
     */
    public static void advanceWallpaper(Context context, SharedPreferences sharedPreferences) {
        try {
            // Asks for a reload when the list is empty or at index 0; refreshImageList still
            // applies its throttle and its own checks, so this may change nothing.
            if (images == null || images.size() == 0 || currentIndex == 0) {
                refreshImageList(context, false);
            }

            // Counted on every advance so that a later refresh forces a reload after enough of
            // them.
            changesSinceRefresh++;

            boolean isRandom = false;
            String currentWallpaperName = "0";

            if (images.size() > 1 && sharedPreferences != null) {
                isRandom = sharedPreferences.getBoolean("LIVEWALLPAPERRANDOMISE", false);
            }

            // Random mode avoids the current index; sequential mode steps by one and wraps below,
            // e.g. index 4 of 5 images becomes 0.
            if (images.size() > 1 && isRandom) {
                currentIndex = pickRandomIndex(images.size(), currentIndex);
            } else {
                currentIndex++;
            }

            if (currentIndex >= images.size()) currentIndex = 0;

            // Both index and name are saved because refreshImageList looks up the name first after
            // a rebuild, when the index may point elsewhere in the new list.
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (currentIndex >= 0 && currentIndex < images.size()) {
                    editor.putInt("LASTWALLPAPERINDEX", currentIndex);
                    editor.apply();

                    currentWallpaperName = (String) images.get(currentIndex);
                    editor.putString("LASTSHOWEDWALLPAPERNAME", currentWallpaperName);
                    editor.apply();
                } else {
                    // Empty list: store index 0 and the name "0", the same fallback value
                    // refreshImageList looks up.
                    editor.putInt("LASTWALLPAPERINDEX", 0);
                    editor.apply();

                    editor.putString("LASTSHOWEDWALLPAPERNAME", currentWallpaperName);
                    editor.apply();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * True only when folders other than the default are chosen. A single selection containing
     * Pictures/ followed by the application tag counts as none, and an empty or missing selection
     * also gives false.
     */
    public static boolean hasSelectedFolders(Context context, SharedPreferences sharedPreferences) {
        HashSet selectedFoldersPath = new HashSet<>();
        Set<String> selectedPaths = sharedPreferences.getStringSet("LIVEWALLPAPERSELECTEDPATHNAMES", Collections.<String>emptySet());

        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            selectedFoldersPath = new HashSet<>(selectedPaths);
        }

        ArrayList selectedFoldersPathTempList = new ArrayList(selectedFoldersPath);

        if (selectedFoldersPathTempList.size() == 1 && ((String) selectedFoldersPathTempList.get(0)).contains("Pictures/" + context.getString(R.string.application_tag))) {
            return false;
        } else {
            return (selectedFoldersPathTempList.size() > 0);
        }
    }
}
