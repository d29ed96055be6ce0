/*
 * Runs one batch insert on DatabaseHolder, picked by kind, with the held list.
 */
package app.data;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class BatchInsertTask implements Function1 {
    public final int kind;

    public final List items;

    public final DatabaseHolder dao;

    public BatchInsertTask(DatabaseHolder dao, List items, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.items = items;
    }

    /**
     * The connection argument is ignored; kinds 0, 1 and 2 insert albums, categories and double
     * wallpapers, and every other kind inserts all-day wallpapers, then null is returned.
     */
    @Override
    public final Object invoke(Object connection) {
        // The list's elements must match the entity type of the kind's insert.
        switch (this.kind) {
            case 0:
                this.dao.insertAlbums(this.items);
                break;
            case 1:
                this.dao.insertCategories(this.items);
                break;
            case 2:
                this.dao.insertDoubleWallpapers(this.items);
                break;
            default:
                this.dao.insertAllDayWallpapers(this.items);
                break;
        }
        return null;
    }
}
