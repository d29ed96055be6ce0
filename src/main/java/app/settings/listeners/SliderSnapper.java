/*
 * Touch listener that changes the slider only when tracking stops. The two constructors set mode 0
 * or 1, and both modes apply the same rounding.
 */
package app.settings.listeners;

import com.google.android.material.slider.Slider;

import hd.uhd.wallpapers.best.quality.activities.settings.Clock3DSettingsActivity;


public final class SliderSnapper implements Slider.OnSliderTouchListener {
    public final int mode;

    public SliderSnapper() {
        this.mode = 0;
    }

    /**
     * The activity argument is not stored. Its only effect is to select mode 1.
     */
    public SliderSnapper(Clock3DSettingsActivity activity) {
        this.mode = 1;
    }

    @Override
    public final void onStartTrackingTouch(Slider slider) {
    }

    // When the finger is lifted, rounds the slider value to the nearest multiple of ten.
    @Override
    public final void onStopTrackingTouch(Slider gVar) {
        switch (this.mode) {
            case 0:
                Slider slider = (Slider) gVar;
                // Math.round on value/10, then times 10: 34 → 30, 35 → 40, 45 → 50.
                slider.setValue((float) (Math.round(slider.getValue() / 10.0f) * 10));
                return;
            default:
                // Same rounding as mode 0, so 66 becomes 70. Halves round toward positive
                // infinity, so -35 would become -30.
                Slider slider2 = (Slider) gVar;
                slider2.setValue((float) (Math.round(slider2.getValue() / 10.0f) * 10));
                return;
        }
    }
}
