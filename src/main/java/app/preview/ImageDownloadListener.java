/*
 * Handles the download library's events for the preview screen, keeping all its state on the
 * ImageDisplayActivity it was given. The fields involved are progressBar and progressText,
 * pendingAction as the retry counter, imageUrl as the next source, and resolution as the chosen
 * quality. onError rewrites imageUrl and calls startDownload again, so each retry keeps the
 * activity's current position and target file. onDownloadComplete clears the counter, reports the
 * download and resumes the screen through handleCallback.
 */
package app.preview;

import android.widget.Toast;

import com.android.volley.Request;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;

import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

import java.util.ArrayList;
import java.util.Locale;

import models.WallpaperItem;

/**
 * Download of the shown wallpaper for ImageDisplayActivity. Progress goes to the download dialog.
 * A failure retries the other image hosts in turn (pendingAction counts the attempts), and gives up
 * with a message after the third; a finished download is counted and handled as
 * "downloadComplete".
 */
public final class ImageDownloadListener implements OnDownloadListener, OnProgressListener {
    public final ImageDisplayActivity activity;

    public ImageDownloadListener(ImageDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(Progress progress) {
        // Skips the update until the dialog views exist, and when totalBytes is zero or unknown,
        // which would otherwise divide by zero.
        if (activity.progressBar != null && activity.progressText != null && progress.totalBytes > 0) {
            activity.progressBar.setMax(100);
            // Multiplying before dividing keeps whole percents, e.g. 3,145,728 of 4,194,304 bytes
            // gives 75.
            activity.progressBar.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
            // 1048576 is bytes per MiB, so those bytes show as "3.0/4.0 MB". Locale.ENGLISH keeps
            // the dot as decimal mark on every device locale.
            activity.progressText.setText(String.format(Locale.ENGLISH, "%.1f/%.1f MB",
                    progress.currentBytes / 1048576f, progress.totalBytes / 1048576f));
        }
    }

    @Override
    public void onDownloadComplete() {
        // Resetting here means the next failure, even of a later download, retries from the first
        // host.
        activity.pendingAction = 0;
        activity.downloadDialog.dismiss();
        ArrayList images = activity.wallpapers;
        // With the position out of range, the count request is skipped, but the callback below
        // still runs.
        if (images.size() > activity.currentPosition) {
            activity.imageId = ((WallpaperItem) images.get(activity.currentPosition)).id;
            activity.downloadCount = activity.galleryViewModel.getDownloadCount(activity.imageId);
            // Code 2 marks a download; the favorite click sends code 1.
            Request request = new ImageCountRequest(activity, activity.currentPosition, 2);
            request.setShouldCache(false);
            request.setTag("ImageDisplayActivity");
            activity.adLoader.add(request);
        }
        // Same order as the click listener's no-ad path: refresh timers, preload an ad, set
        // pendingCommand, then run it.
        activity.updateAdTimers(false);
        activity.loadInterstitialAd(false);
        activity.pendingCommand = "downloadComplete";
        activity.handleCallback("downloadComplete");
    }

    @Override
    public void onError(Error error) {
        String name = ((WallpaperItem) activity.wallpapers.get(activity.currentPosition)).id;
        if (activity.pendingAction >= 3) {
            // Given up: the next download starts again from the first host.
            activity.pendingAction = 0;
            activity.imageUrl = "https://image-mirror.example/images/Full_HD/" + name;
            activity.downloadDialog.dismiss();
            Toast.makeText(activity, AppUtils.isConnected(activity) ? "Error Downloading Image! Report to Developer!"
                    : "No Internet Connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.pendingAction += 1;
        // A null resolution counts as Full HD.
        String quality = activity.resolution == null || activity.resolution.equals("fhd") ? "Full_HD" : "UHD";
        switch (activity.pendingAction) {
            case 1:
                activity.imageUrl = "https://wallpaper-host.example/images/" + quality + "/" + name;
                break;
            case 2:
                activity.imageUrl = "https://www.image-mirror.example/images/" + quality + "/" + name;
                break;
            case 3:
                activity.imageUrl = "https://www.wallpaper-host.example/images/" + quality + "/" + name;
                break;
        }
        // Recreates the progress dialog when its bar is gone, so retries still show progress.
        if (activity.progressBar == null) {
            activity.showDownloadProgressDialog();
        }
        activity.startDownload();
    }
}
