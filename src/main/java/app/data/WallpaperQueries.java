package app.data;

import dg.l_2;
import ph.b_2;
import q4.a_2;
import q4.c_2;
import ve.CategoryItem;
import ve.ThemeItem;
import ve.WallpaperGroup;
import ve.WallpaperItem;

import java.util.ArrayList;

/**
 * Kind picks one fixed query. Kinds 0 to 11 are listed, and any other value falls to the default
 * list of albums with av of 2 or more.
 */
public final class WallpaperQueries implements l_2 {
    public final int kind;

    public WallpaperQueries(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        a_2 c = (a_2) obj;
        switch (kind) {
            case 0:
                // Only categories whose package_name is empty are listed. Ordering by _id keeps
                // the list stable between calls.
                c_2 prepare = c.W("SELECT * FROM categories where package_name = '' ORDER BY _id ASC");
                try {
                    int rowId = b_2.y(prepare, "_id");
                    int id = b_2.y(prepare, "id");
                    int catId = b_2.y(prepare, "catid");
                    int name = b_2.y(prepare, "name");
                    int packageName = b_2.y(prepare, "package_name");
                    ArrayList<CategoryItem> list = new ArrayList<>();
                    while (prepare.S()) {
                        CategoryItem categoryItem = new CategoryItem(
                                (int) prepare.getLong(catId),
                                prepare.isNull(id) ? null : prepare.G(id),
                                prepare.isNull(name) ? null : prepare.G(name),
                                prepare.isNull(packageName) ? null : prepare.G(packageName)
                        );
                        categoryItem.rowId = (int) prepare.getLong(rowId);
                        list.add(categoryItem);
                    }
                    // An empty table gives an empty list, never null.
                    return list;
                } finally {
                    prepare.close();
                }
            case 1:
                // "where 1" matches every row, and random() shuffles them anew on each call.
                c_2 prepare2 = c.W("SELECT * FROM gallery_c_3d_wallpapers where 1 ORDER BY random()");
                try {
                    int rowId2 = b_2.y(prepare2, "_id");
                    int imageId = b_2.y(prepare2, "imageID");
                    ArrayList<ThemeItem> list2 = new ArrayList<>();
                    while (prepare2.S()) {
                        ThemeItem themeItem = new ThemeItem(prepare2.isNull(imageId) ? null : prepare2.G(imageId));
                        themeItem.rowId = (int) prepare2.getLong(rowId2);
                        list2.add(themeItem);
                    }
                    return list2;
                } finally {
                    prepare2.close();
                }
            case 2:
                c_2 prepare3 = c.W("SELECT Count(*) FROM gallery_allday_wallpapers");
                try {
                    // No row gives 0. The count is narrowed from long to int.
                    return Integer.valueOf(prepare3.S() ? (int) prepare3.getLong(0) : 0);
                } finally {
                    prepare3.close();
                }
            case 3:
                c_2 prepare4 = c.W("SELECT * FROM gallery_allday_wallpapers where 1 ORDER BY random()");
                try {
                    int rowId3 = b_2.y(prepare4, "_id");
                    int imageId2 = b_2.y(prepare4, "imageID");
                    int hour = b_2.y(prepare4, "hours");
                    ArrayList<WallpaperGroup> list3 = new ArrayList<>();
                    while (prepare4.S()) {
                        // The row id goes into the constructor here, while imageID is set after
                        // it.
                        int rowId4 = (int) prepare4.getLong(rowId3);
                        WallpaperGroup wallpaperGroup = new WallpaperGroup(
                                rowId4,
                                prepare4.isNull(hour) ? null : prepare4.G(hour)
                        );
                        wallpaperGroup.imageId = (int) prepare4.getLong(imageId2);
                        list3.add(wallpaperGroup);
                    }
                    return list3;
                } finally {
                    prepare4.close();
                }
            case 4:
                // Deletes every row with no filter and returns null. Kinds 5, 6, 8 and 9 do the
                // same for their tables.
                c_2 prepare5 = c.W("DELETE FROM album_info");
                try {
                    prepare5.S();
                    return null;
                } finally {
                    prepare5.close();
                }
            case 5:
                c_2 prepare6 = c.W("DELETE FROM categories");
                try {
                    prepare6.S();
                    return null;
                } finally {
                    prepare6.close();
                }
            case 6:
                c_2 prepare7 = c.W("DELETE FROM gallery_allday_wallpapers");
                try {
                    prepare7.S();
                    return null;
                } finally {
                    prepare7.close();
                }
            case 7:
                // Counts albums across all categories, unlike the per-category count in
                // AlbumQueries.
                c_2 prepare8 = c.W("SELECT Count(*) FROM album_info");
                try {
                    return Integer.valueOf(prepare8.S() ? (int) prepare8.getLong(0) : 0);
                } finally {
                    prepare8.close();
                }
            case 8:
                c_2 prepare9 = c.W("DELETE FROM gallery_c_3d_wallpapers");
                try {
                    prepare9.S();
                    return null;
                } finally {
                    prepare9.close();
                }
            case 9:
                c_2 prepare10 = c.W("DELETE FROM gallery_double_wallpapers");
                try {
                    prepare10.S();
                    return null;
                } finally {
                    prepare10.close();
                }
            case 10:
                // The threshold here is 3, while kind 11 counts av of 2 or more. That count
                // matches the default list's size, not this list's.
                c_2 prepare11 = c.W("SELECT * FROM album_info WHERE av >= 3 ORDER BY random()");
                try {
                    int rowId5 = b_2.y(prepare11, "_id");
                    int id2 = b_2.y(prepare11, "id");
                    int cat = b_2.y(prepare11, "cat");
                    int av = b_2.y(prepare11, "av");
                    ArrayList<WallpaperItem> list4 = new ArrayList<>();
                    while (prepare11.S()) {
                        // A NULL id becomes null, while cat and av are narrowed from long to int.
                        WallpaperItem wallpaperItem = new WallpaperItem(
                                prepare11.isNull(id2) ? null : prepare11.G(id2),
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
                // Uses the same av >= 2 filter as the default list, so the two agree on size.
                c_2 prepare12 = c.W("SELECT COUNT(*) FROM album_info WHERE av >= 2");
                try {
                    return Integer.valueOf(prepare12.S() ? (int) prepare12.getLong(0) : 0);
                } finally {
                    prepare12.close();
                }
            // Reached by 12 and above and by negatives as well as by its own case.
            default:
                c_2 prepare13 = c.W("SELECT * FROM album_info WHERE av >= 2 ORDER BY random()");
                try {
                    int rowId6 = b_2.y(prepare13, "_id");
                    int id3 = b_2.y(prepare13, "id");
                    int cat2 = b_2.y(prepare13, "cat");
                    int av2 = b_2.y(prepare13, "av");
                    ArrayList<WallpaperItem> list5 = new ArrayList<>();
                    while (prepare13.S()) {
                        WallpaperItem wallpaperItem2 = new WallpaperItem(
                                prepare13.isNull(id3) ? null : prepare13.G(id3),
                                (int) prepare13.getLong(cat2),
                                (int) prepare13.getLong(av2)
                        );
                        wallpaperItem2.rowId = (int) prepare13.getLong(rowId6);
                        list5.add(wallpaperItem2);
                    }
                    return list5;
                } finally {
                    prepare13.close();
                }
        }
    }
}
