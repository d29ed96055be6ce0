/*
 * Turns the server reply for the category grid into grid items and starts the wallpaper screen
 * when a grid item is tapped. onResponse parses a JSON array string and adds one WallpaperItem for
 * each usable object to the activity's shared wallpaperItems list. It then installs a
 * GridImageAdapter that gets this object back as its IntentLauncher, so item taps come back to
 * launch. An empty array moves the activity's page counter on, sets a new scriptUrl and fetches
 * again. A reply that cannot be parsed goes to CatGridErrorHandler, which uses the same page
 * logic.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import unnamed.DeferredLaunch;
import app.gallery.GridImageAdapter;
import app.gallery.IntentLauncher;
import models.WallpaperItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response and launch callbacks for CatGridViewActivity: decode the wallpaper
 * JSON array into the grid dataset, switch to the next server on an empty
 * result, and launch the wallpaper screen.
 */
public final class CatGridCallbacks implements Response.Listener<String>, IntentLauncher {

    /**
     * Activity whose public fields (page, scriptUrl, category, loading, adapter and the views)
     * both callbacks read and change.
     */
    public final CatGridViewActivity activity;

    public CatGridCallbacks(CatGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void launch(Intent i, Bundle b, String tag) {
        CatGridViewActivity a = activity;
        // When the activity's isEligibleForAutoSet check passes for this tag, the start goes
        // through the app loader's interstitial, wrapped in a DeferredLaunch that carries the same
        // bundle, intent, tag and request code 1.
        if (CatGridViewActivity.isEligibleForAutoSet(a, tag)) {
            a.appLoader.showInterstitialAd(a, new DeferredLaunch(a, b, i, tag, 1));
        } else {
            // The direct path sets ISHOWED to false before attaching the bundle and uses request
            // code 1, so both paths report results under one request code.
            b.putBoolean("ISHOWED", false);
            i.putExtras(b);
            a.startActivityForResult(i, 1);
        }
    }

    @Override
    public void onResponse(String rawResponse) {
        CatGridViewActivity a = activity;
        // New items are added to the activity's existing list, and nothing here clears it.
        ArrayList<WallpaperItem> items = a.wallpaperItems;
        try {
            // A reply that is not a JSON array throws here and reaches the outer catch.
            JSONArray jsonArray = new JSONArray(rawResponse);
            if (jsonArray.length() < 1) {
                // Empty result: stop the refresh animation and retry with the
                // next server in order.
                a.swipeRefreshLayout.setRefreshing(false);
                a.loading = false;
                // page counts the servers tried: an empty reply moves it from 0 to 1, then to 2,
                // then to 3. When it goes from 3 to 4, no case matches and fetchFromServer runs
                // again with scriptUrl unchanged. From 4 on, nothing is fetched again.
                if (a.page < 4) {
                    a.page++;
                    switch (a.page) {
                        case 1:
                            // The exclusive test comes first, so a category that contains both
                            // exclusive and toppick gets the exclusive script; every other
                            // category gets the get_info script.
                            if (a.category.contains("exclusive")) {
                                a.scriptUrl = "https://api-one.example/scripts/v2/get_exclusive_wallpapers.php";
                            } else if (a.category.contains("toppick")) {
                                a.scriptUrl = "https://api-one.example/scripts/v2/get_toppicks_wallpapers.php";
                            } else {
                                a.scriptUrl = "https://api-one.example/scripts/v2/get_info.php";
                            }
                            break;
                        case 2:
                            if (a.category.contains("exclusive")) {
                                a.scriptUrl = "https://www.api-two.example/scripts/v2/get_exclusive_wallpapers.php";
                            } else if (a.category.contains("toppick")) {
                                a.scriptUrl = "https://www.api-two.example/scripts/v2/get_toppicks_wallpapers.php";
                            } else {
                                a.scriptUrl = "https://www.api-two.example/scripts/v2/get_info.php";
                            }
                            break;
                        case 3:
                            if (a.category.contains("exclusive")) {
                                a.scriptUrl = "https://www.api-one.example/scripts/v2/get_exclusive_wallpapers.php";
                            } else if (a.category.contains("toppick")) {
                                a.scriptUrl = "https://www.api-one.example/scripts/v2/get_toppicks_wallpapers.php";
                            } else {
                                a.scriptUrl = "https://www.api-one.example/scripts/v2/get_info.php";
                            }
                            break;
                    }
                    try {
                        a.fetchFromServer();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Objects without an "i" key are skipped. A bad value, such as a
                        // non-numeric "c", throws JSONException, which drops only that object
                        // while the loop goes on.
                        if (jsonObject.has("i")) {
                            // Missing "c" or "a" values default to 0.
                            if (jsonObject.has("c")) {
                                if (jsonObject.has("a")) {
                                    items.add(new WallpaperItem(
                                            jsonObject.getString("i"),
                                            jsonObject.getInt("c"),
                                            jsonObject.getInt("a")));
                                } else {
                                    items.add(new WallpaperItem(
                                            jsonObject.getString("i"),
                                            jsonObject.getInt("c"),
                                            0));
                                }
                            } else {
                                if (jsonObject.has("a")) {
                                    items.add(new WallpaperItem(
                                            jsonObject.getString("i"),
                                            0,
                                            jsonObject.getInt("a")));
                                } else {
                                    items.add(new WallpaperItem(
                                            jsonObject.getString("i"),
                                            0, 0));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                }
                // If no item was ever added, the grid, the spinner and the loading flag are all
                // left as they were.
                if (items.size() != 0) {
                    try {
                        RecyclerView recyclerView = a.recyclerView;
                        // The span count comes from the span_count string resource; a value that
                        // is not an integer throws NumberFormatException, which is caught below
                        // and skips the rest of this block.
                        recyclerView.setLayoutManager(new GridLayoutManager(a, Integer.parseInt(a.getResources().getString(R.string.span_count))));
                        // The adapter is rebuilt over the same list on each non-empty reply.
                        a.adapter = new GridImageAdapter(a, items, this);
                        recyclerView.setAdapter(a.adapter);
                        a.swipeRefreshLayout.setRefreshing(false);
                        a.loading = false;
                        a.updateTitle();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        } catch (Exception e) {
            // Wrapping the exception in a VolleyError lets a new handler treat a malformed reply
            // the same way as a failed request.
            new CatGridErrorHandler(a).onErrorResponse(new VolleyError(e));
        }
    }
}
