package app.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;

import app.gallery.LoadImageRunnable;
import app.gallery.ReloadImageRunnable;
import app.wallpaper2.WallpaperController;

import imaging.LoadFailure;

import requests.LoadListener;

/**
 * {@link LoadListener} implementation used by preview activities and viewers.
 * Depending on {@code kind}, it reposts load results to the hosting activity
 * or image loader, or redraws the {@link app.wallpaper2.WallpaperController}
 * frame when a live wallpaper image fails to load.
 */
public final class ImageLoadListener implements LoadListener {
    /**
     * The owner type follows kind: 0 needs a DoubleWallpaperActivity, 1 a LoadImageRunnable,
     * anything else a WallpaperController.
     */
    public final int kind;
    public final Object owner;

    public ImageLoadListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReady(Object drawable) {
        switch (this.kind) {
            case 0:
                // Both ready and failed post PreviewImageLoader on the main handler, so the second
                // image is requested whatever the first result.
                Bitmap bitmap = (Bitmap) drawable;
                ((DoubleWallpaperActivity) this.owner).mainHandler.post(new PreviewImageLoader(this, 1));
                return;
            case 1:
                // The result is handed over through imageView.post, so ReloadImageRunnable runs on
                // the UI thread.
                Drawable drawable2 = (Drawable) drawable;
                ((LoadImageRunnable) this.owner).request.holder.imageView.post(new ReloadImageRunnable(this));
                return;
            default:
                // For the live wallpaper a ready result needs nothing here; only a failure
                // triggers drawFrame.
                Bitmap bitmap2 = (Bitmap) drawable;
                return;
        }
    }

    @Override
    public final void onFailed(LoadFailure loadFailure) {
        switch (this.kind) {
            case 0:
                ((DoubleWallpaperActivity) this.owner).mainHandler.post(new PreviewImageLoader(this, 0));
                return;
            case 1:
                ((LoadImageRunnable) this.owner).request.holder.imageView.post(new ReloadImageRunnable(this, loadFailure));
                return;
            default:
                WallpaperController wallpaperController = (WallpaperController) this.owner;
                wallpaperController.drawFrame();
                return;
        }
    }
}
