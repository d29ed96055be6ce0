package app.gallery;

import android.content.Context;

import c6.y_2;

import app.preview.ImageLoadListener;

/**
 * Follow-up to a first-image load. Mode 1, after a result, fetches the second image; mode 0, after
 * an exception, starts the pair again.
 */
public final class LoadImageRunnable implements Runnable {
    public final int mode;
    public final ThumbnailLoadListener request;

    public LoadImageRunnable(ThumbnailLoadListener thumbnailRequest) {
        this.mode = 1;
        this.request = thumbnailRequest;
    }

    /**
     * The exception only selects mode 0; it is not kept.
     */
    public LoadImageRunnable(ThumbnailLoadListener thumbnailRequest, y_2 exception) {
        this.mode = 0;
        this.request = thumbnailRequest;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // A null adapter context skips the retry. The retry passes loadFirst true, so the
                // first image is fetched again each time.
                if (request.adapter.context != null) {
                    String tag = request.adapter.tag;
                    request.adapter.loadImages(request.holder, true);
                    break;
                }
                break;
            }
            case 1: {
                // Loads the listener's "_2" URL into secondImage at IMMEDIATE priority.
                // ReloadImageRunnable expects the ImageLoadListener's owner to be this runnable.
                Context context = request.adapter.context;
                if (context != null) {
                    com.bumptech.glide.j_2 builder = (com.bumptech.glide.j_2) com.bumptech.glide.b_2.b(context)
                            .b(context).q(this.request.url).b();
                    l6.b_2 transition = new l6.b_2();
                    transition.b();
                    ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) builder.J(transition)
                            .e(c6.n_2.b)
                    ).t()
                    ).n(com.bumptech.glide.f_2.IMMEDIATE)
                    ).H(new ImageLoadListener(this, 1)
                    ).F(this.request.holder.secondImage);
                    break;
                }
                break;
            }
        }
    }
}
