/*
 * Shows a DoubleViewHolder's progress bar when run. The adapter posts it on the bar itself, with
 * mode 0 when binding a page and mode 1 when loadImages starts a request.
 */
package app.gallery;

import android.view.View;

public final class ShowProgressRunnable implements Runnable {
    public final int mode;
    public final DoubleViewHolder holder;

    /**
     * Modes other than 0 behave like 1.
     */
    public ShowProgressRunnable(DoubleViewHolder doubleViewHolder, int mode) {
        this.mode = mode;
        this.holder = doubleViewHolder;
    }

    @Override
    public final void run() {
        // Both modes show the bar. Mode 1, used before loading an image pair,
        // also makes it indeterminate.
        switch (this.mode) {
            case 0: {
                    holder.progressBar.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                DoubleViewHolder doubleViewHolder = this.holder;
                doubleViewHolder.progressBar.setVisibility(View.VISIBLE);
                doubleViewHolder.progressBar.setIndeterminate(true);
                return;
            }
        }
    }
}
