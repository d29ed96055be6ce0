/*
 * When the interval picker dialog closes, detaches the value listeners from its two pickers. It
 * then reopens the interval list dialog if the activity's pickerInitialized flag is still set.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

public final class PickerDismissListener implements DialogInterface.OnDismissListener {
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public PickerDismissListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity, NumberPicker numberPicker, NumberPicker numberPicker2) {
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
        this.hourPicker = numberPicker;
        this.minutePicker = numberPicker2;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Listeners are removed first, so later value changes on these pickers trigger no
        // callback.
        this.hourPicker.setOnValueChangedListener(null);
        this.minutePicker.setOnValueChangedListener(null);
        // DialogActionListener mode 0 sets this flag before dismissing and IntervalConfirmListener
        // clears it. As a result, that button returns to the list, while confirming an interval
        // does not.
        if (this.settingsActivity.pickerInitialized) {
            this.settingsActivity.showIntervalListDialog();
        }
    }
}
