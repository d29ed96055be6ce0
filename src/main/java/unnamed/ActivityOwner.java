package unnamed;

import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

/**
 * The wallpaper preview as the owner of its rewarded-download interstitial callback
 * (InterstitialAdCallback index 2 and up).
 */
public final class ActivityOwner {
    public final ImageDisplayActivity activity;

    public ActivityOwner(ImageDisplayActivity activity) {
        this.activity = activity;
    }
}
