/*
 * Runs one of thirteen whole-table reads, counts or deletions against the SupportSQLiteDatabase
 * given to invoke, chosen by kind and taking no parameters. Reads return an ArrayList of the
 * matching model, built row by row with _id copied onto rowId after construction; counts return an
 * Integer; deletes empty a whole table and return null. Cursors and compiled statements are each
 * closed in finally, statements through the close helper, so they are released whether the branch
 * returns or throws.
 */
package app.data;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;
import kotlin.jvm.functions.Function1;
import models.CategoryItem;
import models.ThemeItem;
import models.WallpaperGroup;
import models.WallpaperItem;

import java.util.ArrayList;

public final class WallpaperQueries implements Function1 {
    /**
     * Values 0 to 11 pick a listed branch; any other value reaches the default branch.
     */
    public final int kind;

    public WallpaperQueries(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // The cast means any argument other than a SupportSQLiteDatabase throws ClassCastException
        // before a query runs.
        SupportSQLiteDatabase c = (SupportSQLiteDatabase) obj;
        switch (kind) {
            case 0:
                // Comparison with NULL is never true, so rows with a NULL package_name are left
                // out; ascending _id keeps the list in row-id order.
                Cursor prepare = c.query("SELECT * FROM categories where package_name = '' ORDER BY _id ASC");
                try {
                    int rowId = prepare.getColumnIndexOrThrow("_id");
                    int id = prepare.getColumnIndexOrThrow("id");
                    int catId = prepare.getColumnIndexOrThrow("catid");
                    int name = prepare.getColumnIndexOrThrow("name");
                    int packageName = prepare.getColumnIndexOrThrow("package_name");
                    ArrayList<CategoryItem> list = new ArrayList<>();
                    while (prepare.moveToNext()) {
                        // The constructor takes catid first, then id, name and package_name, an
                        // order that differs from the table's columns.
                        CategoryItem categoryItem = new CategoryItem(
                                (int) prepare.getLong(catId),
                                prepare.isNull(id) ? null : prepare.getString(id),
                                prepare.isNull(name) ? null : prepare.getString(name),
                                prepare.isNull(packageName) ? null : prepare.getString(packageName)
                        );
                        categoryItem.rowId = (int) prepare.getLong(rowId);
                        list.add(categoryItem);
                    }
                    return list;
                } finally {
                    prepare.close();
                }
            case 1:
                // where 1 is always true, so every row is returned, reshuffled by random() on each
                // call.
                Cursor prepare2 = c.query("SELECT * FROM gallery_c_3d_wallpapers where 1 ORDER BY random()");
                try {
                    int rowId2 = prepare2.getColumnIndexOrThrow("_id");
                    int imageId = prepare2.getColumnIndexOrThrow("imageID");
                    ArrayList<ThemeItem> list2 = new ArrayList<>();
                    while (prepare2.moveToNext()) {
                        ThemeItem themeItem = new ThemeItem(prepare2.isNull(imageId) ? null : prepare2.getString(imageId));
                        themeItem.rowId = (int) prepare2.getLong(rowId2);
                        list2.add(themeItem);
                    }
                    return list2;
                } finally {
                    prepare2.close();
                }
            case 2:
                // Count(*) returns one row even for an empty table, giving 0; the fallback 0
                // covers only a cursor with no row.
                Cursor prepare3 = c.query("SELECT Count(*) FROM gallery_allday_wallpapers");
                try {
                    return Integer.valueOf(prepare3.moveToNext() ? (int) prepare3.getLong(0) : 0);
                } finally {
                    prepare3.close();
                }
            case 3:
                Cursor prepare4 = c.query("SELECT * FROM gallery_allday_wallpapers where 1 ORDER BY random()");
                try {
                    int rowId3 = prepare4.getColumnIndexOrThrow("_id");
                    int imageId2 = prepare4.getColumnIndexOrThrow("imageID");
                    // hours is read as text and may be null, while imageID is read as a number.
                    int hour = prepare4.getColumnIndexOrThrow("hours");
                    ArrayList<WallpaperGroup> list3 = new ArrayList<>();
                    while (prepare4.moveToNext()) {
                        // imageID goes into the constructor, the row id is set after it.
                        int rowId4 = (int) prepare4.getLong(rowId3);
                        WallpaperGroup wallpaperGroup = new WallpaperGroup(
                                (int) prepare4.getLong(imageId2),
                                prepare4.isNull(hour) ? null : prepare4.getString(hour)
                        );
                        wallpaperGroup.rowId = rowId4;
                        list3.add(wallpaperGroup);
                    }
                    return list3;
                } finally {
                    prepare4.close();
                }
            case 4:
                // Cases 4, 5, 6, 8 and 9 each empty one whole table: album_info, categories,
                // gallery_allday_wallpapers, gallery_c_3d_wallpapers and gallery_double_wallpapers
                // respectively.
                SupportSQLiteStatement prepare5 = c.compileStatement("DELETE FROM album_info");
                try {
                    // The count of removed rows returned here is discarded; the branch returns
                    // null once the table is emptied.
                    prepare5.executeUpdateDelete();
                    return null;
                } finally {
                    // close runs in finally after the return value is fixed, and swallows only
                    // IOException.
                    close(prepare5);
                }
            case 5:
                SupportSQLiteStatement prepare6 = c.compileStatement("DELETE FROM categories");
                try {
                    prepare6.executeUpdateDelete();
                    return null;
                } finally {
                    close(prepare6);
                }
            case 6:
                SupportSQLiteStatement prepare7 = c.compileStatement("DELETE FROM gallery_allday_wallpapers");
                try {
                    prepare7.executeUpdateDelete();
                    return null;
                } finally {
                    close(prepare7);
                }
            case 7:
                // Counts every album_info row regardless of av, unlike kind 11.
                Cursor prepare8 = c.query("SELECT Count(*) FROM album_info");
                try {
                    return Integer.valueOf(prepare8.moveToNext() ? (int) prepare8.getLong(0) : 0);
                } finally {
                    prepare8.close();
                }
            case 8:
                SupportSQLiteStatement prepare9 = c.compileStatement("DELETE FROM gallery_c_3d_wallpapers");
                try {
                    prepare9.executeUpdateDelete();
                    return null;
                } finally {
                    close(prepare9);
                }
            case 9:
                SupportSQLiteStatement prepare10 = c.compileStatement("DELETE FROM gallery_double_wallpapers");
                try {
                    prepare10.executeUpdateDelete();
                    return null;
                } finally {
                    close(prepare10);
                }
            case 10:
                // Only albums with av of 3 or more; with rows whose av values are 1, 2 and 3 this
                // returns one item.
                Cursor prepare11 = c.query("SELECT * FROM album_info WHERE av >= 3 ORDER BY random()");
                try {
                    int rowId5 = prepare11.getColumnIndexOrThrow("_id");
                    int id2 = prepare11.getColumnIndexOrThrow("id");
                    int cat = prepare11.getColumnIndexOrThrow("cat");
                    int av = prepare11.getColumnIndexOrThrow("av");
                    ArrayList<WallpaperItem> list4 = new ArrayList<>();
                    while (prepare11.moveToNext()) {
                        WallpaperItem wallpaperItem = new WallpaperItem(
                                prepare11.isNull(id2) ? null : prepare11.getString(id2),
                                (int) prepare11.getLong(cat),
                                (int) prepare11.getLong(av)
                        );
                        wallpaperItem.rowId = (int) prepare11.getLong(rowId5);
                        list4.add(wallpaperItem);
                    }
                    return list4;
                } finally {
                    prepare11.close();
                }
            case 11:
                // Counts the same set the default branch lists, so for av values 1, 2 and 3 both
                // give 2 when no write happens between the calls.
                Cursor prepare12 = c.query("SELECT COUNT(*) FROM album_info WHERE av >= 2");
                try {
                    return Integer.valueOf(prepare12.moveToNext() ? (int) prepare12.getLong(0) : 0);
                } finally {
                    prepare12.close();
                }
            default:
                // Albums with av of 2 or more in random order, reached by kind 12 and any other
                // unlisted kind.
                Cursor prepare13 = c.query("SELECT * FROM album_info WHERE av >= 2 ORDER BY random()");
                try {
                    int rowId6 = prepare13.getColumnIndexOrThrow("_id");
                    int id3 = prepare13.getColumnIndexOrThrow("id");
                    int cat2 = prepare13.getColumnIndexOrThrow("cat");
                    int av2 = prepare13.getColumnIndexOrThrow("av");
                    ArrayList<WallpaperItem> list5 = new ArrayList<>();
                    while (prepare13.moveToNext()) {
                        WallpaperItem wallpaperItem2 = new WallpaperItem(
                                prepare13.isNull(id3) ? null : prepare13.getString(id3),
                                (int) prepare13.getLong(cat2),
                                (int) prepare13.getLong(av2)
                        );
                        // rowId comes from _id after construction, as in the other list branches.
                        wallpaperItem2.rowId = (int) prepare13.getLong(rowId6);
                        list5.add(wallpaperItem2);
                    }
                    return list5;
                } finally {
                    prepare13.close();
                }
        }
    }

    /**
     * Closes a DELETE statement; closing it cannot lose data, so a failure is ignored.
     */
    private static void close(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (java.io.IOException ignored) {
        }
    }
}
