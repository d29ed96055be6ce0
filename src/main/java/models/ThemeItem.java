/*
 * Room row naming one 3D clock wallpaper by its image. The unique index refers to the column name
 * imageID, so each image name appears once.
 */
package models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One 3D clock wallpaper (table gallery_c_3d_wallpapers): imageId is its image name.
 */
@Entity(tableName = "gallery_c_3d_wallpapers", indices = {@Index(value = {"imageID"}, unique = true)})
public class ThemeItem implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;

    // The default gives rows inserted without this column an empty name rather than NULL, matching
    // @NonNull.
    @NonNull
    @ColumnInfo(name = "imageID", defaultValue = "")
    public String imageId = "";

    public ThemeItem() {
    }

    @Ignore
    public ThemeItem(String imageId) {
        this.imageId = imageId;
    }
}
