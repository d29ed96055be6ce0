package models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One category (table categories): id is the cover file name, catId the category number, and a
 * non-empty packageName marks another app rather than an in-app category.
 */
@Entity(tableName = "categories", indices = {@Index(value = {"id"}, unique = true)})
public class CategoryItem implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;

    @NonNull
    @ColumnInfo(defaultValue = "")
    public String id = "";

    @ColumnInfo(name = "catid", defaultValue = "-1")
    public int catId = -1;

    @NonNull
    @ColumnInfo(defaultValue = "")
    public String name = "";

    @NonNull
    @ColumnInfo(name = "package_name", defaultValue = "")
    public String packageName = "";

    public CategoryItem() {
    }

    @Ignore
    public CategoryItem(int catId, String id, String name, String packageName) {
        this.catId = catId;
        this.id = id;
        this.name = name;
        this.packageName = packageName;
    }

    @Ignore
    public CategoryItem(String id, int catId, String name, String packageName) {
        this(catId, id, name, packageName);
    }
}
