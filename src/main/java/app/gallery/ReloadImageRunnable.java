/*
 * Acts for an ImageLoadListener whose owner is the LoadImageRunnable that requested a page's
 * second image; the cast assumes that owner type. Mode 0 requests the second image again through
 * loadImages with loadFirst false. Mode 1 hides the progress bar and starts the slide-out, but
 * only while the holder still sits at the adapter's currentIndex.
 */
package app.gallery;

import android.view.View;
import com.bumptech.glide.load.engine.GlideException;

import app.preview.ImageLoadListener;

public final class ReloadImageRunnable implements Runnable {
    public final int mode;
    public final ImageLoadListener owner;

    public ReloadImageRunnable(ImageLoadListener imageLoadListener) {
        // The one-argument constructor marks success and the two-argument one failure; the
        // exception is dropped.
        mode = 1;
        this.owner = imageLoadListener;
    }

    public ReloadImageRunnable(ImageLoadListener imageLoadListener, GlideException exception) {
        mode = 0;
        this.owner = imageLoadListener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                LoadImageRunnable request = ((LoadImageRunnable) owner.owner);
                ThumbnailLoadListener thumbnailRequest = request.request;
                String tag = thumbnailRequest.adapter.tag;
                thumbnailRequest.adapter.loadImages(request.request.holder, false);
                break;
            }
            case 1: {
                LoadImageRunnable request = ((LoadImageRunnable) this.owner.owner);
                ThumbnailLoadListener thumbnailRequest = request.request;
                if (thumbnailRequest.adapter.currentIndex == request.request.holder.getBindingAdapterPosition()) {
                    DoubleViewHolder doubleViewHolder = request.request.holder;
                    doubleViewHolder.progressBar.requestLayout();
                    doubleViewHolder.progressBar.post(() -> doubleViewHolder.progressBar.setVisibility(View.GONE));
                    DoubleWallpaperAdapter.startSlideOutAnimation(request.request.adapter, request.request.holder);
                }
                break;
            }
        }
    }
}
