package app.preview;

import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;

import m1.DelayedRunnable;

import y6.AdCallback;

/**
 * Download callback for the 3D clock. onWaiting posts follow-up work only while no glView exists,
 * and onFailed counts a retry and re-checks.
 */
public final class Clock3DAdListener implements AdCallback {

    public final Clock3DPreviewActivity activity;

    public Clock3DAdListener(Clock3DPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWaiting() {
        if (activity.glView == null) {
            activity.selfActivity.runOnUiThread(new DelayedRunnable(this, 3));
        }
    }

    @Override
    public void onFailed(AdLoadListener spotCheck) {
        // The counter is raised before checkDownloadState runs, so that call sees this failure.
        activity.retryCount += 1;
        activity.checkDownloadState();
    }
}
