/*
 * Runnable posted to the all day fragment's refresh layout: kind 0 turns the spinner on and any
 * other kind turns it off. reloadWallpapers posts kind 0 and showWallpapers posts kind 1.
 */
package app.allday;

public final class AllDayRefreshRunnable implements Runnable {
    public final int kind;
    public final AllDayWallpapersFragment fragment;

    public AllDayRefreshRunnable(AllDayWallpapersFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                fragment.refreshLayout.setRefreshing(true);
                return;
            default:
                fragment.refreshLayout.setRefreshing(false);
                return;
        }
    }
}
