/*
 * Room row keyed by image name. The unique index on name lets at most one row exist per image.
 */
package models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * An image for which an interstitial was already shown (table item_s).
 */
@Entity(tableName = "item_s", indices = {@Index(value = {"name"}, unique = true)})
public class NamedItem {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;

    @NonNull
    public String name = "";

    public NamedItem() {
    }

    // Marked @Ignore so Room builds rows only through the no-argument constructor.
    @Ignore
    public NamedItem(String name) {
        this.name = name;
    }
}
