package app.parallax;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import hd.uhd.wallpapers.best.quality.service.clock_3d.Clock3DWallpaperService;

public final class EngineSurfaceView extends GLSurfaceView {
    public final ClockWallpaperEngine engine;

    public EngineSurfaceView(ClockWallpaperEngine clockWallpaperEngine, Clock3DWallpaperService clock3DWallpaperService) {
        super(clock3DWallpaperService);
        this.engine = clockWallpaperEngine;
        // GLSurfaceView's constructor registers on getHolder() before engine is set: register on
        // the wallpaper's surface now.
        getHolder().addCallback(this);
    }

    /**
     * Returns the engine's surface holder, so GL draws into the wallpaper surface instead of a
     * window-attached view.
     */
    public final SurfaceHolder getHolder() {
        return this.engine == null ? super.getHolder() : this.engine.getSurfaceHolder();
    }
}
