/*
 * Reloads the second preview image of a DoubleWallpaperActivity into its rightClickListener
 * target. ImageLoadListener posts kind 0 after a failed load and kind 1 after a successful one,
 * and both kinds build the identical request.
 */
package app.preview;

import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;


/**
 * Simple {@link Runnable} that loads the second preview image of the
 * {@link DoubleWallpaperActivity} when posted through an {@link ImageLoadListener}.
 */
public final class PreviewImageLoader implements Runnable {
    public final int kind;
    public final ImageLoadListener host;

    public PreviewImageLoader(ImageLoadListener listener, int type) {
        this.kind = type;
        this.host = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DoubleWallpaperActivity activity = (DoubleWallpaperActivity) this.host.owner;
                // The bitmap is center-cropped and sized to imageWidth by imageHeight, and it is
                // fetched at immediate priority with every disk cache strategy. Hardware bitmaps
                // are disallowed so that software code can read the resulting pixels, for example
                // to compress them to a file.
                RequestBuilder<Bitmap> glideRequest = Glide.with(activity).asBitmap().load(activity.secondImageFile).centerCrop().priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.FALSE)
                        .override(activity.imageWidth, activity.imageHeight);
                glideRequest.into(activity.rightClickListener);
                return;
            default:
                DoubleWallpaperActivity activity2 = (DoubleWallpaperActivity) this.host.owner;
                RequestBuilder<Bitmap> glideRequest2 = Glide.with(activity2).asBitmap().load(activity2.secondImageFile).centerCrop().priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.FALSE)
                        .override(activity2.imageWidth, activity2.imageHeight);
                glideRequest2.into(activity2.rightClickListener);
                return;
        }
    }
}
