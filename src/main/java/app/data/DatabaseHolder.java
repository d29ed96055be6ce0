package app.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import java.util.List;

import models.CategoryItem;
import models.DoubleUnlockedItem;
import models.NamedItem;
import models.ThemeItem;
import models.UnlockedItem;
import models.WallpaperGroup;
import models.WallpaperItem;
import models.DoubleWallpaperItem;

/**
 * The gallery database's data-access object. Room generates its implementation; the query
 * functions (WallpaperQueries, AlbumQueries, DatabaseQueryFunction) run on database through
 * DatabaseCalls. Every insert keeps the row already stored under the same unique key.
 */
@Dao
public abstract class DatabaseHolder {

    public final RoomDatabase database;

    public DatabaseHolder(RoomDatabase database) {
        this.database = database;
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertAlbums(List<WallpaperItem> items);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertCategories(List<CategoryItem> items);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertDoubleWallpapers(List<DoubleWallpaperItem> items);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertAllDayWallpapers(List<WallpaperGroup> items);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertClock3DWallpapers(List<ThemeItem> items);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertUnlocked(UnlockedItem item);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertDoubleUnlocked(DoubleUnlockedItem item);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertShown(NamedItem item);

    /** Number of gallery images stored (WallpaperQueries kind 7). */
    @Query("SELECT Count(*) FROM album_info")
    public abstract int count();

    /** Every category, in the order stored (DatabaseQueryFunction kind 21). */
    @Query("SELECT * FROM categories ORDER BY _id ASC")
    public abstract List<CategoryItem> getAll();

    @Query("SELECT Count(*) FROM gallery_allday_wallpapers")
    public abstract int countAllDayWallpapers();

    @Query("SELECT Count(*) FROM gallery_double_wallpapers")
    public abstract int countDoubleWallpapers();

    @Query("SELECT Count(*) FROM gallery_c_3d_wallpapers")
    public abstract int countClock3DWallpapers();

    /** The tier of one image; 0 when it is not stored. */
    @Query("SELECT av FROM album_info WHERE id = :id")
    public abstract int getTier(String id);

    /** The category of one image; 0 when it is not stored. */
    @Query("SELECT cat FROM album_info WHERE id = :id")
    public abstract int getCategory(String id);

    /** catid of a category found by its id (an image name such as "nature.jpg"); 0 when none. */
    @Query("SELECT catid FROM categories WHERE id = :id")
    public abstract int getCategoryId(String id);

    /** The image's name when an interstitial was already shown for it, else null. */
    @Query("SELECT name FROM item_s WHERE name = :name")
    public abstract String findShown(String name);

    /** The image's id when a watched ad unlocked it, else null. */
    @Query("SELECT id FROM item_unlocked WHERE id = :id")
    public abstract String findUnlocked(String id);

    /** The double wallpaper's id when a watched ad unlocked it, else null. */
    @Query("SELECT id FROM double_item_unlocked WHERE id = :id")
    public abstract String findDoubleUnlocked(String id);
}
