/*
 * Runs on the adapter's animation handler after a page's second image finishes loading through
 * DoubleImageCallback. A failure requests that image again; a success hides the progress bar and
 * starts the lock container's slide-out for the page being shown.
 */
package app.gallery;

public final class AnimatePreviewRunnable implements Runnable {
    /**
     * 0 when posted for a failed load and 1 for a ready one; any other value does nothing.
     */
    public final int mode;
    public final DoubleImageCallback callback;

    public AnimatePreviewRunnable(DoubleImageCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Mode 0 retries only the second image. Mode 1 starts the slide-out only when currentIndex
        // matches holder.getBindingAdapterPosition(), leaving other holders untouched.
        switch (mode) {
            case 0: {
                String tag = callback.adapter.tag;
                callback.adapter.loadImages(callback.holder, false);
                break;
            }
            case 1: {
                if (callback.adapter.currentIndex == callback.holder.getBindingAdapterPosition()) {
                    DoubleViewHolder doubleViewHolder = callback.holder;
                    doubleViewHolder.progressBar.requestLayout();
                    doubleViewHolder.progressBar.post(() -> doubleViewHolder.progressBar.setVisibility(android.view.View.GONE));
                    DoubleWallpaperAdapter.startSlideOutAnimation(callback.adapter, callback.holder);
                    break;
                }
                break;
            }
        }
    }
}
