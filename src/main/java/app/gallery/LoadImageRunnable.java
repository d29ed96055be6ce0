/*
 * Continues the two-image load that DoubleWallpaperAdapter.loadImages starts with loadFirst set,
 * after ThumbnailLoadListener reports on the first image. On success it requests the stored second
 * URL into the holder's secondImage at IMMEDIATE priority, with an ImageLoadListener that refers
 * back to this runnable. On failure it asks the adapter to load the pair again from the start.
 * Neither case does anything while the adapter's context is null.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import android.content.Context;


import app.preview.ImageLoadListener;

public final class LoadImageRunnable implements Runnable {
    public final int mode;
    public final ThumbnailLoadListener request;

    public LoadImageRunnable(ThumbnailLoadListener thumbnailRequest) {
        // The one-argument constructor marks success and the two-argument one failure; the
        // exception itself is not kept.
        this.mode = 1;
        this.request = thumbnailRequest;
    }

    public LoadImageRunnable(ThumbnailLoadListener thumbnailRequest, com.bumptech.glide.load.engine.GlideException exception) {
        this.mode = 0;
        this.request = thumbnailRequest;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                if (request.adapter.context != null) {
                    String tag = request.adapter.tag;
                    // Restarts with loadFirst true, so the first image is fetched again before the
                    // second.
                    request.adapter.loadImages(request.holder, true);
                    break;
                }
                break;
            }
            case 1: {
                Context context = request.adapter.context;
                if (context != null) {
                    RequestBuilder<Drawable> builder = Glide.with(context).load(this.request.url);
                    DrawableTransitionOptions transition = new DrawableTransitionOptions();
                    transition.crossFade();
                    (((builder.transition(transition)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    ).centerCrop()
                    ).priority(Priority.IMMEDIATE)
                    ).listener(new ImageLoadListener(this, 1)
                    ).into(this.request.holder.secondImage);
                    break;
                }
                break;
            }
        }
    }
}
