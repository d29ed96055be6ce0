/*
 * Static helpers: a no-op, a factory for a delegate-last class loader over a dex path, and a call
 * that turns on show-when-locked for the ad activity.
 */
package ad.activity;

import com.inmobi.ads.rendering.InMobiAdActivity;

import dalvik.system.DelegateLastClassLoader;

public abstract class AdActivityUtils {
    public static void noOp() {}

    /** dalvik.system.DelegateLastClassLoader construction site. */
    public static DelegateLastClassLoader createClassLoader(ClassLoader parent, String dexPath) {
        // The constructor takes the dex path first and the parent second, so the order is the
        // reverse of this method's parameters.
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void enableShowWhenLocked(InMobiAdActivity activity) {
        activity.setShowWhenLocked(true);
    }
}
