/*
 * GL surface view for the 3D clock preview screen: it copies saved size and position values onto
 * the renderer's watch elements and redraws, and it reports the layer list's info as a string. The
 * public renderer field is never set in this class and must be assigned before either method is
 * called.
 */
package app.parallax;

import android.content.Context;
import android.opengl.GLSurfaceView;

import app.clock.WatchElement;

import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;

import java.util.ArrayList;

public final class Clock3DPreviewView extends GLSurfaceView {

    public ParallaxRenderer renderer;
    public final Context viewContext;

    public Clock3DPreviewView(Clock3DPreviewActivity activity) {
        super(activity);
        this.viewContext = activity;
    }

    // Applies loaded offsets to the watch elements of the renderer's layer list
    public final void applyOffsets(ItemList offsetList) {
        int layerCount = renderer.layerList.layers.size();
        int offsetCount = offsetList.items.size();

        for (int i = 0; i < renderer.layerList.layers.size(); i++) {
            if (renderer.layerList.layers.get(i) instanceof WatchElement) {
                WatchElement element = (WatchElement) renderer.layerList.layers.get(i);
                // Offsets are matched to layers by index, so offsetList needs a Vector3 at every
                // index that holds a watch element; x becomes size, y becomes posX and z becomes
                // posY.
                Vector3 offsets = (Vector3) offsetList.items.get(i);
                element.size = offsets.x;
                element.posX = offsets.y;
                element.posY = offsets.z;
            }
        }
        requestRender();
    }

    public String getWallpaperInfo() {
        try {
            return renderer.layerList.getInfo().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return ""; // Return empty string on error
        }
    }
}
