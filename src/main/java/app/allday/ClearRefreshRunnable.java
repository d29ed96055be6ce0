/*
 * Runnable that turns off the spinner of the Clock3DWallpapersFragment reached through the
 * callback's owner field; both kinds do the same. The cast fails if the owner is another type.
 */
package app.allday;


public final class ClearRefreshRunnable implements Runnable {
    public final int kind;
    public final Clock3DLoadCallback holder;

    public ClearRefreshRunnable(Clock3DLoadCallback pageChangeCallback, int i) {
        this.kind = i;
        this.holder = pageChangeCallback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((Clock3DWallpapersFragment) holder.owner).swipeRefresh.setRefreshing(false);
                return;
            default:
                ((Clock3DWallpapersFragment) holder.owner).swipeRefresh.setRefreshing(false);
                return;
        }
    }
}
