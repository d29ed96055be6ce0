package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import hd.uhd.wallpapers.best.quality.activities.SplashScreen;

import v4.AnimatedDrawable;
import v4.DrawState;

/**
 * Kind 0 expects int animator values and moves the splash logo's top margin. Any other kind
 * expects float values and drives an AnimatedDrawable.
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
                    ((SplashScreen) target).logoView.requestLayout();
                } catch (Exception ignored) {}
            }
            default -> {
                float t = (float) anim.getAnimatedValue();
                AnimatedDrawable d = (AnimatedDrawable) target;
                DrawState state = (DrawState) second;
                // The state is interpolated before updateState, so the redraw requested by
                // invalidateSelf uses this frame's fraction.
                AnimatedDrawable.interpolate(t, state);
                d.updateState(t, state, false);
                d.invalidateSelf();
            }
        }
    }
}
