package pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;

/**
 * Follows the onboarding pager: on the last page the button reads "Explore" after the introduction
 * pages and "Finish" after any other set, and the skip button goes away; before it, "Next".
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final OnBoardingActivity activity;
    public final int kind;

    public PageChangeListener(OnBoardingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.pagerAdapter == null || activity.nextButton == null) return;
        boolean last = position == activity.pagerAdapter.fragments.size() - 1;
        boolean introduction = activity.startPage != -1 && activity.startPage != 1 && activity.startPage != 2 && activity.startPage != 3;
        activity.nextButton.setText(last ? (introduction ? "Explore" : "Finish") : "Next");
        if (last && activity.skipButton != null) activity.skipButton.setVisibility(View.GONE);
    }
}
