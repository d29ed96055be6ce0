package app.permissions;

import android.graphics.Bitmap;

import java.security.MessageDigest;

import j6.f_2;

public final class BitmapCropTransformation extends f_2 {
    public final boolean shiftEnabled;
    public final int shiftAmount;

    public BitmapCropTransformation(boolean shiftEnabled, int shiftAmount) {
        super();
        this.shiftEnabled = shiftEnabled;
        this.shiftAmount = shiftAmount;
    }

    @Override
    public void a (final MessageDigest messageDigest) {
    }

    @Override
    public Bitmap c (
            final d6.b_2 pool,
            final Bitmap bitmap,
            final int width,
            final int height) {
        // Example: width 400 gives max 199.
        int max = Math.round((float) bitmap.getWidth() / 2f) - 1;
        // shiftAmount is used only when it is above 50 and at most max; otherwise the crop is max
        // pixels wide.
        int crop = (shiftAmount > 50 && shiftAmount <= max) ? shiftAmount : max;
        // Example with max 199 and shiftAmount 120: offset 79 if shiftEnabled, else 199. With
        // shiftAmount 30: offset 0 if shiftEnabled, else 199.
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
