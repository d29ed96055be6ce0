/*
 * A span that keeps the settings activity, shows a fixed help dialog when tapped, and picks its
 * text colour each time it is drawn by comparing the current theme name with the dark theme's
 * string resource.
 */
package app.settings.listeners;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.listeners.DismissDialogClickListener;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

/**
 * The "Cannot see Folders from Internal Storage?" link of the folder section. A tap shows the
 * steps to reach internal storage in the system folder picker. The link is white on the dark
 * theme and black otherwise.
 */
public final class StorageHelpLinkSpan extends ClickableSpan {
    /**
     * Used both as the dialog's context and as the source of the theme helper that is read on
     * every redraw.
     */
    public final AutoWallpaperChangerSettingsActivity settingsActivity;

    public StorageHelpLinkSpan(AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity) {
        this.settingsActivity = autoWallpaperChangerSettingsActivity;
    }

    @Override
    public void onClick(View widget) {
        final AutoWallpaperChangerSettingsActivity a = this.settingsActivity;
        final AlertDialog.Builder builder = new AlertDialog.Builder(a, R.style.MyAlertDialogTheme);
        builder.setTitle("How to view Internal Storage");
        builder.setMessage("Follow the steps to view the Internal Storage,\n\n- Click '+' button to open Folder Selector\n\n- Click Three Dotted button at Top Right Corner\n\n- Click 'Show Internal Storage'(ignore if it is already visible)\n\n- Swipe from Left to Right\n\n- Click the button below Downloads button. It may be labeled as Device Name or as 'Internal Storage'\n\n- Select the folder that you want to include in Auto Wallpaper Changer.");
        builder.setPositiveButton("done", new DismissDialogClickListener(0));
        // runOnUiThread runs show at once when the tap already arrives on the UI thread, and posts
        // it otherwise.
        a.runOnUiThread(builder::show);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent sets the link colour and the underline; only the colour is replaced below, so
        // the underline stays.
        super.updateDrawState(ds);
        // Any theme name other than the dark one, light variants included, gives black text.
        if (this.settingsActivity.themeHelper.getThemeName().equals(this.settingsActivity.getString(R.string.theme_name_dark))) {
            ds.setColor(Color.parseColor("#ffffff"));
        } else {
            ds.setColor(Color.parseColor("#000000"));
        }
    }
}
