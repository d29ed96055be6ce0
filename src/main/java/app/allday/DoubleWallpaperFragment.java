/*
 * Shows a gallery of two-part wallpapers either as a two-column grid or as a vertical pager,
 * chosen by the VIEWTYPEDOUBLE preference (0 for the pager, anything else for the grid).
 * onCreateView stores rootView, and onViewCreated then wires the views and adapters, picks a sort
 * and calls reloadGallery. reloadGallery resets paging state and loads either from the local
 * database (only for the "random" sort with more than 20 stored rows) or with a tagged Volley
 * request to the sort's URL. The list lands in wallpaperList, and showGallery copies it into the
 * active adapter. pendingRefresh marks a load in flight, and the tag lets reloadGallery and
 * onDestroyView cancel outstanding requests.
 */
package app.allday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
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
import androidx.viewpager2.widget.ViewPager2;

import app.gallery.DoubleGridAdapter;
import app.gallery.DoubleWallpaperAdapter;
import app.data.DatabaseCalls;
import app.gallery.SnapToStartScroller;
import androidx.fragment.app.Fragment;
import android.os.Bundle;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import hd.uhd.wallpapers.best.quality.application.ServerSetting;
import app.main.MultiTypeHolder;
import app.functions.DatabaseQueryFunction;
import app.permissions.DoubleColumnItemDecoration;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;


import app.gallery.DoublePageChangeCallback;



public class DoubleWallpaperFragment extends Fragment {

    public ViewPager2 viewPager;
    public RecyclerView recyclerView;

    public SharedPreferences prefs;

    public DoubleWallpaperAdapter pagerAdapter;

    public DoubleGridAdapter gridAdapter;

    public TextView sortNameView;
    public SwipeRefreshLayout swipeRefresh;

    public View rootView;

    /**
     * reloadGallery and loadFromDatabase clear this list and then swap in a new instance, so a
     * reference taken earlier ends up pointing at an emptied list.
     */
    public ArrayList wallpaperList;

    /**
     * Reset to 0 by every reloadGallery.
     */
    public int retryCount = 0;

    public String sortType = "random";

    /**
     * Volley tag set on every request this fragment sends, so cancelAll(tag) can drop stale loads.
     */
    public final String tag = DoubleWallpaperFragment.class.getSimpleName();
    public boolean loading = false;
    /**
     * Item to show after a load or after returning from the detail screen; reloadGallery resets it
     * to 0.
     */
    public int scrollPosition = 0;
    /**
     * True from the moment reloadGallery starts a load until showGallery runs; while it is set,
     * the next reloadGallery first cancels the pending request.
     */
    public boolean pendingRefresh = false;
    public MainActivity mainActivity;

    /**
     * Main-thread handler; onDestroyView removes refreshRunnable and every other callback posted
     * to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final GalleryUpdateRunnable refreshRunnable = new GalleryUpdateRunnable(this, 4);

    /**
     * True when the stored CURRENTDATABASEVERSION and DATABASEVERSION preferences differ; it is
     * recomputed on view creation and on every reload.
     */
    public boolean databaseChanged = false;
    /**
     * Set once the pager's page transformer and spacing are attached.
     */
    public boolean transformersApplied = false;
    /**
     * Default source; reloadGallery sets it for every sort, and "random" uses this default.
     */
    public String galleryUrl ="https://www.primary-host.example/scripts/double/double_wallpaper_get_gallery_latest.php";


    public DoubleWallpaperFragment() {
        wallpaperList = new ArrayList<>();
        // Makes the host call onCreateOptionsMenu and onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * rootView must already be set by onCreateView. The order of steps matters: sortType is picked
     * before updateSortLabel and reloadGallery read it, and both adapters exist before
     * reloadGallery so that showGallery finds them.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Initialize ViewPager
        viewPager = rootView.findViewById(R.id.view_pager_double_wallpaper);


        // Initialize RecyclerView
        recyclerView = rootView.findViewById(R.id.recycler_view_double_wallpaper);
        recyclerView.addItemDecoration(new DoubleColumnItemDecoration(requireContext().getResources()));
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));

        sortNameView = rootView.findViewById(R.id.double_sortname);

        mainActivity = (MainActivity) requireActivity();

        prefs = mainActivity.prefs;

        // With neither key stored, the defaults differ (1 against 0), so a first run counts as a
        // changed database and opens on "latest".
        databaseChanged = prefs.getInt("CURRENTDATABASEVERSION", 1) != prefs.getInt("DATABASEVERSION", 0);


        // After a database update show the latest wallpapers, otherwise pick a sort at random
        if (databaseChanged) {
            sortType = "latest";
        } else {
            // Weighted pick from 1..10: 1–5 gives "random" (50%) and 6–7 gives "latest" (20%).
            // 8–10 (30%) draws again, where 1–3 gives "todays", 4–5 "favorites", 6–7 "downloads"
            // and 8–10 "views". Overall that is 9%, 6%, 6% and 9%.
            int randomValue = new Random().nextInt(10) + 1;
            if (randomValue >= 8) {
                randomValue = new Random().nextInt(10) + 1;
                if (randomValue < 4) {
                    sortType = "todays";
                } else if (randomValue < 6) {
                    sortType = "favorites";
                } else if (randomValue < 8) {
                    sortType = "downloads";
                } else {
                    sortType = "views";
                }
            } else if (randomValue >= 6) {
                sortType = "latest";
            } else {
                sortType = "random";
            }
        }

        updateSortLabel();

        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        viewPager.registerOnPageChangeCallback(new DoublePageChangeCallback(this));

        // Both adapters are built once per view and reused; showGallery attaches one only when its
        // view has no adapter yet.
        pagerAdapter = new DoubleWallpaperAdapter(getContext(), viewPager, new GalleryItemListener(this), null);
        gridAdapter = new DoubleGridAdapter(mainActivity, prefs, new GalleryItemListener(this));

        swipeRefresh = rootView.findViewById(R.id.view_refresh);

        try {
            // APPTHEMEPREFN 1 selects the dark name and 2 the white one. Any other value follows
            // the system night mode on Android 10 (Q) and later, and falls back to the dark name
            // below it. A name equal to the white_theme string gets a white spinner on a black
            // disc, and anything else gets the reverse.
            SharedPreferences preferences = mainActivity.getSharedPreferences(mainActivity.getString(R.string.pref_label), Context.MODE_PRIVATE);
            String appTheme;
            if (preferences.getInt("APPTHEMEPREFN", 0) == 1) {
                appTheme = "BlackBlueTheme";
            } else if (preferences.getInt("APPTHEMEPREFN", 0) == 2) {
                appTheme = "WhiteTheme";
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || (mainActivity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO) {
                appTheme = "BlackBlueTheme";
            } else {
                appTheme = "WhiteTheme";
            }
            if (appTheme.equals(getString(R.string.white_theme))) {
                swipeRefresh.setColorSchemeColors(Color.parseColor("#ffffff"));
                swipeRefresh.setProgressBackgroundColorSchemeColor(Color.parseColor("#000000"));
            } else {
                swipeRefresh.setColorSchemeColors(Color.parseColor("#000000"));
                swipeRefresh.setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"));
            }
        } catch (Exception exception) {
            // A failure here only leaves the spinner in its default colours.
            exception.getMessage();

        }

        swipeRefresh.setOnRefreshListener(new MultiTypeHolder(this, 19));

        // applyViewType posts its work, so it runs after this method returns, once reloadGallery
        // has started the load.
        applyViewType();

        // Load the gallery for the current sort
        reloadGallery();
    }

    /**
     * The query result is returned directly by DatabaseCalls.perform, so the list is ready as soon
     * as that call returns.
     */
    public final void loadFromDatabase() {
        wallpaperList.clear();
        wallpaperList = new ArrayList<>();

        wallpaperList = (ArrayList) DatabaseCalls.perform(mainActivity.viewModel.repository.dao.database, true, false, new DatabaseQueryFunction(29));

        // Twenty rows or fewer, or a null result, counts as too little and falls back to the
        // network; 21 rows or more is shown straight away.
        if (wallpaperList == null || wallpaperList.size() <= 20) {
            loadFromNetwork();
            return;
        }
        showGallery();
    }

    /**
     * The shared queue is created lazily on the activity with the application context, so it
     * outlives this fragment. Its HTTP stack is given ServerSetting::rewrite as a URL rewriter.
     */
    public final void loadFromNetwork() {

        if (this.mainActivity.requestQueue == null) {
            this.mainActivity.requestQueue = Volley.newRequestQueue(this.mainActivity.getApplicationContext(), new HurlStack(ServerSetting::rewrite));
        }

        // galleryUrl must already be set, which reloadGallery does per sort. The reply and any
        // error go to the MultiTypeHolder and GalleryItemListener passed here.
        Request<?> request = new JsonArrayRequest(galleryUrl, new MultiTypeHolder(this, 11), new GalleryItemListener(this));
        // Caching is off, so every load asks the server again.
        request.setShouldCache(false);
        request.setTag(tag);
        request.setRetryPolicy(this.mainActivity.retryPolicy);
        this.mainActivity.requestQueue.add(request);
    }

    /**
     * The tab was tapped again: the pager back to its first page and the grid back to its top.
     */
    public final void scrollToTop() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            SnapToStartScroller scroller = new SnapToStartScroller(requireContext());
            scroller.setTargetPosition(0);
            recyclerView.getLayoutManager().startSmoothScroll(scroller);
        }
    }


    /**
     * The label is hidden for any sort whose name contains "random" or "latest" and shown for all
     * others.
     */
    public final void updateSortLabel() {
        if (sortType.contains("random") || sortType.contains("latest")) {
            sortNameView.setVisibility(View.GONE);
        } else {
            sortNameView.setVisibility(View.VISIBLE);
        }

        String text = null;
        switch (sortType) {
            case "favorites":
                text = "Most Favorited";
                break;
            case "todays":
                text = "Todays Hit";
                break;
            case "views":
                text = "Most Viewed";
                break;
            case "downloads":
                text = "Most Downloaded";
                break;
        }
        // The second switch covers the period sorts. A sort in neither switch leaves text null, so
        // the label keeps what it showed before.
        switch (sortType) {
            case "weekly":
                text = "Weekly Hit";
                break;
            case "monthly":
                text = "Monthly Hit";
                break;
            case "yearly":
                text = "Yearly Hit";
                break;
            case "6months":
                text = "Six Months Hit";
                break;

        }
        // Other sorts keep the current label text
        if (text != null) {
            sortNameView.setText(text);
        }
    }

    /**
     * Example: sortType "views" cancels any tagged request and points galleryUrl at the views
     * script. Since it is not "random", it then goes straight to loadFromNetwork. A sort matching
     * none of the cases keeps the previous galleryUrl.
     */
    public final void reloadGallery() {
        if (mainActivity.requestQueue != null) {
            mainActivity.requestQueue.cancelAll(tag);
        }

        databaseChanged = prefs.getInt("CURRENTDATABASEVERSION", 1) != prefs.getInt("DATABASEVERSION", 0);


        scrollPosition = 0;
        retryCount = 0;

        // "random" uses the default latest URL; it matters only when the database path is not
        // taken.
        switch (sortType) {
            case "random":
            case "latest": {
                galleryUrl = "https://www.primary-host.example/scripts/double/double_wallpaper_get_gallery_latest.php";
                break;
            }
            case "favorites": {
                galleryUrl = "https://www.primary-host.example/scripts/double/double_wallpaper_get_gallery_favorites.php";
                break;
            }
            case "todays": {
                galleryUrl = "https://www.primary-host.example/scripts/double/double_wallpaper_get_gallery_todays_views.php";
                break;
            }
            case "views": {
                galleryUrl = "https://www.primary-host.example/scripts/double/double_wallpaper_get_gallery_views.php";
                break;
            }
            case "downloads": {
                galleryUrl = "https://www.primary-host.example/scripts/double/double_wallpaper_get_gallery_downloads.php";
                break;
            }
        }

        // A load already in flight is cancelled and its spinner stopped. If the queue does not
        // exist yet, pendingRefresh stays set and the check below returns without starting a new
        // load.
        if (pendingRefresh) {
            if (mainActivity.requestQueue != null) {
                mainActivity.requestQueue.cancelAll(tag);
                pendingRefresh = false;
                swipeRefresh.setRefreshing(false);
            }
        }

        if (pendingRefresh) {
            return;
        }

        pendingRefresh = true;
        wallpaperList.clear();
        wallpaperList = new ArrayList<>();

        swipeRefresh.post(new RefreshRunnable(this, 0));

        // The database path needs more than 20 stored rows here, and loadFromDatabase then checks
        // the returned list again against the same limit.
        if (sortType.contains("random")) {
            if (mainActivity.viewModel.countDoubleWallpapers() > 20) {
                loadFromDatabase();
                return;
            }
        }

        loadFromNetwork();
    }

    /**
     * The list can arrive after the fragment has left its activity or is being removed; in that
     * case nothing is touched.
     */
    public final void showGallery() {
        if (!isAdded()) {
            return;
        }

        if (isDetached() || isRemoving()) {
            return;
        }

        // Cleared first, so the next reloadGallery does not treat this finished load as still
        // pending.
        pendingRefresh = false;

        swipeRefresh.post(new RefreshRunnable(this, 1));

        // VIEWTYPEDOUBLE 0 selects the pager; the default 1 and any other value go to the grid.
        if ((prefs.getInt("VIEWTYPEDOUBLE", 1) == 0) && viewPager != null) {

            viewPager.getVisibility();
            recyclerView.getVisibility();

            if (viewPager.getAdapter() == null) {
                viewPager.setAdapter(pagerAdapter);
            }

            pagerAdapter.setWallpapers(wallpaperList);
            viewPager.setCurrentItem(scrollPosition);
        } else {

            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(gridAdapter);
            }

            // The grid adapter's own list is refilled in place. The whole old range is then
            // reported removed and the whole new range inserted; for example, 30 old and 50 new
            // items give remove(0, 30) then insert(0, 50).
            ArrayList items = gridAdapter.wallpapers;
            int oldSize = items.size();
            items.clear();
            items.addAll(wallpaperList);
            gridAdapter.notifyItemRangeRemoved(0, oldSize);
            gridAdapter.notifyItemRangeInserted(0, items.size());
            // Any exception from restoring the scroll position is ignored, leaving the grid where
            // it is.
            try {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                Objects.requireNonNull(manager);
                manager.scrollToPosition(scrollPosition);
            } catch (Exception ignored) {
            }
        }

        updateSortLabel();
    }


    /**
     * Reload and recommended both pick "random", and each sort item sets sortType and reloads. The
     * view type is written only when it differs from the stored value. Returning false leaves the
     * event unconsumed for other handlers.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.options_reload || id == R.id.menu_recommended) {
            sortType = "random";
            reloadGallery();
        } else if (id == R.id.menu_latest) {
            sortType = "latest";
            reloadGallery();
        } else if (id == R.id.todays_hit) {
            sortType = "todays";
            reloadGallery();
        } else if (id == R.id.most_viewed) {
            sortType = "views";
            reloadGallery();
        } else if (id == R.id.most_download) {
            sortType = "downloads";
            reloadGallery();
        } else if (id == R.id.most_favorite) {
            sortType = "favorites";
            reloadGallery();
        }
        else if (id == R.id.view_type_grid) {
            if (prefs.getInt("VIEWTYPEDOUBLE", 1) != 1) {
                prefs.edit().putInt("VIEWTYPEDOUBLE", 1).apply();
                applyViewType();
            }
        } else if (id == R.id.view_type_linear) {
            if (prefs.getInt("VIEWTYPEDOUBLE", 1) != 0) {
                prefs.edit().putInt("VIEWTYPEDOUBLE", 0).apply();
                applyViewType();
            }
        }
        return false;
    }

    /**
     * Switches the visible view through GalleryUpdateRunnable mode 5, posted to the main looper,
     * so it runs after the caller returns rather than inline.
     */
    public final void applyViewType() {

        new Handler(Looper.getMainLooper()).post(new GalleryUpdateRunnable(this,5));

    }

    /**
     * Sets mainActivity as soon as the fragment is attached, before any view exists; onViewCreated
     * assigns it again.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (mainActivity == null) {
            mainActivity = (MainActivity) requireActivity();
        }
    }

    /**
     * Request code 2 with RESULT_OK carries the last viewed position in "ARRAYPOSITION" (0 if
     * absent), which is kept in scrollPosition for the next showGallery. The pager jump is
     * bounds-checked against the adapter's item count, but the grid scroll is not. Any exception
     * or NoClassDefFoundError is swallowed.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
                scrollPosition = data.getIntExtra("ARRAYPOSITION", 0);
                if ((prefs.getInt("VIEWTYPEDOUBLE", 1) == 0)) {
                    if (viewPager != null && pagerAdapter != null) {
                        if (scrollPosition >= 0 && scrollPosition < pagerAdapter.getItemCount()) {
                            viewPager.setCurrentItem(scrollPosition);
                        }
                    }
                } else {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    Objects.requireNonNull(manager);
                    manager.scrollToPosition(scrollPosition);
                }
            }
        } catch (Exception | NoClassDefFoundError ignored) {
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.double_sec_menu, menu);
    }

    /**
     * Stops the pager's auto-slide and clears the adapter's context, pager, listener, list and
     * config so none of them outlives the view. removeCallbacksAndMessages(null) then clears every
     * callback on handler, and tagged requests are cancelled so no reply reaches the destroyed
     * views. onViewCreated builds a new pagerAdapter for the next view.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        viewPager.removeAllViews();
        viewPager.setAdapter(null);
        if (pagerAdapter != null) {
            pagerAdapter.autoSlideHandler.removeCallbacks(pagerAdapter.autoSlideRunnable);
            pagerAdapter.paused = true;
            if (pagerAdapter.slideAnimator != null) {
                pagerAdapter.slideAnimator.cancel();
            }
            pagerAdapter.slideAnimator = null;
            pagerAdapter.autoSlideHandler.removeCallbacks(pagerAdapter.autoSlideRunnable);
            pagerAdapter.context = null;
            pagerAdapter.pager = null;
            pagerAdapter.selectListener = null;
            pagerAdapter.wallpapers = null;
            pagerAdapter.config = null;
        }
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacksAndMessages(null);

        pagerAdapter = null;

        if (mainActivity != null && mainActivity.requestQueue != null) {
            mainActivity.requestQueue.cancelAll(tag);
        }

    }

    /**
     * Stops auto-slide and any running slide animation while the fragment is not in the
     * foreground.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (pagerAdapter != null) {
            pagerAdapter.autoSlideHandler.removeCallbacks(pagerAdapter.autoSlideRunnable);
            pagerAdapter.paused = true;
            if (pagerAdapter.slideAnimator != null) {
                pagerAdapter.slideAnimator.cancel();
            }
            pagerAdapter.slideAnimator = null;
        }
    }

    /**
     * Rebinds the page at currentIndex after onPause stopped its slide.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            pagerAdapter.notifyItemChanged(pagerAdapter.currentIndex);
        }
    }

    /**
     * rootView is stored here because onViewCreated reads every view from it rather than from its
     * own view argument.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_double_wallpaper, container, false);
        return rootView;
    }

}
