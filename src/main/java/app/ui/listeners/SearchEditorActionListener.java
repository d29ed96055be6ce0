/*
 * Runs the search activity's search when the keyboard's Done action fires and returns true to mark
 * the action handled. Any other action returns false and is left to default handling.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import hd.uhd.wallpapers.best.quality.activities.SearchActivity;

import java.util.List;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other action ids, such as the IME_NULL sent for a hardware Enter key, fall through to
        // false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            List list = SearchActivity.results;
            activity.search();
            return true;
        }
        return false;
    }
}
