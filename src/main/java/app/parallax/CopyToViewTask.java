/*
 * Runnable that points an AdjustClockFrameView at the layers and shadows held by a
 * GLAdjustClockPreview's renderer, stores the given scale factors and redraws the view.
 */
package app.parallax;

import hd.uhd.wallpapers.best.quality.service.clock_3d.AdjustClockFrameView;
import hd.uhd.wallpapers.best.quality.service.clock_3d.GLAdjustClockPreview;

import java.util.ArrayList;

// Copies the layer and shadow lists from GLAdjustClockPreview to AdjustClockFrameView
public final class CopyToViewTask implements Runnable {
    public final GLAdjustClockPreview preview;
    public final AdjustClockFrameView frameView;
    public final float scaleX;
    public final float scaleY;

    public CopyToViewTask(GLAdjustClockPreview preview, AdjustClockFrameView frameView, float scaleX, float scaleY) {
        this.preview = preview;
        this.frameView = frameView;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public final void run() {
        ParallaxRenderer previewRenderer = preview.renderer;
        ArrayList layers = previewRenderer.layerList.layers;
        ArrayList shadows = (ArrayList) previewRenderer.shadowList.items;
        // The lists are shared by reference, not copied, so edits made through the frame view
        // change the renderer's own lists.
        frameView.layers = layers;
        frameView.shadows = shadows;
        frameView.scaleX = scaleX;
        frameView.scaleY = scaleY;
        // invalidate must be called on the UI thread, so run() has to execute there.
        frameView.invalidate();
    }
}
