package app.gallery;

public final class ShowProgressRunnable implements Runnable {
    public final int mode;
    public final DoubleViewHolder holder;

    public ShowProgressRunnable(DoubleViewHolder doubleViewHolder, int mode) {
        this.mode = mode;
        this.holder = doubleViewHolder;
    }

    @Override
    public final void run() {
        // Both modes show the bar (0 is View.VISIBLE). Mode 1, used before loading an image pair,
        // also makes it indeterminate.
        switch (this.mode) {
            case 0: {
                    holder.progressBar.setVisibility(0);
                return;
            }
            default: {
                DoubleViewHolder doubleViewHolder = this.holder;
                doubleViewHolder.progressBar.setVisibility(0);
                doubleViewHolder.progressBar.setIndeterminate(true);
                return;
            }
        }
    }
}
