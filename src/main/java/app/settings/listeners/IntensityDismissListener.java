/*
 * Saves the blur or darken intensity when the slider dialog closes, reading the last slider
 * position from a state array shared with IntensitySliderListener. The position is scaled to
 * maxValue. Only when the scaled value differs from the value the dialog opened with does the
 * listener write anything. It then stores the intensity and its label text, and for darken an
 * on/off flag, refreshes the activity's text and raises LiveWallpaperService.v.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.google.android.material.slider.Slider;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

public final class IntensityDismissListener implements DialogInterface.OnDismissListener {
    public final boolean isBlur;
    public final int maxValue;
    public final int previousValue;
    public final Slider slider;
    public final AutoWallpaperChangerSettingsActivity settingsActivity;
    /**
     * Shared with IntensitySliderListener: index 0 holds the latest slider position, index 1 the
     * snap threshold, and index 2 the divisor for the percent label.
     */
    public final int[] state;

    public IntensityDismissListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity, int i, int[] iArr, int i2, boolean z, Slider slider2) {
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
        this.previousValue = i;
        this.state = iArr;
        this.maxValue = i2;
        this.isBlur = z;
        this.slider = slider2;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int[] iArr = this.state;
        int i = this.previousValue;
        int i2 = this.maxValue;
        // Scales with integer division. For example, position 40 with maxValue 25 gives 40*25/100
        // = 10, while position 3 gives 75/100 = 0.
        int i3 = (iArr[0] * i2) / 100;
        AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity = this.settingsActivity;
        boolean z = this.isBlur;
        // previousValue must be in the same scaled units as i3 for this comparison. An unchanged
        // value leaves every preference untouched.
        if (i != i3) {
            SharedPreferences.Editor editor = autoWallpaperChangerSettingsActivity.prefs.edit();
            editor.putInt(z ? "BLUR_WALL_INTENSITY" : "DARKEN_WALL_INTENSITY", (iArr[0] * i2) / 100).apply();
            editor.apply();
            // The label is chosen from the slider widget's current value, not from the scaled
            // number.
            if (this.slider.getValue() == 0.0f) {
                editor.putString(z ? "BLUR_SETTING_ON_OFF" : "DARKEN_WALLPAPER_TEXT", "Turned OFF");
            } else {
                // The percent label uses the raw position. For example, position 40 with state[2]
                // of 80 gives 50%.
                editor.putString(z ? "BLUR_SETTING_ON_OFF" : "DARKEN_WALLPAPER_TEXT", String.valueOf((iArr[0] * 100) / iArr[2]).concat("%"));
            }
            editor.apply();
            if (!z) {
                // Only darken stores a separate on/off boolean, which is true for any nonzero
                // slider value.
                editor.putBoolean("DARKEN_SETTING_ON_OFF", this.slider.getValue() != 0.0f);
                editor.apply();
            }
            autoWallpaperChangerSettingsActivity.refreshDarkenBlurText();
            LiveWallpaperService.v = true;
            // Only a device without the live wallpaper reschedules after a change.
            if (!autoWallpaperChangerSettingsActivity.isSupportedDevice) {
                WallpaperScheduler.schedule(autoWallpaperChangerSettingsActivity, 1);
            }
        }
        this.settingsActivity.prefs.getInt(this.isBlur ? "BLUR_WALL_INTENSITY" : "DARKEN_WALL_INTENSITY", -1);
    }
}
