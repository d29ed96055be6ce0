/*
 * Moves a slider to a preset value's position within the min to max range, as a percentage rounded
 * to the nearest ten.
 */
package app.settings.listeners;

import android.view.View;

import com.google.android.material.slider.Slider;

public final class SliderPresetClickListener implements View.OnClickListener {
    public final int value;
    public final float maxValue, minValue;
    public final Slider slider;

    /**
     * Takes maxValue before minValue.
     */
    public SliderPresetClickListener(int value, float maxValue, float minValue, Slider slider) {
        this.value = value;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.slider = slider;
    }


    @Override
    public void onClick(View view) {


        float percent = value / (maxValue - minValue) * 100.0f;
        float roundedNumberFloat = percent - (minValue / (maxValue - minValue)) * 100.0f;
        // The two steps give (value - min) / (max - min) × 100: with min 30 and max 60, value 45
        // gives 50, and value 40 gives 33.3, which Math.round(3.33) × 10 turns into 30.
        int roundedNumber = Math.round(roundedNumberFloat / 10.0f) * 10;

        slider.setValue(roundedNumber);
    }
}
