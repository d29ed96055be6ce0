/*
 * Runnable whose mode picks one engine action: 0 pauses the GL view and removes the pending
 * resumeTask, 1 reloads the renderer image and reposts the engine's resumeTask after 960 ms, and
 * any other value resumes the GL view.
 */
package app.parallax;

public final class EngineTask implements Runnable {
    public final ClockWallpaperEngine engine;
    public final int mode;

    public EngineTask(ClockWallpaperEngine clockWallpaperEngine, int mode) {
        this.mode = mode;
        this.engine = clockWallpaperEngine;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        if (mode == 0) {
            ClockWallpaperEngine clockWallpaperEngine = this.engine;
            clockWallpaperEngine.glView.onPause();
            clockWallpaperEngine.resumeHandler.removeCallbacks(clockWallpaperEngine.resumeTask);
        } else if (mode != 1) {
            this.engine.glView.onResume();
        } else {
            ClockWallpaperEngine clockWallpaperEngine = this.engine;
            ParallaxRenderer parallaxRenderer = clockWallpaperEngine.renderer;
            // With no renderer the reload is skipped, but the loop still reposts.
            if (parallaxRenderer != null) {
                parallaxRenderer.loadImageAsync(clockWallpaperEngine.glView);
            }
            clockWallpaperEngine.resumeHandler.postDelayed(clockWallpaperEngine.resumeTask, 960);
        }
    }
}
