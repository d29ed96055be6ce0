package unnamed;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

/**
 * End of the engine's wallpaper download. A finished download switches the engine to online mode
 * and shows it; a failed one is retried once, then the next local change is posted.
 */
public final class DownloadResultCallback implements OnDownloadListener {
    public final WallpaperEngine engine;
    public final int kind;

    public DownloadResultCallback(WallpaperEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public void onDownloadComplete() {
        engine.loading = false;
        engine.retryCount = 0;
        LiveWallpaperService.onlineMode = true;
        LiveWallpaperService.downloadedWallpaperReady = true;
        postChange();
    }

    @Override
    public void onError(Error error) {
        engine.loading = false;
        engine.retryCount++;
        if (engine.retryCount <= 1 && !engine.destroyed) {
            engine.downloadWallpaper();
            return;
        }
        engine.retryCount = 0;
        postChange();
    }

    public final void postChange() {
        if (engine.service.changeHandler != null && engine.service.changeRunnable != null) {
            engine.service.changeHandler.removeCallbacks(engine.service.changeRunnable);
            engine.service.changeHandler.removeCallbacksAndMessages(null);
            engine.service.changeHandler.post(engine.service.changeRunnable);
        }
    }
}
