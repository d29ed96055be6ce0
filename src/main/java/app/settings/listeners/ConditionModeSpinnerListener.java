/*
 * Stores the wallpaper change condition when the mode spinner's selection changes. Position 0
 * writes INTERVAL to CONDITIONMODETOCHANGEWALL and reschedules with code 4. Position 1 writes
 * TIMEOFTHEDAY and reschedules with code 5. Any other position does nothing.
 */
package app.settings.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

public final class ConditionModeSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * The caller supplies this editor and it is reused on every selection. Each apply commits
     * whatever the editor has pending.
     */
    public final SharedPreferences.Editor editor;
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public ConditionModeSpinnerListener(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity, SharedPreferences.Editor editor2) {
        this.editor = editor2;
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (i != 0) {
            if (i == 1) {
                // updateIntervalText runs before the new mode is written, while the status views
                // refresh after apply and so see the new mode.
                this.settingsActivity.updateIntervalText();
                this.editor.putString("CONDITIONMODETOCHANGEWALL", "TIMEOFTHEDAY");
                this.editor.apply();
                this.settingsActivity.updateStatusViews();
                // Unlike the interval and time dialogs, this path reschedules on every device.
                // Android spinners also report their initial selection, so this can run once when
                // the screen opens.
                WallpaperScheduler.schedule(this.settingsActivity, 5);
                return;
            }
            return;
        }
        this.settingsActivity.updateIntervalText();
        this.editor.putString("CONDITIONMODETOCHANGEWALL", "INTERVAL");
        this.editor.apply();
        this.settingsActivity.updateStatusViews();
        WallpaperScheduler.schedule(this.settingsActivity, 4);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
