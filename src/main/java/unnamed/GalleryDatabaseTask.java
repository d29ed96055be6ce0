/*
 * Runs one of five database operations on the gallery database held by holder.target. It passes
 * the DbQueryFunction that kind selects to DatabaseUtils.execute, always with the flags false and
 * true.
 */
package unnamed;

import hd.uhd.wallpapers.best.quality.room.GalleryDatabase_Impl;

public final class GalleryDatabaseTask implements Runnable {
    public final int kind;

    public final MultiTypeHolder holder;

    /**
     * holder.target must be a WallpaperRepository2 whose database is a GalleryDatabase_Impl, or
     * run fails with a ClassCastException.
     */
    public GalleryDatabaseTask(MultiTypeHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind maps to the function code like this: 0→19, 1→18, 2→25, 3→22, and any other kind→24.
        // So kind 4 and kind -1 both run code 24.
        switch (this.kind) {
            case 0:
                DatabaseUtils.execute((GalleryDatabase_Impl) ((WallpaperRepository2) this.holder.target).database, false, true, new DbQueryFunction(19));
                return;
            case 1:
                DatabaseUtils.execute((GalleryDatabase_Impl) ((WallpaperRepository2) this.holder.target).database, false, true, new DbQueryFunction(18));
                return;
            case 2:
                DatabaseUtils.execute((GalleryDatabase_Impl) ((WallpaperRepository2) this.holder.target).database, false, true, new DbQueryFunction(25));
                return;
            case 3:
                DatabaseUtils.execute((GalleryDatabase_Impl) ((WallpaperRepository2) this.holder.target).database, false, true, new DbQueryFunction(22));
                return;
            default:
                DatabaseUtils.execute((GalleryDatabase_Impl) ((WallpaperRepository2) this.holder.target).database, false, true, new DbQueryFunction(24));
                return;
        }
    }
}
