/*
 * Adjusts the bounds of the picker held in hourPicker whenever a picker value changes, based on
 * the other two pickers. Both modes move hourPicker's minimum between the activity's pickerStep
 * and 0, and cap its maximum at 59 or 60. The modes differ in which picker is bumped to 1 and in
 * which pair is tested for 7 and 23.
 */
package app.settings.listeners;

import android.widget.NumberPicker;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

public final class TimePickerValueListener implements NumberPicker.OnValueChangeListener {
    public final NumberPicker dayPicker;
    public final int mode;
    public final NumberPicker minutePicker;
    public final NumberPicker hourPicker;
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    /**
     * Pickers are stored by argument position: the first in hourPicker, the second in
     * minutePicker, the third in dayPicker. Only hourPicker has its bounds changed.
     */
    public TimePickerValueListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity, NumberPicker numberPicker, NumberPicker numberPicker2, NumberPicker numberPicker3, int i) {
        this.mode = i;
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
        this.hourPicker = numberPicker;
        this.minutePicker = numberPicker2;
        this.dayPicker = numberPicker3;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int i, int i2) {
        int i3 = this.mode;
        NumberPicker numberPicker2 = this.hourPicker;
        NumberPicker numberPicker3 = this.minutePicker;
        NumberPicker numberPicker4 = this.dayPicker;
        AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity = this.settingsActivity;
        switch (i3) {
            case 0:
                // i2 is the new value of whichever picker fired. When i2 is 0 and minutePicker
                // reads 0, hourPicker's minimum is raised to pickerStep, unless it is already
                // pickerStep.
                if (numberPicker2.getMinValue() != autoWallpaperChangerSettingsActivity.pickerStep && i2 == 0 && numberPicker3.getValue() == 0) {
                    numberPicker2.setMinValue(autoWallpaperChangerSettingsActivity.pickerStep);
                } else if (numberPicker2.getMinValue() == autoWallpaperChangerSettingsActivity.pickerStep) {
                    numberPicker2.setMinValue(0);
                    if (i2 == 0 && numberPicker3.getValue() == 0) {
                        numberPicker3.setValue(1);
                    }
                }
                // The maximum is 59 only when dayPicker reads 7 and minutePicker reads 23. Any
                // other pair gives 60.
                if (numberPicker4.getValue() == 7 && numberPicker3.getValue() == 23) {
                    numberPicker2.setMaxValue(59);
                    return;
                } else {
                    numberPicker2.setMaxValue(60);
                    return;
                }
            default:
                if (numberPicker2.getMinValue() != autoWallpaperChangerSettingsActivity.pickerStep && i2 == 0 && numberPicker3.getValue() == 0) {
                    numberPicker2.setMinValue(autoWallpaperChangerSettingsActivity.pickerStep);
                } else if (numberPicker2.getMinValue() == autoWallpaperChangerSettingsActivity.pickerStep) {
                    numberPicker2.setMinValue(0);
                    if (i2 == 0 && numberPicker3.getValue() == 0) {
                        // Mode 1 bumps dayPicker to 1 instead of minutePicker.
                        numberPicker4.setValue(1);
                    }
                }
                // Tests the pair the other way round: minutePicker at 7 and dayPicker at 23.
                if (numberPicker3.getValue() == 7 && numberPicker4.getValue() == 23) {
                    numberPicker2.setMaxValue(59);
                    return;
                } else {
                    numberPicker2.setMaxValue(60);
                    return;
                }
        }
    }
}
