package app.data;

import dg.l_2;
import ph.b_2;
import q4.a_2;
import q4.c_2;
import ve.WallpaperItem;

import java.util.ArrayList;

/**
 * Kind picks one query, always filtered by catId: 0 counts albums, 1 lists them shuffled, 2 gives
 * the category name, 3 one random album id. Any other kind gives the category id.
 */
public final class AlbumQueries implements l_2 {
    public final int kind;
    public final int catId;

    public AlbumQueries(int catId, int kind) {
        this.kind = kind;
        this.catId = catId;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        int catId = this.catId;
        a_2 c = (a_2) obj;
        switch (kind) {
            case 0:
                c_2 prepare = c.W("SELECT Count(*) FROM album_info WHERE cat = ?");
                // Each statement is closed in finally, even when binding or reading throws.
                try {
                    prepare.c(1, catId);
                    // No row gives 0. The count is read as a long and narrowed to int.
                    return Integer.valueOf(prepare.S() ? (int) prepare.getLong(0) : 0);
                } finally {
                    prepare.close();
                }
            case 1:
                // random() reshuffles on every call, so two calls rarely return the same order.
                c_2 prepare2 = c.W("SELECT * FROM album_info WHERE cat = ? ORDER BY random()");
                try {
                    prepare2.c(1, catId);
                    int rowId = b_2.y(prepare2, "_id");
                    int id = b_2.y(prepare2, "id");
                    int cat = b_2.y(prepare2, "cat");
                    int av = b_2.y(prepare2, "av");
                    ArrayList<WallpaperItem> list = new ArrayList<>();
                    while (prepare2.S()) {
                        // A NULL id becomes null, while cat and av are read as long and cast to
                        // int.
                        WallpaperItem wallpaperItem = new WallpaperItem(
                                prepare2.isNull(id) ? null : prepare2.G(id),
                                (int) prepare2.getLong(cat),
                                (int) prepare2.getLong(av)
                        );
                        wallpaperItem.rowId = (int) prepare2.getLong(rowId);
                        list.add(wallpaperItem);
                    }
                    return list;
                } finally {
                    prepare2.close();
                }
            case 2:
                c_2 prepare3 = c.W("SELECT name FROM categories where catid = ?");
                try {
                    prepare3.c(1, catId);
                    // Null both when no category matches and when its name is NULL.
                    return prepare3.S() && !prepare3.isNull(0) ? prepare3.G(0) : null;
                } finally {
                    prepare3.close();
                }
            case 3:
                c_2 prepare4 = c.W("SELECT id FROM album_info where cat = ? ORDER BY random() LIMIT 1");
                try {
                    prepare4.c(1, catId);
                    // Null when the category has no albums or the chosen id is NULL.
                    return prepare4.S() && !prepare4.isNull(0) ? prepare4.G(0) : null;
                } finally {
                    prepare4.close();
                }
            // Reached by every kind other than 0 to 3, including negative ones.
            default:
                c_2 prepare5 = c.W("SELECT id FROM categories where catid = ?");
                try {
                    prepare5.c(1, catId);
                    return prepare5.S() && !prepare5.isNull(0) ? prepare5.G(0) : null;
                } finally {
                    prepare5.close();
                }
        }
    }
}
