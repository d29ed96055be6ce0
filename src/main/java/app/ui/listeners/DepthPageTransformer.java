package app.ui.listeners;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Fades pages out as they move away from the center and slides them at a
 * reduced rate.
 */
public final class DepthPageTransformer implements ViewPager2.PageTransformer {

    @Override
    public final void transformPage(View view, float position) {
        float offset = (-position) * view.getWidth();
        view.setAlpha(1.0f - Math.abs(position * 1.75f));
        // Alpha reaches 0 at |position| ≈ 0.57. At whole positions the shift is position × offset,
        // e.g. 1 → −width.
        if (position % 1.0f == 0.0f) {
            view.setTranslationX(position * offset);
        } else {
            view.setTranslationX(offset * 0.65f);
        }
    }
}
