package app.allday;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import models.ThemeItem;

/**
 * The 3D clock wallpapers' reply, [{"i": image name}]: it replaces the fragment's list and is
 * stored. An empty reply is retried once against the other host, then reported with a Retry
 * action.
 */
public final class Clock3DLoadCallback implements Response.Listener<JSONArray> {
    public final Clock3DWallpapersFragment owner;

    public Clock3DLoadCallback(Clock3DWallpapersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONArray response) {
        Clock3DWallpapersFragment fragment = owner;
        if (fragment.activity == null || fragment.activity.viewModel == null || !fragment.isAdded()) {
            return;
        }
        if (response == null || response.length() < 1) {
            fragment.retryCount++;
            if (fragment.retryCount < 2) {
                fragment.url = "https://wallpaper-api.example/scripts/c_3d/walls_get_gallery.php";
                fragment.requestGallery();
                return;
            }
            fragment.swipeRefresh.post(new ClearRefreshRunnable(this, 0));
            fragment.loading = false;
            Snackbar.make(fragment.recyclerView, "Error loading data", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry!", new LoadClickListener(this, 0)).show();
            return;
        }
        fragment.items.clear();
        fragment.items = new ArrayList<>();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject item = response.getJSONObject(i);
                if (item.has("i")) {
                    fragment.items.add(new ThemeItem(item.getString("i")));
                }
            } catch (Exception ignored) {
            }
        }
        int stored = fragment.activity.viewModel.countClock3DWallpapers();
        // A fresh "latest" list that differs from the stored one replaces the stored rows.
        if ((fragment.sortType.contains("latest") && fragment.items.size() != stored) || stored == 0) {
            fragment.activity.viewModel.repository.clear(8);
        }
        fragment.swipeRefresh.post(new ClearRefreshRunnable(this, 1));
        fragment.loading = false;
        fragment.showItems();
        fragment.activity.viewModel.repository.saveClock3D(new ArrayList(fragment.items));
    }
}
