/*
 * Three tasks for the purchase screen, chosen by kind. Kind 0 animates the pro card and then posts
 * the activity's delayedTask 10,000 ms later. Kind 1 installs a window insets listener that pads
 * the top and bottom layouts. Any other kind shows the progress bar until filtered product details
 * exist.
 */
package app.ui.listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;

import java.util.ArrayList;

import effects.ChangeScheduler;

public final class InAppProRunnable implements Runnable {

    public final InAppProActivity activity;
    public final int kind;

    public InAppProRunnable(InAppProActivity a, int kind) {
        this.kind     = kind;
        this.activity = a;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                // Returning early stops a late post from animating the views of a closing or
                // destroyed screen and from scheduling more work.
                if (activity.isDestroyed() || activity.isFinishing()) return;
                if (activity.getProCard != null) {
                    ChangeScheduler.animateView(activity.getProCard);
                    activity.handler.postDelayed(activity.delayedTask, 10_000);
                }
            }
            case 1 -> {
                View b = activity.findViewById(R.id.main_layout);
                // The top layout keeps clear of the status bar, the bottom layout of the navigation bar.
                ViewCompat.setOnApplyWindowInsetsListener(b, (view, windowInsets) -> {
                    Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    View topView = activity.findViewById(R.id.topLayout);
                    // Both layouts get the horizontal insets, but each gets only its own vertical
                    // edge. With insets left 0, top 48, right 0, bottom 32, the top layout gets
                    // top padding 48 and the bottom layout gets bottom padding 32.
                    if (topView != null) topView.setPadding(insets.left, insets.top, insets.right, 0);
                    View bottomView = activity.findViewById(R.id.iapBottomLayout);
                    if (bottomView != null) bottomView.setPadding(insets.left, 0, insets.right, insets.bottom);
                    // The insets go back unconsumed, so child views still receive them.
                    return windowInsets;
                });
            }
            default -> {
                ArrayList list = activity.appLoader.getFilteredProductDetails();
                // A null or empty product list keeps the spinner visible, and one or more products
                // hides it.
                if (list != null && !list.isEmpty()) {
                    activity.progressBar.setVisibility(View.GONE);
                } else {
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
