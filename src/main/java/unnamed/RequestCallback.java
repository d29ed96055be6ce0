package unnamed;

import com.downloader.OnCancelListener;

import java.io.File;

/**
 * A cancelled engine download leaves no partial file behind and ends loading.
 */
public final class RequestCallback implements OnCancelListener {
    public final int kind;
    public final WallpaperEngine engine;
    public final File file;

    public RequestCallback(int kind, WallpaperEngine engine, File file) {
        this.kind = kind;
        this.engine = engine;
        this.file = file;
    }

    @Override
    public void onCancel() {
        engine.loading = false;
        if (file.exists()) {
            file.delete();
        }
    }
}
