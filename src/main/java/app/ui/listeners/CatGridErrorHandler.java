/*
 * Handles failed grid requests and pull-to-refresh on the category grid. onErrorResponse first
 * stops the spinner and clears loading. While page is below 4, it moves page on and fetches again
 * with a new scriptUrl. Only when page is already 4 or more does it show a Retry snackbar chosen
 * by the error type. Each snackbar's ClickAction, like onRefresh, ends in the activity's reload.
 */
package app.ui.listeners;

import app.permissions.DeferredRunnable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import androidx.recyclerview.widget.RecyclerView;

import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;



/**
 * Error and pull-to-refresh callbacks for CatGridViewActivity: switch to the
 * next server on errors, offer Retry snackbars once all servers were tried,
 * and reload on pull-to-refresh.
 */
public final class CatGridErrorHandler implements Response.ErrorListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Activity read and changed here; ClickAction reaches the activity through this field.
     */
    public final CatGridViewActivity activity;

    public CatGridErrorHandler(CatGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        CatGridViewActivity a = activity;
        // The null test comes before the equals calls, so they never run on null. The disclaimer
        // and favorite categories only stop the spinner and are not reloaded.
        if (a.category == null || a.category.equals("disclaimer") || a.category.equals("favorite")) {
            a.swipeRefreshLayout.setRefreshing(false);
        } else {
            a.reload();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CatGridViewActivity a = activity;
        a.swipeRefreshLayout.setRefreshing(false);
        a.loading = false;

        // The server order is the same as in CatGridCallbacks: page goes from 0 to 1, 1 to 2 and 2
        // to 3, each picking a script for the category; going from 3 to 4 matches no case and
        // keeps scriptUrl.
        if (a.page < 4) {
            a.page++;
            // Retry with the next server in order.
            switch (a.page) {
                case 1:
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
            // Both outcomes return, so a retry never also shows a snackbar; if fetchFromServer
            // throws, nothing is shown.
            try {
                a.fetchFromServer();
                return;
            } catch (Exception e) {
                e.getMessage();
                return;
            }
        }

        // Each error type gets its own message and ClickAction option: 0 for no connection, 1 for
        // a server error and 2 for anything else.
        if (error instanceof NoConnectionError) {
            RecyclerView recyclerView = a.recyclerView;
            DeferredRunnable.show(0, a, new ClickAction(this, 0), recyclerView, "Network not Available. Please Check Internet Connection!", "Retry!");
        } else if (error instanceof ServerError) {
            RecyclerView recyclerView2 = a.recyclerView;
            DeferredRunnable.show(0, a, new ClickAction(this, 1), recyclerView2, "Server might be down. Please Try Again after few minutes!", "Retry!");
        } else {
            RecyclerView recyclerView3 = a.recyclerView;
            DeferredRunnable.show(0, a, new ClickAction(this, 2), recyclerView3, "Something went wrong. Please Try Again!", "Retry!");
        }
    }
}
