package app.gallery;

import c6.y_2;

import s6.e_2;

/**
 * Listener for the first image of a pair. It carries the "_2" URL so the second load starts only
 * after the first has an outcome, and both outcomes post to the main-thread handler.
 */
public final class ThumbnailLoadListener implements e_2 {
    public final DoubleWallpaperAdapter adapter;
    public final DoubleViewHolder holder;
    public final String url;

    public ThumbnailLoadListener(DoubleWallpaperAdapter adapter, DoubleViewHolder holder, String url) {
        this.adapter = adapter;
        this.holder = holder;
        this.url = url;
    }

    @Override
    public final void a(y_2 exception) {
        adapter.animationHandler.post(new LoadImageRunnable(this, exception));
    }

    @Override
    public final void b(Object obj) {
        adapter.animationHandler.post(new LoadImageRunnable(this));
    }
}
