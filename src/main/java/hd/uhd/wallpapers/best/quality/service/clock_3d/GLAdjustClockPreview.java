/*
 * GLSurfaceView for the clock adjust screen that keeps the ParallaxRenderer given to it and its
 * creating context; it configures no rendering itself.
 */
package hd.uhd.wallpapers.best.quality.service.clock_3d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.parallax.ParallaxRenderer;

/**
 * The GL preview of Clock3DAdjustActivity; the activity sets its renderer.
 */
public class GLAdjustClockPreview extends GLSurfaceView {
    public ParallaxRenderer renderer;
    public final Context context;

    public GLAdjustClockPreview(Context context) {
        this(context, null);
    }

    public GLAdjustClockPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
