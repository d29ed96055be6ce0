/*
 * Stops the pull-to-refresh spinner of the DoubleWallpaperFragment held in callback.target when
 * run.
 */
package app.allday;

import app.main.MultiTypeHolder;

public final class FragmentRefreshRunnable implements Runnable {

    public final MultiTypeHolder callback;
    public final int action;
    public FragmentRefreshRunnable(MultiTypeHolder callback, int action) {
        this.callback = callback;
        this.action = action;
    }

    @Override
    public final void run() {
        // Action 0, action 1 and any other value all call setRefreshing(false).
        switch (action) {
            case 0:
            default:
                ((DoubleWallpaperFragment) callback.target).swipeRefresh.setRefreshing(false);
                break;

            case 1:
                ((DoubleWallpaperFragment) callback.target).swipeRefresh.setRefreshing(false);
                break;
        }
    }
}
