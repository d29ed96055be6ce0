package app.data;

import dg.l_2;
import q4.a_2;

import java.util.List;

/**
 * Kind picks which table's inserter gets the whole list: 0 album, 1 category, 2 doubleWallpaper,
 * anything else allday.
 */
public final class BatchInsertTask implements l_2 {
    public final int kind;

    public final List items;

    public final DatabaseHolder dao;

    public BatchInsertTask(DatabaseHolder dao, List items, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.items = items;
    }

    @Override
    public final Object invoke(Object connection) {
        // Each holder field is cast to WallpaperInsertAdapter, and the list's elements must match
        // the entity type of that inserter's kind, or the cast fails.
        switch (this.kind) {
            case 0:
                ((WallpaperInsertAdapter) this.dao.album).O((a_2) connection, this.items);
                break;
            case 1:
                ((WallpaperInsertAdapter) this.dao.category).O((a_2) connection, this.items);
                break;
            case 2:
                ((WallpaperInsertAdapter) this.dao.doubleWallpaper).O((a_2) connection, this.items);
                break;
            default:
                ((WallpaperInsertAdapter) this.dao.allday).O((a_2) connection, this.items);
                break;
        }
        // Always returns null, whatever kind ran.
        return null;
    }
}
