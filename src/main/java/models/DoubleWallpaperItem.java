package models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One double wallpaper (table gallery_double_wallpapers): id names the lock/home pair, availability
 * is "0" for free and anything else for premium.
 */
@Entity(tableName = "gallery_double_wallpapers", indices = {@Index(value = {"id"}, unique = true)})
public class DoubleWallpaperItem implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;

    @NonNull
    public String id = "";

    @NonNull
    @ColumnInfo(defaultValue = "0")
    public String availability = "0";

    public DoubleWallpaperItem() {
    }

    @Ignore
    public DoubleWallpaperItem(String id, String availability) {
        this.id = id;
        this.availability = availability;
    }
}
