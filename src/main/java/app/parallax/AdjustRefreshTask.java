package app.parallax;

import hd.uhd.wallpapers.best.quality.activities.Clock3DAdjustActivity;

/**
 * Keeps the adjust screen's clocks on time: redraws them and posts itself again 960 ms later, until
 * the activity removes it in onPause.
 */
public final class AdjustRefreshTask implements Runnable {
    public final Clock3DAdjustActivity activity;

    public AdjustRefreshTask(Clock3DAdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.clockPreview != null && activity.clockPreview.renderer != null) {
            activity.clockPreview.renderer.loadImageAsync(activity.clockPreview);
        }
        activity.mainHandler.postDelayed(this, 960);
    }
}
