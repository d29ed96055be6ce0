package app.allday;

import app.preview.AdLoadListener;

public final class StopRefreshRunnable implements Runnable {
    public final int kind;
    public final AdLoadListener holder;

    public StopRefreshRunnable(AdLoadListener adLoadListener, int i) {
        this.kind = i;
        this.holder = adLoadListener;
    }

    @Override
    public final void run() {
        // Every kind hides the spinner; the listener's owner must be an AllDayWallpapersFragment
        // or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                ((AllDayWallpapersFragment) holder.owner).refreshLayout.setRefreshing(false);
                return;
            default:
                ((AllDayWallpapersFragment) holder.owner).refreshLayout.setRefreshing(false);
                return;
        }
    }
}
