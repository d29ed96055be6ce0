/*
 * Shows the search results view while the query text is not empty and sets it to GONE once the
 * text is cleared.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.SearchActivity;

public final class SearchTextWatcher implements TextWatcher {

    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            // The check skips setting visibility again on every keystroke, while hiding always
            // runs. Deleting the last character takes the length from 1 to 0 and hides the view.
            if (activity.resultsView.getVisibility() != View.VISIBLE) {
                activity.resultsView.setVisibility(View.VISIBLE);
            }
        } else {
            activity.resultsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
