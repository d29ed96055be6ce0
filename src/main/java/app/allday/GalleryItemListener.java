/*
 * Handles two events for DoubleWallpaperFragment. A tap on a gallery item opens
 * DoubleWallpaperActivity with the tapped position and the whole list. A Volley error either
 * retries on the other host or gives up. Giving up falls back to cached rows when more than twenty
 * exist; otherwise it shows a message whose retry action calls reloadGallery.
 */
package app.allday;

import android.content.Intent;
import android.os.Bundle;

import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;

import app.catalog.FavoriteItemsHolder;
import app.gallery.WallpaperSelectListener;
import models.DoubleWallpaperItem;


import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import app.permissions.DeferredRunnable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public final class GalleryItemListener implements WallpaperSelectListener, Response.ErrorListener {

    public final DoubleWallpaperFragment fragment;
    public GalleryItemListener(DoubleWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWallpaperSelected(ArrayList list, int position) {
        if (list == null) {
            FirebaseCrashlytics.getInstance()
                    .recordException(new NullPointerException("OnItemClick(fragment): list is null"));
            return;
        }
        Intent intent = new Intent(fragment.mainActivity, DoubleWallpaperActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("DOUBLEIMAGEPOS", position);
        bundle.putString("DOUBLEIMAGEID", ((DoubleWallpaperItem) list.get(position)).id);
        bundle.putString("AV", ((DoubleWallpaperItem) list.get(position)).availability);
        bundle.putSerializable("ARRAY", list);
        intent.putExtras(bundle);
        FavoriteItemsHolder holder = FavoriteItemsHolder.INSTANCE;
        if (holder.items != null) {
            holder.items.clear();
        } else {
            holder.items = new ArrayList<>();
        }
        holder.items.addAll(list);
        fragment.startActivityForResult(intent, 2);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // retryCount is raised before the test. Starting from zero, the first error gives 1, which
        // switches galleryUrl to the second host and loads again. The second error gives 2 and
        // stops retrying.
        fragment.retryCount++;
        if (fragment.retryCount < 2) {
            switch (fragment.retryCount) {
                case 0:
                default:
                    fragment.galleryUrl = "https://www.wallpaper-studio.example/scripts/double/double_wallpaper_get_gallery.php";
                    break;

                case 1:
                    fragment.galleryUrl = "https://wallpaper-studio.example/scripts/double/double_wallpaper_get_gallery.php";
                    break;
            }
            fragment.loadFromNetwork();
        } else {
            fragment.swipeRefresh.setRefreshing(false);
            fragment.pendingRefresh = false;

            // More than twenty stored double wallpapers are shown from the database instead of an
            // error; with exactly 20 stored, the message still appears.
            if (fragment.mainActivity.viewModel.countDoubleWallpapers() > 20) {
                fragment.loadFromDatabase();
                return;
            }
            // The message and the retry code depend on the error type: 0 for no connection, 1 for
            // a server error and 2 for anything else.
            if (error instanceof NoConnectionError) {
                DeferredRunnable.show(0,
                        fragment.mainActivity,
                        new RetryClickListener(this, 0),
                        fragment.recyclerView,
                        "Network not Available. Please Check Internet Connection!",
                        "Retry!");
            } else if (error instanceof ServerError) {
                DeferredRunnable.show(0,
                        fragment.mainActivity,
                        new RetryClickListener(this, 1),
                        fragment.recyclerView,
                        "Server might be down. Please Try Again after few minutes!",
                        "Retry!");
            } else {
                DeferredRunnable.show(0,
                        fragment.mainActivity,
                        new RetryClickListener(this, 2),
                        fragment.recyclerView,
                        "Something went wrong. Please Try Again!",
                        "Retry!");
            }
        }
    }
}
