/*
 * Copies each slider change into slot 0 of a shared int array and onto a label as a percentage, so
 * a dismiss listener holding the same array can read the last position.
 */
package app.settings.listeners;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.annotation.NonNull;

import hd.uhd.wallpapers.best.quality.activities.settings.Clock3DSettingsActivity;

import com.google.android.material.slider.Slider;

public final class SliderLabelListener implements Slider.OnChangeListener {
    public final int[] valueHolder;
    public final TextView label;

    public SliderLabelListener(Clock3DSettingsActivity activity, int[] valueHolder, TextView label) {
        this.valueHolder = valueHolder;
        this.label = label;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
        // The cast truncates, so a value of 49.9 is stored and shown as 49%.
        int newValue = (int) value;
        valueHolder[0] = newValue;
        label.setText(newValue + "%");
    }
}
