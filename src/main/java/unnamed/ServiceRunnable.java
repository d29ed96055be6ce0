package unnamed;

/**
 * The timed steps of the live wallpaper engine, kept on LiveWallpaperService: role 0 picks and
 * loads the next wallpaper, 1 draws the loaded one (a retried or pending draw), 2 is one step of
 * the fade-in and 3 re-checks the displays against the change schedule.
 */
public final class ServiceRunnable implements Runnable {
    public final WallpaperEngine engine;
    public final int role;

    public ServiceRunnable(WallpaperEngine engine, int role) {
        this.engine = engine;
        this.role = role;
    }

    @Override
    public final void run() {
        switch (this.role) {
            case 0:
                engine.updateWallpaper();
                return;
            case 1:
                engine.changeWallpaper();
                return;
            case 2:
                engine.fadeStep();
                return;
            default:
                engine.onDisplayStateChanged(engine.isVisible());
        }
    }
}
