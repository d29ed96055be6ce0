package ui;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Window;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.Clock3DAdjustActivity;

/**
 * Colours the system bars from the theme on Android 15 and later, on the UI thread: the navigation
 * bar takes navColor (mainActivityNavColor on the main screen, kind 2); the status bar takes
 * colorPrimaryCopy on the splash (kind 12) and the main screen and stays transparent elsewhere.
 * On the 3D clock adjust screen (kind 1) the decor view behind the bars takes
 * imageDisplayStatusBarColor instead.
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
        if (kind == 1) {
            theme.resolveAttribute(R.attr.imageDisplayStatusBarColor, typedValue, true);
            ((Clock3DAdjustActivity) activity).emptyView = window.getDecorView();
            window.getDecorView().setBackgroundColor(typedValue.data);
            return;
        }
        theme.resolveAttribute(kind == 2 ? R.attr.mainActivityNavColor : R.attr.navColor, typedValue, true);
        window.setNavigationBarColor(typedValue.data);
        if (kind == 12 || kind == 2) {
            theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true);
            window.setStatusBarColor(typedValue.data);
        } else {
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent, theme));
        }
    }
}
