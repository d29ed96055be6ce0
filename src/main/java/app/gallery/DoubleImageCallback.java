/*
 * Glide listener for single images of a DoubleWallpaperAdapter page that turns each outcome into a
 * runnable posted on the adapter's animationHandler. Mode 0, used for the first image loaded on
 * attach, leads to HideProgressRunnable. Any other mode, used with 1 by loadImages for the second
 * image, leads to AnimatePreviewRunnable. Either runnable gets mode 0 for a failure and 1 for a
 * success.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;



public final class DoubleImageCallback implements RequestListener<Drawable> {
    public final int mode;
    public final DoubleViewHolder holder;
    public final DoubleWallpaperAdapter adapter;

    public DoubleImageCallback(DoubleWallpaperAdapter adapter, DoubleViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        onFailed(exception);
        // Both callbacks return false so Glide still applies its default result or error handling
        // to the target.
        return false;
    }

    private void onFailed(GlideException exception) {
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
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        onReady(resource);
        return false;
    }

    private void onReady(Object obj) {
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
