/*
 * Maps an integer selector to one fixed operation, which the single invoke method runs on its
 * argument. Selectors 4 to 28 treat the argument as a Database and run one hard-coded SQL
 * statement against the album_info, categories or gallery_* tables. Depending on the selector,
 * they return a list of row objects, a row count, one random id, or null after a DELETE. Selectors
 * 0 to 3 cast the argument or pass it to other helpers. Every other selector, including the 29 set
 * by the ProviderUtils constructor, prunes a Subscriptions map down to entries for today's date.
 */
package unnamed;

import com.ironsource.Ed;
import com.ironsource.T0;
import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class DbQueryFunction implements Invokable {
    /**
     * Chooses the branch of invoke and never changes after construction; any value outside 0 to 28
     * falls into the default branch.
     */
    public final int type;

    public DbQueryFunction(int i) {
        this.type = i;
    }

    /**
     * The argument is never read; the fixed selector 29 sends every call to the default branch
     * that prunes Subscriptions.
     */
    public DbQueryFunction(ProviderUtils providerUtils) {
        this.type = 29;
    }

    @Override
    public final Object invoke(Object obj) {
        // Most branches cast obj without checking, so an argument of the wrong type throws
        // ClassCastException; only selector 0 checks the type first.
        switch (this.type) {
            case 0:
                // A non-Match argument, including null, yields null instead of an exception.
                if (obj instanceof Match) {
                    return (Match) obj;
                }
                return null;
            case 1:
                return Ed.b((T0) obj);
            case 2:
                // Ignores obj and always returns the same shared value.
                return Defaults.defaultValue;
            case 3:
                return FullScreenWebViewDisplay.g((DisplayMessage) obj);
            case 4: {
                // Returns every row of album_info in random order, so two calls on the same data
                // usually give different orders.
                Cursor2 cursor = ((Database) obj).prepare("SELECT * FROM album_info ORDER BY random()");
                try {
                    // Column positions are looked up by name once, before the loop, so the mapping
                    // does not depend on the column order that SELECT * returns.
                    int rowIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "_id");
                    int idColumn = DateFormatter.getColumnIndexOrThrow(cursor, "id");
                    int catColumn = DateFormatter.getColumnIndexOrThrow(cursor, "cat");
                    int avColumn = DateFormatter.getColumnIndexOrThrow(cursor, "av");
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        // A NULL id stays null rather than becoming a string; cat and av are read
                        // as longs and narrowed to int, keeping only the low 32 bits.
                        String id = cursor.isNull(idColumn) ? null : cursor.getText(idColumn);
                        int cat = (int) cursor.getLong(catColumn);
                        int av = (int) cursor.getLong(avColumn);
                        AlbumItem albumItem = new AlbumItem(id, cat, av);
                        // The _id key is not a constructor parameter, so it is attached afterwards
                        // with setRowId.
                        albumItem.setRowId((int) cursor.getLong(rowIdColumn));
                        arrayList.add(albumItem);
                    }
                    // An empty table gives an empty list, never null.
                    return arrayList;
                } finally {
                    // Closing in finally releases the statement even when a column lookup or a
                    // read throws.
                    cursor.close();
                }
            }
            case 5: {
                // COUNT always produces exactly one row, so step normally succeeds; the 0 fallback
                // only covers a cursor that yields no row.
                Cursor2 cursor = ((Database) obj).prepare("SELECT COUNT(*) FROM album_info WHERE av >= 3");
                try {
                    if (cursor.step()) {
                        return Integer.valueOf((int) cursor.getLong(0));
                    }
                    return 0;
                } finally {
                    cursor.close();
                }
            }
            case 6: {
                // Uses the same count pattern as selector 5 with the lower threshold av >= 1, so
                // on the same data its result is never smaller than selector 5's.
                Cursor2 cursor = ((Database) obj).prepare("SELECT Count(*) FROM album_info WHERE av >= 1");
                try {
                    if (cursor.step()) {
                        return Integer.valueOf((int) cursor.getLong(0));
                    }
                    return 0;
                } finally {
                    cursor.close();
                }
            }
            case 7: {
                // All categories in ascending _id order, so unlike the album queries the order
                // stays the same between calls.
                Cursor2 cursor = ((Database) obj).prepare("SELECT * FROM categories ORDER BY _id ASC");
                try {
                    int rowIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "_id");
                    int idColumn = DateFormatter.getColumnIndexOrThrow(cursor, "id");
                    int catIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "catid");
                    int nameColumn = DateFormatter.getColumnIndexOrThrow(cursor, "name");
                    int packageNameColumn = DateFormatter.getColumnIndexOrThrow(cursor, "package_name");
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        // Text columns keep SQL NULL as Java null; catid is narrowed from long to
                        // int.
                        String id = cursor.isNull(idColumn) ? null : cursor.getText(idColumn);
                        int catId = (int) cursor.getLong(catIdColumn);
                        String name = cursor.isNull(nameColumn) ? null : cursor.getText(nameColumn);
                        String packageName = cursor.isNull(packageNameColumn) ? null : cursor.getText(packageNameColumn);
                        CategoryItem categoryItem = new CategoryItem(id, catId, name, packageName);
                        categoryItem.setRowId((int) cursor.getLong(rowIdColumn));
                        arrayList.add(categoryItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            case 8: {
                Cursor2 cursor = ((Database) obj).prepare("SELECT Count(*) FROM categories");
                try {
                    if (cursor.step()) {
                        return Integer.valueOf((int) cursor.getLong(0));
                    }
                    return 0;
                } finally {
                    cursor.close();
                }
            }
            case 9: {
                // Picks one random id among rows with av >= 3; LIMIT 1 means at most one row is
                // read.
                Cursor2 cursor = ((Database) obj).prepare("SELECT id FROM album_info where av >= 3 ORDER BY random() LIMIT 1");
                try {
                    // Returns null both when no row passes the filter and when the chosen row's id
                    // is NULL, so a caller cannot tell these two cases apart.
                    if (!cursor.step() || cursor.isNull(0)) {
                        return null;
                    }
                    return cursor.getText(0);
                } finally {
                    cursor.close();
                }
            }
            case 10: {
                // Same mapping as selector 4, restricted to rows with av >= 1.
                Cursor2 cursor = ((Database) obj).prepare("SELECT * FROM album_info WHERE av >= 1 ORDER BY random()");
                try {
                    int rowIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "_id");
                    int idColumn = DateFormatter.getColumnIndexOrThrow(cursor, "id");
                    int catColumn = DateFormatter.getColumnIndexOrThrow(cursor, "cat");
                    int avColumn = DateFormatter.getColumnIndexOrThrow(cursor, "av");
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        String id = cursor.isNull(idColumn) ? null : cursor.getText(idColumn);
                        int cat = (int) cursor.getLong(catColumn);
                        int av = (int) cursor.getLong(avColumn);
                        AlbumItem albumItem = new AlbumItem(id, cat, av);
                        albumItem.setRowId((int) cursor.getLong(rowIdColumn));
                        arrayList.add(albumItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            case 11: {
                // Works like selector 9 with threshold 2; on the same data its candidate pool lies
                // between those of selectors 9 and 12.
                Cursor2 cursor = ((Database) obj).prepare("SELECT id FROM album_info where av >= 2 ORDER BY random() LIMIT 1");
                try {
                    if (!cursor.step() || cursor.isNull(0)) {
                        return null;
                    }
                    return cursor.getText(0);
                } finally {
                    cursor.close();
                }
            }
            case 12: {
                // The widest random pick: any row with av >= 1.
                Cursor2 cursor = ((Database) obj).prepare("SELECT id FROM album_info where av >= 1 ORDER BY random() LIMIT 1");
                try {
                    if (!cursor.step() || cursor.isNull(0)) {
                        return null;
                    }
                    return cursor.getText(0);
                } finally {
                    cursor.close();
                }
            }
            case 13: {
                // Row count of gallery_double_wallpapers, which is 0 for an empty table.
                Cursor2 cursor = ((Database) obj).prepare("SELECT Count(*) FROM gallery_double_wallpapers");
                try {
                    if (cursor.step()) {
                        return Integer.valueOf((int) cursor.getLong(0));
                    }
                    return 0;
                } finally {
                    cursor.close();
                }
            }
            case 14: {
                Cursor2 cursor = ((Database) obj).prepare("SELECT Count(*) FROM gallery_c_3d_wallpapers");
                try {
                    if (cursor.step()) {
                        return Integer.valueOf((int) cursor.getLong(0));
                    }
                    return 0;
                } finally {
                    cursor.close();
                }
            }
            case 15: {
                // The condition where 1 is always true, so this returns every row, shuffled.
                Cursor2 cursor = ((Database) obj).prepare("SELECT * FROM gallery_double_wallpapers where 1 ORDER BY random()");
                try {
                    int rowIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "_id");
                    int idColumn = DateFormatter.getColumnIndexOrThrow(cursor, "id");
                    int availabilityColumn = DateFormatter.getColumnIndexOrThrow(cursor, "availability");
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        String id = cursor.isNull(idColumn) ? null : cursor.getText(idColumn);
                        // availability is kept as text and is null when the column is NULL.
                        String availability = cursor.isNull(availabilityColumn) ? null : cursor.getText(availabilityColumn);
                        DoubleWallpaperItem doubleWallpaperItem = new DoubleWallpaperItem(id, availability);
                        doubleWallpaperItem.setRowId((int) cursor.getLong(rowIdColumn));
                        arrayList.add(doubleWallpaperItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            case 16: {
                // Returns only rows whose package_name equals the empty string; rows with a NULL
                // package_name are left out because NULL = '' is never true in SQL.
                Cursor2 cursor = ((Database) obj).prepare("SELECT * FROM categories where package_name = '' ORDER BY _id ASC");
                try {
                    int rowIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "_id");
                    int idColumn = DateFormatter.getColumnIndexOrThrow(cursor, "id");
                    int catIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "catid");
                    int nameColumn = DateFormatter.getColumnIndexOrThrow(cursor, "name");
                    int packageNameColumn = DateFormatter.getColumnIndexOrThrow(cursor, "package_name");
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        String id = cursor.isNull(idColumn) ? null : cursor.getText(idColumn);
                        int catId = (int) cursor.getLong(catIdColumn);
                        String name = cursor.isNull(nameColumn) ? null : cursor.getText(nameColumn);
                        String packageName = cursor.isNull(packageNameColumn) ? null : cursor.getText(packageNameColumn);
                        CategoryItem categoryItem = new CategoryItem(id, catId, name, packageName);
                        categoryItem.setRowId((int) cursor.getLong(rowIdColumn));
                        arrayList.add(categoryItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            case 17: {
                Cursor2 cursor = ((Database) obj).prepare("SELECT * FROM gallery_c_3d_wallpapers where 1 ORDER BY random()");
                try {
                    int rowIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "_id");
                    // Here imageID is read as text, unlike selector 21, which reads its imageID
                    // column as an integer.
                    int imageIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "imageID");
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        String imageId = cursor.isNull(imageIdColumn) ? null : cursor.getText(imageIdColumn);
                        C3dWallpaperItem c3dWallpaperItem = new C3dWallpaperItem(imageId);
                        c3dWallpaperItem.setRowId((int) cursor.getLong(rowIdColumn));
                        arrayList.add(c3dWallpaperItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            case 18: {
                // A DELETE without WHERE removes every row; one step executes it and nothing is
                // read back, so the result is always null.
                Cursor2 cursor = ((Database) obj).prepare("DELETE FROM album_info");
                try {
                    cursor.step();
                    return null;
                } finally {
                    cursor.close();
                }
            }
            case 19: {
                Cursor2 cursor = ((Database) obj).prepare("DELETE FROM categories");
                try {
                    cursor.step();
                    return null;
                } finally {
                    cursor.close();
                }
            }
            case 20: {
                Cursor2 cursor = ((Database) obj).prepare("SELECT Count(*) FROM gallery_allday_wallpapers");
                try {
                    if (cursor.step()) {
                        return Integer.valueOf((int) cursor.getLong(0));
                    }
                    return 0;
                } finally {
                    cursor.close();
                }
            }
            case 21: {
                Cursor2 cursor = ((Database) obj).prepare("SELECT * FROM gallery_allday_wallpapers where 1 ORDER BY random()");
                try {
                    int rowIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "_id");
                    int imageIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "imageID");
                    int hoursColumn = DateFormatter.getColumnIndexOrThrow(cursor, "hours");
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        // For this table _id goes into the constructor and imageID is attached
                        // afterwards as an int, the reverse of the other list mappings.
                        int rowId = (int) cursor.getLong(rowIdColumn);
                        String hours = cursor.isNull(hoursColumn) ? null : cursor.getText(hoursColumn);
                        AlldayWallpaperItem alldayWallpaperItem = new AlldayWallpaperItem(rowId, hours);
                        alldayWallpaperItem.setImageId((int) cursor.getLong(imageIdColumn));
                        arrayList.add(alldayWallpaperItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            case 22: {
                Cursor2 cursor = ((Database) obj).prepare("DELETE FROM gallery_allday_wallpapers");
                try {
                    cursor.step();
                    return null;
                } finally {
                    cursor.close();
                }
            }
            case 23: {
                // Counts every album_info row whatever its av value, so on the same data it is an
                // upper bound for selectors 5, 6 and 27.
                Cursor2 cursor = ((Database) obj).prepare("SELECT Count(*) FROM album_info");
                try {
                    if (cursor.step()) {
                        return Integer.valueOf((int) cursor.getLong(0));
                    }
                    return 0;
                } finally {
                    cursor.close();
                }
            }
            case 24: {
                // Empties gallery_c_3d_wallpapers; like the other DELETE selectors it returns
                // null.
                Cursor2 cursor = ((Database) obj).prepare("DELETE FROM gallery_c_3d_wallpapers");
                try {
                    cursor.step();
                    return null;
                } finally {
                    cursor.close();
                }
            }
            case 25: {
                Cursor2 cursor = ((Database) obj).prepare("DELETE FROM gallery_double_wallpapers");
                try {
                    cursor.step();
                    return null;
                } finally {
                    cursor.close();
                }
            }
            case 26: {
                // Same mapping as selector 4, but only for rows with av >= 3.
                Cursor2 cursor = ((Database) obj).prepare("SELECT * FROM album_info WHERE av >= 3 ORDER BY random()");
                try {
                    int rowIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "_id");
                    int idColumn = DateFormatter.getColumnIndexOrThrow(cursor, "id");
                    int catColumn = DateFormatter.getColumnIndexOrThrow(cursor, "cat");
                    int avColumn = DateFormatter.getColumnIndexOrThrow(cursor, "av");
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        String id = cursor.isNull(idColumn) ? null : cursor.getText(idColumn);
                        int cat = (int) cursor.getLong(catColumn);
                        int av = (int) cursor.getLong(avColumn);
                        AlbumItem albumItem = new AlbumItem(id, cat, av);
                        albumItem.setRowId((int) cursor.getLong(rowIdColumn));
                        arrayList.add(albumItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            case 27: {
                // Counts rows with av >= 2; on the same data the result lies between those of
                // selectors 5 and 6.
                Cursor2 cursor = ((Database) obj).prepare("SELECT COUNT(*) FROM album_info WHERE av >= 2");
                try {
                    if (cursor.step()) {
                        return Integer.valueOf((int) cursor.getLong(0));
                    }
                    return 0;
                } finally {
                    cursor.close();
                }
            }
            case 28: {
                // List form of the av >= 2 filter, shuffled like selectors 4, 10 and 26.
                Cursor2 cursor = ((Database) obj).prepare("SELECT * FROM album_info WHERE av >= 2 ORDER BY random()");
                try {
                    int rowIdColumn = DateFormatter.getColumnIndexOrThrow(cursor, "_id");
                    int idColumn = DateFormatter.getColumnIndexOrThrow(cursor, "id");
                    int catColumn = DateFormatter.getColumnIndexOrThrow(cursor, "cat");
                    int avColumn = DateFormatter.getColumnIndexOrThrow(cursor, "av");
                    ArrayList arrayList = new ArrayList();
                    while (cursor.step()) {
                        String id = cursor.isNull(idColumn) ? null : cursor.getText(idColumn);
                        int cat = (int) cursor.getLong(catColumn);
                        int av = (int) cursor.getLong(avColumn);
                        AlbumItem albumItem = new AlbumItem(id, cat, av);
                        albumItem.setRowId((int) cursor.getLong(rowIdColumn));
                        arrayList.add(albumItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            default: {
                // Reached for selector 29 and for any other value not listed; obj must be a
                // Subscriptions.
                Subscriptions subscriptions = (Subscriptions) obj;
                Key key = ProviderUtils.countKey;
                Map map = subscriptions.asMap();
                Map values = subscriptions.values;
                long j = 0;
                // Only entries whose value is a Set are processed; other entries, such as the
                // numeric count stored under countKey, are skipped and left untouched.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    if (!(entry.getValue() instanceof Set)) {
                        continue;
                    }
                    Key entryKey = (Key) entry.getKey();
                    Set set = (Set) entry.getValue();
                    // today is the current time formatted by ProviderUtils.formatDate; it is
                    // compared by equality with the strings in each set.
                    String today = ProviderUtils.formatDate(System.currentTimeMillis());
                    // Example: given entries A={d1, today} and B={d1}, A is replaced by the
                    // one-element set {today} and counted, B is removed, and countKey ends up
                    // holding 1.
                    if (set.contains(today)) {
                        HashSet todaySet = new HashSet(1);
                        // Throws NullPointerException if formatDate returned null, before anything
                        // is stored for this entry.
                        Objects.requireNonNull(today);
                        if (!todaySet.add(today)) {
                            Errors.report(today, "duplicate element: ");
                            return null;
                        }
                        // The replacement set is unmodifiable, so later code cannot add dates to
                        // it in place.
                        subscriptions.set(entryKey, Collections.unmodifiableSet(todaySet));
                        j++;
                    } else {
                        // checkMutable is called before every removal from values, both here and
                        // after the loop.
                        subscriptions.checkMutable();
                        values.remove(entryKey);
                    }
                }
                // j counts the entries that still hold today's date; when none do, the count entry
                // is removed rather than stored as 0.
                if (j == 0) {
                    key.getClass();
                    subscriptions.checkMutable();
                    values.remove(key);
                } else {
                    // j is a long, so the stored count is a boxed Long.
                    subscriptions.set(key, j);
                }
                return null;
            }
        }
    }
}
