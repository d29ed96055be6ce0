/*
 * Drives the onboarding pager's buttons. Type 0 closes the screen, type 1 steps forward one page
 * or finishes, and any other type jumps to the end of the pager. It reads the activity's pager,
 * adapter and next button directly.
 */
package app.ui.listeners;

import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;

public final class OnBoardingClickListener implements View.OnClickListener {

    public final int type;
    public final OnBoardingActivity activity;

    public OnBoardingClickListener(OnBoardingActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.finish();
                return;
            case 1: {
                OnBoardingActivity onBoardingActivity = this.activity;
                // Finishes when the button reads "Explore" or "Finish", or when the pager is on
                // the last page. For example, with 4 fragments page 3 finishes, while page 1
                // scrolls smoothly to page 2.
                if (onBoardingActivity.nextButton.getText().equals("Explore") || onBoardingActivity.nextButton.getText().equals("Finish") || onBoardingActivity.pager.getCurrentItem() == onBoardingActivity.pagerAdapter.fragments.size() - 1) {
                    onBoardingActivity.finish();
                    return;
                } else {
                    onBoardingActivity.pager.setCurrentItem(onBoardingActivity.pager.getCurrentItem() + 1, true);
                    return;
                }
            }
            default: {
                OnBoardingActivity onBoardingActivity = this.activity;
                // Requests the index equal to the fragment count, one past the last page index.
                // For example, with 4 fragments it asks for page 4.
                onBoardingActivity.pager.setCurrentItem(onBoardingActivity.pagerAdapter.fragments.size());
                return;
            }
        }
    }
}
