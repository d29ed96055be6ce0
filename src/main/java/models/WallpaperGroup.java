package models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One all-day wallpaper set (table gallery_allday_wallpapers): imageId is the folder of its hour
 * images, hours the hours it has pictures for.
 */
@Entity(tableName = "gallery_allday_wallpapers", indices = {@Index(value = {"imageID"}, unique = true)})
public class WallpaperGroup implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;

    @ColumnInfo(name = "imageID")
    public int imageId;

    @NonNull
    @ColumnInfo(defaultValue = "0")
    public String hours = "0";

    public WallpaperGroup() {
    }

    @Ignore
    public WallpaperGroup(int imageId, String hours) {
        this.imageId = imageId;
        this.hours = hours;
    }
}
