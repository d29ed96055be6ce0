package unnamed;

import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;

/**
 * The double wallpaper screen as the owner of its interstitial callback (InterstitialAdCallback
 * index 0).
 */
public final class ActivityHolder {
    public final DoubleWallpaperActivity activity;

    public ActivityHolder(DoubleWallpaperActivity activity) {
        this.activity = activity;
    }
}
