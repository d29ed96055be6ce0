package app.gallery;

import c6.y_2;

import s6.e_2;

/**
 * Load listener for DoubleWallpaperAdapter images. Mode 0 tracks the first image and any other
 * mode the second; every outcome is posted to the adapter's main-thread handler.
 */
public final class DoubleImageCallback implements e_2 {
    public final int mode;
    public final DoubleViewHolder holder;
    public final DoubleWallpaperAdapter adapter;

    public DoubleImageCallback(DoubleWallpaperAdapter adapter, DoubleViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void a(y_2 exception) {
        // With an exception, mode 0 only hides the progress bar, and other modes retry the second
        // image through AnimatePreviewRunnable.
        switch (mode) {
            case 0: {
                adapter.animationHandler.post(new HideProgressRunnable(this, 0));
                return;
            }
            default: {
                adapter.animationHandler.post(new AnimatePreviewRunnable(this, 0));
                return;
            }
        }
    }

    @Override
    public final void b(Object obj) {
        // On a result, mode 0 hands off to the deferred progress step, and other modes may start
        // the slide-out.
        switch (mode) {
            case 0: {
                adapter.animationHandler.post(new HideProgressRunnable(this, 1));
                return;
            }
            default: {
                adapter.animationHandler.post(new AnimatePreviewRunnable(this, 1));
                return;
            }
        }
    }
}
