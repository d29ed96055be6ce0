/*
 * Saves a slider's result when its dialog closes, but only if the percentage in slot 0 of the
 * shared array differs from originalValue, the value fixed when this listener was built.
 */
package app.settings.listeners;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import hd.uhd.wallpapers.best.quality.activities.settings.Clock3DSettingsActivity;

public final class SliderDismissListener implements DialogInterface.OnDismissListener {
    public final Clock3DSettingsActivity activity;
    public final int originalValue;
    public final int[] valueHolder;
    public final float minValue, maxValue;
    public final String valueKey, percentKey;
    public final TextView label;

    public SliderDismissListener(Clock3DSettingsActivity activity, int originalValue, int[] valueHolder, float minValue, float maxValue, String valueKey, String percentKey, TextView label) {
        this.activity = activity;
        this.originalValue = originalValue;
        this.valueHolder = valueHolder;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.valueKey = valueKey;
        this.percentKey = percentKey;
        this.label = label;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDismiss(DialogInterface dialog) {

        if (originalValue != valueHolder[0]) {

            int calculatedValue = (int) (valueHolder[0] / 100.0F * (minValue - maxValue) + maxValue);

            SharedPreferences.Editor editor = activity.prefs.edit();
            // A percentage p maps linearly from maxValue at 0 to minValue at 100 and is truncated
            // to int: with min 30 and max 60, p = 50 gives 0.5 × -30 + 60 = 45, and p = 33 gives
            // 50.1, saved as 50.
            int valueToSave = (int) (valueHolder[0] / 100.0F * (minValue - maxValue) + maxValue);
            editor.putString(valueKey, String.valueOf(valueToSave)).apply();
            editor.apply();

            // The raw percentage is saved under percentKey and also shown on the label, so the
            // label shows the slider position rather than the converted value.
            editor.putString(percentKey, String.valueOf(valueHolder[0])).apply();
            label.setText(valueHolder[0] + "%");
        }


    }
}
