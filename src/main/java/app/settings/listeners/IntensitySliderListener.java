/*
 * Snaps the intensity slider while it moves, keeping state[0] as the position that
 * IntensityDismissListener later saves. Below half of state[1] the slider drops to 0 and reads
 * Turned OFF. From half up to state[1] it jumps to state[1]. Above state[1] it keeps its value and
 * shows a percentage of state[2].
 */
package app.settings.listeners;

import android.widget.TextView;

import com.google.android.material.slider.Slider;


public final class IntensitySliderListener implements Slider.OnChangeListener {
    public final int[] state;
    public final Slider slider;
    public final TextView percentView;

    public IntensitySliderListener(int[] iArr, Slider slider2, TextView textView) {
        this.state = iArr;
        this.slider = slider2;
        this.percentView = textView;
    }

    @Override
    public final void onValueChange(Slider sliderView, float f, boolean fromUser) {
        int i = (int) f;
        int[] iArr = this.state;
        iArr[0] = i;
        // With state[1] = 20 the half is 10, so positions 0 to 9 go to 0, positions 10 to 20
        // become 20, and 21 and above stay as they are.
        int i2 = iArr[1] / 2;
        if (i < i2 || i > iArr[1]) {
            int i3 = iArr[1];
            if (i <= i3) {
                this.slider.setValue(0.0f);
                this.percentView.setText("Turned OFF");
                return;
            }
            this.percentView.setText(String.valueOf((i * 100) / iArr[2]).concat("%"));
            return;
        }
        this.slider.setValue((float) iArr[1]);
        TextView textView = this.percentView;
        iArr[0] = iArr[1];
        // The shown percent is state[1]*100/state[2] with integer division. For example, 20 and 80
        // give 25%.
        textView.setText(String.valueOf((iArr[0] * 100) / iArr[2]).concat("%"));
    }
}
