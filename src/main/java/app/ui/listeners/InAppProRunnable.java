package app.ui.listeners;

import android.view.View;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;

import helpers.ChangeScheduler;

import callbacks.LoadFailedListener;

import views.InsetsSupport;
import views.ViewSupport;

/**
 * Runnable for the pro screen. Kind 0 animates the card, kind 1 installs the insets listener on
 * main_layout, and other kinds sync the progress bar with the product list.
 */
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
                // Returns early once the activity is destroyed or finishing, so this call
                // schedules no further delayed task.
                if (activity.isDestroyed() || activity.isFinishing()) return;
                if (activity.getProCard != null) {
                    ChangeScheduler.animateCard(activity.getProCard);
                    // Posts delayedTask again after 10,000 ms (10 s), and only while the card view
                    // exists.
                    activity.handler.postDelayed(activity.delayedTask, 10_000);
                }
            }
            case 1 -> {
                View b = activity.findViewById(R.id.main_layout);
                LoadFailedListener c = new LoadFailedListener(this, 22);
                WeakHashMap d = ViewSupport.animators;
                InsetsSupport.setInsetsListener(b, c);
            }
            default -> {
                ArrayList list = activity.appLoader.getFilteredProductDetails();
                // The progress bar stays visible while the product list is null or empty and hides
                // once at least one product is available.
                if (list != null && !list.isEmpty()) {
                    activity.progressBar.setVisibility(View.GONE);
                } else {
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
