/*
 * Glide listener on a page's first image that hands either outcome to a LoadImageRunnable posted
 * on the adapter's animationHandler. It carries the second image's URL so that the runnable can
 * request it next.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;



public final class ThumbnailLoadListener implements RequestListener<Drawable> {
    public final DoubleWallpaperAdapter adapter;
    public final DoubleViewHolder holder;
    /**
     * The _2 image URL built by loadImages.
     */
    public final String url;

    public ThumbnailLoadListener(DoubleWallpaperAdapter adapter, DoubleViewHolder holder, String url) {
        this.adapter = adapter;
        this.holder = holder;
        this.url = url;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        adapter.animationHandler.post(new LoadImageRunnable(this, exception));
        // Returning false leaves Glide's own handling of the target in place.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        adapter.animationHandler.post(new LoadImageRunnable(this));
        return false;
    }
}
