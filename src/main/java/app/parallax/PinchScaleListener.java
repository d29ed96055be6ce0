/*
 * Pinch handler for the clock adjust view. On each scale step it multiplies the size of every
 * selected watch element by the detector's factor, clamps the result, redraws the view and
 * notifies the adjust listener.
 */
package app.parallax;

import android.view.ScaleGestureDetector;

import app.clock.ImageLayer;
import app.clock.WatchElement;

import hd.uhd.wallpapers.best.quality.service.clock_3d.AdjustClockFrameView;

import java.util.Iterator;

public final class PinchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final AdjustClockFrameView view;

    public PinchScaleListener(AdjustClockFrameView adjustClockFrameView) {
        this.view = adjustClockFrameView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        AdjustClockFrameView adjustClockFrameView = this.view;
        Iterator it = adjustClockFrameView.layers.iterator();
        while (it.hasNext()) {
            // Every entry of layers must be an ImageLayer, or this cast throws.
            ImageLayer layer = (ImageLayer) it.next();
            if (layer instanceof WatchElement) {
                WatchElement element = (WatchElement) layer;
                if (element.selected) {
                    element.size *= scaleFactor;
                    // Keeps size within 0.1 to 5.0: 4.0 scaled by 1.5 gives 6.0 and is stored as
                    // 5.0, and 0.12 scaled by 0.5 gives 0.06 and becomes 0.1.
                    element.size = Math.min(5.0f, Math.max(element.size, 0.1f));
                }
            }
        }
        adjustClockFrameView.invalidate();
        // The listener redraws the adjust screen's preview.
        ParallaxCallback listener = adjustClockFrameView.adjustListener;
        if (listener != null) {
            listener.onAdjusted();
        }
        // Returning true makes the detector measure the next factor from this event, so repeated
        // multiplication follows the pinch without compounding.
        return true;
    }
}
