/*
 * Wraps an ActivityOptions and sets its pending-intent background start choice in the form the
 * running API level offers.
 */
package unnamed;

import android.app.ActivityOptions;
import android.os.Build;

import androidx.core.app.ActivityOptionsCompat;

public final class ActivityLaunchOptions extends ActivityOptionsCompat {
    public final ActivityOptions options;

    public ActivityLaunchOptions(ActivityOptions opts) {
        this.options = opts;
    }

    public final ActivityLaunchOptions withBackgroundStartMode(int mode) {
        int api = Build.VERSION.SDK_INT;
        ActivityOptions o = this.options;
        if (api >= 34) {
            o.setPendingIntentBackgroundActivityStartMode(mode);
        } else if (api >= 33) {
            // API 33 has only a yes-or-no setter: mode 2 gives false and any other mode gives
            // true; below 33 nothing is set.
            o.setPendingIntentBackgroundActivityLaunchAllowed(mode != 2);
        }
        return this;
    }
}
