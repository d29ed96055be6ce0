/*
 * Second half of the adapter's slide loop. When a slide-out ends, it hides the lock container at
 * its origin, fades it back in and then starts the next slide-out. Each step checks that its
 * holder is still the adapter's current holder and that paused is false, so a new current holder
 * or a pause stops the chain.
 */
package app.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.widget.RelativeLayout;

public final class SlideAnimationEndListener extends AnimatorListenerAdapter {
    public final DoubleWallpaperAdapter adapter;
    public final DoubleViewHolder holder;

    public SlideAnimationEndListener(DoubleWallpaperAdapter adapter, DoubleViewHolder doubleViewHolder) {
        this.adapter = adapter;
        this.holder = doubleViewHolder;
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        super.onAnimationEnd(animator, isReverse);
        if (this.holder != null) {
            RelativeLayout relativeLayout = this.holder.lockContainer;
            if (this.adapter.currentHolder != null && this.holder.getBindingAdapterPosition() == this.adapter.currentHolder.getBindingAdapterPosition() && !this.adapter.paused) {
                relativeLayout.setX(0.0f);
                relativeLayout.setY(0.0f);
                // Alpha is set to 0 first because the single-value animator below starts from the
                // current alpha and ends at 1.
                relativeLayout.setAlpha(0.0f);
                this.adapter.slideAnimator = ObjectAnimator.ofFloat(relativeLayout, "alpha", new float[]{1.0f});
                this.adapter.slideAnimator.setDuration(400);
                // The layer stays hidden for 2000 ms and then fades in over 400 ms.
                this.adapter.slideAnimator.setStartDelay(2000);
                // Once faded back in, the lock screen slides out again while this page stays
                // current and the slide is not paused.
                this.adapter.slideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (adapter.currentHolder == holder && !adapter.paused) {
                            DoubleWallpaperAdapter.startSlideOutAnimation(adapter, holder);
                        }
                    }
                });
                this.adapter.slideAnimator.start();
            }
        }
    }
}
