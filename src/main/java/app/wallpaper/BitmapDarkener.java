package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Darkens the changer's wallpaper. A darkness of 0 or more is DARKEN_WALL_INTENSITY (0 to 200),
 * drawn as a black layer of that alpha over the image. A negative darkness is a colour (the legacy
 * DARKENINTENSITYINLIVEWALLPAPER values, such as 0xFF868686 for dark mode) multiplied into it.
 */
public final class BitmapDarkener {
    public Bitmap bitmap;
    public int darkness;

    public final void setDarkness(int darkness) {
        this.darkness = darkness;
    }

    public final Bitmap darken() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (darkness < 0) {
            paint.setColorFilter(new PorterDuffColorFilter(darkness, PorterDuff.Mode.MULTIPLY));
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (darkness > 0) {
            canvas.drawColor(Color.argb(Math.min(darkness, 255), 0, 0, 0));
        }
        return result;
    }
}
