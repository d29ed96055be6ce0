/*
 * Handles taps on the 3D clock settings screen, picking its behaviour from the action code fixed
 * at construction. Two codes flip a stored preference and mirror the new value onto one of the
 * activity's switches. Codes 0 and 1 pass a label, title, preference keys, a default and a float
 * range to the activity's showSliderDialog. Code 2 builds a three-button time format dialog whose
 * buttons each get a TimeFormatClickListener.
 */
package app.settings.listeners;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.ui.listeners.DismissListener;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.settings.Clock3DSettingsActivity;

import java.util.Objects;

public final class ClockSettingsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 depth slider, 1 sensitivity slider, 2 time format dialog, 3
     * zoom-at-start; any other value toggles the zoom animation mode.
     */
    public final int action;
    public final Clock3DSettingsActivity activity;

    public ClockSettingsClickListener(Clock3DSettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {


        switch (action) {
            case 3:
                // Nothing is written between the two reads of the zoom-at-start key, so both see
                // the same value and the switch and the saved flag both become its negation; with
                // no stored value, the boolean resource default is what gets flipped.
                activity.zoomAtStartToggle.setChecked(!activity.prefs.getBoolean(activity.getString(R.string.pref_zoom_at_start_key), activity.getResources().getBoolean(R.bool.pref_zoom_at_start_default)));
                activity.prefs.edit().putBoolean(activity.getString(R.string.pref_zoom_at_start_key), !activity.prefs.getBoolean(activity.getString(R.string.pref_zoom_at_start_key), activity.getResources().getBoolean(R.bool.pref_zoom_at_start_default))).apply();
                break;
            // Catches every code other than 0 to 3, even though it is listed before cases 0 to 2.
            // Any stored mode other than the continuous string, including the default, counts as
            // off and is switched to continuous.
            default:
                if (activity.prefs.getString(activity.getString(R.string.pref_zoom_animation_mode_key), activity.getString(R.string.pref_zoom_animation_mode_default)).equals(activity.getString(R.string.continuous))) {
                    activity.zoomAnimationModeToggle.setChecked(false);
                    activity.prefs.edit().putString(activity.getString(R.string.pref_zoom_animation_mode_key), activity.getString(R.string.non_active)).apply();
                } else {
                    activity.zoomAnimationModeToggle.setChecked(true);
                    activity.prefs.edit().putString(activity.getString(R.string.pref_zoom_animation_mode_key), activity.getString(R.string.continuous)).apply();
                }
                break;
            case 0:
                // The default string resource goes through Integer.parseInt, so it must hold a
                // plain integer or the tap throws NumberFormatException; this slider gets the
                // range 30 to 60.
                activity.showSliderDialog(activity.depthText, "Strength", activity.getString(R.string.pref_depth_key), activity.getString(R.string.pref_depth_default), Integer.parseInt(activity.getString(R.string.pref_depth_default)), activity.getString(R.string.pref_depth_text_key), 30f, 60f);
                break;
            case 1:
                activity.showSliderDialog(activity.sensitivityText, "Sensitivity", activity.getString(R.string.pref_sensitivity_key), activity.getString(R.string.pref_sensitivity_default), Integer.parseInt(activity.getString(R.string.pref_sensitivity_default)), activity.getString(R.string.pref_sensitivity_text_key), 0f, 70f);
                break;
            case 2:
                final Dialog locationDialog = new Dialog(activity, R.style.MyAlertDialogTheme);

                try {
                    // requestFeature must come before setContentView, because Android refuses
                    // feature requests once content is set; a failure, including a null window, is
                    // swallowed and the dialog opens anyway.
                    Objects.requireNonNull(locationDialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                    e.getMessage();
                }

                locationDialog.setContentView(R.layout.layout_theme_3_buttons);

                TextView locationTitle = locationDialog.findViewById(R.id.dialog_title);
                locationTitle.setText("Time Format");

                TextView systemDefaultLocationButton = locationDialog.findViewById(R.id.dialog_button_one);
                systemDefaultLocationButton.setText(activity.getString(R.string.system_default_text));

                TextView batteryGPSButton = locationDialog.findViewById(R.id.dialog_button_two);
                batteryGPSButton.setText(activity.getString(R.string.time_format_12_hour));

                TextView highAccuracyGPSButton = locationDialog.findViewById(R.id.dialog_button_three);
                highAccuracyGPSButton.setText(activity.getString(R.string.time_format_24_hour));

                String timeFormat = activity.prefs.getString(activity.getString(R.string.pref_time_format_key), activity.getString(R.string.time_format_default));

                // At most one button is bolded, using the first button's typeface as the base; a
                // stored format equal to none of the three strings leaves all three plain.
                if (activity.getString(R.string.time_format_default).equals(timeFormat)) {
                    systemDefaultLocationButton.setTypeface(systemDefaultLocationButton.getTypeface(), Typeface.BOLD);
                } else if (activity.getString(R.string.time_format_12_hour).equals(timeFormat)) {
                    batteryGPSButton.setTypeface(systemDefaultLocationButton.getTypeface(), Typeface.BOLD);
                } else if (activity.getString(R.string.time_format_24_hour).equals(timeFormat)) {
                    highAccuracyGPSButton.setTypeface(systemDefaultLocationButton.getTypeface(), Typeface.BOLD);
                }

                // Codes 0, 1 and 2 mean system default, 12-hour and 24-hour; each listener saves
                // its choice and dismisses this dialog, which fires the dismiss listener set
                // below.
                systemDefaultLocationButton.setOnClickListener(new TimeFormatClickListener(activity, locationDialog, 0));

                batteryGPSButton.setOnClickListener(new TimeFormatClickListener(activity, locationDialog, 1));

                highAccuracyGPSButton.setOnClickListener(new TimeFormatClickListener(activity, locationDialog, 2));


                locationDialog.setOnDismissListener(new DismissListener(activity, 5));

                activity.runOnUiThread(locationDialog::show);

                break;

        }

    }
}
