/*
 * Handles the outcome of a gallery fetch started by a GalleryFragment. An error and an empty JSON
 * array share one retry budget, kept in the fragment's retryCount. Up to four times, the callback
 * picks a new requestUrl and calls fetchGallery again with the same latest flag. Once the budget
 * is spent, it hides the progress view and shows a message, with a retry action for errors. A
 * non-empty array is parsed into AlbumItem objects that replace the fragment's items and go to a
 * background transaction, the sort preferences and the adapter, and then the list scrolls to the
 * top.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GalleryLoadCallback implements ErrorCallback, SuccessCallback {
    public final GalleryFragment fragment;
    /**
     * Passed unchanged to every fetchGallery retry, and on success it decides whether a delayed
     * GalleryRunnable is posted.
     */
    public final boolean latest;

    public GalleryLoadCallback(GalleryFragment fragment, boolean latest) {
        this.fragment = fragment;
        this.latest = latest;
    }

    @Override
    public void onError(LoadError error) {
        GalleryFragment f = this.fragment;
        // Nothing is touched once the fragment is detached or has no activity, because the toasts
        // and views below need both.
        if (!f.isAttached() || f.activity == null) {
            return;
        }
        if (f.swipeRefresh != null) {
            f.swipeRefresh.setRefreshing(false);
        }
        f.loading = false;
        // retryCount is shared with the empty-result path in onSuccess and is not reset here, so
        // errors and empty responses together get four retries.
        int retries = f.retryCount;
        if (retries < 4) {
            // Retry against an alternate endpoint
            f.retryCount = retries + 1;
            int attempt = f.retryCount;
            boolean latest = this.latest;
            // Attempt 1 picks the URL from galleryType and attempts 2 and 3 switch between two
            // hosts. Attempt 4 matches no branch, so it repeats the URL set for attempt 3. For
            // example, a non-latest "weekly" gallery failing for the first time moves retryCount
            // from 0 to 1 and requests the weekly trending script.
            if (attempt != 1) {
                String primaryGalleryUrl = "https://www.api-a.example/scripts/v2/get_gallery_array_GET.php";
                String secondaryGalleryUrl = "https://www.api-b.example/scripts/v2/get_gallery_array_GET.php";
                if (attempt == 2) {
                    if (latest) {
                        f.requestUrl = "https://www.api-a.example/scripts/v2/get_latest_order.php";
                    } else {
                        f.requestUrl = primaryGalleryUrl;
                    }
                } else if (attempt == 3) {
                    if (latest) {
                        f.requestUrl = "https://api-a.example/scripts/v2/get_latest_order.php";
                    } else {
                        f.requestUrl = secondaryGalleryUrl;
                    }
                }
            } else if (latest) {
                f.requestUrl = "https://www.api-a.example/scripts/v2/get_latest_order.php";
            } else if (f.galleryType.contains("latest")) {
                f.requestUrl = "https://api-b.example/scripts/v2/get_latest_order.php";
            } else if (f.galleryType.contains("random")) {
                f.requestUrl = "https://api-b.example/scripts/v2/get_gallery_array_GET.php";
            } else if (f.galleryType.contains("todays")) {
                f.requestUrl = "https://api-a.example/scripts/v2/get_trending_order_todays.php";
            } else if (f.galleryType.contains("weekly")) {
                f.requestUrl = "https://api-a.example/scripts/v2/get_trending_order_weekly.php";
            } else if (f.galleryType.contains("monthly")) {
                f.requestUrl = "https://api-a.example/scripts/v2/get_trending_order_monthly.php";
            } else {
                f.requestUrl = "https://api-a.example/scripts/v2/get_trending_order_alltime.php";
            }
            // Any exception from fetchGallery is swallowed and the method returns either way, so
            // no message is shown while a retry is in progress.
            try {
                f.fetchGallery(latest);
                return;
            } catch (Exception e) {
                e.getMessage();
                return;
            }
        }
        if (f.progressView != null) {
            f.progressView.setVisibility(View.GONE);
        }
        // Each error class gets its own message and RetryListener code: 0 for no network, 1 for
        // server errors and 2 for anything else.
        if (error instanceof NoNetworkException) {
            MainActivity mainActivity = f.activity;
            RecyclerView recyclerView = f.recyclerView;
            RetryListener retry = new RetryListener(this, 0);
            ToastUtil.showRetry(0, mainActivity, retry, recyclerView,
                "Network not Available. Please Check Internet Connection!", "Retry!");
        } else if (error instanceof ServerException) {
            MainActivity mainActivity = f.activity;
            RecyclerView recyclerView = f.recyclerView;
            RetryListener retry = new RetryListener(this, 1);
            ToastUtil.showRetry(0, mainActivity, retry, recyclerView,
                "Server might be down. Please Try Again after few minutes!", "Retry!");
        } else {
            RecyclerView recyclerView = f.recyclerView;
            RetryListener retry = new RetryListener(this, 2);
            ToastUtil.showRetry(0, f.activity, retry, recyclerView,
                "Something went wrong. Please Try Again!", "Retry!");
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The cast runs before the try block, so a result that is not a String throws out of
        // onSuccess.
        String response = (String) result;
        GalleryFragment f = this.fragment;
        // dataHolder is also required because its multiTypeHolder receives the parsed items below.
        if (!f.isAttached() || f.activity == null || f.dataHolder == null) {
            return;
        }
        // Cleared before parsing so the flag is false on every return path below, including the
        // retry and error paths.
        f.loading = false;
        try {
            JSONArray jsonArray = new JSONArray(response);
            boolean latest = this.latest;
            if (jsonArray.length() < 1) {
                int retries = f.retryCount;
                if (retries < 4) {
                    // Empty result: retry against an alternate endpoint
                    f.retryCount = retries + 1;
                    int attempt = f.retryCount;
                    // Attempt 1 mirrors onError, but attempts 2 and 3 here also check galleryType
                    // for latest before falling back to the gallery array script.
                    if (attempt == 1) {
                        if (latest) {
                            f.requestUrl = "https://www.api-a.example/scripts/v2/get_latest_order.php";
                        } else if (f.galleryType.contains("latest")) {
                            f.requestUrl = "https://api-b.example/scripts/v2/get_latest_order.php";
                        } else if (f.galleryType.contains("random")) {
                            f.requestUrl = "https://api-b.example/scripts/v2/get_gallery_array_GET.php";
                        } else if (f.galleryType.contains("todays")) {
                            f.requestUrl = "https://api-a.example/scripts/v2/get_trending_order_todays.php";
                        } else if (f.galleryType.contains("weekly")) {
                            f.requestUrl = "https://api-a.example/scripts/v2/get_trending_order_weekly.php";
                        } else if (f.galleryType.contains("monthly")) {
                            f.requestUrl = "https://api-a.example/scripts/v2/get_trending_order_monthly.php";
                        } else {
                            f.requestUrl = "https://api-a.example/scripts/v2/get_trending_order_alltime.php";
                        }
                    } else if (attempt == 2) {
                        if (latest) {
                            f.requestUrl = "https://www.api-a.example/scripts/v2/get_latest_order.php";
                        } else if (f.galleryType.contains("latest")) {
                            f.requestUrl = "https://www.api-a.example/scripts/v2/get_latest_order.php";
                        } else {
                            f.requestUrl = "https://www.api-a.example/scripts/v2/get_gallery_array_GET.php";
                        }
                    } else if (attempt == 3) {
                        if (latest) {
                            f.requestUrl = "https://api-a.example/scripts/v2/get_latest_order.php";
                        } else if (f.galleryType.contains("latest")) {
                            f.requestUrl = "https://www.api-b.example/scripts/v2/get_latest_order.php";
                        } else {
                            f.requestUrl = "https://www.api-b.example/scripts/v2/get_gallery_array_GET.php";
                        }
                    }
                    try {
                        f.fetchGallery(latest);
                        return;
                    } catch (Exception e) {
                        e.getMessage();
                        return;
                    }
                }
                // After four empty responses, the progress view is set to GONE and a plain error
                // is shown with no retry action.
                if (f.swipeRefresh != null) {
                    f.swipeRefresh.setRefreshing(false);
                }
                if (f.progressView != null) {
                    f.progressView.setVisibility(View.GONE);
                }
                ToastUtil.showError(f.activity, f.recyclerView, "Error loading data");
                return;
            }
            // A fresh list replaces items, so the old contents are dropped. Entries without "i"
            // are skipped and a missing "c" or "a" becomes 0. A JSONException on one entry, for
            // example a non-numeric "c", drops only that entry.
            f.items = new ArrayList<>();
            for (int index = 0; index < jsonArray.length(); index++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    if (jsonObject.has("i")) {
                        if (jsonObject.has("c")) {
                            if (jsonObject.has("a")) {
                                AlbumItem item = new AlbumItem(jsonObject.getString("i"), jsonObject.getInt("c"), jsonObject.getInt("a"));
                                f.items.add(item);
                            } else {
                                AlbumItem item = new AlbumItem(jsonObject.getString("i"), jsonObject.getInt("c"), 0);
                                f.items.add(item);
                            }
                        } else if (jsonObject.has("a")) {
                            AlbumItem item = new AlbumItem(jsonObject.getString("i"), 0, jsonObject.getInt("a"));
                            f.items.add(item);
                        } else {
                            AlbumItem item = new AlbumItem(jsonObject.getString("i"), 0, 0);
                            f.items.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
            }
            // Applies only to tagged latest or random galleries. Rotating the prefix by one keeps
            // the other items in order: with [A, B, C, D] and C at index 2 of type 3, the sublist
            // [A, B, C] becomes [C, A, B], giving [C, A, B, D].
            if (!AppUtils.isNullOrEmpty(f.tag) && (f.galleryType.contains("latest") || f.galleryType.contains("random"))) {
                // Move the first item of type 3 to the front of the list
                for (int itemIndex = 0; itemIndex < f.items.size(); itemIndex++) {
                    if (((AlbumItem) f.items.get(itemIndex)).getType() == 3) {
                        if (itemIndex > 0) {
                            ArrayList arrayList = f.items;
                            Collections.rotate(arrayList.subList(0, itemIndex + 1), 1);
                        }
                        break;
                    }
                }
            }
            MultiTypeHolder holder = f.dataHolder.multiTypeHolder;
            ArrayList newItems = f.items;
            // A new single-thread executor is created on each success, and it runs the transaction
            // off the main thread while the adapter is updated here.
            Executors.newSingleThreadExecutor().submit(new GalleryTransactionRunnable(holder, newItems, 0));
            if (latest) {
                Looper mainLooper = Looper.getMainLooper();
                // Latest galleries also post GalleryRunnable code 28 on the main thread one second
                // later.
                new Handler(mainLooper).postDelayed(new GalleryRunnable(this, 28), 1000L);
            }
            f.updateView();
            ArrayList items = f.items;
            f.items = items;
            // sortPrefs gets the same list object, and its prefs store the galleryType under
            // "gallery_sort".
            if (f.sortPrefs != null) {
                f.sortPrefs.items = items;
                f.sortPrefs.prefs.save(f.galleryType, "gallery_sort");
            }
            f.adapter.submitItems(items);
            f.updateView();
            // The view returns to the first item, which is the promoted type 3 item when the
            // rotation above ran.
            if (f.recyclerView != null) {
                f.recyclerView.scrollToPosition(0);
            }
            if (f.swipeRefresh != null) {
                f.swipeRefresh.setRefreshing(false);
            }
            f.loading = false;
        } catch (Exception e) {
            e.getMessage();
            if (f.swipeRefresh != null) {
                f.swipeRefresh.setRefreshing(false);
            }
            if (f.progressView != null) {
                f.progressView.setVisibility(View.GONE);
            }
            ToastUtil.showError(f.activity, f.recyclerView, "Error loading data");
        }
    }
}
