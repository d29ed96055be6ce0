/*
 * Defines the expected layout of eight tables and keeps it in three places that must agree: a()
 * creates each table and its unique index, v() rebuilds the same layout as TableInfo objects and
 * compares it with what HourUtils.readTableInfo reads from the connection, and c() drops the same
 * eight tables. The constructor gives the superclass a number and two strings, and a() writes the
 * first of those strings into room_master_table. The database field ties this callback to
 * GalleryDatabase_Impl, and s() hands it each connection for its invalidation tracker.
 */
package app.data;

import androidx.recyclerview.widget.i0_2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import migration.ValidationResult;

import hd.uhd.wallpapers.best.quality.room.GalleryDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import schema.Column;
import schema.Index;
import schema.TableInfo;

import sqlite.DatabaseConnection;

import util.HourUtils;

/**
 * Creates, drops and validates the tables of the gallery database.
 */
public final class GalleryDatabaseSchemaCallback extends i0_2 {

    /**
     * Set once by the constructor and read only by s().
     */
    public final GalleryDatabase_Impl database;

    public GalleryDatabaseSchemaCallback(GalleryDatabase_Impl galleryDatabase_Impl) {
        // The first string must stay identical to the identity_hash literal inserted at the end of
        // a(). If one is changed without the other, the two fall out of step.
        super(8, "dae1aab95c64c16610adddb4843b14cb", "a208252f071c001f14af759514f96ff9");
        this.database = galleryDatabase_Impl;
    }

    /**
     * Forwards the connection to the owning database's initInvalidationTracker and keeps no state
     * of its own.
     */
    @Override
    public final void s(DatabaseConnection databaseConnection) {
        this.database.initInvalidationTracker(databaseConnection);
    }

    /**
     * Passes the connection straight to d_2.l and does nothing else.
     */
    @Override
    public final void u(DatabaseConnection databaseConnection) {
        d_2.l(databaseConnection);
    }

    /**
     * Empty body, so a call here has no effect.
     */
    @Override
    public final void r(DatabaseConnection databaseConnection) {
    }

    /**
     * Also empty; nothing runs here.
     */
    @Override
    public final void t(DatabaseConnection databaseConnection) {
    }

    /**
     * Checks the eight tables in a fixed order and returns at the first mismatch. A failure
     * message therefore names only that one table, even if later tables differ too.
     * ValidationResult(true, null) comes only after all eight match. Each message joins the table
     * name, its model class, and the expected and found layouts, separated by newlines.
     */
    @Override
    public final ValidationResult v(DatabaseConnection databaseConnection) {
        HashMap map = new HashMap(4);
        // These entries must match the CREATE TABLE text in a() column by column. That includes
        // defaults written as SQL literals: '' for an empty string and 0 for a number.
        map.put("_id", new Column(1, 1, "_id", "INTEGER", null, true));
        map.put("id", new Column(0, 1, "id", "TEXT", "''", true));
        map.put("cat", new Column(0, 1, "cat", "INTEGER", "0", true));
        map.put("av", new Column(0, 1, "av", "INTEGER", "0", true));

        // For every table the first set is empty, and the second holds the one unique index that
        // a() creates for that table.
        HashSet set = new HashSet(0);
        HashSet set2 = new HashSet(1);
        set2.add(new Index("index_album_info_id", true, Arrays.asList("id"), Arrays.asList("ASC")));

        TableInfo expected = new TableInfo("album_info", map, set, set2);
        // Reads the table layout from the live connection, so any table whose SQL differs from a()
        // fails the comparison below.
        TableInfo found = HourUtils.readTableInfo(databaseConnection, "album_info");

        if (!expected.equals(found)) {
            return new ValidationResult(false, "album_info(hd.uhd.wallpapers.best.quality.models.Gallery).\n Expected:\n" + expected + "\n Found:\n" + found);
        }

        HashMap map2 = new HashMap(5);
        map2.put("_id", new Column(1, 1, "_id", "INTEGER", null, true));
        map2.put("id", new Column(0, 1, "id", "TEXT", "''", true));
        // catid defaults to -1, not 0, mirroring DEFAULT -1 in a(). Writing "0" here would make
        // validation fail on tables that a() created.
        map2.put("catid", new Column(0, 1, "catid", "INTEGER", "-1", true));
        map2.put("name", new Column(0, 1, "name", "TEXT", "''", true));
        map2.put("package_name", new Column(0, 1, "package_name", "TEXT", "''", true));

        HashSet set3 = new HashSet(0);
        HashSet set4 = new HashSet(1);
        set4.add(new Index("index_categories_id", true, Arrays.asList("id"), Arrays.asList("ASC")));

        TableInfo expected2 = new TableInfo("categories", map2, set3, set4);
        TableInfo found2 = HourUtils.readTableInfo(databaseConnection, "categories");

        if (!expected2.equals(found2)) {
            return new ValidationResult(false, "categories(hd.uhd.wallpapers.best.quality.models.Category).\n Expected:\n" + expected2 + "\n Found:\n" + found2);
        }

        HashMap map3 = new HashMap(2);
        map3.put("_id", new Column(1, 1, "_id", "INTEGER", null, true));
        // name has no default (null here), matching `name` TEXT NOT NULL with no DEFAULT clause in
        // a().
        map3.put("name", new Column(0, 1, "name", "TEXT", null, true));

        HashSet set5 = new HashSet(0);
        HashSet set6 = new HashSet(1);
        set6.add(new Index("index_item_s_name", true, Arrays.asList("name"), Arrays.asList("ASC")));

        TableInfo expected3 = new TableInfo("item_s", map3, set5, set6);
        TableInfo found3 = HourUtils.readTableInfo(databaseConnection, "item_s");

        if (!expected3.equals(found3)) {
            return new ValidationResult(false, "item_s(hd.uhd.wallpapers.best.quality.models.ItemWasS).\n Expected:\n" + expected3 + "\n Found:\n" + found3);
        }

        HashMap map4 = new HashMap(3);
        map4.put("_id", new Column(1, 1, "_id", "INTEGER", null, true));
        map4.put("id", new Column(0, 1, "id", "TEXT", null, true));
        // availability is TEXT with the quoted default '0', unlike the numeric 0 defaults in
        // album_info, so the literal keeps its quotes.
        map4.put("availability", new Column(0, 1, "availability", "TEXT", "'0'", true));

        HashSet set7 = new HashSet(0);
        HashSet set8 = new HashSet(1);
        set8.add(new Index("index_gallery_double_wallpapers_id", true, Arrays.asList("id"), Arrays.asList("ASC")));

        TableInfo expected4 = new TableInfo("gallery_double_wallpapers", map4, set7, set8);
        TableInfo found4 = HourUtils.readTableInfo(databaseConnection, "gallery_double_wallpapers");

        if (!expected4.equals(found4)) {
            return new ValidationResult(false, "gallery_double_wallpapers(hd.uhd.wallpapers.best.quality.models.GalleryDoubleWallpapers).\n Expected:\n" + expected4 + "\n Found:\n" + found4);
        }

        HashMap map5 = new HashMap(2);
        map5.put("_id", new Column(1, 1, "_id", "INTEGER", null, true));
        map5.put("id", new Column(0, 1, "id", "TEXT", null, true));

        HashSet set9 = new HashSet(0);
        HashSet set10 = new HashSet(1);
        set10.add(new Index("index_double_item_unlocked_id", true, Arrays.asList("id"), Arrays.asList("ASC")));

        TableInfo expected5 = new TableInfo("double_item_unlocked", map5, set9, set10);
        TableInfo found5 = HourUtils.readTableInfo(databaseConnection, "double_item_unlocked");

        if (!expected5.equals(found5)) {
            return new ValidationResult(false, "double_item_unlocked(hd.uhd.wallpapers.best.quality.models.DoubleItemUnlocked).\n Expected:\n" + expected5 + "\n Found:\n" + found5);
        }

        HashMap map6 = new HashMap(2);
        map6.put("_id", new Column(1, 1, "_id", "INTEGER", null, true));
        map6.put("id", new Column(0, 1, "id", "TEXT", null, true));

        HashSet set11 = new HashSet(0);
        HashSet set12 = new HashSet(1);
        set12.add(new Index("index_item_unlocked_id", true, Arrays.asList("id"), Arrays.asList("ASC")));

        TableInfo expected6 = new TableInfo("item_unlocked", map6, set11, set12);
        TableInfo found6 = HourUtils.readTableInfo(databaseConnection, "item_unlocked");

        if (!expected6.equals(found6)) {
            return new ValidationResult(false, "item_unlocked(hd.uhd.wallpapers.best.quality.models.ItemUnlocked).\n Expected:\n" + expected6 + "\n Found:\n" + found6);
        }

        HashMap map7 = new HashMap(3);
        map7.put("_id", new Column(1, 1, "_id", "INTEGER", null, true));
        // imageID is INTEGER in this table but TEXT with default '' in gallery_c_3d_wallpapers
        // below. Each entry must match its own CREATE statement.
        map7.put("imageID", new Column(0, 1, "imageID", "INTEGER", null, true));
        map7.put("hours", new Column(0, 1, "hours", "TEXT", "'0'", true));

        HashSet set13 = new HashSet(0);
        HashSet set14 = new HashSet(1);
        set14.add(new Index("index_gallery_allday_wallpapers_imageID", true, Arrays.asList("imageID"), Arrays.asList("ASC")));

        TableInfo expected7 = new TableInfo("gallery_allday_wallpapers", map7, set13, set14);
        TableInfo found7 = HourUtils.readTableInfo(databaseConnection, "gallery_allday_wallpapers");

        if (!expected7.equals(found7)) {
            return new ValidationResult(false, "gallery_allday_wallpapers(hd.uhd.wallpapers.best.quality.models.GalleryAllDayWallpapers).\n Expected:\n" + expected7 + "\n Found:\n" + found7);
        }

        HashMap map8 = new HashMap(2);
        map8.put("_id", new Column(1, 1, "_id", "INTEGER", null, true));
        map8.put("imageID", new Column(0, 1, "imageID", "TEXT", "''", true));

        HashSet set15 = new HashSet(0);
        HashSet set16 = new HashSet(1);
        set16.add(new Index("index_gallery_c_3d_wallpapers_imageID", true, Arrays.asList("imageID"), Arrays.asList("ASC")));

        TableInfo expected8 = new TableInfo("gallery_c_3d_wallpapers", map8, set15, set16);
        TableInfo found8 = HourUtils.readTableInfo(databaseConnection, "gallery_c_3d_wallpapers");

        // This last table decides between the final failure message and overall success.
        return !expected8.equals(found8)
               ? new ValidationResult(false, "gallery_c_3d_wallpapers(hd.uhd.wallpapers.best.quality.models.GalleryClock3DWallpapers).\n Expected:\n" + expected8 + "\n Found:\n" + found8)
               : new ValidationResult(true, null);
    }

    /**
     * Drops the eight data tables. IF EXISTS lets this run even when some or all of them are
     * missing. room_master_table is left in place, and SQLite removes each index along with its
     * table.
     */
    @Override
    public final void c(DatabaseConnection databaseConnection) {
        c_2.t(databaseConnection, "DROP TABLE IF EXISTS `album_info`");
        c_2.t(databaseConnection, "DROP TABLE IF EXISTS `categories`");
        c_2.t(databaseConnection, "DROP TABLE IF EXISTS `item_s`");
        c_2.t(databaseConnection, "DROP TABLE IF EXISTS `gallery_double_wallpapers`");
        c_2.t(databaseConnection, "DROP TABLE IF EXISTS `double_item_unlocked`");
        c_2.t(databaseConnection, "DROP TABLE IF EXISTS `item_unlocked`");
        c_2.t(databaseConnection, "DROP TABLE IF EXISTS `gallery_allday_wallpapers`");
        c_2.t(databaseConnection, "DROP TABLE IF EXISTS `gallery_c_3d_wallpapers`");
    }

    @Override
    public final void a(DatabaseConnection databaseConnection) {
        // Each table is followed by its unique index. Because of IF NOT EXISTS, running this again
        // over existing tables changes nothing, even if their layout differs; v() then reports the
        // difference. AUTOINCREMENT on every _id keeps SQLite from reusing the ids of deleted
        // rows.
        c_2.t(databaseConnection, "CREATE TABLE IF NOT EXISTS `album_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL DEFAULT '', `cat` INTEGER NOT NULL DEFAULT 0, `av` INTEGER NOT NULL DEFAULT 0)");
        // id defaults to '' and is unique. So if two rows are inserted without an id, both get '',
        // and the second one violates index_album_info_id.
        c_2.t(databaseConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_album_info_id` ON `album_info` (`id`)");
        c_2.t(databaseConnection, "CREATE TABLE IF NOT EXISTS `categories` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL DEFAULT '', `catid` INTEGER NOT NULL DEFAULT -1, `name` TEXT NOT NULL DEFAULT '', `package_name` TEXT NOT NULL DEFAULT '')");
        c_2.t(databaseConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_categories_id` ON `categories` (`id`)");
        c_2.t(databaseConnection, "CREATE TABLE IF NOT EXISTS `item_s` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        c_2.t(databaseConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_item_s_name` ON `item_s` (`name`)");
        c_2.t(databaseConnection, "CREATE TABLE IF NOT EXISTS `gallery_double_wallpapers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `availability` TEXT NOT NULL DEFAULT '0')");
        // A duplicate id in gallery_double_wallpapers breaks this index. A plain insert of an
        // existing id fails unless the statement chooses a conflict action.
        c_2.t(databaseConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_gallery_double_wallpapers_id` ON `gallery_double_wallpapers` (`id`)");
        c_2.t(databaseConnection, "CREATE TABLE IF NOT EXISTS `double_item_unlocked` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL)");
        c_2.t(databaseConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_double_item_unlocked_id` ON `double_item_unlocked` (`id`)");
        c_2.t(databaseConnection, "CREATE TABLE IF NOT EXISTS `item_unlocked` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL)");
        c_2.t(databaseConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_item_unlocked_id` ON `item_unlocked` (`id`)");
        c_2.t(databaseConnection, "CREATE TABLE IF NOT EXISTS `gallery_allday_wallpapers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageID` INTEGER NOT NULL, `hours` TEXT NOT NULL DEFAULT '0')");
        // The unique key here is the INTEGER imageID, so two rows for the same image, such as
        // imageID 5 with different hours, cannot coexist.
        c_2.t(databaseConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_gallery_allday_wallpapers_imageID` ON `gallery_allday_wallpapers` (`imageID`)");
        c_2.t(databaseConnection, "CREATE TABLE IF NOT EXISTS `gallery_c_3d_wallpapers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageID` TEXT NOT NULL DEFAULT '')");
        c_2.t(databaseConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_gallery_c_3d_wallpapers_imageID` ON `gallery_c_3d_wallpapers` (`imageID`)");
        // Created last, after all data tables, and never dropped by c().
        c_2.t(databaseConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // id is the primary key, so the fixed id 42 makes each repeated run replace the single row
        // instead of adding another. The hash written here must equal the first string given to
        // the superclass constructor.
        c_2.t(databaseConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dae1aab95c64c16610adddb4843b14cb')");
    }
}
