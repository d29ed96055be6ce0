package app.main;

import app.permissions.DeferredRunnable;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.allday.AllDayWallpapersFragment;
import app.allday.ReloadClickListener;
import app.gallery.CategoryAdapter;
import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.fragments.CategoriesFragment;
import models.CategoryItem;

/**
 * Holds one payload and a kind. For the main screen it is the categories tab's reply listener
 * (onResponse, payload CategoriesFragment) and the all-day tab's error listener and
 * pull-to-refresh (onErrorResponse, onRefresh, payload AllDayWallpapersFragment). The library
 * roles this class also carried are not built.
 */
public class TaskDispatcher implements Response.Listener<JSONArray>, Response.ErrorListener,
      SwipeRefreshLayout.OnRefreshListener {
   public final int kind;
   public Object payload;

   public TaskDispatcher(Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
   }

   /**
    * All-day wallpapers load error handler; it does nothing unless the activity exists and the
    * fragment is added.
    */
   @Override
   public void onErrorResponse(VolleyError error) {
      AllDayWallpapersFragment fragment = (AllDayWallpapersFragment)this.payload;
      MainActivity mainActivity = fragment.activity;
      if (mainActivity != null && fragment.adapter != null && fragment.isAdded()) {
         // The count is raised before the check, so with retryCount 0 the first error becomes
         // attempt 1 and retries with the alternative gallery address; the next error makes it 2
         // and falls to the give-up branch.
         int attempt = fragment.retryCount + 1;
         fragment.retryCount = attempt;
         if (attempt < 2) {
            if (attempt == 0) {
               fragment.requestUrl = "https://www.media-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
            } else if (attempt != 1) {
               fragment.requestUrl = "https://www.media-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
            } else {
               fragment.requestUrl = "https://media-host.example/scripts/allday/allday_wallpaper_get_gallery.php";
            }

            fragment.fetchFromNetwork();
         } else {
            // Giving up: stop the refresh spinner and clear the loading flag so a later reload is
            // accepted.
            SwipeRefreshLayout refreshLayout = fragment.refreshLayout;
            if (refreshLayout != null) {
               refreshLayout.setRefreshing(false);
            }

            fragment.isLoading = false;
            // With more than 10 wallpapers already in the adapter, those are shown instead of an
            // error message.
            if (fragment.adapter.getItemCount() > 10) {
               fragment.showWallpapers();
            } else {
               // No connection and server errors each get their own snackbar text;
               // ReloadClickListener gets 0, 1 or 2 to match.
               RecyclerView recyclerView = fragment.recyclerView;
               if (error instanceof NoConnectionError) {
                  DeferredRunnable.show(0, fragment.activity, new ReloadClickListener(this, 0), recyclerView, "Network not Available. Please Check Internet Connection!", "Retry!");
               } else if (error instanceof ServerError) {
                  DeferredRunnable.show(0, fragment.activity, new ReloadClickListener(this, 1), recyclerView, "Server might be down. Please Try Again after few minutes!", "Retry!");
               } else {
                  DeferredRunnable.show(0, fragment.activity, new ReloadClickListener(this, 2), recyclerView, "Something went wrong. Please Try Again!", "Retry!");
               }

            }
         }
      }
   }

   /**
    * The categories reply: an empty one moves to the next mirror (at most four times); otherwise
    * the parsed categories are shown.
    */
   @Override
   public void onResponse(JSONArray response) {
      JSONArray categoriesJson = response;
      CategoriesFragment fragment = (CategoriesFragment)this.payload;
      if (!fragment.isAdded()) {
         return;
      }
      ArrayList categories = fragment.categoryList;
      if (categoriesJson.length() < 1) {
         int retries = fragment.retryCount;
         if (retries < 4) {
            fragment.retryCount = retries + 1;
            retries = fragment.retryCount;
            if (retries != 1) {
               if (retries != 2) {
                  if (retries == 3) {
                     fragment.categoriesUrl = "https://www.media-host.example/scripts/v2/get_categories.php";
                  }
               } else {
                  fragment.categoriesUrl = "https://www.mirror-host.example/scripts/v2/get_categories.php";
               }
            } else {
               fragment.categoriesUrl = "https://media-host.example/scripts/v2/get_categories.php";
            }

            try {
               fragment.loadCategories();
            } catch (Exception e) {
               e.getMessage();
            }
         } else {
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.isLoading = false;
         }

         return;
      }

      for(int index = 0; index < categoriesJson.length(); ++index) {
         try {
            JSONObject item = categoriesJson.getJSONObject(index);
            if (item.has("id")) {
               if (item.has("name")) {
                  if (item.has("package_name")) {
                     categories.add(new CategoryItem(item.getString("id"), item.has("catid") ? item.getInt("catid") : -1, item.getString("name"), item.getString("package_name")));
                  } else {
                     categories.add(new CategoryItem(item.getString("id"), item.has("catid") ? item.getInt("catid") : -1, item.getString("name"), ""));
                  }
               } else if (item.has("package_name")) {
                  categories.add(new CategoryItem(item.getString("id"), item.has("catid") ? item.getInt("catid") : -1, item.getString("i"), item.getString("package_name")));
               } else {
                  categories.add(new CategoryItem(item.getString("id"), item.has("catid") ? item.getInt("catid") : -1, item.getString("i"), ""));
               }
            }
         } catch (JSONException e) {
            e.getMessage();
         }
      }

      if (categories.size() != 0) {
         try {
            fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.hostActivity));
            fragment.adapter = new CategoryAdapter(fragment.hostActivity, categories, "categories",
                  fragment.hostActivity.getSharedPreferences(fragment.hostActivity.getString(R.string.pref_label), Context.MODE_PRIVATE));
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.isLoading = false;
         } catch (Exception e) {
            e.getMessage();
         }
      }
   }

   /**
    * Resets the loading flag before reloading so reloadWallpapers is not blocked by an earlier
    * load, then fetches in random order.
    */
   @Override
   public void onRefresh() {
      AllDayWallpapersFragment fragment = (AllDayWallpapersFragment)this.payload;
      fragment.isLoading = false;
      fragment.sortType = "random";
      fragment.reloadWallpapers();
   }
}
