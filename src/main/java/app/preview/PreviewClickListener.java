/*
 * Handles taps on the double wallpaper preview screen, with kind picking the action: dismissing
 * the watch-ad dialog, trying to show an interstitial before a download, opening InAppProActivity,
 * starting a download, or toggling the image as a favorite. Each branch works directly on the
 * fields of the DoubleWallpaperActivity. The dialog, ad loader, preferences and request queue that
 * a branch reads must therefore already be set up when the view is clicked.
 */
package app.preview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

import java.util.HashSet;

import com.android.volley.Request;

import app.permissions.DeferredRunnable;

/**
 * Handles clicks on the buttons of the double wallpaper preview screen and its dialogs.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final DoubleWallpaperActivity activity;
    public final int kind;

    public PreviewClickListener(DoubleWallpaperActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.watchAdDialog.dismiss();
                return;
            case 1:
                DoubleWallpaperActivity double3 = this.activity;
                double3.watchAdDialog.dismiss();
                AppLoader loader = double3.appLoader;
                // With no ready ad, the user goes on to the download after more than one load
                // attempt or any failed reward show. Otherwise another load is started and a
                // snackbar asks the user to try again. When an ad is ready it is shown with an
                // AdLoadListener of kind 1.
                if (loader == null || !loader.isInterstitialReady()) {
                    if (double3.adAttempts > 1 || double3.rewardFailures >= 1) {
                        double3.updateOverlayVisibility();
                        double3.showDownloadOrPrompt(true);
                    } else {
                        double3.loadAdIfNeeded();
                        DeferredRunnable.show(double3, double3.findViewById(R.id.snackbar_container), "Something went wrong! Try Again.");
                    }
                } else double3.appLoader.showInterstitialAd(double3, new AdLoadListener(this, 1));
                return;
            case 2:
                this.activity.watchAdDialog.dismiss();
                Intent intent = new Intent(this.activity, InAppProActivity.class);
                DoubleWallpaperActivity activity = this.activity;
                activity.startActivity(intent);
                return;
            case 3:
                DoubleWallpaperActivity.handleDownloadRequest(this.activity);
                return;
            case 4:
                DoubleWallpaperActivity double1 = this.activity;
                // Favorites are stored as the string form of imageId, so lookups, removals and
                // additions all convert it the same way.
                if (double1.favoriteIds.contains(String.valueOf(double1.imageId))) {
                    double1.favoriteIds.remove(String.valueOf(double1.imageId));
                    // A fresh set is written instead of favoriteIds itself, so later edits to
                    // favoriteIds don't change the set handed to the preferences editor.
                    HashSet set = new HashSet<>();
                    set.clear();
                    set.addAll(double1.favoriteIds);
                    SharedPreferences.Editor edit = double1.prefs.edit();
                    edit.putStringSet("DOUBLEFAVORITESLIST", set);
                    edit.apply();
                    double1.updateFavoriteIcon();
                } else {
                    // Only adding a favorite sends a count request. The request skips the cache
                    // and carries requestTag, so queued requests can be cancelled together by that
                    // tag.
                    Request request = new DoubleWallpaperCountRequest(double1, 1);
                    request.setShouldCache(false);
                    request.setTag(double1.requestTag);
                    double1.requestManager.add(request);
                    double1.favoriteIds.add(String.valueOf(double1.imageId));
                    HashSet set = new HashSet<>();
                    set.clear();
                    set.addAll(double1.favoriteIds);
                    SharedPreferences.Editor edit = double1.prefs.edit();
                    edit.putStringSet("DOUBLEFAVORITESLIST", set);
                    edit.apply();
                    double1.updateFavoriteIcon();
                }
                return;
            default:
                // Any kind above 4 opens the pro screen as kind 2 does, but leaves the watch-ad
                // dialog as it is.
                Context context = this.activity;
                context.startActivity(new Intent(context, InAppProActivity.class));
                return;
        }
    }
}
