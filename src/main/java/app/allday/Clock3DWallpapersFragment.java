/*
 * Shows a two-column grid of 3D clock wallpapers, taken from the local database or from a server
 * endpoint picked by the current sort. onViewCreated colours the refresh spinner by theme, chooses
 * a sort and calls reloadGallery. reloadGallery resets paging, maps sortType to an endpoint, and
 * either reads cached rows in loadCachedItems or queues a tagged Volley request in requestGallery,
 * whose reply goes to Clock3DLoadCallback. showItems hands items to the adapter. Pull-to-refresh
 * and menu choices go back through reloadGallery, and the shared tag lets pending requests be
 * cancelled on reload and when the view is destroyed.
 */
package app.allday;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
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

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.Clock3DSettingsActivity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import hd.uhd.wallpapers.best.quality.application.ServerSetting;
import app.data.DatabaseCalls;
import app.gallery.SnapToStartScroller;
import app.main.MultiTypeHolder;
import app.data.WallpaperQueries;
import app.gallery.WallpaperAdapter;
import app.ui.listeners.TypedRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class Clock3DWallpapersFragment extends Fragment {

    /**
     * reloadGallery resets page to this value before every new load.
     */
    public static final int INITIAL_PAGE = 0;
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * True from the start of a reload until showItems runs; reloadGallery checks it to cancel a
     * load in flight before it starts another.
     */
    public boolean loading;
    public int page;
    public SharedPreferences prefs;
    /**
     * Wallpapers for the grid. Each reload replaces this with a new list, loadCachedItems replaces
     * it with the database result, and showItems passes it whole to the adapter.
     */
    public ArrayList items = new ArrayList<>();
    /**
     * True when the stored CURRENTDATABASEVERSION differs from DATABASEVERSION. If neither key is
     * stored, the defaults 1 and 0 differ, so it reads true.
     */
    public boolean databaseUpdated;
    public MainActivity activity;
    public WallpaperAdapter adapter;
    public TextView sortNameView;
    /**
     * Selects the endpoint in reloadGallery and the label in updateSortLabel. A value containing
     * random is the one sort that may be served from the database.
     */
    public String sortType = "random";
    /**
     * Failed or empty replies of the current load; the first moves to another host.
     */
    public int retryCount = 0;
    /**
     * Endpoint of the next request; reloadGallery overwrites it from sortType before each load.
     */
    public String url = "https://www.wallpaper-studio.example/scripts/c_3d/walls_get_gallery_latest.php";
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Tag set on every request this fragment queues, so cancelAll(tag) can drop them together.
     */
    public final String tag = Clock3DWallpapersFragment.class.getSimpleName();

    /**
     * Registers for the options menu, so that onCreateOptionsMenu and onOptionsItemSelected are
     * called.
     */
    public Clock3DWallpapersFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * Wires up the views, then chooses the first sort and starts loading. rootView comes from
     * onCreateView and activity from onAttach, and both run before this.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        swipeRefresh = rootView.findViewById(R.id.view_refresh);
        try {
            SharedPreferences prefss = activity.getSharedPreferences(
                    activity.getString(R.string.pref_label),
                    Context.MODE_PRIVATE);
            int NIGHT_FLAG = activity.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            // APPTHEMEPREFN 1 forces the dark scheme and 2 forces the light one. Otherwise light
            // is used only on Android Q or later with night mode off.
            String themeName = "BlackBlueTheme";
            if (prefss.getInt("APPTHEMEPREFN", 0) == 1) {
                themeName = "BlackBlueTheme";
            }
            else if (prefss.getInt("APPTHEMEPREFN", 0) == 2) {
                themeName = "WhiteTheme";
            }
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                    NIGHT_FLAG != Configuration.UI_MODE_NIGHT_NO) {
                themeName = "BlackBlueTheme";
            }
            else {
                themeName = "WhiteTheme";
            }
            // Spinner colours are inverted against the theme: a white arrow on black for the white
            // theme, and black on white otherwise.
            if (themeName.equals(getString(R.string.white_theme))) {
                swipeRefresh.setColorSchemeColors(Color.parseColor("#ffffff"));
                swipeRefresh.setProgressBackgroundColorSchemeColor(Color.parseColor("#000000"));
            }
            else {
                swipeRefresh.setColorSchemeColors(Color.parseColor("#000000"));
                swipeRefresh.setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"));
            }
        }
        catch (Exception errr) {
            String msg = errr.getMessage();
        }
        // Pull-to-refresh keeps the current sortType and starts over from the first page.
        swipeRefresh.setOnRefreshListener(() -> reloadGallery());
        activity = (MainActivity) requireActivity();
        adapter = new WallpaperAdapter(getContext(), 1);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        sortNameView = rootView.findViewById(R.id.trend_sortname_cat_name);
        prefs = activity.prefs;
        databaseUpdated = prefs.getInt("CURRENTDATABASEVERSION", 1)
                != prefs.getInt("DATABASEVERSION", 0);
        // When the versions differ the latest sort is used; otherwise a weighted random sort is
        // drawn.
        if (databaseUpdated) {
            sortType = "latest";
        }
        else {
            // The first draw is 1 to 10. 1 to 5 gives random (50%), 6 and 7 give latest (20%), and
            // 8 to 10 (30%) draws again. On the second draw 1 to 3 gives todays, 4 and 5
            // favorites, 6 and 7 downloads, and 8 to 10 views. Overall that is todays 9%,
            // favorites 6%, downloads 6% and views 9%.
            int chooseSort = new Random().nextInt(10) + 1;
            if (chooseSort >= 8) {
                chooseSort = new Random().nextInt(10) + 1;
                if (chooseSort < 4) {
                    sortType = "todays";
                }
                else if (chooseSort < 6) {
                    sortType = "favorites";
                }
                else if (chooseSort < 8) {
                    sortType = "downloads";
                }
                else {
                    sortType = "views";
                }
            }
            else if (chooseSort >= 6) {
                sortType = "latest";
            }
            else {
                sortType = "random";
            }
        }
        // The label is set before the load, so it matches the sort while the spinner shows.
        updateSortLabel();
        reloadGallery();
    }

    /**
     * reloadGallery calls this for the random sort when the view model counts more than ten stored
     * 3D clock wallpapers.
     */
    public final void loadCachedItems() {
        items.clear();
        items = new ArrayList<>();
        // reads the cached gallery from the local database
        items = (ArrayList) (List) DatabaseCalls.perform(
                activity.viewModel.repository.dao.database,
                true, false, new WallpaperQueries(1));
        // A null result, or ten or fewer rows, falls back to the network. For example, 10 rows
        // still call requestGallery, while 11 rows are shown directly.
        if (items == null || items.size() <= 10) {
            requestGallery();
        }
        else {
            showItems();
        }
    }

    /**
     * Creates the activity's shared Volley queue on first use, with a HurlStack that passes each
     * URL through ServerSetting::rewrite. It then queues one request for url, and the reply is
     * handled by Clock3DLoadCallback, which holds this fragment.
     */
    public final void requestGallery() {
        if (activity.requestQueue == null) {
            activity.requestQueue = Volley.newRequestQueue(activity.getApplicationContext(), new HurlStack(ServerSetting::rewrite));
        }
        Request<?> strRequest = new TypedRequest(3, url,
                new MultiTypeHolder(this, 10),
                new Clock3DLoadCallback(this));
        // Volley's response cache is skipped, so each load fetches fresh data. The tag lets
        // reloadGallery and onDestroyView cancel the request, and the retry policy is the
        // activity's shared one.
        strRequest.setShouldCache(false);
        strRequest.setTag(tag);
        strRequest.setRetryPolicy(activity.retryPolicy);
        activity.requestQueue.add(strRequest);
    }

    /**
     * Restarts from the first page using the endpoint for sortType; random uses the latest
     * endpoint.
     */
    public final void reloadGallery() {
        // Cancels requests still queued for the previous load, so their replies are not delivered
        // over the new list.
        if (activity.requestQueue != null) {
            activity.requestQueue.cancelAll(tag);
        }
        // Recomputed on every reload, so each load sees the stored versions as they are now.
        databaseUpdated = prefs.getInt("CURRENTDATABASEVERSION", 1)
                != prefs.getInt("DATABASEVERSION", 0);
        page = INITIAL_PAGE;
        retryCount = 0;
        // random shares the latest endpoint; a sortType with no case here keeps the previous url.
        switch (sortType) {
            case "favorites":
                url = "https://www.wallpaper-studio.example/scripts/c_3d/walls_get_gallery_favorites.php";
                break;
            case "downloads":
                url = "https://www.wallpaper-studio.example/scripts/c_3d/walls_get_gallery_downloads.php";
                break;
            case "views":
                url = "https://www.wallpaper-studio.example/scripts/c_3d/walls_get_gallery_views.php";
                break;
            case "random":
            case "latest":
                url = "https://www.wallpaper-studio.example/scripts/c_3d/walls_get_gallery_latest.php";
                break;
            case "todays":
                url = "https://www.wallpaper-studio.example/scripts/c_3d/walls_get_gallery_todays_views.php";
                break;
        }
        // A load still marked in progress is cancelled and its spinner stopped. If no queue exists
        // yet, loading stays true and the block below does not run.
        if (loading) {
            if (activity.requestQueue != null) {
                activity.requestQueue.cancelAll(tag);
                loading = false;
                swipeRefresh.setRefreshing(false);
            }
        }
        if (!loading) {
            loading = true;
            items.clear();
            items = new ArrayList<>();
            // The spinner update is posted to the view's queue rather than run inline, so it
            // applies after any pending layout of the refresh view.
            swipeRefresh.post(new SetRefreshingRunnable(this, 0));
            // The random sort is served from the database when more than ten 3D clock wallpapers
            // are stored. Any other sort, or ten or fewer stored, goes to the network.
            if (sortType.contains("random") &&
                    activity.viewModel.countClock3DWallpapers() > 10) {
                loadCachedItems();
                return;
            }
            requestGallery();
        }
    }

    public final void showItems() {
        // Returns without touching views when the fragment is not added, is being removed or is
        // detached; loading then stays true.
        if (!isAdded() || isRemoving() || isDetached()) {
            return;
        }
        loading = false;
        swipeRefresh.post(new SetRefreshingRunnable(this, 1));
        // The adapter is attached once; later loads only replace its items.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(items);
        try {
            // requireNonNull turns a missing layout manager into an exception that is ignored, so
            // the list simply keeps its position.
            Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(0);
        }
        catch (Exception ignored) {
        }
        updateSortLabel();
    }

    /**
     * The tab was tapped again: back to the first wallpaper.
     */
    public final void scrollToTop() {
        // Does nothing until a layout manager, an adapter and at least one item exist. Otherwise a
        // SnapToStartScroller animates to position 0 instead of jumping there.
        if (recyclerView == null || recyclerView.getLayoutManager() == null || adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        SnapToStartScroller scroller = new SnapToStartScroller(requireContext());
        scroller.setTargetPosition(0);
        recyclerView.getLayoutManager().startSmoothScroll(scroller);
    }

    /**
     * Hides the label for any sortType containing random or latest and shows it otherwise. Those
     * two sorts get no text here, so the hidden label keeps its previous text.
     */
    public final void updateSortLabel() {
        if (sortType.contains("random") ||
                sortType.contains("latest")) {
            sortNameView.setVisibility(View.GONE);
        }
        else {
            sortNameView.setVisibility(View.VISIBLE);
        }
        switch (sortType) {
            case "todays":
                sortNameView.setText("Todays Hit");
                break;
            case "weekly":
                sortNameView.setText("Weekly Hit");
                break;
            case "monthly":
                sortNameView.setText("Monthly Hit");
                break;
            case "yearly":
                sortNameView.setText("Yearly Hit");
                break;
            case "views":
                sortNameView.setText("Most Viewed");
                break;
            case "downloads":
                sortNameView.setText("Most Downloaded");
                break;
            case "favorites":
                sortNameView.setText("Most Favorited");
                break;
            case "6months":
                sortNameView.setText("Six Months Hit");
                break;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Caches the host MainActivity here, because onViewCreated reads activity before it
        // assigns the field itself.
        if (activity == null) {
            activity = (MainActivity) requireActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView so that onViewCreated can look up its children.
        rootView = inflater.inflate(R.layout.fragment_clock_3d_wallpapers, container, false);
        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.c_3d_menu, menu);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Reload and recommended both switch to random. Each sort item sets sortType and reloads,
        // and settings opens Clock3DSettingsActivity. false is returned in every case, so the
        // selection is not marked as consumed here.
        int id = item.getItemId();

        if (id == R.id.options_reload ||
                id == R.id.menu_recommended) {
            sortType = "random";
            reloadGallery();
        }
        else if (id == R.id.options_settings) {
            if (activity != null) {
                startActivity(new Intent(activity, Clock3DSettingsActivity.class));
            }
        }
        else if (id == R.id.menu_latest) {
            sortType = "latest";
            reloadGallery();
        }
        else if (id == R.id.todays_hit) {
            sortType = "todays";
            reloadGallery();
        }
        else if (id == R.id.most_viewed) {
            sortType = "views";
            reloadGallery();
        }
        else if (id == R.id.most_download) {
            sortType = "downloads";
            reloadGallery();
        }
        else if (id == R.id.most_favorite) {
            sortType = "favorites";
            reloadGallery();
        }
        return false;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The adapter is dropped and this fragment's pending requests are cancelled, so no reply
        // is delivered after the view is gone; onViewCreated builds a new adapter for the next
        // view.
        adapter = null;
        if (activity != null) {
            if (activity.requestQueue != null) {
                activity.requestQueue.cancelAll(tag);
            }
        }
    }
}
