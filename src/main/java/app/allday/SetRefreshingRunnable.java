/*
 * Runnable posted for Clock3DWallpapersFragment that sets its swipeRefresh spinner: kind 0 turns
 * it on and any other kind turns it off. Posting runs the change on the view's message queue.
 */
package app.allday;

public final class SetRefreshingRunnable implements Runnable {
    public final int kind;
    public final Clock3DWallpapersFragment fragment;

    public SetRefreshingRunnable(Clock3DWallpapersFragment clock3DWallpapersFragment,
            int i) {
        this.kind = i;
        this.fragment = clock3DWallpapersFragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                fragment.swipeRefresh.setRefreshing(true);
                return;
            default:
                fragment.swipeRefresh.setRefreshing(false);
                return;
        }
    }
}
