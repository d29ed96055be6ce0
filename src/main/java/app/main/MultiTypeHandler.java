package app.main;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.allday.AllDayWallpapersFragment;
import app.allday.StopRefreshRunnable;
import models.WallpaperGroup;

/**
 * Holds one target and a kind. As a Volley listener, kind 4 handles the all-day wallpapers'
 * reply for an AllDayWallpapersFragment. The library roles this class also carried are not built.
 */
public class MultiTypeHandler implements Response.Listener<JSONArray> {

    /**
     * Role selector, fixed at construction.
     */
    public final int kind;
    public final Object target;

    public MultiTypeHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 4: the reply [{"id": folder, "hr": hours}] replaces the fragment's list and is stored.
     */
    @Override
    public void onResponse(JSONArray obj) {
        switch (kind) {
            default:
                JSONArray jSONArray = obj;
                AllDayWallpapersFragment category = (AllDayWallpapersFragment) this.target;
                // The reply is ignored when the screen or its view model is gone or the fragment
                // is no longer added, so a late network answer cannot touch a dead screen.
                if (category.activity != null && category.activity.viewModel != null && category.isAdded()) {
                    // A null or empty reply counts as a failure: retryCount is raised and, while
                    // it stays below 2, the request is sent again to another host URL. Example:
                    // the first failure makes it 1, selects the alternate URL and retries; a
                    // second failure makes it 2 and shows the error message instead.
                    if (jSONArray == null || jSONArray.length() < 1) {
                        category.retryCount++;
                        int i = category.retryCount;
                        if (i < 2) {
                            if (i == 0) {
                                category.requestUrl = "https://www.gallery-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
                            } else if (i != 1) {
                                category.requestUrl = "https://www.gallery-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
                            } else {
                                category.requestUrl = "https://gallery-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
                            }
                            category.fetchFromNetwork();
                            return;
                        }
                        category.refreshLayout.setRefreshing(false);
                        category.isLoading = false;
                        Snackbar.make(category.rootView, "Error loading data", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    // The list is replaced, not appended to, so each good reply gives a fresh
                    // list. Entries without an id are skipped, a missing hr becomes the string
                    // "0", and entries that fail to parse are dropped silently.
                    category.wallpapers.clear();
                    category.wallpapers = new ArrayList<>();
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        try {
                            JSONObject jSONObject = jSONArray.getJSONObject(i2);
                            if (jSONObject.has("id")) {
                                if (jSONObject.has("hr")) {
                                    category.wallpapers.add(new WallpaperGroup(jSONObject.getInt("id"), jSONObject.getString("hr")));
                                } else {
                                    category.wallpapers.add(new WallpaperGroup(jSONObject.getInt("id"), "0"));
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                    // e is the number of rows already stored in the local database.
                    int e = category.activity.viewModel.count();
                    // With latest ordering, a size that differs from the stored count, or an empty
                    // store, clears the stored rows on a background thread, and the list is shown
                    // from the fresh items. Example: 25 items against 20 stored rows takes this
                    // branch.
                    if ((category.sortType.contains("latest") && category.wallpapers.size() != e)|| e == 0) {
                        category.activity.viewModel.repository.clear(6);
                        if (category.rootView != null) {
                            category.rootView.post(new StopRefreshRunnable(this, 0));
                        }
                        category.isLoading = false;
                        category.showWallpapers();
                    } else if (category.sortType.contains("latest") && category.wallpapers.size() == e && e > 10 && !category.needsRefresh) {
                        category.loadFromDatabase();
                    } else {
                        if (category.rootView != null) {
                            category.rootView.post(new StopRefreshRunnable(this, 1));
                        }
                        category.isLoading = false;
                        category.showWallpapers();
                    }
                    // Every branch then stores the fetched items as one batch on a background
                    // thread.
                    category.activity.viewModel.repository.save(new ArrayList(category.wallpapers), 3);
                    return;
                }
                return;
        }
    }
}
