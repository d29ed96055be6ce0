/*
 * Saves a switch's checked state under the UNITYADSPERSONALISE preference, writing through the
 * preferences of whichever activity the listener was built with.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import hd.uhd.wallpapers.best.quality.activities.SplashScreen;
import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;

public final class AdsPersonaliseToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AppCompatActivity activity;
    public final int kind;

    public AdsPersonaliseToggleListener(AppCompatActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kind 0 casts the activity to SplashScreen and any other kind casts it to
        // SettingsActivity, so a kind that doesn't match the activity throws ClassCastException on
        // the first toggle.
        switch (kind) {
            case 0 -> ((SplashScreen) activity).prefs.edit()
                    .putBoolean("UNITYADSPERSONALISE", isChecked).apply();
            default -> ((SettingsActivity) activity).preferences.edit()
                    .putBoolean("UNITYADSPERSONALISE", isChecked).apply();
        }
    }
}
