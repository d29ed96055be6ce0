/*
 * Runnable that writes a list of gallery items into the repository's database by wrapping a
 * ListInsertFunction in DatabaseUtils.performBlocking. The type chooses the insert mode passed to
 * ListInsertFunction. The repository is read from the holder's value when run is called, not at
 * construction.
 */
package unnamed;

import hd.uhd.wallpapers.best.quality.room.GalleryDatabase_Impl;

import java.util.List;

public final class GalleryTransactionRunnable implements Runnable {
    public final int type;
    public final MultiTypeHolder holder;
    public final List items;

    public GalleryTransactionRunnable(MultiTypeHolder multiTypeHolder, List list, int i) {
        this.type = i;
        this.holder = multiTypeHolder;
        this.items = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        List list = this.items;
        MultiTypeHolder multiTypeHolder = this.holder;
        // Types 0 and 1 map to modes 0 and 2, and any other type uses mode 3, so mode 1 is never
        // chosen here.
        switch (i) {
            case 0: {
                // holder.value must be a WallpaperRepository2 whose database is a
                // GalleryDatabase_Impl, or the casts throw.
                WallpaperRepository2 repository = (WallpaperRepository2) multiTypeHolder.value;
                DatabaseUtils.performBlocking((GalleryDatabase_Impl) repository.database, false, true, new ListInsertFunction(repository, list, 0));
                return;
            }
            case 1: {
                WallpaperRepository2 repository = (WallpaperRepository2) multiTypeHolder.value;
                DatabaseUtils.performBlocking((GalleryDatabase_Impl) repository.database, false, true, new ListInsertFunction(repository, list, 2));
                return;
            }
            default: {
                WallpaperRepository2 repository = (WallpaperRepository2) multiTypeHolder.value;
                DatabaseUtils.performBlocking((GalleryDatabase_Impl) repository.database, false, true, new ListInsertFunction(repository, list, 3));
                return;
            }
        }
    }
}
