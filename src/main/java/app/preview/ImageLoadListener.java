package app.preview;

import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;

import app.gallery.LoadImageRunnable;
import app.gallery.ReloadImageRunnable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import unnamed.WallpaperEngine;

/**
 * {@link RequestListener} used by preview activities and viewers.
 * Depending on {@code kind}, it reposts load results to the hosting activity
 * or image loader, or has the {@link WallpaperEngine} change the wallpaper when a live
 * wallpaper image fails to load. Both callbacks return false, so the target
 * still gets the result.
 */
public final class ImageLoadListener implements RequestListener {
    /**
     * The owner type follows kind: 0 needs a DoubleWallpaperActivity, 1 a LoadImageRunnable,
     * anything else a WallpaperEngine.
     */
    public final int kind;
    public final Object owner;

    public ImageLoadListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onResourceReady(Object drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                // Both ready and failed post PreviewImageLoader on the main handler, so the second
                // image is requested whatever the first result.
                ((DoubleWallpaperActivity) this.owner).mainHandler.post(new PreviewImageLoader(this, 1));
                return false;
            case 1:
                // The result is handed over through imageView.post, so ReloadImageRunnable runs on
                // the UI thread.
                ((LoadImageRunnable) this.owner).request.holder.secondImage.post(new ReloadImageRunnable(this));
                return false;
            default:
                // For the live wallpaper a ready result needs nothing here; only a failure
                // triggers changeWallpaper.
                return false;
        }
    }

    @Override
    public final boolean onLoadFailed(GlideException loadFailure, Object model, Target target, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                ((DoubleWallpaperActivity) this.owner).mainHandler.post(new PreviewImageLoader(this, 0));
                return false;
            case 1:
                ((LoadImageRunnable) this.owner).request.holder.secondImage.post(new ReloadImageRunnable(this, loadFailure));
                return false;
            default:
                ((WallpaperEngine) this.owner).changeWallpaper();
                return false;
        }
    }
}
