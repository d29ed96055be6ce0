package hd.uhd.wallpapers.best.quality.service.clock_3d;

import android.service.wallpaper.WallpaperService;

import app.clock.WatchElement;
import app.parallax.ClockWallpaperEngine;
import app.parallax.ItemList;
import app.parallax.ParallaxRenderer;
import app.parallax.Vector3;

import java.util.ArrayList;

/**
 * The 3D clock live wallpaper. Its engine is ClockWallpaperEngine, which draws the clock chosen in
 * Clock3DPreviewActivity through a ParallaxRenderer.
 */
public class Clock3DWallpaperService extends WallpaperService {

    /** True while an engine outside preview runs (set by the engine). */
    public static volatile boolean isActive = false;
    /** The engine created last; updateConfig applies adjustments to it. */
    public static ClockWallpaperEngine activeEngine;

    @Override
    public Engine onCreateEngine() {
        ClockWallpaperEngine engine = new ClockWallpaperEngine(this);
        activeEngine = engine;
        return engine;
    }

    /**
     * Applies adjusted sizes and positions (one Vector3 per layer index: size, posX, posY) to the
     * running clock when it shows the clock that was adjusted.
     */
    public static void updateConfig(ItemList offsets, String imageId) {
        ClockWallpaperEngine engine = activeEngine;
        if (engine == null || offsets == null || engine.renderer == null) {
            return;
        }
        ParallaxRenderer renderer = engine.renderer;
        if (imageId == null || !imageId.equals(renderer.imageName) || renderer.layerList == null) {
            return;
        }
        ArrayList layers = renderer.layerList.layers;
        for (int i = 0; i < layers.size() && i < offsets.items.size(); i++) {
            if (layers.get(i) instanceof WatchElement && offsets.items.get(i) instanceof Vector3) {
                WatchElement element = (WatchElement) layers.get(i);
                Vector3 values = (Vector3) offsets.items.get(i);
                element.size = values.x;
                element.posX = values.y;
                element.posY = values.z;
            }
        }
        renderer.surfaceView.requestRender();
    }

    @Override
    public void onDestroy() {
        activeEngine = null;
        super.onDestroy();
    }
}
