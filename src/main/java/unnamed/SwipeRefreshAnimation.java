/*
 * Drives one of several SwipeRefreshLayout animations, chosen by mode, from the interpolated time
 * of a standard Animation. Modes 0 and 1 grow and shrink the progress circle, mode 2 slides the
 * circle toward its end offset while shrinking its ring, and any other mode moves it back to the
 * start.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshAnimation extends Animation {

    public final int mode;
    public final SwipeRefreshLayout layout;

    public SwipeRefreshAnimation( SwipeRefreshLayout swipeRefreshLayout, int mode ) {
        this.mode = mode;
        this.layout = swipeRefreshLayout;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        switch ( this.mode ) {
            case 0:
                this.layout.setAnimationProgress(interpolatedTime);
                return;
            case 1:
                // The reverse of mode 0: progress goes from 1 down to 0 as time advances.
                this.layout.setAnimationProgress(1.0f - interpolatedTime);
                return;
            case 2: {
                SwipeRefreshLayout swipeRefreshLayout = this.layout;
                int endTarget = swipeRefreshLayout.mSpinnerOffsetEnd - Math.abs(swipeRefreshLayout.mOriginalOffsetTop);
                int from = swipeRefreshLayout.mFrom;
                // Interpolates from mFrom toward the end target and passes the difference from the
                // current top, so the view moves by a delta. For example, with mFrom 0, a target
                // of 100 and time 0.5, the top moves to 50.
                swipeRefreshLayout.setTargetOffsetTopAndBottom((from + ((int) (((float) (endTarget - from)) * interpolatedTime))) - swipeRefreshLayout.mCircleView.getTop());
                ProgressDrawable progress = swipeRefreshLayout.mProgress;
                float scale = 1.0f - interpolatedTime;
                ProgressRing ring = progress.ring;
                // The ring scale falls from 1 to 0 over the animation. invalidateSelf is still
                // called every frame, even when the scale is unchanged.
                if (scale != ring.scale) {
                    ring.scale = scale;
                }
                progress.invalidateSelf();
                return;
            }
            default:
                this.layout.moveToStart(interpolatedTime);
        }
    }
}
