/*
 * Shows the search screen's clear button while the query text is non-empty and hides it once the
 * text is emptied; only onTextChanged acts.
 */
package unnamed;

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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        SearchActivity activity = this.activity;
        if (length > 0) {
            // Showing happens only when the visibility
            // differs, while hiding is applied on every empty change.
            if (activity.clearButton.getVisibility() != View.VISIBLE) {
                activity.clearButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
