package models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One gallery image (table album_info): id is the image file name, cat its category id and av its
 * tier (1 normal, 2 top pick, 3 premium).
 */
@Entity(tableName = "album_info", indices = {@Index(value = {"id"}, unique = true)})
public class WallpaperItem implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;

    @NonNull
    @ColumnInfo(defaultValue = "")
    public String id = "";

    @ColumnInfo(defaultValue = "0")
    public int cat;

    @ColumnInfo(defaultValue = "0")
    public int av;

    public WallpaperItem() {
    }

    @Ignore
    public WallpaperItem(String id, int cat, int av) {
        this.id = id;
        this.cat = cat;
        this.av = av;
    }
}
