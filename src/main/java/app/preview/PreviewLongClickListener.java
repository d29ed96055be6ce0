/*
 * Handles a long press on the preview by storing wallpaperAction 1 on the host and calling
 * onDownloadRequested(true). Returning true consumes the press, so no ordinary click follows it.
 */
package app.preview;

import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

public final class PreviewLongClickListener implements View.OnLongClickListener {

    public final ImageDisplayActivity activity;

    public PreviewLongClickListener(ImageDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {

        ImageDisplayActivity host = this.activity;

        host.wallpaperAction = 1;
        host.onDownloadRequested(true);
        return true;
    }
}
