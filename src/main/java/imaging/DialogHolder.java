package imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Darkens a wallpaper bitmap for the live wallpaper: render() returns a copy with black laid over
 * it at intensity percent (0 keeps it, 100 is black).
 */
public final class DialogHolder {
    public Bitmap bitmap;
    public int intensity = 10;

    public final void setIntensity(int intensity) {
        this.intensity = Math.max(0, Math.min(100, intensity));
    }

    public final Bitmap render() {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor(Color.argb(Math.round(intensity * 2.55f), 0, 0, 0));
        return result;
    }
}
