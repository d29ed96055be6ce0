/*
 * ViewPager2 page transformer that shifts each page horizontally against its position and shrinks
 * it by a quarter for each page of distance. Both mode branches apply the same transform.
 */
package app.preview;

import android.view.View;

import androidx.annotation.NonNull;

public final class DepthPageTransformer implements androidx.viewpager2.widget.ViewPager2.PageTransformer {
    public final int mode;
    public final int offset;

    public DepthPageTransformer(int offset, int mode) {
        this.mode = mode;
        this.offset = offset;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        switch (this.mode) {
            case 0: {
                // Position is 0 for the centered page and ±1 one page away. With offset 361 and
                // position 0.5, the page moves by -180.5 px and scales to 0.875.
                page.setTranslationX(-this.offset * position);
                page.setScaleY(1 - Math.abs(position) * 0.25f);
                page.setScaleX(1 - Math.abs(position) * 0.25f);
                break;
            }

            default: {
                page.setTranslationX(-this.offset * position);
                page.setScaleY(1 - Math.abs(position) * 0.25f);
                page.setScaleX(1 - Math.abs(position) * 0.25f);
            }
        }
    }
}
