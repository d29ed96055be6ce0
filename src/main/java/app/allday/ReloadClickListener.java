/*
 * Click handler that casts a TaskDispatcher's payload to AllDayWallpapersFragment and calls
 * reloadWallpapers. That call cancels the fragment's pending requests and starts a fresh load with
 * the current sort. Every kind does the same.
 */
package app.allday;

import android.view.View;

import app.main.TaskDispatcher;

public final class ReloadClickListener implements View.OnClickListener {
    public final int kind;
    public final TaskDispatcher owner;

    public ReloadClickListener(TaskDispatcher responseListener, int i) {
        this.kind = i;
        this.owner = responseListener;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        TaskDispatcher responseListener = this.owner;
        switch (i) {
            case 0:
                ((AllDayWallpapersFragment) responseListener.payload).reloadWallpapers();
                return;
            case 1:
                ((AllDayWallpapersFragment) responseListener.payload).reloadWallpapers();
                return;
            default:
                ((AllDayWallpapersFragment) responseListener.payload).reloadWallpapers();
                return;
        }
    }
}
