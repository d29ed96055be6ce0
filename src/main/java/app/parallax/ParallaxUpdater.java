package app.parallax;

import hd.uhd.wallpapers.best.quality.service.clock_3d.AdjustClockFrameView;
import hd.uhd.wallpapers.best.quality.service.clock_3d.GLAdjustClockPreview;

/**
 * The adjust screen's renderer callback: after the layers load it hands them to the frame view,
 * with the view's size as the scale from screen fractions to pixels.
 */
public final class ParallaxUpdater implements Runnable {
    public final int mode;
    public final GLAdjustClockPreview preview;
    public final AdjustClockFrameView frameView;

    public ParallaxUpdater(int mode, GLAdjustClockPreview preview, AdjustClockFrameView frameView) {
        this.mode = mode;
        this.preview = preview;
        this.frameView = frameView;
    }

    @Override
    public final void run() {
        if (preview.renderer == null || preview.renderer.layerList == null) {
            return;
        }
        new CopyToViewTask(preview, frameView, frameView.getWidth(), frameView.getHeight()).run();
    }
}
