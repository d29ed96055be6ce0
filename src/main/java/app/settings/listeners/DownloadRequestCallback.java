package app.settings.listeners;

import com.downloader.OnCancelListener;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;

import java.io.File;

/**
 * Cancel callback of the changer's image download. The half-written temp_File.jpg is deleted and
 * the receiver's download state reset, so the next run starts over.
 */
public final class DownloadRequestCallback implements OnCancelListener {
    public final AutoWallpaperChanger_Receiver receiver;

    public DownloadRequestCallback(AutoWallpaperChanger_Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCancel() {
        File file = new File(receiver.imageDir.getAbsolutePath(), "temp_File.jpg");
        receiver.loading = false;
        AutoWallpaperChanger_Receiver.useFilePath = false;
        if (file.exists()) {
            file.delete();
        }
        receiver.retryCount = 0;
    }
}
