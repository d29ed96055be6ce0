/*
 * Runnable that turns off the AllDayWallpapersFragment spinner, reached by casting a
 * MultiTypeHandler's target field. Both kinds do the same, and the cast fails if the target is
 * another type.
 */
package app.allday;

import app.main.MultiTypeHandler;

public final class StopRefreshRunnable implements Runnable {
    public final int kind;
    public final MultiTypeHandler holder;

    public StopRefreshRunnable(MultiTypeHandler adLoadListener, int i) {
        this.kind = i;
        this.holder = adLoadListener;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((AllDayWallpapersFragment) holder.target).refreshLayout.setRefreshing(false);
                return;
            default:
                ((AllDayWallpapersFragment) holder.target).refreshLayout.setRefreshing(false);
                return;
        }
    }
}
