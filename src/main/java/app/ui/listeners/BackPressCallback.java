/*
 * Back-press callback that, while enabled, takes the back press and does nothing.
 */
package app.ui.listeners;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {

    public BackPressCallback(boolean enable) {
        super(enable);
    }

    @Override
    public void handleOnBackPressed() {
    }
}
