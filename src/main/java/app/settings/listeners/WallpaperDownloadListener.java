package app.settings.listeners;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

import java.io.File;

/**
 * Result of the changer's image download. A finished download switches the receiver to the
 * downloaded file and runs the change step. A failed one is retried once; after that a
 * prioritised auto-download waits for the scheduler's retry, and otherwise the change step runs
 * with the local images.
 */
public final class WallpaperDownloadListener implements OnDownloadListener {
    public final AutoWallpaperChanger_Receiver receiver;

    public WallpaperDownloadListener(AutoWallpaperChanger_Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onDownloadComplete() {
        AutoWallpaperChanger_Receiver.useFilePath = true;
        receiver.loading = false;
        postChange();
    }

    @Override
    public void onError(Error error) {
        File tempFile = new File(receiver.imageDir.getAbsolutePath(), "temp_File.jpg");
        receiver.loading = false;
        AutoWallpaperChanger_Receiver.useFilePath = false;
        if (tempFile.exists()) {
            tempFile.delete();
        }
        receiver.retryCount++;
        if (receiver.retryCount <= 1) {
            receiver.downloadWallpaper();
            return;
        }
        if (receiver.preferences.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false) && AppUtils.isUnlocked(receiver.preferences) && receiver.preferences.getBoolean("PRIORITISEAUTODOWNLOAD", false)) {
            WallpaperScheduler.schedule(receiver.context, WallpaperScheduler.RETRY);
            return;
        }
        postChange();
    }

    private void postChange() {
        if (receiver.workHandler != null) {
            receiver.workHandler.removeCallbacks(receiver.changeRunnable);
            receiver.workHandler.removeCallbacksAndMessages(null);
            receiver.workHandler.post(receiver.changeRunnable);
        }
    }
}
