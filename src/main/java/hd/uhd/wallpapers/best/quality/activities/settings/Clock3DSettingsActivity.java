/*
 * Builds the 3D clock settings screen. onCreate picks a theme from the stored preferences and
 * shows the saved depth, sensitivity, time format and two zoom toggles from the shared preferences
 * file. It then gives each row a ClockSettingsClickListener with its own index. showSliderDialog
 * opens a bottom sheet whose slider always runs from 0 to 100 and maps the stored value for a key
 * onto that scale. It passes the same one-element progress holder to both the change listener and
 * the dismiss listener. prefs is only assigned in onCreate, so showSliderDialog relies on onCreate
 * having run.
 */
package hd.uhd.wallpapers.best.quality.activities.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.google.android.material.slider.Slider;

import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.R;

import java.util.Objects;

import app.ui.listeners.DialogShowTask;

import androidx.core.view.ViewCompat;

import app.wallpaper.support.WindowInsetsListener;

import unnamed.DialogActionClick;

import app.settings.listeners.SliderSnapper;
import app.settings.listeners.ClockSettingsClickListener;
import app.settings.listeners.SliderLabelListener;
import app.settings.listeners.SliderDismissListener;
import app.settings.listeners.SliderPresetClickListener;

public class Clock3DSettingsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public final String TAG = "Clock3DSettingsActivity";
    /**
     * Opened from the pref_label file in onCreate; showSliderDialog and the display code both read
     * from it.
     */
    public SharedPreferences prefs;
    public TextView depthText;
    public TextView sensitivityText;
    public TextView timeFormatText;
    public SwitchCompat zoomAtStartToggle;
    public SwitchCompat zoomAnimationModeToggle;

    @SuppressLint("SetTextI18n")
    public final void showSliderDialog(TextView targetView, String title, String prefKey, String defaultValue, int defaultValuePercent, String suffix, float minRange, float maxRange) {

        // A one-element array works as a mutable int that the change listener and the dismiss
        // listener share, since a local int could not be updated from inside them.
        final int[] progressValue = new int[1];

        String prefString = prefs.getString(prefKey, null);

        BottomSheetDialog alertDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);

        try {
            // requestFeature has to run before setContentView on the next lines, because Android
            // rejects window features once content is set. Any failure here is swallowed and the
            // dialog is still shown.
            Objects.requireNonNull(alertDialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        alertDialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_dark_blur_seeker, null));

        if (Build.VERSION.SDK_INT >= 35)
            AppUtils.applyWindowInsets(alertDialog.getWindow());

        Slider seeker = alertDialog.findViewById(R.id.options_seekbar);
        TextView reset = alertDialog.findViewById(R.id.dialog_reset_button);
        TextView options_tx_title = alertDialog.findViewById(R.id.status_title);
        TextView options_tx_current = alertDialog.findViewById(R.id.options_tx_current);
        RelativeLayout systemDefinedDarkenContainer = alertDialog.findViewById(R.id.system_defined_darken_container);

        options_tx_title.setText(title);
        systemDefinedDarkenContainer.setVisibility(View.GONE);

        alertDialog.findViewById(R.id.dialog_done_button).setOnClickListener(new DialogActionClick(alertDialog, 16));

        // The reset button gets the default percentage, both range bounds and the slider it acts
        // on.
        reset.setOnClickListener(new SliderPresetClickListener(defaultValuePercent, maxRange, minRange, seeker));
        reset.setText("Reset");

        // Range and step are set before setValue below, so the rounded start value already sits
        // within 0..100 on a step of 1.
        seeker.setValueFrom(0); // 0%
        seeker.setValueTo(100); // 100%
        seeker.setStepSize(1); // Step size of 1%

        SliderSnapper snapListener = new SliderSnapper(this);
        seeker.addOnSliderTouchListener(snapListener);

        SliderLabelListener changeListener = new SliderLabelListener(this, progressValue, options_tx_current);
        // The change listener is added before setValue, so it is already attached when the initial
        // position is applied.
        seeker.addOnChangeListener(changeListener);

        // Stored value mapped onto the 0..100 slider scale of the [minRange, maxRange] range
        float range = maxRange - minRange;
        // parseDouble throws NumberFormatException if the stored string is not numeric. For
        // example, with minRange 30, maxRange 60 and a stored 45, this gives 45/30*100 - 30/30*100
        // = 150 - 100 = 50. A stored value outside [minRange, maxRange] maps outside 0..100.
        double savedValue = (Double.parseDouble(prefs.getString(prefKey, defaultValue)) / range) * 100 - (minRange / range) * 100;
        // Math.round rounds halves up and returns a long, which is cast back to int. For example,
        // 53 becomes 5.3, then 5, then 50, and 55 becomes 5.5, then 6, then 60.
        int roundedValue = (int) Math.round(savedValue / 10.0) * 10; // nearest xx0

        seeker.setValue(roundedValue);

        // The dismiss listener gets the starting position together with the live holder, the
        // ranges, the preference key, the suffix and the view to update.
        alertDialog.setOnDismissListener(new SliderDismissListener(this, roundedValue, progressValue, maxRange, minRange, prefKey, suffix, targetView));

        // runOnUiThread runs the task at once when called on the main thread, and otherwise posts
        // it there.
        runOnUiThread(new DialogShowTask(alertDialog, 16));
    }

    @SuppressLint({"SourceLockedOrientationActivity", "ApplySharedPref"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A local handle is read here only for the theme, because the prefs field is not assigned
        // until after setContentView.
        SharedPreferences p = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE);

        int theme;

        try {

            // The 0th index is System Default. The 1st index is Dark mode. The 2nd index is Light Mode.
            if (p.getInt("APPTHEMEPREFN", DEFAULT_VALUE) == 1) {
                theme = getResources().getIdentifier("BlackBlueTheme", "style", getPackageName());
            } else if (p.getInt("APPTHEMEPREFN", DEFAULT_VALUE) == 2) {
                theme = getResources().getIdentifier("WhiteTheme", "style", getPackageName());
            } else {
                // In system-default mode, versions before Android 10 always get the dark theme.
                // From Android 10 on, the light theme is used only when the night-mode bits are
                // exactly UI_MODE_NIGHT_NO, so an undefined mode also gives dark.
                theme = (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                        ||
                        (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO ?
                        getResources().getIdentifier("BlackBlueTheme", "style", getPackageName()) : getResources().getIdentifier("WhiteTheme", "style", getPackageName());
            }

            // The theme must be applied before setContentView so that the inflated views take its
            // attributes.
            setTheme(theme);

        } catch (Exception ignored) {
            setTheme(R.style.BlackBlueTheme);
        }

        setContentView(R.layout.activity_clock_3d_settings);

        setSupportActionBar(findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("3D Clock Settings");
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        prefs = getSharedPreferences(getString(R.string.pref_label), Context.MODE_PRIVATE);

        // Counts how many times settings screens are created. It starts from 2 when absent, so the
        // first visit stores 3.
        float savedScrollOffset = prefs.getFloat("ioffset", 2f);
        savedScrollOffset += 1f;
        prefs.edit().putFloat("ioffset", savedScrollOffset).apply();

        Window window = getWindow();
        TypedValue accentColor = new TypedValue();
        Resources.Theme currentTheme = getTheme();

        // From API 35 the screen is padded by the bars (WindowInsetsListener). Below that, both
        // bars take colorPrimaryCopy directly.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new WindowInsetsListener(7));
        } else {
            currentTheme.resolveAttribute(R.attr.colorPrimaryCopy, accentColor, true);
            window.setNavigationBarColor(accentColor.data);

            currentTheme.resolveAttribute(R.attr.colorPrimaryCopy, accentColor, true);
            window.setStatusBarColor(accentColor.data);
        }

        depthText = findViewById(R.id.tx_depth);
        // Depth and sensitivity are stored as strings and parsed here, so a non-numeric value
        // throws in onCreate.
        double savedDepth = Double.parseDouble(prefs.getString(getString(R.string.pref_depth_key), getString(R.string.pref_depth_default)));
        // Subtracting 100 makes a depth of 30 show as 0%. For example, depth 45 gives 45/30*100 -
        // 100 = 50, which divides to 5, rounds to 5 and shows 50%.
        depthText.setText((int) Math.round(((savedDepth / 30.0 * 100 - 100.0) / 10)) * 10 + "%");
        RelativeLayout depthContainer = findViewById(R.id.depth_container);
        depthContainer.setOnClickListener(new ClockSettingsClickListener(this, 0));

        sensitivityText = findViewById(R.id.tx_sensitivity);
        double savedSensitivity = Double.parseDouble(prefs.getString(getString(R.string.pref_sensitivity_key), getString(R.string.pref_sensitivity_default)));
        // The zero terms drop out, leaving sensitivity/70*100 rounded to tens. For example, 35
        // gives 50 and shows 50%.
        sensitivityText.setText((int) Math.round(((savedSensitivity / 70.0 * 100 - (0.0 / 70.0) * 100 - 0) / 10)) * 10 + "%");
        RelativeLayout sensitivityContainer = findViewById(R.id.sensitivity_container);
        sensitivityContainer.setOnClickListener(new ClockSettingsClickListener(this, 1));

        timeFormatText = findViewById(R.id.tx_time_format);
        timeFormatText.setText(prefs.getString(getString(R.string.pref_time_format_key), getString(R.string.time_format_default)));
        RelativeLayout timeFormatContainer = findViewById(R.id.time_format_container);
        timeFormatContainer.setOnClickListener(new ClockSettingsClickListener(this, 2));

        zoomAtStartToggle = findViewById(R.id.zoom_at_start_toggle);
        zoomAtStartToggle.setChecked(prefs.getBoolean(getString(R.string.pref_zoom_at_start_key), getResources().getBoolean(R.bool.pref_zoom_at_start_default)));
        LinearLayout zoomAtStartContainer = findViewById(R.id.zoom_at_start_toggle_container);
        zoomAtStartContainer.setOnClickListener(new ClockSettingsClickListener(this, 3));

        zoomAnimationModeToggle = findViewById(R.id.zoom_animation_mode_toggle);
        // The toggle is on only when the stored mode exactly equals the continuous string
        // resource. Any other stored value shows it off.
        zoomAnimationModeToggle.setChecked(prefs.getString(getString(R.string.pref_zoom_animation_mode_key), getString(R.string.pref_zoom_animation_mode_default)).equals(getString(R.string.continuous)));
        LinearLayout zoomAnimationMode = findViewById(R.id.zoom_animation_mode_toggle_container);
        zoomAnimationMode.setOnClickListener(new ClockSettingsClickListener(this, 4));
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {

        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }

        // After home finishes the activity, the item is still passed to the superclass, and its
        // result is returned.
        return super.onOptionsItemSelected(menuItem);
    }
}
