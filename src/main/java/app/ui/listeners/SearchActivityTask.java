/*
 * Runnable with three behaviours picked by mode: 0 reloads the search results, 1 installs a
 * window-insets listener on the root container, and any other value shows the soft keyboard for
 * the search field.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.SearchActivity;

import app.wallpaper.support.WindowInsetsListener;


import androidx.core.view.ViewCompat;

/**
 * Runnables posted by SearchActivity: reloading the results, attaching the
 * window-insets listener, and showing the keyboard.
 */
public final class SearchActivityTask implements Runnable {
    public final int mode;
    public final SearchActivity searchActivity;

    public SearchActivityTask(SearchActivity activity, int mode) {
        this.mode = mode;
        this.searchActivity = activity;
    }

    @Override
    public final void run() {
        SearchActivity activity = this.searchActivity;
        switch (this.mode) {
            case 0:
                // A posted runnable may run after the activity is finishing or destroyed, or
                // before the results adapter exists, and in those cases it does nothing.
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.resultsAdapter != null) {
                    activity.loadResults(false);
                    return;
                }
                return;
            case 1:
                ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(R.id.rootContainer), new WindowInsetsListener(9));
                return;
            default:
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.searchInput, InputMethodManager.SHOW_IMPLICIT);
                return;
        }
    }
}
