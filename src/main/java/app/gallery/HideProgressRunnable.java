package app.gallery;

import android.view.View;

public final class HideProgressRunnable implements Runnable {
    public final int mode;
    public final DoubleImageCallback callback;

    public HideProgressRunnable(DoubleImageCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Mode 0 hides the bar at once. Any other mode relays it out and defers
        // the follow-up to the bar's queue.
        switch (this.mode) {
            case 0: {
                    callback.holder.progressBar.setVisibility(View.GONE);
                return;
            }
            default: {
                DoubleViewHolder doubleViewHolder = this.callback.holder;
                doubleViewHolder.progressBar.requestLayout();
                doubleViewHolder.progressBar.post(() -> doubleViewHolder.progressBar.setVisibility(android.view.View.GONE));
                return;
            }
        }
    }
}
