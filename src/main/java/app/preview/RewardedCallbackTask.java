/*
 * Runs a rewarded-ad outcome on the ImageDisplayActivity behind the click listener held in
 * curtain.target. Both outcomes act only while that activity is neither finishing nor destroyed.
 * Otherwise they record an IllegalStateException giving the image id (or "null") and both
 * lifecycle flags. The failed-to-show path also requires a non-null appLoader: it increments
 * postWatchAdState, refreshes the interstitial and prepares the HD download. The closed path first
 * marks the image as shown in galleryViewModel, then prepares the download and refreshes the ad.
 */
package app.preview;

import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Runs one of two ad outcomes for the ImageDisplayClickListener held in curtain.target. An axis of 0
 * is the failed-to-show path, and any other value is the closed path.
 */
public final class RewardedCallbackTask implements Runnable {

    public final AdLoadListener curtain;

    public final int axis;

    @Override
    public final void run() {
        switch (axis) {
            case 0: {
                ImageDisplayClickListener tenure;
                // The cast throws ClassCastException if target holds anything other than an
                // ImageDisplayClickListener.
                tenure = (ImageDisplayClickListener) curtain.target;
                if (!tenure.activity.isFinishing() && !tenure.activity.isDestroyed()) {
                    ImageDisplayActivity activity = tenure.activity;
                    if (activity.appLoader != null) {
                        // Counting the failed show before refreshing means the activity sees the
                        // updated count when it reloads the ad.
                        activity.postWatchAdState += 1;
                        activity.refreshInterstitialAd();
                        activity.prepareHdDownload();
                    }
                    break;
                }
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("onRewardedFailedShow(ImageDisplayActivity) (" + (tenure.activity.imageId == null ? "null" : tenure.activity.imageId) + ") : isDestroyed : " + tenure.activity.isDestroyed() + " | isFinishing : " + tenure.activity.isFinishing()));
                break;
            }
            default: {
                ImageDisplayClickListener tenure;
                tenure = (ImageDisplayClickListener) curtain.target;
                if (!tenure.activity.isFinishing() && !tenure.activity.isDestroyed()) {
                    ImageDisplayActivity activity = tenure.activity;
                    // The image is marked as shown before the download is prepared, so the reward
                    // is recorded first.
                    activity.galleryViewModel.markShown(activity.imageId);
                    activity.prepareHdDownload();
                    activity.refreshInterstitialAd();
                    break;
                }
                // Reached only when the activity had already begun closing when the ad was
                // dismissed.
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("onRewardedClosed(ImageDisplayActivity) (" + (tenure.activity.imageId == null ? "null" : tenure.activity.imageId) + ") : isDestroyed : " + tenure.activity.isDestroyed() + " | isFinishing : " + tenure.activity.isFinishing()));
                break;
            }
        }
    }

    public RewardedCallbackTask(AdLoadListener curtain, int axis) {
        this.axis = axis;
        this.curtain = curtain;
    }
}
