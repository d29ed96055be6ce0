/*
 * Sets the spinner of DoubleWallpaperFragment from a posted task: action 0 starts the refresh
 * animation and any other value stops it.
 */
package app.allday;

public final class RefreshRunnable implements Runnable {

    public final DoubleWallpaperFragment fragment;
    public final int action;
    public RefreshRunnable(DoubleWallpaperFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                fragment.swipeRefresh.setRefreshing(true);
                break;

            default:
                fragment.swipeRefresh.setRefreshing(false);
                break;
        }
    }
}
