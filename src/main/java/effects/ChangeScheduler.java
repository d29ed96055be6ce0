package effects;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * The short pulse that draws the eye to a pro card: it grows by 6% and settles back.
 */
public final class ChangeScheduler {
    private ChangeScheduler() {
    }

    public static void animateView(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.06f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.06f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(600);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }
}
