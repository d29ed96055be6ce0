package app.data;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.functions.Function1;

/**
 * Runs one query function (WallpaperQueries, AlbumQueries, DatabaseQueryFunction, BatchInsertTask)
 * on the gallery database and returns its result. The callers run it on the thread they are on.
 */
public final class DatabaseCalls {

    private DatabaseCalls() {
    }

    /**
     * readOnly is kept for the callers' sake (SQLite picks the same connection); inTransaction
     * makes the function's statements one transaction.
     */
    public static Object perform(RoomDatabase db, boolean readOnly, boolean inTransaction, Function1 function) {
        SupportSQLiteDatabase connection = db.getOpenHelper().getWritableDatabase();
        if (!inTransaction) {
            return function.invoke(connection);
        }
        return db.runInTransaction(() -> function.invoke(connection));
    }
}
