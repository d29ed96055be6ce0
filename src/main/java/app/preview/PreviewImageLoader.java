package app.preview;

import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;

import imaging.CacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;

import decoding.DecodeOptions;

import requests.RequestOptionsBase;

/**
 * Simple {@link Runnable} that loads the second preview image of the
 * {@link DoubleWallpaperActivity} when posted through an {@link ImageLoadListener}.
 */
public final class PreviewImageLoader implements Runnable {
    /**
     * Both kinds run the same request. It decodes secondImageFile at the activity's imageWidth x
     * imageHeight with immediate priority and delivers it to rightClickListener. ImageLoadListener
     * posts 1 after a ready first image and 0 after a failed one, so the second image loads either
     * way.
     */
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
                // host.owner must be a DoubleWallpaperActivity, or the cast fails.
                DoubleWallpaperActivity activity = (DoubleWallpaperActivity) this.host.owner;
                RequestOptionsBase baseRequest = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.b(activity)
                        .c(activity).l().I(activity.secondImageFile).b()).n(Priority.IMMEDIATE)).e(CacheStrategy.PREFERRED)).t()).g();
                RequestBuilder glideRequest = (RequestBuilder) ((RequestBuilder) baseRequest.withOption(DecodeOptions.BOOLEAN_OPTION,
                        Boolean.FALSE)).l(activity.imageWidth, activity.imageHeight);
                glideRequest.G(activity.rightClickListener, glideRequest);
                return;
            default:
                DoubleWallpaperActivity activity2 = (DoubleWallpaperActivity) this.host.owner;
                RequestOptionsBase baseRequest2 = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.b(activity2)
                        .c(activity2).l().I(activity2.secondImageFile).b()).n(Priority.IMMEDIATE)).e(CacheStrategy.PREFERRED)).t()).g();
                RequestBuilder glideRequest2 = (RequestBuilder) ((RequestBuilder) baseRequest2.withOption(DecodeOptions.BOOLEAN_OPTION,
                        Boolean.FALSE)).l(activity2.imageWidth, activity2.imageHeight);
                glideRequest2.G(activity2.rightClickListener, glideRequest2);
                return;
        }
    }
}
