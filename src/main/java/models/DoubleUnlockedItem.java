/*
 * Room row recording one unlocked double wallpaper, keyed by its id. The unique index on id allows
 * at most one row per double wallpaper.
 */
package models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A double wallpaper unlocked by a watched ad. (table double_item_unlocked)
 */
@Entity(tableName = "double_item_unlocked", indices = {@Index(value = {"id"}, unique = true)})
public class DoubleUnlockedItem {

    // Room assigns this on insert; a new row leaves it 0.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;

    @NonNull
    public String id = "";

    public DoubleUnlockedItem() {
    }

    @Ignore
    public DoubleUnlockedItem(String id) {
        this.id = id;
    }
}
