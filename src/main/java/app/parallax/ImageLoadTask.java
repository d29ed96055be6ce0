package app.parallax;

import android.opengl.GLSurfaceView;

import app.clock.ClockElement;
import app.clock.ClockFace;
import app.layers.LayerSet;
import app.scheduler.ChangeScheduler;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs on the renderer's executor: redraws the time-dependent bitmaps of the clocks (digital
 * faces, date and day labels) for the current time and asks the view for a frame. The new pixels
 * are uploaded by the next draw on the GL thread. Mode 0 (the adjust screen) and mode 1 (the
 * periodic refresh) do the same work; afterwards the renderer's callback, if any, is run on the
 * main thread.
 */
public final class ImageLoadTask implements Runnable {
    public final int mode;
    public final ParallaxRenderer renderer;
    public final GLSurfaceView view;

    public ImageLoadTask(int mode, ParallaxRenderer renderer, GLSurfaceView view) {
        this.mode = mode;
        this.renderer = renderer;
        this.view = view;
    }

    @Override
    public final void run() {
        LayerSet layerSet = renderer.layerList;
        if (layerSet != null) {
            String themePath = new File(ChangeScheduler.getImageDir(renderer.context), renderer.imageName).getAbsolutePath();
            for (Object layer : new ArrayList(layerSet.layers)) {
                if (layer instanceof ClockElement) {
                    ((ClockElement) layer).renderLayout(renderer.context, themePath);
                } else if (layer instanceof ClockFace) {
                    ((ClockFace) layer).updateDateAndDay(renderer.context, themePath);
                }
            }
        }
        if (view != null) {
            view.requestRender();
        }
        Runnable callback = renderer.callback;
        if (callback != null) {
            renderer.mainHandler.post(callback);
        }
    }
}
