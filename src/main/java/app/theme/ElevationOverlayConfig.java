/*
 * Reads the theme's elevation overlay settings and the screen density from a Context once into
 * final fields, falling back to false or 0 when an attribute does not resolve.
 */
package app.theme;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import hd.uhd.wallpapers.best.quality.R;

public final class ElevationOverlayConfig {

  /**
   * Math.round of 5.1000000000000005 gives 5, so this constant is the int 5.
   */
  public static final int OVERLAY_ALPHA = (int) Math.round(5.1000000000000005);

  public final boolean elevationOverlayEnabled;

  public final int overlayColor;
  public final int accentColor;

  public final int surfaceColor;

  public final float density;

  public ElevationOverlayConfig(Context context) {
    this.elevationOverlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    // Density is the display scale factor, for example 2.0 where one dp equals two pixels.
    this.density = context.getResources().getDisplayMetrics().density;
  }
}
