/*
 * Single-method contract that passes a FragmentActivity to its implementer.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

public interface ActivityAttacher {
    void attachActivity(FragmentActivity activity);
}
