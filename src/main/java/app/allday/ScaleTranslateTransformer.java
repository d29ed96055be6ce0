/*
 * Pager transform that moves each page up and shrinks it as it moves away from the centre.
 */
package app.allday;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScaleTranslateTransformer implements ViewPager2.PageTransformer {

    public final double offset;
    public ScaleTranslateTransformer(double offset) {
        this.offset = offset;
    }

    @Override
    public final void transformPage(View view, float position) {
        // With offset 100, position 0 moves up 20 at full size, position 1 moves up 120 at scale
        // 0.875, and position -1 moves down 80.
        view.setTranslationY((float) (-offset * position - offset * 0.2f));
        view.setScaleY(1 - Math.abs(position) * 0.125f);
        view.setScaleX(1 - Math.abs(position) * 0.125f);
    }
}
