package app.theme;

import android.content.Context;

import com.bumptech.glide.d_2;

import attrs.ThemeAttrs;

import hd.uhd.wallpapers.best.quality.R;

public final class ElevationOverlayConfig {

  /**
   * 5.1000000000000005 rounds to 5, so the alpha is the int 5.
   */
  public static final int OVERLAY_ALPHA = (int) Math.round(5.1000000000000005);

  public final boolean elevationOverlayEnabled;

  public final int overlayColor;
  public final int accentColor;

  public final int surfaceColor;

  public final float density;

  /**
   * Values are read once here, so an existing instance does not follow later theme changes.
   * Density is the display scale, for example 2.0 on a 320 dpi screen.
   */
  public ElevationOverlayConfig(Context context) {
    this.elevationOverlayEnabled = ThemeAttrs.getBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor = d_2.o(context, R.attr.elevationOverlayColor, 0);
    this.accentColor = d_2.o(context, R.attr.elevationOverlayAccentColor, 0);
    this.surfaceColor = d_2.o(context, R.attr.colorSurface, 0);
    this.density = context.getResources().getDisplayMetrics().density;
  }
}
