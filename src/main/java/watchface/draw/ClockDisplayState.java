package watchface.draw;

import android.graphics.Rect;

/**
 * Static-state holder for the clock display.
 */
public abstract class ClockDisplayState {
    /**
     * Static, so one value is shared by every caller in the process.
     */
    public static boolean enabled = true;
    public static Rect bounds = new Rect(0, 0, 0, 0);
}
