package app.preview;

import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

/**
 * Download callback for the 3D clock. onDownloadComplete re-checks the download only while no
 * glView exists, and onError counts a retry and re-checks.
 */
public final class Clock3DAdListener implements OnDownloadListener {

    public final Clock3DPreviewActivity activity;

    public Clock3DAdListener(Clock3DPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadComplete() {
        if (activity.glView == null) {
            activity.selfActivity.runOnUiThread(activity::checkDownloadState);
        }
    }

    @Override
    public void onError(Error error) {
        // The counter is raised before checkDownloadState runs, so that call sees this failure.
        activity.retryCount += 1;
        activity.checkDownloadState();
    }
}
