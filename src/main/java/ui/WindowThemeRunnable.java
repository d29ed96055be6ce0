package ui;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Window;

import hd.uhd.wallpapers.best.quality.R;

/**
 * Colours the system bars from the theme on Android 15 and later, on the UI thread: the navigation
 * bar takes navColor; the status bar takes colorPrimaryCopy on the splash (kind 12) and stays
 * transparent elsewhere.
 */
public final class WindowThemeRunnable implements Runnable {
    public final Activity activity;
    public final Window window;
    public final Resources.Theme theme;
    public final TypedValue typedValue;
    public final int kind;

    public WindowThemeRunnable(Activity activity, Window window, Resources.Theme theme, TypedValue typedValue, int kind) {
        this.activity = activity;
        this.window = window;
        this.theme = theme;
        this.typedValue = typedValue;
        this.kind = kind;
    }

    @Override
    public void run() {
        theme.resolveAttribute(R.attr.navColor, typedValue, true);
        window.setNavigationBarColor(typedValue.data);
        if (kind == 12) {
            theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true);
            window.setStatusBarColor(typedValue.data);
        } else {
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent, theme));
        }
    }
}
