/*
 * Handles the reply to a gallery request for GalleryFragment by parsing a JSON array into
 * WallpaperItem objects, storing them through the view model's repository and showing them through
 * the fragment's adapter. An empty array or any failure moves pageIndex on and refetches from
 * another URL, chosen from pageIndex, the latest flag and sortMode, until pageIndex reaches 4.
 * After that a message is shown, with a retry action for failures. The handler writes fragment
 * state directly (loading, requestUrl, pageIndex and the list) and calls fetchWallpapers for each
 * new attempt.
 */
package app.allday;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import android.content.SharedPreferences;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import app.permissions.AppUtils;
import app.permissions.DeferredRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



import models.WallpaperItem;

public final class GalleryResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    public final GalleryFragment fragment;
    /**
     * True for requests that load the latest list; on retry it selects latest URLs, and after a
     * good reply it marks the local database as current.
     */
    public final boolean latest;

    public GalleryResponseHandler(GalleryFragment fragment, boolean latest) {
        this.fragment = fragment;
        this.latest = latest;
    }

    @Override
    public void onResponse(String response) {

        GalleryFragment fragment = this.fragment;

        // Cleared before parsing, so it is false on every way out of this method, including a
        // caught exception.
        fragment.loading = false;

        // The fragment's own list is filled in place, so the adapter works with the same instance;
        // the repository gets a copy.
        ArrayList wallpapers = fragment.wallpapers;
        JSONObject jsonObject = null;
        try {

            JSONArray jsonArray = new JSONArray(response);
            // Each empty reply bumps pageIndex. A pageIndex of 1, 2 or 3 after the bump selects a
            // URL below, while 4 matches no case, so that fetch repeats the previous requestUrl.
            // Example: pageIndex 3 becomes 4 and refetches the same URL, and the next empty reply
            // shows the error.
            if (jsonArray.length() < 1) {
                // Empty result: retry with the next source URL
                if (fragment.pageIndex < 4) {
                    fragment.pageIndex += 1;
                    int pageIndex = fragment.pageIndex;
                    if (pageIndex != 1) {
                        if (pageIndex != 2) {
                            if (pageIndex == 3) {
                                if (latest) {
                                    fragment.requestUrl = "https://mirror-host.example/scripts/v2/get_latest_order.php";
                                } else if (fragment.sortMode.contains("latest")) {
                                    fragment.requestUrl = "https://www.primary-host.example/scripts/v2/get_latest_order.php";
                                } else {

                                    fragment.requestUrl = "https://www.primary-host.example/scripts/v2/get_gallery_array_GET.php";

                                }
                            }
                        } else {
                            if (latest) {
                                fragment.requestUrl = "https://www.mirror-host.example/scripts/v2/get_latest_order.php";
                            } else if (fragment.sortMode.contains("latest")) {
                                fragment.requestUrl = "https://www.mirror-host.example/scripts/v2/get_latest_order.php";
                            } else {

                                fragment.requestUrl = "https://www.mirror-host.example/scripts/v2/get_gallery_array_GET.php";

                            }
                        }
                    } else {
                        // For pageIndex 1 only, non-latest requests are routed by sortMode, with
                        // trending scripts for todays, weekly, monthly and any other sort.
                        if (latest) {
                            fragment.requestUrl = "https://www.mirror-host.example/scripts/v2/get_latest_order.php";
                        } else if (fragment.sortMode.contains("latest")) {
                            fragment.requestUrl = "https://primary-host.example/scripts/v2/get_latest_order.php";
                        } else if (fragment.sortMode.contains("random")) {
                            fragment.requestUrl = "https://primary-host.example/scripts/v2/get_gallery_array_GET.php";
                        } else if (fragment.sortMode.contains("todays")) {
                            fragment.requestUrl = "https://mirror-host.example/scripts/v2/get_trending_order_todays.php";
                        } else if (fragment.sortMode.contains("weekly")) {
                            fragment.requestUrl = "https://mirror-host.example/scripts/v2/get_trending_order_weekly.php";
                        } else if (fragment.sortMode.contains("monthly")) {
                            fragment.requestUrl = "https://mirror-host.example/scripts/v2/get_trending_order_monthly.php";
                        } else {

                            fragment.requestUrl = "https://mirror-host.example/scripts/v2/get_trending_order_alltime.php";

                        }
                    }

                    try {
                        fragment.fetchWallpapers(latest);
                    } catch (Exception exception) {
                        exception.getMessage();
                    }
                } else {
                    // No retry action is offered here; the spinner stops and a plain message is
                    // shown.
                    fragment.sortLabel.setVisibility(View.GONE);
                    fragment.refreshLayout.setRefreshing(false);
                    DeferredRunnable.show(fragment.mainActivity, fragment.recyclerView, "Error loading data");
                }
                return;
            }

            // Cleared only once the array is known to be non-empty, so an empty reply leaves the
            // previous list in place.
            wallpapers.clear();

            // Objects without "i" are skipped, and a missing "c" or "a" becomes 0. A JSONException
            // on one element drops only that element.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("i")) {
                        if (jsonObject.has("c")) {
                            if (jsonObject.has("a")) {
                                wallpapers.add(new WallpaperItem(jsonObject.getString("i"), jsonObject.getInt("c"), jsonObject.getInt("a")));
                            } else {
                                wallpapers.add(new WallpaperItem(jsonObject.getString("i"), jsonObject.getInt("c"), 0));
                            }
                        } else if (jsonObject.has("a")) {
                            wallpapers.add(new WallpaperItem(jsonObject.getString("i"), 0, jsonObject.getInt("a")));
                        } else {
                            wallpapers.add(new WallpaperItem(jsonObject.getString("i"), 0, 0));
                        }
                    }

                } catch (JSONException jsonException) {
                    jsonException.getMessage();
                }
            }


            // Applies only when AppUtils.isPro returns false and the sort is "latest" or
            // "random".
            if (!AppUtils.isPro(fragment.prefs)) {

                if (fragment.sortMode.contains("latest") || fragment.sortMode.contains("random")) {

                    // Move the first item of type 3 to the top of the list
                    for (int i = 0; i < wallpapers.size(); i++) {
                        WallpaperItem item = (WallpaperItem) wallpapers.get(i);
                        if (item.av == 3) {

                            if (i > 0) {

                                Collections.rotate(wallpapers.subList(0, i + 1), +1);
                            }
                            break;
                        }
                    }

                }

            }



            // The list is stored off the main thread; rows already stored under the same id are
            // kept.
            fragment.viewModel.repository.save(new ArrayList(wallpapers), 0);
            if (latest) {
                // A full reload from the latest list brings the local database up to the server's
                // version, so later starts may use it.
                SharedPreferences prefs = fragment.prefs;
                Handler handler = new Handler(Looper.getMainLooper());
                // The write runs 1000 ms later on the main thread and sets DATABASEVERSION equal
                // to CURRENTDATABASEVERSION (default 1). DoubleWallpaperFragment's version check
                // then sees no change, if it reads the same preferences.
                handler.postDelayed(() -> prefs.edit().putInt("DATABASEVERSION", prefs.getInt("CURRENTDATABASEVERSION", 1)).apply(), 1000);
            }
            fragment.updateSortLabel();

            // After the adapter receives the new list, the grid returns to the top and the spinner
            // stops.
            fragment.adapter.replaceItems(wallpapers);

            fragment.recyclerView.scrollToPosition(0);
            fragment.refreshLayout.setRefreshing(false);
            fragment.loading = false;

        } catch (Exception jsonException) {
            // Any other failure, such as a reply that is not a JSON array, is handled like an
            // error reply.
            onErrorResponse(new VolleyError(jsonException));
        }

    }






    /**
     * The spinner stops at once, even when another attempt follows.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        GalleryFragment fragment = this.fragment;

        fragment.refreshLayout.setRefreshing(false);
        fragment.loading = false;
        if (fragment.pageIndex < 4) {
            fragment.pageIndex += 1;
            int pageIndex = fragment.pageIndex;
            boolean latest = this.latest;
            // Here only pageIndex 1 depends on sortMode. At 2 and 3 every non-latest request uses
            // the gallery array script, and at 4 the previous requestUrl is kept.
            if (pageIndex == 1) {
                if (latest) {
                    fragment.requestUrl = "https://www.mirror-host.example/scripts/v2/get_latest_order.php";
                } else {
                    if (fragment.sortMode.contains("latest")) { fragment.requestUrl = "https://primary-host.example/scripts/v2/get_latest_order.php";} else {

                        if (fragment.sortMode.contains("random")) { fragment.requestUrl = "https://primary-host.example/scripts/v2/get_gallery_array_GET.php";}

                        else {
                            if (fragment.sortMode.contains("todays")) { fragment.requestUrl = "https://mirror-host.example/scripts/v2/get_trending_order_todays.php";}
                            else {
                                if (fragment.sortMode.contains("weekly")) { fragment.requestUrl = "https://mirror-host.example/scripts/v2/get_trending_order_weekly.php";}
                                else {
                                    if (fragment.sortMode.contains("monthly")) { fragment.requestUrl = "https://mirror-host.example/scripts/v2/get_trending_order_monthly.php";}
                                    else {
                                        fragment.requestUrl = "https://mirror-host.example/scripts/v2/get_trending_order_alltime.php";

                                    }

                                }

                            }

                        }
                        }
                }
            } else if (pageIndex == 2) {
                if (latest) {
                    fragment.requestUrl = "https://www.mirror-host.example/scripts/v2/get_latest_order.php";
                } else {
                    fragment.requestUrl = "https://www.mirror-host.example/scripts/v2/get_gallery_array_GET.php";
                }
            } else if (pageIndex == 3) {
                if (latest) {
                    fragment.requestUrl = "https://mirror-host.example/scripts/v2/get_latest_order.php";
                } else {
                    fragment.requestUrl = "https://www.primary-host.example/scripts/v2/get_gallery_array_GET.php";
                }
            }
            // Any exception from starting the next attempt is swallowed, leaving loading false and
            // no message shown.
            try {
                fragment.fetchWallpapers(latest);
            } catch (Exception exception) {
                exception.getMessage();
            }
        } else {
            // Once attempts run out, the error type picks the message, and each message gets a
            // GalleryRetryClickListener with its own mode: 0 network, 1 server, 2 anything else.
            fragment.sortLabel.setVisibility(View.GONE);
            if (error instanceof NetworkError) {
                DeferredRunnable.show(0, fragment.mainActivity, new GalleryRetryClickListener(this,0), fragment.recyclerView, "Network not Available. Please Check Internet Connection!", "Retry!");
            } else if (error instanceof ServerError) {
                DeferredRunnable.show(0, fragment.mainActivity, new GalleryRetryClickListener(this,1), fragment.recyclerView, "Server might be down. Please Try Again after few minutes!", "Retry!");
            } else {
                DeferredRunnable.show(0, fragment.mainActivity, new GalleryRetryClickListener(this,2), fragment.recyclerView, "Something went wrong. Please Try Again!", "Retry!");
            }

        }

    }

}
