/*
 * Runs one of five per-category queries against the SupportSQLiteDatabase passed to invoke,
 * choosing it by kind and binding catId as the only parameter. Counts come back as Integer, row
 * lists as an ArrayList of WallpaperItem, and single columns as a String or null. Each cursor is
 * closed in a finally block, so it is released both on return and when a query or read throws.
 */
package app.data;

import androidx.sqlite.db.SupportSQLiteDatabase;
import android.database.Cursor;
import kotlin.jvm.functions.Function1;
import models.WallpaperItem;

import java.util.ArrayList;

public final class AlbumQueries implements Function1 {
    public final int kind;
    public final int catId;

    /**
     * Arguments are catId then kind, the reverse of the field order; swapping them selects a
     * different query with a different parameter.
     */
    public AlbumQueries(int catId, int kind) {
        this.kind = kind;
        this.catId = catId;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        int catId = this.catId;
        // The cast means any argument other than a SupportSQLiteDatabase throws ClassCastException
        // before a query runs.
        SupportSQLiteDatabase c = (SupportSQLiteDatabase) obj;
        switch (kind) {
            case 0:
                Cursor prepare = c.query("SELECT Count(*) FROM album_info WHERE cat = ?", new Object[]{catId});
                try {
                    // Count(*) yields one row, so the 0 fallback only covers a cursor with no row;
                    // with three matching albums this returns 3.
                    return Integer.valueOf(prepare.moveToNext() ? (int) prepare.getLong(0) : 0);
                } finally {
                    prepare.close();
                }
            case 1:
                Cursor prepare2 = c.query("SELECT * FROM album_info WHERE cat = ? ORDER BY random()", new Object[]{catId});
                try {
                    // Column positions are looked up once by name before the loop; a missing
                    // column throws before any row is read.
                    int rowId = prepare2.getColumnIndexOrThrow("_id");
                    int id = prepare2.getColumnIndexOrThrow("id");
                    int cat = prepare2.getColumnIndexOrThrow("cat");
                    int av = prepare2.getColumnIndexOrThrow("av");
                    ArrayList<WallpaperItem> list = new ArrayList<>();
                    while (prepare2.moveToNext()) {
                        WallpaperItem wallpaperItem = new WallpaperItem(
                                prepare2.isNull(id) ? null : prepare2.getString(id),
                                (int) prepare2.getLong(cat),
                                (int) prepare2.getLong(av)
                        );
                        // The constructor takes only id, cat and av, so _id is copied in
                        // afterwards; a NULL id column becomes a null field.
                        wallpaperItem.rowId = (int) prepare2.getLong(rowId);
                        list.add(wallpaperItem);
                    }
                    return list;
                } finally {
                    prepare2.close();
                }
            case 2:
                Cursor prepare3 = c.query("SELECT name FROM categories where catid = ?", new Object[]{catId});
                try {
                    // Null both when no category has this catid and when its name is NULL.
                    return prepare3.moveToNext() && !prepare3.isNull(0) ? prepare3.getString(0) : null;
                } finally {
                    prepare3.close();
                }
            case 3:
                Cursor prepare4 = c.query("SELECT id FROM album_info where cat = ? ORDER BY random() LIMIT 1", new Object[]{catId});
                try {
                    return prepare4.moveToNext() && !prepare4.isNull(0) ? prepare4.getString(0) : null;
                } finally {
                    prepare4.close();
                }
            // Any kind other than 0 to 3, negatives included, falls here and reads the category's
            // id column.
            default:
                Cursor prepare5 = c.query("SELECT id FROM categories where catid = ?", new Object[]{catId});
                try {
                    return prepare5.moveToNext() && !prepare5.isNull(0) ? prepare5.getString(0) : null;
                } finally {
                    prepare5.close();
                }
        }
    }
}
