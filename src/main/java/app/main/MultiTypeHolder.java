/*
 * Answers four kinds of event from the main screen's tabs through one class: launching a gallery
 * image, a pull-to-refresh on the double wallpapers, the double wallpapers' JSON reply and the 3D
 * clock wallpapers' request error. Each callback casts target to the one fragment type it serves,
 * so an instance built for one tab must only be registered for that tab's callbacks. The reply and
 * error paths both count failures in the fragment's retryCount, switch its URL, and re-request
 * once before falling back to stored rows or a snackbar. kind is only read by toString here.
 */
package app.main;

import app.permissions.DeferredRunnable;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.allday.Clock3DWallpapersFragment;
import app.allday.DoubleWallpaperFragment;
import app.allday.FragmentRefreshRunnable;
import app.allday.GalleryFragment;
import app.allday.LoadFragmentClickListener;
import app.gallery.IntentLauncher;
import app.permissions.AppUtils;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.room.GalleryDatabase;
import models.DoubleWallpaperItem;
import unnamed.DeferredLaunch;
import unnamed.GalleryViewModel;

/**
 * Holds one target and a kind, and answers for the main screen's tabs: the gallery's item
 * launcher (launch), the double wallpapers' reply (onResponse) and pull-to-refresh (onRefresh),
 * and the 3D clock wallpapers' request error (onErrorResponse). Each method casts target to the
 * one type it serves. The library roles this class also carried are not built.
 */
public class MultiTypeHolder implements IntentLauncher, Response.Listener<JSONArray>, Response.ErrorListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Cast per callback, so the wrong type surfaces as ClassCastException only when that callback
     * fires.
     */
    public final Object target;
    public final int kind;

    public MultiTypeHolder(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 28 holds the gallery DAO.
     */
    public MultiTypeHolder(final Application application) {
        // toString of this instance reports 28.
        this.kind = 28;
        this.target = GalleryDatabase.getInstance(application).galleryDao();
    }

    /**
     * Pull-to-refresh of the double wallpapers: back to the random order, loaded anew.
     */
    @Override
    public void onRefresh() {
        final DoubleWallpaperFragment fragment = (DoubleWallpaperFragment)this.target;
        // The flag is cleared and the order set to random before reloadGallery runs, so the reload
        // sees both.
        fragment.pendingRefresh = false;
        fragment.sortType = "random";
        fragment.reloadGallery();
    }

    /**
     * Opens a gallery image. An interstitial is shown first when ads may run, the image is free
     * (tier 1 or unknown), no interstitial was shown for it yet, a watched ad did not unlock it, the
     * user is not pro and an interstitial is ready and due; otherwise the next one is preloaded and
     * the image opens at once.
     */
    @Override
    public void launch(final Intent intent, final Bundle bundle, final String wallpaperId) {
        final GalleryFragment fragment = (GalleryFragment)this.target;
        final MainActivity mainActivity = fragment.mainActivity;
        if (mainActivity != null) {
            // Stays false when the activity is finishing or destroyed, so that path opens the
            // image directly without preloading an ad.
            boolean showAd = false;
            if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                final GalleryViewModel viewModel = fragment.viewModel;
                // break check leaves the block with showAd false and skips the final test below.
                check:
                {
                    if (viewModel != null && AppUtils.canLoadAds(mainActivity.getApplicationContext(), mainActivity.prefs)) {
                        showAd = true;
                        if (wallpaperId != null) {
                            // Example: a count of 2 stops the ad here; a count of 1 or 0 goes on
                            // to the match and unlock tests.
                            if (viewModel.getDownloadCount(wallpaperId) > 1) {
                                showAd = false;
                                break check;
                            }
                            final String match = viewModel.findImage(wallpaperId);
                            // && binds tighter than ||, so either a non-null match equal to the
                            // id, or an unlocked id, suppresses the ad.
                            if (match != null && match.equals(wallpaperId) || viewModel.isUnlocked(wallpaperId)) {
                                showAd = false;
                                break check;
                            }
                        }
                        // These tests also run when wallpaperId is null, and any one of them being
                        // true turns the ad off.
                        if (viewModel.getDownloadCount(wallpaperId) > 1 || AppUtils.isPremium(mainActivity.prefs) || mainActivity.appLoader == null || !mainActivity.appLoader.isInterstitialReady() || !AppUtils.canShowInterstitial(mainActivity.prefs, false)) {
                            showAd = false;
                        }
                    }
                }
                // The next interstitial is preloaded only when no ad is shown now and the activity
                // is still alive.
                if (!showAd) {
                    final AppLoader appLoader = mainActivity.appLoader;
                    if (appLoader != null) {
                        appLoader.loadInterstitialIfNeeded(mainActivity, false);
                    }
                }
            }
            if (showAd) {
                final MainActivity activity = fragment.mainActivity;
                // On the ad path the same intent, bundle, id and request code 2 go to
                // DeferredLaunch, and this method returns without starting the activity itself.
                final DeferredLaunch deferredLaunch = new DeferredLaunch(fragment, bundle, intent, wallpaperId, 2);
                activity.appLoader.showInterstitialAd(activity, deferredLaunch);
                return;
            }
        }
        // Reached when there is no activity, the activity is closing, or no ad is due; the image
        // opens at once with ISHOWED false under request code 2.
        bundle.putBoolean("ISHOWED", false);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 2);
    }

    /**
     * The 3D clock wallpapers' request failed: one retry against the other host, then the cached
     * list when it is large enough, else a snackbar naming the failure with a Retry action.
     */
    @Override
    public void onErrorResponse(final VolleyError apiResponse) {
        final Clock3DWallpapersFragment fragment = (Clock3DWallpapersFragment)this.target;
        final MainActivity mainActivity = fragment.activity;
        if (mainActivity != null && mainActivity.viewModel != null) {
            if (fragment.isAdded()) {
                apiResponse.toString();
                // The count is raised before the test, so starting from 0 the first error makes it
                // 1 and retries against the host without www, and the second makes it 2 and gives
                // up.
                final int attempt = fragment.retryCount + 1;
                fragment.retryCount = attempt;
                // retry once against the alternate host before reporting the error
                if (attempt < 2) {
                    switch (fragment.retryCount) {
                        case 0:
                            fragment.url = "https://www.wallpaper-api.example/scripts/c_3d/walls_get_gallery.php";
                            break;
                        case 1:
                            fragment.url = "https://wallpaper-api.example/scripts/c_3d/walls_get_gallery.php";
                            break;
                        default:
                            fragment.url = "https://www.wallpaper-api.example/scripts/c_3d/walls_get_gallery.php";
                            break;
                    }
                    fragment.requestGallery();
                }
                else {
                    // Giving up stops the refresh spinner and clears loading before the fallback
                    // is chosen.
                    final SwipeRefreshLayout swipeRefresh = fragment.swipeRefresh;
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    fragment.loading = false;
                    // Example: 11 cached clock rows show the cache with no message; 10 or fewer
                    // fall through to a snackbar.
                    if (fragment.activity.viewModel.countClock3DWallpapers() > 10) {
                        fragment.loadCachedItems();
                    }
                    else if (apiResponse instanceof NoConnectionError) {
                        DeferredRunnable.show(0, mainActivity, new LoadFragmentClickListener(this, 0), fragment.recyclerView, "Network not Available. Please Check Internet Connection!", "Retry!");
                    }
                    else if (apiResponse instanceof ServerError) {
                        DeferredRunnable.show(0, mainActivity, new LoadFragmentClickListener(this, 1), fragment.recyclerView, "Server might be down. Please Try Again after few minutes!", "Retry!");
                    }
                    else {
                        DeferredRunnable.show(0, mainActivity, new LoadFragmentClickListener(this, 2), fragment.recyclerView, "Something went wrong. Please Try Again!", "Retry!");
                    }
                }
            }
        }
    }

    /**
     * The double wallpapers' reply: [{"id": name, "availability": "0" free, else premium}]. An
     * empty reply is retried once against the other host. A fresh "latest" list that differs from
     * the stored one replaces the stored rows.
     */
    @Override
    public void onResponse(final JSONArray o) {
        final JSONArray jsonArray = o;
        final DoubleWallpaperFragment fragment = (DoubleWallpaperFragment)this.target;
        final MainActivity mainActivity = fragment.mainActivity;
        if (mainActivity != null && mainActivity.viewModel != null) {
            if (fragment.isAdded()) {
                // A reply counts as good only with at least one element; null or empty goes to the
                // retry path below.
                if (jsonArray != null && jsonArray.length() >= 1) {
                    // clear empties the old list object before the field gets a new one, so
                    // anything else still holding the old list sees it empty.
                    fragment.wallpaperList.clear();
                    fragment.wallpaperList = new ArrayList();
                    for (int index = 0; index < jsonArray.length(); ++index) {
                        try {
                            final JSONObject json = jsonArray.getJSONObject(index);
                            // Entries without an id are skipped, a missing availability becomes
                            // "1", and entries that fail to parse are dropped by the empty catch.
                            if (!json.has("id")) {
                                continue;
                            }
                            if (json.has("availability")) {
                                fragment.wallpaperList.add(new DoubleWallpaperItem(json.getString("id"), json.getString("availability")));
                            }
                            else {
                                fragment.wallpaperList.add(new DoubleWallpaperItem(json.getString("id"), "1"));
                            }
                        }
                        catch (final Exception e) {}
                    }
                    final int storedCount = fragment.mainActivity.viewModel.countDoubleWallpapers();
                    // Example: under latest order, 30 fetched against 25 stored clears the stored
                    // rows and shows the fresh list; an empty store takes this branch under any
                    // order.
                    if ((fragment.sortType.contains("latest") && fragment.wallpaperList.size() != storedCount) || storedCount == 0) {
                        mainActivity.viewModel.repository.clear(9);
                        final View swipeRefresh = fragment.swipeRefresh;
                        if (swipeRefresh != null) {
                            swipeRefresh.post(new FragmentRefreshRunnable(this, 0));
                        }
                        fragment.pendingRefresh = false;
                        fragment.showGallery();
                    }
                    else if (fragment.sortType.contains("latest") && fragment.wallpaperList.size() == storedCount && storedCount > 20 && !fragment.databaseChanged) {
                        fragment.loadFromDatabase();
                    }
                    else {
                        final View swipeRefresh = fragment.swipeRefresh;
                        if (swipeRefresh != null) {
                            swipeRefresh.post(new FragmentRefreshRunnable(this, 1));
                        }
                        fragment.pendingRefresh = false;
                        fragment.showGallery();
                    }
                    // Every good reply saves a copy of the fetched list, so later changes to
                    // wallpaperList do not alter the saved batch.
                    mainActivity.viewModel.repository.save(new ArrayList(fragment.wallpaperList), 2);
                }
                else {
                    // Same counting as the clock error path: the first empty reply retries the
                    // host without www, and the second stops the spinner and shows the error.
                    final int attempt = fragment.retryCount + 1;
                    fragment.retryCount = attempt;
                    // retry once against the alternate host before reporting the error
                    if (attempt < 2) {
                        switch (fragment.retryCount) {
                            case 0:
                                fragment.galleryUrl = "https://www.wallpaper-api.example/scripts/double/double_wallpaper_get_gallery.php";
                                break;
                            case 1:
                                fragment.galleryUrl = "https://wallpaper-api.example/scripts/double/double_wallpaper_get_gallery.php";
                                break;
                            default:
                                fragment.galleryUrl = "https://www.wallpaper-api.example/scripts/double/double_wallpaper_get_gallery.php";
                                break;
                        }
                        fragment.loadFromNetwork();
                    }
                    else {
                        final SwipeRefreshLayout swipeRefresh = fragment.swipeRefresh;
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                        fragment.pendingRefresh = false;
                        DeferredRunnable.show(fragment.mainActivity, fragment.rootView, "Error loading data");
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return "MultiTypeHolder(" + this.kind + ")";
    }
}
