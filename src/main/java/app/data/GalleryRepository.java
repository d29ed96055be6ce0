package app.data;

import android.content.Context;

import hd.uhd.wallpapers.best.quality.room.GalleryDatabase;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the gallery DAO and stores server lists into the database off the main thread, one task
 * after another.
 */
public final class GalleryRepository {

    public final DatabaseHolder dao;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public GalleryRepository(Context context) {
        this.dao = GalleryDatabase.getInstance(context).galleryDao();
    }

    /** Inserts items through BatchInsertTask kind (0 album, 1 category, 2 double, else all-day). */
    public void save(List items, int kind) {
        executor.execute(() -> DatabaseCalls.perform(dao.database, false, true, new BatchInsertTask(dao, items, kind)));
    }

    /** Inserts 3D clock wallpapers (ThemeItem). */
    public void saveClock3D(List items) {
        executor.execute(() -> dao.insertClock3DWallpapers(items));
    }

    /** Runs one WallpaperQueries delete kind (4 album, 5 categories, 6 all-day, 8 3D, 9 double). */
    public void clear(int kind) {
        executor.execute(() -> DatabaseCalls.perform(dao.database, false, true, new WallpaperQueries(kind)));
    }

    /** Deletes the table of WallpaperQueries kind clearKind, then stores items in one task. */
    public void replace(List items, int clearKind, int kind) {
        executor.execute(() -> DatabaseCalls.perform(dao.database, false, true, connection -> {
            new WallpaperQueries(clearKind).invoke(connection);
            return new BatchInsertTask(dao, items, kind).invoke(connection);
        }));
    }
}
