package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import hd.uhd.wallpapers.best.quality.activities.SplashScreen;

/**
 * Kind 0 expects int animator values and moves the splash logo's top margin.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {

    public final Object target;
    public final Object second;
    public final int    kind;

    public AnimatorUpdateHandler(int kind, Object target, Object second) {
        this.kind   = kind;
        this.target = target;
        this.second = second;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        switch (kind) {
            case 0 -> {
                // Any exception, including a wrong value or params type, is swallowed, so that
                // frame is skipped instead of crashing.
                try {
                    int val = (int) anim.getAnimatedValue();
                    ((ViewGroup.MarginLayoutParams) second).topMargin = val;
                    ((SplashScreen) target).logoContainer.requestLayout();
                } catch (Exception ignored) {}
            }
            // The other kind drove a library's AnimatedDrawable, which no app code uses: dropped.
            default -> { }
        }
    }
}
