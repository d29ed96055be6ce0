/*
 * Room row recording one image unlocked by a watched ad. The unique index on id keeps at most one
 * row per image.
 */
package models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * An image unlocked by a watched ad. (table item_unlocked)
 */
@Entity(tableName = "item_unlocked", indices = {@Index(value = {"id"}, unique = true)})
public class UnlockedItem {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;

    @NonNull
    public String id = "";

    public UnlockedItem() {
    }

    // Marked @Ignore so Room builds rows only through the no-argument constructor.
    @Ignore
    public UnlockedItem(String id) {
        this.id = id;
    }
}
