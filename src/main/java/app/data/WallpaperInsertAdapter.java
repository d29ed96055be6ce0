/*
 * Supplies, for one of eight tables chosen by kind, an INSERT OR IGNORE statement from p() and,
 * from e(), the binding of one entity's fields to that statement's placeholders by position. The
 * two switches must stay in step: case n of e() fills exactly the placeholders of case n of p(),
 * in the listed column order. The first placeholder in every statement is wrapped in nullif(?, 0),
 * so a zero bound there is written as NULL.
 */
package app.data;

import q4.c_2;
import ve.CategoryItem;
import ve.DoubleUnlockedItem;
import ve.DoubleWallpaperItem;
import ve.NamedItem;
import ve.ThemeItem;
import ve.UnlockedItem;
import ve.WallpaperGroup;
import ve.WallpaperItem;
import ve.j_2;

public final class WallpaperInsertAdapter extends j_2 {
    /**
     * Selects both the SQL text and the entity cast; any value from 7 upward, or below 0, uses the
     * item_s default branch.
     */
    public final int kind;

    public WallpaperInsertAdapter(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * Casts entity to the kind's type, so an object of another type throws ClassCastException.
     * Each nullable string that is null is routed to f with its index rather than to u, so u is
     * never handed null.
     */
    @Override
    public final void e(c_2 prepared, Object entity) {
        switch (this.kind) {
            case 0:
                WallpaperItem wallpaperItem = (WallpaperItem) entity;
                // Indices 1 to 4 follow the kind 0 column list _id, id, cat, av; a rowId of 0
                // reaches nullif and is stored as NULL.
                prepared.c(1, wallpaperItem.rowId);
                if (wallpaperItem.id == null) {
                    prepared.f(2);
                } else {
                    prepared.u(2, wallpaperItem.id);
                }
                prepared.c(3, wallpaperItem.cat);
                prepared.c(4, wallpaperItem.av);
                return;
            case 1:
                CategoryItem categoryItem = (CategoryItem) entity;
                prepared.c(1, categoryItem.rowId);
                if (categoryItem.id == null) {
                    prepared.f(2);
                } else {
                    prepared.u(2, categoryItem.id);
                }
                // catId is an int and sits at index 3, between the nullable id and name strings,
                // matching catid in the column list.
                prepared.c(3, categoryItem.catId);
                if (categoryItem.name == null) {
                    prepared.f(4);
                } else {
                    prepared.u(4, categoryItem.name);
                }
                if (categoryItem.packageName == null) {
                    prepared.f(5);
                } else {
                    prepared.u(5, categoryItem.packageName);
                }
                return;
            case 2:
                DoubleWallpaperItem doubleWallpaperItem = (DoubleWallpaperItem) entity;
                prepared.c(1, doubleWallpaperItem.rowId);
                if (doubleWallpaperItem.id == null) {
                    prepared.f(2);
                } else {
                    prepared.u(2, doubleWallpaperItem.id);
                }
                if (doubleWallpaperItem.availability == null) {
                    prepared.f(3);
                } else {
                    prepared.u(3, doubleWallpaperItem.availability);
                }
                return;
            case 3:
                WallpaperGroup wallpaperGroup = (WallpaperGroup) entity;
                // Index 1 is always bound to 0, which nullif turns into NULL for _id, so the _id
                // value never comes from the entity.
                prepared.c(1, 0);
                // imageId is bound at index 2 as a number, while hours is a nullable string at
                // index 3.
                prepared.c(2, wallpaperGroup.imageId);
                if (wallpaperGroup.hours == null) {
                    prepared.f(3);
                } else {
                    prepared.u(3, wallpaperGroup.hours);
                }
                return;
            case 4:
                ThemeItem themeItem = (ThemeItem) entity;
                prepared.c(1, themeItem.rowId);
                if (themeItem.imageId == null) {
                    prepared.f(2);
                } else {
                    prepared.u(2, themeItem.imageId);
                }
                return;
            case 5:
                UnlockedItem unlockedItem = (UnlockedItem) entity;
                // Cases 5, 6 and the default share this shape: 0 at index 1 for _id, then one
                // nullable string at index 2.
                prepared.c(1, 0);
                if (unlockedItem.id == null) {
                    prepared.f(2);
                } else {
                    prepared.u(2, unlockedItem.id);
                }
                return;
            case 6:
                DoubleUnlockedItem doubleUnlockedItem = (DoubleUnlockedItem) entity;
                prepared.c(1, 0);
                if (doubleUnlockedItem.id == null) {
                    prepared.f(2);
                } else {
                    prepared.u(2, doubleUnlockedItem.id);
                }
                return;
            default:
                NamedItem namedItem = (NamedItem) entity;
                prepared.c(1, 0);
                if (namedItem.name == null) {
                    prepared.f(2);
                } else {
                    prepared.u(2, namedItem.name);
                }
                return;
        }
    }

    /**
     * Each statement uses INSERT OR IGNORE, so a row that breaks a uniqueness or other constraint
     * is skipped without error and the stored row is kept.
     */
    @Override
    public final String p() {
        switch (this.kind) {
            case 0:
                // Placeholder counts per statement: 4 here, 5 for categories, 3 for the double and
                // all-day tables, and 2 for the rest.
                return "INSERT OR IGNORE INTO `album_info` (`_id`,`id`,`cat`,`av`) VALUES (nullif(?, 0),?,?,?)";
            case 1:
                return "INSERT OR IGNORE INTO `categories` (`_id`,`id`,`catid`,`name`,`package_name`) VALUES (nullif(?, 0),?,?,?,?)";
            case 2:
                return "INSERT OR IGNORE INTO `gallery_double_wallpapers` (`_id`,`id`,`availability`) VALUES (nullif(?, 0),?,?)";
            case 3:
                return "INSERT OR IGNORE INTO `gallery_allday_wallpapers` (`_id`,`imageID`,`hours`) VALUES (nullif(?, 0),?,?)";
            case 4:
                return "INSERT OR IGNORE INTO `gallery_c_3d_wallpapers` (`_id`,`imageID`) VALUES (nullif(?, 0),?)";
            case 5:
                return "INSERT OR IGNORE INTO `item_unlocked` (`_id`,`id`) VALUES (nullif(?, 0),?)";
            case 6:
                return "INSERT OR IGNORE INTO `double_item_unlocked` (`_id`,`id`) VALUES (nullif(?, 0),?)";
            default:
                return "INSERT OR IGNORE INTO `item_s` (`_id`,`name`) VALUES (nullif(?, 0),?)";
        }
    }
}
