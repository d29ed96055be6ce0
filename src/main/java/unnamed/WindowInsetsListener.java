/*
 * A callback that takes a view with its WindowInsetsWrapper and returns a WindowInsetsWrapper.
 */
package unnamed;

import android.view.View;

public interface WindowInsetsListener {

    WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper windowInsets);
}
