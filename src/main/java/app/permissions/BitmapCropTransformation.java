/*
 * Glide transformation that cuts a full-height vertical strip out of the bitmap, with its width
 * and left edge chosen from shiftAmount and shiftEnabled; the width and height Glide passes in are
 * not used.
 */
package app.permissions;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class BitmapCropTransformation extends BitmapTransformation {
    public final boolean shiftEnabled;
    public final int shiftAmount;

    public BitmapCropTransformation(boolean shiftEnabled, int shiftAmount) {
        super();
        this.shiftEnabled = shiftEnabled;
        this.shiftAmount = shiftAmount;
    }

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        // The crop depends on both fields, so they are part of the cache key.
        messageDigest.update(("BitmapCropTransformation" + shiftEnabled + shiftAmount).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Bitmap transform(
            final BitmapPool pool,
            final Bitmap bitmap,
            final int width,
            final int height) {
        // With a 1080-pixel-wide bitmap, max is 539; a shiftAmount from 51 to 539 is used as the
        // strip width, and anything else falls back to 539.
        int max = Math.round((float) bitmap.getWidth() / 2f) - 1;
        int crop = (shiftAmount > 50 && shiftAmount <= max) ? shiftAmount : max;
        // For a width of 1080 and shiftAmount 200: enabled gives offset 339 (x 339 to 538),
        // disabled gives offset 539 (x 539 to 738).
        int offset = (shiftEnabled)
                ? ((shiftAmount > 50 && shiftAmount <= max) ? max - shiftAmount : 0)
                : max;

        return Bitmap.createBitmap(
                bitmap,
                (offset < 0) ? 0 : offset,
                0,
                crop,
                bitmap.getHeight()
        );
    }
}
