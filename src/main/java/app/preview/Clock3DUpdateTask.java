/*
 * Runnable whose axis picks one of two UI jobs for the 3D clock preview. Axis 0 shows the adjust
 * button when the renderer's layer set is enabled and hides it otherwise. Any other axis asks the
 * renderer to reload its image asynchronously and then posts the activity's delayedTask again
 * after 960 ms.
 */
package app.preview;

import android.widget.ImageView;

import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;

import app.layers.LayerSet;

public final class Clock3DUpdateTask implements Runnable {

    public final int axis;

    public final Clock3DPreviewActivity kiln;

    @Override
    public final void run() {
        switch (axis) {
            case 0: {
                // The button is touched only while the activity is neither finishing nor
                // destroyed.
                if (kiln.selfActivity != null && !kiln.selfActivity.isFinishing() && !kiln.selfActivity.isDestroyed()) {
                    if (kiln.glView != null) {
                        ImageView imageView = kiln.adjustButton;
                        LayerSet set = kiln.glView.renderer.layerList;
                        // 0 is View.VISIBLE and 8 is View.GONE, so a missing or disabled layer set
                        // removes the button from the layout.
                        int visibility = set != null && set.enabled ? 0 : 8;
                        imageView.setVisibility(visibility);
                    }
                }
                break;
            }
            default: {
                if (kiln.glView != null) {
                    kiln.glView.renderer.loadImageAsync(kiln.glView);
                }
                // The repost happens even when glView is null, so the cycle keeps running on
                // mainHandler until delayedTask is removed from it.
                kiln.mainHandler.postDelayed(kiln.delayedTask, 960);
                break;
            }
        }
    }

    public Clock3DUpdateTask(Clock3DPreviewActivity kiln, int axis) {
        this.axis = axis;
        this.kiln = kiln;
    }
}
