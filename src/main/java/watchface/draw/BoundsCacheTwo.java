/*
 * Holds one static, mutable Rect that starts empty and is shared by all code reading it.
 */
package watchface.draw;

import android.graphics.Rect;

public abstract class BoundsCacheTwo {
	public static Rect bounds = new Rect(0, 0, 0, 0);
}
