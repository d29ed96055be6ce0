package app.allday;

import app.preview.GalleryResponseListener;

/**
 * Hides the owner's refresh spinner for every action value. The owner must be a
 * DoubleWallpaperFragment, or the cast throws ClassCastException.
 */
public final class FragmentRefreshRunnable implements Runnable {

    public final GalleryResponseListener callback;
    public final int action;
    public FragmentRefreshRunnable(GalleryResponseListener callback, int action) {
        this.callback = callback;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
            default:
                ((DoubleWallpaperFragment) callback.owner).swipeRefresh.setRefreshing(false);
                break;

            case 1:
                ((DoubleWallpaperFragment) callback.owner).swipeRefresh.setRefreshing(false);
                break;
        }
    }
}
