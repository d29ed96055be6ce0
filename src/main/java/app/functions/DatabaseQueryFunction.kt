/*
 * Runs one fixed read query on a SupportSQLiteDatabase, chosen by kind, and turns the cursor into
 * a list of model objects, a row count or a single id. List kinds resolve column indexes once,
 * then map each row and copy the _id column into rowId. Count and single-id kinds read column 0 of
 * the first row only. Every branch closes its cursor in a finally block, so the cursor is released
 * whether mapping finishes or throws. Kinds below 18 and above 28 all fall through to the
 * double-wallpaper list.
 */
package app.functions

/**
 * Dispatches on kind: kinds 18 and up take the gallery database (SupportSQLiteDatabase) and run one
 * fixed query. Any other kind runs the else branch.
 */
class DatabaseQueryFunction(val kind: Int) : Function1<Any?, Any?> {
    /**
     * For every kind the argument must be a SupportSQLiteDatabase; anything else fails with
     * ClassCastException before a query runs.
     */
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            // Returns every album_info row in a new random order on each call; an empty table
            // yields an empty list, not null.
            18 -> {
                val sql: String = "SELECT * FROM album_info ORDER BY random()"
                val query0 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql as String)
                val arrayList: java.util.ArrayList<models.WallpaperItem> = java.util.ArrayList<models.WallpaperItem>()
                try {
                    val arrayList0 = arrayList as java.util.ArrayList
                    // getColumnIndexOrThrow throws IllegalArgumentException if the column is
                    // absent; the finally block still closes the cursor.
                    val columnIndexOrThrow = (query0 as android.database.Cursor).getColumnIndexOrThrow("_id")
                    val columnIndexOrThrow0 = (query0 as android.database.Cursor).getColumnIndexOrThrow("id")
                    val columnIndexOrThrow1 = (query0 as android.database.Cursor).getColumnIndexOrThrow("cat")
                    val columnIndexOrThrow2 = (query0 as android.database.Cursor).getColumnIndexOrThrow("av")
                    // moveToNext returns false once past the last row, so each row is visited once
                    // and the body never runs for an empty result.
                    while (query0.moveToNext()) {
                        // id may be NULL and is passed on as null, while cat and av are read as
                        // longs and narrowed to Int.
                        val string = (if ((query0 as android.database.Cursor).isNull(columnIndexOrThrow0)) null else query0.getString(columnIndexOrThrow0))
                        // Narrowing with toInt keeps only the low 32 bits, so a stored value
                        // outside the Int range would wrap.
                        val int0 = (query0 as android.database.Cursor).getLong(columnIndexOrThrow1).toInt()
                        val int1 = query0.getLong(columnIndexOrThrow2).toInt()
                        val element = models.WallpaperItem(string, int0, int1)
                        // rowId is set after construction because the WallpaperItem constructor
                        // takes only id, cat and av.
                        element.rowId = (query0 as android.database.Cursor).getLong(columnIndexOrThrow).toInt()
                        arrayList0.add(element)
                    }
                    val wallpaperItemArr = arrayList as java.util.ArrayList
                    wallpaperItemArr
                } finally {
                    query0.close()
                }
            }
            // Counts albums with av of at least 3; if the cursor returns no row, the result stays
            // 0.
            19 -> {
                var sql0: String = "SELECT COUNT(*) FROM album_info WHERE av >= 3"
                val query1 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql0 as String)
                try {
                    val cursor0 = query1 as android.database.Cursor
                    var result1 = 0.toInt()
                    // On an empty result moveToNext returns false, which leaves the default of 0.
                    if (cursor0.moveToNext()) {
                        result1 = (query1 as android.database.Cursor).getLong(0.toInt()).toInt()
                    }
                    result1
                } finally {
                    query1.close()
                }
            }
            // Same count with a threshold of 1, so it includes every row kind 19 counts plus those
            // with av of 1 or 2.
            20 -> {
                var sql1: String = "SELECT Count(*) FROM album_info WHERE av >= 1"
                val query2 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql1 as String)
                try {
                    val cursor1 = query2 as android.database.Cursor
                    var result2 = 0.toInt()
                    if (cursor1.moveToNext()) {
                        result2 = (query2 as android.database.Cursor).getLong(0.toInt()).toInt()
                    }
                    result2
                } finally {
                    query2.close()
                }
            }
            // Loads all categories in ascending _id order; id, name and package_name may be null,
            // and catid is narrowed to Int.
            21 -> {
                var sql2: String = "SELECT * FROM categories ORDER BY _id ASC"
                val query3 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql2 as String)
                val arrayList1: java.util.ArrayList<models.CategoryItem> = java.util.ArrayList<models.CategoryItem>()
                try {
                    val arrayList2 = arrayList1 as java.util.ArrayList
                    val columnIndexOrThrow3 = (query3 as android.database.Cursor).getColumnIndexOrThrow("_id")
                    val columnIndexOrThrow4 = (query3 as android.database.Cursor).getColumnIndexOrThrow("id")
                    val columnIndexOrThrow5 = (query3 as android.database.Cursor).getColumnIndexOrThrow("catid")
                    val columnIndexOrThrow6 = (query3 as android.database.Cursor).getColumnIndexOrThrow("name")
                    val columnIndexOrThrow7 = (query3 as android.database.Cursor).getColumnIndexOrThrow("package_name")
                    // Each row becomes one CategoryItem, with rowId taken from _id after
                    // construction.
                    while (query3.moveToNext()) {
                        val string0 = (if ((query3 as android.database.Cursor).isNull(columnIndexOrThrow4)) null else query3.getString(columnIndexOrThrow4))
                        val int2 = (query3 as android.database.Cursor).getLong(columnIndexOrThrow5).toInt()
                        val string1 = (if ((query3 as android.database.Cursor).isNull(columnIndexOrThrow6)) null else query3.getString(columnIndexOrThrow6))
                        val string2 = (if ((query3 as android.database.Cursor).isNull(columnIndexOrThrow7)) null else query3.getString(columnIndexOrThrow7))
                        // The constructor takes catid first and then id, name and package_name,
                        // which differs from the order the columns are read.
                        val element0 = models.CategoryItem(int2, string0, string1, string2)
                        element0.rowId = (query3 as android.database.Cursor).getLong(columnIndexOrThrow3).toInt()
                        arrayList2.add(element0)
                    }
                    val categoryItemArr = arrayList1 as java.util.ArrayList
                    categoryItemArr
                } finally {
                    query3.close()
                }
            }
            // Returns the total number of category rows, or 0 if no row comes back.
            22 -> {
                var sql3: String = "SELECT Count(*) FROM categories"
                val query4 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql3 as String)
                try {
                    val cursor2 = query4 as android.database.Cursor
                    var result3 = 0.toInt()
                    if (cursor2.moveToNext()) {
                        result3 = (query4 as android.database.Cursor).getLong(0.toInt()).toInt()
                    }
                    result3
                } finally {
                    query4.close()
                }
            }
            // Like kind 18, but keeps only rows with av of 1 or more, again shuffled on each call.
            23 -> {
                var sql4: String = "SELECT * FROM album_info WHERE av >= 1 ORDER BY random()"
                val query5 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql4 as String)
                val arrayList3: java.util.ArrayList<models.WallpaperItem> = java.util.ArrayList<models.WallpaperItem>()
                try {
                    val arrayList4 = arrayList3 as java.util.ArrayList
                    val columnIndexOrThrow8 = (query5 as android.database.Cursor).getColumnIndexOrThrow("_id")
                    val columnIndexOrThrow9 = (query5 as android.database.Cursor).getColumnIndexOrThrow("id")
                    val columnIndexOrThrow10 = (query5 as android.database.Cursor).getColumnIndexOrThrow("cat")
                    val columnIndexOrThrow11 = (query5 as android.database.Cursor).getColumnIndexOrThrow("av")
                    // Mapping is identical to kind 18, so a change to the WallpaperItem columns
                    // has to be made in both branches.
                    while (query5.moveToNext()) {
                        val string00 = (if ((query5 as android.database.Cursor).isNull(columnIndexOrThrow9)) null else query5.getString(columnIndexOrThrow9))
                        val int3 = (query5 as android.database.Cursor).getLong(columnIndexOrThrow10).toInt()
                        val int4 = query5.getLong(columnIndexOrThrow11).toInt()
                        val element1 = models.WallpaperItem(string00, int3, int4)
                        element1.rowId = (query5 as android.database.Cursor).getLong(columnIndexOrThrow8).toInt()
                        arrayList4.add(element1)
                    }
                    val wallpaperItemArr0 = arrayList3 as java.util.ArrayList
                    wallpaperItemArr0
                } finally {
                    query5.close()
                }
            }
            // Kinds 24 to 26 each pick one random id whose av meets a threshold of 3, 2 or 1. The
            // result is null when no row matches or the chosen id is NULL.
            24 -> {
                var sql5: String = "SELECT id FROM album_info where av >= 3 ORDER BY random() LIMIT 1"
                val query6 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql5 as String)
                try {
                    val cursor3 = query6 as android.database.Cursor
                    var string3: String? = null
                    if (cursor3.moveToNext()) {
                        // isNull is checked first, so a NULL id yields null rather than going
                        // through getString.
                        string3 = (if ((query6 as android.database.Cursor).isNull(0.toInt())) null else query6.getString(0.toInt()))
                    }
                    string3
                } finally {
                    query6.close()
                }
            }
            // Threshold 2, so any album that kind 24 could return is also eligible here.
            25 -> {
                var sql6: String = "SELECT id FROM album_info where av >= 2 ORDER BY random() LIMIT 1"
                val query7 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql6 as String)
                try {
                    val cursor4 = query7 as android.database.Cursor
                    var string4: String? = null
                    if (cursor4.moveToNext()) {
                        string4 = (if ((query7 as android.database.Cursor).isNull(0.toInt())) null else query7.getString(0.toInt()))
                    }
                    string4
                } finally {
                    query7.close()
                }
            }
            // Threshold 1, the widest of the three single-id queries.
            26 -> {
                var sql7: String = "SELECT id FROM album_info where av >= 1 ORDER BY random() LIMIT 1"
                val query8 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql7 as String)
                try {
                    val cursor5 = query8 as android.database.Cursor
                    var string5: String? = null
                    if (cursor5.moveToNext()) {
                        string5 = (if ((query8 as android.database.Cursor).isNull(0.toInt())) null else query8.getString(0.toInt()))
                    }
                    string5
                } finally {
                    query8.close()
                }
            }
            // Counts every row in gallery_double_wallpapers, returning 0 when no row is read.
            27 -> {
                var sql8: String = "SELECT Count(*) FROM gallery_double_wallpapers"
                val query9 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql8 as String)
                try {
                    val cursor6 = query9 as android.database.Cursor
                    var result4 = 0.toInt()
                    if (cursor6.moveToNext()) {
                        result4 = (query9 as android.database.Cursor).getLong(0.toInt()).toInt()
                    }
                    result4
                } finally {
                    query9.close()
                }
            }
            // Counts gallery_c_3d_wallpapers rows the same way.
            28 -> {
                var sql9: String = "SELECT Count(*) FROM gallery_c_3d_wallpapers"
                val query10 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql9 as String)
                try {
                    val cursor7 = query10 as android.database.Cursor
                    var result5 = 0.toInt()
                    if (cursor7.moveToNext()) {
                        result5 = (query10 as android.database.Cursor).getLong(0.toInt()).toInt()
                    }
                    result5
                } finally {
                    query10.close()
                }
            }
            else -> {
                // The always-true where 1 filter keeps every row, and the rows come back shuffled.
                var sql10: String = "SELECT * FROM gallery_double_wallpapers where 1 ORDER BY random()"
                val query11 = (p0 as androidx.sqlite.db.SupportSQLiteDatabase).query(sql10 as String)
                val arrayList5: java.util.ArrayList<models.DoubleWallpaperItem> = java.util.ArrayList<models.DoubleWallpaperItem>()
                try {
                    val arrayList6 = arrayList5 as java.util.ArrayList
                    val columnIndexOrThrow12 = (query11 as android.database.Cursor).getColumnIndexOrThrow("_id")
                    val columnIndexOrThrow13 = (query11 as android.database.Cursor).getColumnIndexOrThrow("id")
                    // availability is read as a nullable string here, unlike av in album_info,
                    // which is read as a number.
                    val columnIndexOrThrow14 = (query11 as android.database.Cursor).getColumnIndexOrThrow("availability")
                    while (query11.moveToNext()) {
                        // Both id and availability are null-checked, so a row with either column
                        // NULL still produces an item.
                        val string60 = (if ((query11 as android.database.Cursor).isNull(columnIndexOrThrow13)) null else query11.getString(columnIndexOrThrow13))
                        val string61 = (if ((query11 as android.database.Cursor).isNull(columnIndexOrThrow14)) null else query11.getString(columnIndexOrThrow14))
                        val element2 = models.DoubleWallpaperItem(string60, string61)
                        element2.rowId = (query11 as android.database.Cursor).getLong(columnIndexOrThrow12).toInt()
                        arrayList6.add(element2)
                    }
                    val wallpaperItem2Arr = arrayList5 as java.util.ArrayList
                    wallpaperItem2Arr
                } finally {
                    query11.close()
                }
            }
        }
    }
}
