/*
 * Fades an onboarding button in over one second when run: type 0 handles the skip button and any
 * other type handles the close button. Each fade starts from alpha 0 and only happens while the
 * button is GONE. Running the task again after the button is visible therefore changes nothing.
 */
package app.ui.listeners;

import android.view.View;
import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;

public final class OnBoardingFadeInRunnable implements Runnable {
    public final int type;
    public final OnBoardingActivity activity;

    public OnBoardingFadeInRunnable(OnBoardingActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                OnBoardingActivity onBoardingActivity = this.activity;
                // The skip button appears only off the last page, with more than two fragments,
                // and for users who are not pro. For example, with 3 fragments it shows on pages 0
                // and 1 but not on page 2, and with 2 fragments it never shows.
                if (onBoardingActivity.skipButton.getVisibility() == View.GONE && onBoardingActivity.pager.getCurrentItem() != onBoardingActivity.pagerAdapter.fragments.size() - 1 && onBoardingActivity.pagerAdapter.fragments.size() > 2 && !onBoardingActivity.isPro) {
                    onBoardingActivity.skipButton.setAlpha(0.0f);
                    onBoardingActivity.skipButton.setVisibility(View.VISIBLE);
                    onBoardingActivity.skipButton.animate().alpha(1.0f).setDuration(1000);
                    return;
                }
                return;
            }
            default: {
                OnBoardingActivity onBoardingActivity = this.activity;
                onBoardingActivity.closeButton.getVisibility();
                if (onBoardingActivity.closeButton.getVisibility() == View.GONE) {
                    onBoardingActivity.closeButton.setAlpha(0.0f);
                    onBoardingActivity.closeButton.setVisibility(View.VISIBLE);
                    onBoardingActivity.closeButton.animate().alpha(1.0f).setDuration(1000);
                    return;
                }
                return;
            }
        }
    }
}
