/*
 * Shows all day wallpapers in a one-column list, choosing a sort order and loading items from the
 * local database or over Volley. reloadWallpapers is the single entry point: it cancels tagged
 * requests, resets paging, picks the URL for sortType, shows the spinner and calls
 * loadFromDatabase or fetchFromNetwork. Database rows reach showWallpapers directly, which swaps
 * the adapter's items and hides the spinner. The activity, preferences and views are set in
 * onViewCreated, so every method that reads them needs that to have run. sortType, isLoading and
 * wallpapers are the state these methods share.
 */
package app.allday;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import hd.uhd.wallpapers.best.quality.application.ServerSetting;
import androidx.fragment.app.Fragment;
import android.os.Bundle;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;

import app.data.DatabaseCalls;
import app.gallery.SnapToStartScroller;
import app.data.WallpaperQueries;
import app.gallery.WallpaperAdapter;
import app.permissions.ObfuscatedStrings;
import app.main.DispatchingClickListener;
import app.main.MultiTypeHandler;
import app.main.TaskDispatcher;
import app.ui.listeners.TypedRequest;



import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;


public class AllDayWallpapersFragment extends Fragment {
    /**
     * Default for APPTHEMEPREFN; 0 matches neither 1 nor 2, so the spinner colours follow the
     * system setting.
     */
    public static final int DEFAULT_MODE = 0;
    public MainActivity activity;
    public SharedPreferences preferences;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Raw list for the current load; each reload replaces it, and showWallpapers copies it into
     * adapter.items.
     */
    public ArrayList wallpapers = new ArrayList();
    public WallpaperAdapter adapter;
    /**
     * True when the two stored database version numbers differ; it is computed in onViewCreated
     * and reloadWallpapers.
     */
    public boolean needsRefresh = false;
    /**
     * One of random, latest, todays, views, downloads or favorites; it selects the URL, whether
     * the database is used, and the title.
     */
    public String sortType = "random";
    public String requestUrl = "https://www.gallery-server.example/scripts/allday/allday_wallpaper_get_gallery_latest.php";
    /**
     * Set on every request, so cancelAll(requestTag) removes only this fragment's requests from
     * the shared queue.
     */
    public final String requestTag = AllDayWallpapersFragment.class.getSimpleName();

    /**
     * True from the start of a load until showWallpapers runs or a reload cancels it.
     */
    public boolean isLoading = false;
    public int pageIndex = 0;
    /**
     * Failed or empty replies of the current load; the first moves to another host.
     */
    public int retryCount = 0;


    public TextView activeText;
    public TextView sortNameText;

    public View rootView;

    public AllDayWallpapersFragment() {
        // Without this call the host never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (activity == null)
            activity = (MainActivity) requireActivity();
    }

    /* Show or hide the all day active text */
    @Override
    public final void onResume() {
        super.onResume();
        updateActiveTextVisibility();
    }

    /* Cancel pending requests if no more required */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cancelling the tagged requests keeps Volley from delivering their responses to this
        // destroyed fragment.
        adapter = null;
        if (activity != null) {
            if (activity.requestQueue != null) {
                activity.requestQueue.cancelAll(requestTag);
            }
        }
    }

    /* Creating option menu items for this fragment */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.allday_sec_menu, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_day_wallpapers, container, false);
        return rootView;
    }

    /* Handle the option menu items created in onCreateOptionsMenu */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Each known item sets sortType and then reloads; any other id changes nothing.
        int id = item.getItemId();
        if (id == R.id.options_reload) {
            sortType = "random";
            /* Calling method to refresh all day wallpapers with new data */
            reloadWallpapers();
        } else if (id == R.id.menu_latest) {
            sortType = "latest";
            /* Calling method to refresh all day wallpapers with new data */
            reloadWallpapers();
        } else if (id == R.id.todays_hit) {
            sortType = "todays";
            /* Calling method to refresh all day wallpapers with new data */
            reloadWallpapers();
        } else if (id == R.id.most_viewed) {
            sortType = "views";
            /* Calling method to refresh all day wallpapers with new data */
            reloadWallpapers();
        } else if (id == R.id.most_download) {
            sortType = "downloads";
            /* Calling method to refresh all day wallpapers with new data */
            reloadWallpapers();
        } else if (id == R.id.most_favorite) {
            sortType = "favorites";
            /* Calling method to refresh all day wallpapers with new data */
            reloadWallpapers();
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_refresh);
        // APPTHEMEPREFN 1 means dark and 2 means light. Any other value is dark below Android 10
        // and follows night mode from Android 10 on. If the resulting name equals the white_theme
        // string, the spinner gets a white arrow on a black circle; otherwise it gets a black
        // arrow on a white circle.
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.pref_label), Context.MODE_PRIVATE);
            String nameValues;
            if (sharedPreferences.getInt("APPTHEMEPREFN", DEFAULT_MODE) == 1) {
                nameValues = "BlackBlueTheme";
            } else if (sharedPreferences.getInt("APPTHEMEPREFN", DEFAULT_MODE) == 2) {
                nameValues = "WhiteTheme";
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    nameValues = "BlackBlueTheme";
                } else {
                    switch (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            nameValues = "BlackBlueTheme";
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            nameValues = "WhiteTheme";
                            break;
                        default:
                            nameValues = "BlackBlueTheme";
                    }
                }
            }
            if (nameValues.equals(getString(R.string.white_theme))) {
                refreshLayout.setColorSchemeColors(Color.parseColor("#ffffff"));
                refreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#000000"));
            } else {
                refreshLayout.setColorSchemeColors(Color.parseColor("#000000"));
                refreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"));
            }
        } catch (Exception e) {
            // A failure here only leaves the default spinner colours; setup continues below.
            e.getMessage();
        }
        refreshLayout.setOnRefreshListener(new TaskDispatcher(this, 8));
        activity = (MainActivity) requireActivity();
        adapter = new WallpaperAdapter(requireContext(), 0);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_allday_wallpaper);
        // A span count of 1 gives a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        sortNameText = (TextView) rootView.findViewById(R.id.trend_sortname_cat_name);
        /* Initialize preferences */
        preferences = activity.prefs;
        // If neither version is stored, 1 differs from 0, so needsRefresh is true and the first
        // load uses latest.
        needsRefresh = preferences.getInt("CURRENTDATABASEVERSION", 1) != preferences.getInt("DATABASEVERSION", 0);
        if (needsRefresh) {
            sortType = "latest";
        } else {
            // randomNo runs from 1 to 10. Draws 8–10 (three in ten) pick a ranked sort from a
            // second draw of 1–10: 1–3 gives todays, 4–5 favorites, 6–7 downloads and 8–10 views.
            // Draws 6–7 give latest and 1–5 give random. For example, 9 and then 5 gives
            // favorites.
            int randomNo = new Random().nextInt(10) + 1;
            if (randomNo >= 8) {
                int getLatest = new Random().nextInt(10) + 1;
                if (getLatest < 4) {
                    sortType = "todays";
                } else if (getLatest < 6) {
                    sortType = "favorites";
                } else if (getLatest < 8) {
                    sortType = "downloads";
                } else {
                    sortType = "views";
                }
            } else if (randomNo >= 6) {
                sortType = "latest";
            } else {
                sortType = "random";
            }
        }
        updateTitle();
        activeText = (TextView) rootView.findViewById(R.id.all_day_active_text);
        // ORing in the underline flag keeps the paint flags the text already has.
        activeText.setPaintFlags(activeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        updateActiveTextVisibility();

        /* Active text click listener */
        activeText.setOnClickListener(new DispatchingClickListener(this, 19));

        /* Calling method to load all day wallpaper data */
        reloadWallpapers();
    }

    /* Visible only while the all day broadcast is scheduled and a value is stored */
    public final void updateActiveTextVisibility() {
        // Needs preferences and activeText from onViewCreated; called before that, this
        // throws NullPointerException.
        Context context = activity;
        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating an intent, so this
        // finds only an existing broadcast with request code 5146 and an intent for
        // AllDayBroadcastReceiver. The stored ALL_DAY_KEY value must also differ from -1.
        if (PendingIntent.getBroadcast(context, 5146, new Intent(context, AllDayBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null
                && preferences.getInt(ObfuscatedStrings.ALL_DAY_KEY, -1) != -1) {
            activeText.setVisibility(View.VISIBLE);
        } else {
            activeText.setVisibility(View.GONE);
        }
    }

    public final void loadFromDatabase() {
        wallpapers.clear();
        wallpapers = new ArrayList();
        // More than ten rows are shown directly. A null result or ten or fewer rows falls back to
        // the network, so 8 rows leads to fetchFromNetwork.
        wallpapers = (ArrayList) (List) DatabaseCalls.perform(
                activity.viewModel.repository.dao.database, true, false,
                new WallpaperQueries(3));
        if (wallpapers != null && wallpapers.size() > 10) {
            showWallpapers();
        } else {
            fetchFromNetwork();
        }
    }

    public final void fetchFromNetwork() {
        /* Create the request queue if missing */
        if (activity.requestQueue == null) {
            // The queue is kept on the activity and shared. HurlStack passes each request URL
            // through ServerSetting.rewrite before it connects.
            activity.requestQueue = Volley.newRequestQueue(activity.getApplicationContext(), new HurlStack(ServerSetting::rewrite));
        }
        Request<?> request = new TypedRequest(
                2,
                requestUrl,
                new TaskDispatcher(this, 12),
                new MultiTypeHandler(this, 4));
        // With caching off, every reload goes to the server. The tag lets reloads and onDestroy
        // cancel the request, and the retry policy comes from the activity.
        request.setShouldCache(false);
        request.setTag(requestTag);
        request.setRetryPolicy(activity.retryPolicy);

        /* Add the request to the queue */
        activity.requestQueue.add(request);
    }

    public final void reloadWallpapers() {
        // Cancelling first stops a response for the previous sort from arriving after the new load
        // starts.
        if (activity.requestQueue != null) {
            activity.requestQueue.cancelAll(requestTag);
        }
        needsRefresh = preferences.getInt("CURRENTDATABASEVERSION", 1) != preferences.getInt("DATABASEVERSION", 0);

        /* Write default index to zero */
        pageIndex = 0;
        // Each new load starts counting failed or empty replies from zero.
        retryCount = 0;

        // "random" uses the latest URL; that URL is used when the database holds too few rows.
        switch (sortType) {
            // Any other sortType leaves requestUrl as the previous load set it.
            case "random":
            case "latest":
                requestUrl = "https://www.gallery-server.example/scripts/allday/allday_wallpaper_get_gallery_latest.php";
                break;
            case "todays":
                requestUrl = "https://www.gallery-server.example/scripts/allday/allday_wallpaper_get_gallery_todays_views.php";
                break;
            case "favorites":
                requestUrl = "https://www.gallery-server.example/scripts/allday/allday_wallpaper_get_gallery_favorites.php";
                break;
            case "views":
                requestUrl = "https://www.gallery-server.example/scripts/allday/allday_wallpaper_get_gallery_views.php";
                break;
            case "downloads":
                requestUrl = "https://www.gallery-server.example/scripts/allday/allday_wallpaper_get_gallery_downloads.php";
                break;
        }

        // isLoading is false after this block on both paths, so the block below always runs. A
        // reload during a load cancels it and starts again rather than being ignored.
        if (isLoading) {
            if (activity.requestQueue != null) {
                activity.requestQueue.cancelAll(requestTag);
            }
            isLoading = false;
            refreshLayout.setRefreshing(false);
        }

        if (!isLoading) {
            /* Set isLoading value to true as current request is in loading state */
            isLoading = true;

            /* Clears all data from wallpapers list */
            wallpapers.clear();
            wallpapers = new ArrayList();

            /* Show the refresh indicator */
            refreshLayout.post(new AllDayRefreshRunnable(this, 0));
            // The database is used only for random with more than ten rows counted, so 11 rows use
            // the database and 10 use the network.
            if (sortType.contains("random") && activity.viewModel.count() > 10) {
                loadFromDatabase();
            } else {
                fetchFromNetwork();
            }
        }
    }

    /**
     * Smooth-scrolls the list back to position 0 with SnapToStartScroller; a missing layout
     * manager or any other failure is ignored.
     */
    public final void attachItemDecoration() {
        try {
            SnapToStartScroller wallpaperSpacing = new SnapToStartScroller(activity);
            wallpaperSpacing.setTargetPosition(0);
            Objects.requireNonNull(recyclerView.getLayoutManager()).startSmoothScroll(wallpaperSpacing);
        } catch (Exception e) {
        }
    }

    public final void showWallpapers() {
        // The method does nothing unless the fragment is added, not detached and not being
        // removed, so views are left alone after it leaves.
        if (isAdded() && !isDetached() && !isRemoving()) {
            isLoading = false;
            refreshLayout.post(new AllDayRefreshRunnable(this, 1));
            // The adapter is attached only on the first display.
            if (recyclerView.getAdapter() == null) {
                /* Attach recycler view with adapter */
                recyclerView.setAdapter(adapter);
            }
            /* Replace the adapter items and notify the change */
            ArrayList items = adapter.items;
            // adapter.items is edited in place. The old size is reported removed and the new count
            // inserted: 20 old and 30 new items give notifyItemRangeRemoved(0, 20) and then
            // notifyItemRangeInserted(0, 30).
            int size = items.size();
            items.clear();
            items.addAll(wallpapers);
            adapter.notifyItemRangeRemoved(0, size);
            adapter.notifyItemRangeInserted(0, items.size());
            try {
                Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(0);
            } catch (Exception e) {
            }
            /* Update the sort title */
            updateTitle();
        }
    }

    public final void updateTitle() {
        // The label is hidden for any sortType containing random or latest. For random no case
        // below matches, so the old text stays but is hidden.
        if (sortType.contains("random") || sortType.contains("latest")) {
            sortNameText.setVisibility(View.GONE);
        } else {
            sortNameText.setVisibility(View.VISIBLE);
        }
        switch (sortType) {
            case "latest":
                break;
            case "todays":
                sortNameText.setText("Todays Hit");
                break;
            case "views":
                sortNameText.setText("Most Viewed");
                break;
            case "downloads":
                sortNameText.setText("Most Downloaded");
                break;
            case "favorites":
                sortNameText.setText("Most Favorited");
                break;
            case "weekly":
                sortNameText.setText("Weekly Hit");
                break;
            case "monthly":
                sortNameText.setText("Monthly Hit");
                break;
            case "6months":
                sortNameText.setText("Six Months Hit");
                break;
            case "yearly":
                sortNameText.setText("Yearly Hit");
                break;
        }
    }
}
