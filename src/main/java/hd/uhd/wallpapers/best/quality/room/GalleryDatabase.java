package hd.uhd.wallpapers.best.quality.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.DatabaseHolder;
import models.CategoryItem;
import models.DoubleUnlockedItem;
import models.NamedItem;
import models.ThemeItem;
import models.UnlockedItem;
import models.WallpaperGroup;
import models.WallpaperItem;
import models.DoubleWallpaperItem;

/**
 * The app's local catalogue: gallery images, categories, double, all-day and 3D clock wallpapers,
 * and the images unlocked or already shown with an ad. Room generates GalleryDatabase_Impl.
 * The screens query it on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {WallpaperItem.class, CategoryItem.class, NamedItem.class, DoubleWallpaperItem.class,
        DoubleUnlockedItem.class, UnlockedItem.class, WallpaperGroup.class, ThemeItem.class},
        version = 8, exportSchema = false)
public abstract class GalleryDatabase extends RoomDatabase {

    private static volatile GalleryDatabase instance;

    public abstract DatabaseHolder galleryDao();

    public DatabaseHolder wallpaperDao() {
        return galleryDao();
    }

    public DatabaseHolder categoryDao() {
        return galleryDao();
    }

    public static GalleryDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (GalleryDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), GalleryDatabase.class, "gallery_database")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
