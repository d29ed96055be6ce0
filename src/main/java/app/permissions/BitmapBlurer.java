/*
 * Blurs a bitmap with RenderScript's intrinsic blur after shrinking it. The caller sets context,
 * bitmap, scale and radius on the public fields, then calls blur(), which returns a new blurred
 * bitmap at the scaled size.
 */
package app.permissions;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BitmapBlurer {
  public float scale;
  public float radius;
  public Context context;
  public Bitmap bitmap;

  public Bitmap blur() {
    if (bitmap == null) {
      return null;
    }

    try {
      int width = Math.round((float) bitmap.getWidth());
      int height = Math.round((float) bitmap.getHeight());
      // Scaling first cuts the pixel work: a 1000x800 source at scale 0.25 becomes a 250x200
      // result.
      int scaledWidth = Math.round((float) width * scale);
      int scaledHeight = Math.round((float) height * scale);
      Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
      Bitmap outputBitmap = inputBitmap.copy(inputBitmap.getConfig(), true);

      RenderScript rs = RenderScript.create(context);
      ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

      Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
      Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

      // ScriptIntrinsicBlur accepts radii above 0 up to 25; any other value throws, and the catch
      // returns the original bitmap.
      theIntrinsic.setRadius(radius);
      theIntrinsic.setInput(tmpIn);
      theIntrinsic.forEach(tmpOut);

      tmpOut.copyTo(outputBitmap);

      tmpIn.destroy();
      tmpOut.destroy();
      theIntrinsic.destroy();
      rs.destroy();
      return outputBitmap;
    } catch (Exception ignored) {
      return bitmap;
    }
  }
}
