/*
 * Shows a grid of wallpapers, filled either from the local database in a shuffled order or from
 * server endpoints that return an ordering by recency or popularity. onCreateView builds a Volley
 * queue for the view, colors the pull-to-refresh spinner, sets up the grid and its adapter, gets
 * the view model, may pick a starting sort mode at random, and then calls loadData. loadData
 * chooses between three paths: a full reload (categories plus wallpapers from the server), a local
 * shuffled list, or a server fetch for the current sortMode. fetchWallpapers chooses the endpoint
 * from sortMode and pageIndex. Menu choices set sortMode and go through reloadWithSort, which
 * cancels pending requests, resets paging and calls loadData again. Every request carries
 * requestTag, so onStop and reloadWithSort can cancel them all together.
 */
package app.allday

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.functions.DatabaseQueryFunction
import app.permissions.AppUtils
import hd.uhd.wallpapers.best.quality.R
import hd.uhd.wallpapers.best.quality.activities.MainActivity
import hd.uhd.wallpapers.best.quality.activities.SearchActivity
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity
import java.util.Collections
import java.util.Objects
import java.util.Random
import app.ui.listeners.CategoryRequest
import app.ui.listeners.TypedRequest
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import hd.uhd.wallpapers.best.quality.application.ServerSetting
import app.data.DatabaseCalls
import app.gallery.SnapToStartScroller
import app.main.MultiTypeHolder
import app.main.TaggedWrapper
import app.main.WindowInsetsHelper
import unnamed.GalleryViewModel
import app.gallery.GridImageAdapter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import dates.DateFormatHolder
import models.WallpaperItem

/**
 * Server endpoints: on the first page fetchWallpapers picks one of these by sortMode, while
 * onCreateView and reloadWithSort reset requestUrl to the gallery array endpoint.
 */
private const val GALLERY_ARRAY_GET_URL = "https://wallpapers.example/scripts/v2/get_gallery_array_GET.php"
private const val GET_CATEGORIES_URL = "https://wallpapers.example/scripts/v2/get_categories.php"
private const val GET_LATEST_ORDER = "https://wallpapers.example/scripts/v2/get_latest_order.php"
private const val GET_TREND_TODAYS_ORDER = "https://wallpapers.example/scripts/v2/get_trending_order_todays.php"
private const val GET_TREND_WEEK_ORDER = "https://wallpapers.example/scripts/v2/get_trending_order_weekly.php"
private const val GET_TREND_MONTH_ORDER = "https://wallpapers.example/scripts/v2/get_trending_order_monthly.php"
private const val GET_TREND_ALLTIME_ORDER = "https://wallpapers.example/scripts/v2/get_trending_order_alltime.php"

class GalleryFragment : Fragment() {
    lateinit var rootView: View
    lateinit var prefs: SharedPreferences
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: GridImageAdapter? = null
    lateinit var sortLabel: TextView
    lateinit var refreshLayout: SwipeRefreshLayout

    var fragmentContext: Context? = null
    @JvmField
    var requestUrl: String? = null
    @JvmField
    var categoriesUrl: String? = null
    var requestQueue: RequestQueue? = null
    val requestTag: String = GalleryFragment::class.java.simpleName
    @JvmField
    val wallpapers: ArrayList<WallpaperItem> = ArrayList()
    @JvmField
    var viewModel: GalleryViewModel? = null
    @JvmField
    var sortMode: String = "random"
    @JvmField
    var loading: Boolean = false
    @JvmField
    var pageIndex: Int = 0
    var pageOffset: Int = 0
    @JvmField
    var mainActivity: MainActivity? = null
    /**
     * Empty category replies so far; each moves the category request to the next mirror.
     */
    @JvmField
    var retryCount: Int = 0

    /**
     * Needed so the host calls onCreateOptionsMenu and onOptionsItemSelected for this fragment.
     */
    init {
        setHasOptionsMenu(true)
    }

    @Override override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false)
        fragmentContext = context
        // A null host gives null, but a non-null host that is not a MainActivity makes this cast
        // throw.
        mainActivity = activity as MainActivity?
        // Two seconds after the first page shows, the main screen counts as launched: onResume
        // then re-applies the notification topics and may offer the rating sheet.
        Handler(Looper.getMainLooper()).postDelayed({ MainActivity.isFirstLaunch = false }, 2000)
        // The HurlStack passes every URL through ServerSetting::rewrite before connecting; if the
        // fragment context is null, the activity's application context is used instead.
        requestQueue =
            if (fragmentContext != null) Volley.newRequestQueue(fragmentContext!!.applicationContext, HurlStack(ServerSetting::rewrite)) else Volley.newRequestQueue(
                requireActivity().applicationContext, HurlStack(ServerSetting::rewrite)
            )
        requestUrl = GALLERY_ARRAY_GET_URL
        categoriesUrl = GET_CATEGORIES_URL
        recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        sortLabel = rootView.findViewById(R.id.trend_sortname_cat_name)!!
        prefs = requireContext().getSharedPreferences(
            getString(R.string.pref_label),
            Context.MODE_PRIVATE
        )
        refreshLayout = rootView.findViewById(R.id.view_refresh)!!
        try {
            val themeContext = fragmentContext!!
            val themePrefs = themeContext.getSharedPreferences(
                themeContext.getString(R.string.pref_label),
                Context.MODE_PRIVATE
            )
            // Dark theme unless white is chosen, or the system is in light mode on Android 10+
            val theme = if (themePrefs.getInt("APPTHEMEPREFN", 0) == 1 || themePrefs.getInt("APPTHEMEPREFN", 0) != 2
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || (themeContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO)
            ) "BlackBlueTheme" else "WhiteTheme"
            // The white theme gets a white arrow on a black circle, and every other theme gets the
            // inverse.
            if (theme == getString(R.string.white_theme)) {
                refreshLayout.setColorSchemeColors(Color.parseColor("#ffffff"))
                refreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#000000"))
            } else {
                refreshLayout.setColorSchemeColors(Color.parseColor("#000000"))
                refreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"))
            }
        } catch (e: Exception) {
            // Any error while reading the theme is swallowed, so the spinner keeps its default
            // colors.
            e.message
        }
        // Pull-to-refresh fetches with the current requestUrl and does not reload categories.
        refreshLayout.setOnRefreshListener { fetchWallpapers(false) }
        // The column count is kept as a string resource and parsed here, so a non-numeric value
        // would throw.
        recyclerView!!.setLayoutManager(GridLayoutManager(requireContext(), resources.getString(R.string.span_count).toInt()))
        adapter = GridImageAdapter(
            requireContext(),
            MultiTypeHolder(this, 0))
        recyclerView!!.setAdapter(adapter)
        if (viewModel == null) {
            val provider = ViewModelProvider(
                viewModelStore,
                defaultViewModelProviderFactory
            )
            val modelClass = GalleryViewModel::class
            val canonicalName = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // This key has the same format as the default key used by
            // ViewModelProvider.get(Class), so the same instance is shared with any plain get call
            // on this store.
            viewModel = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName",
                modelClass.java
            )
        }
        // A start-up sort is only drawn when loadData will not rebuild the database: more than
        // 7500 rows and matching versions (exactly 7500 rows skips the draw). nextInt(50) maps 1
        // to views, 2 to downloads and 3 to favorites. Values 0 and 4 to 10 map to todays (8 in
        // 50), 11 to 15 to weekly (5), 16 to 18 to monthly (3), and 19 to 49 to random (31).
        if (viewModel!!.repository.dao.count() > 7500 && prefs.getInt("CURRENTDATABASEVERSION", 1) == prefs.getInt("DATABASEVERSION", 0)) {
            val nextInt = Random().nextInt(50)
            if (nextInt == 1) {
                sortMode = "views"
            } else if (nextInt == 2) {
                sortMode = "downloads"
            } else if (nextInt == 3) {
                sortMode = "favorites"
            } else if (nextInt <= 10) {
                sortMode = "todays"
            } else if (nextInt <= 15) {
                sortMode = "weekly"
            } else if (nextInt <= 18) {
                sortMode = "monthly"
            } else {
                sortMode = "random"
            }
        }
        loadData()
        return rootView
    }

    @Override override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.gallery_sec_menu, menu)
    }

    @Override override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId: Int = item.getItemId()
        // Reload and recommended both fall through to the else branch and select the shuffled
        // order.
        if (itemId != R.id.options_reload && itemId != R.id.menu_recommended) {
            if (itemId == R.id.menu_latest) {
                sortMode = "latest"
                reloadWithSort()
            } else if (itemId == R.id.todays_hit) {
                sortMode = "todays"
                reloadWithSort()
            } else if (itemId == R.id.weekly_hit) {
                sortMode = "weekly"
                reloadWithSort()
            } else if (itemId == R.id.monthly_hit) {
                sortMode = "monthly"
                reloadWithSort()
            } else if (itemId == R.id.most_viewed) {
                sortMode = "views"
                reloadWithSort()
            } else if (itemId == R.id.most_download) {
                sortMode = "downloads"
                reloadWithSort()
            } else if (itemId == R.id.most_favorite) {
                sortMode = "favorites"
                reloadWithSort()
            } else if (itemId == R.id.options_awc_settings) {
                startActivity(
                    Intent(
                        mainActivity,
                        AutoWallpaperChangerSettingsActivity::class.java
                    )
                )
            } else if (itemId == R.id.options_more_options) {
                // Opens the host's drawer; nothing happens if the fragment is not attached to a
                // MainActivity.
                if (mainActivity != null) {
                    mainActivity!!.drawerLayout?.open()
                }
            } else if (itemId == R.id.options_search) {
                startActivity(Intent(mainActivity, SearchActivity::class.java))
            }
        } else {
            sortMode = "random"
            reloadWithSort()
        }
        // Returning false lets normal menu handling go on after this handler.
        return false
    }

    @Override override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, intent)
            // Request code 2 matches startActivityForResult in the adapter listener.
            if (requestCode != 2 || resultCode != Activity.RESULT_OK || recyclerView == null || adapter == null) {
                return
            }
            // A missing extra gives 0, which the next check rejects.
            val intExtra = intent!!.getIntExtra("ARRAYPOSITION", 0)
            // Position 0 and positions within the last three items are skipped. With 100 items,
            // position 96 scrolls, but 97 is skipped because 97 + 3 = 100.
            if (intExtra <= 0 || intExtra + 3 >= adapter!!.getItemCount()) {
                return
            }
            if (fragmentContext != null) {
                // With a context, the view smoothly snaps to the returned position itself; without
                // one, it jumps to three items further on.
                val smoothScroller = SnapToStartScroller(fragmentContext!!)
                smoothScroller.setTargetPosition(intExtra)
                Objects.requireNonNull(recyclerView!!.getLayoutManager())!!.startSmoothScroll(smoothScroller)
                return
            }
            Objects.requireNonNull(recyclerView!!.getLayoutManager())!!
                .scrollToPosition(intExtra + 3)
        } catch (ignored: Exception) {
        } catch (ignored: NoClassDefFoundError) {
        }
    }

    @Override override fun onStop() {
        if (requestQueue != null) {
            // Cancels only requests tagged by this fragment; the queue itself keeps running until
            // onDestroyView.
            requestQueue!!.cancelAll(requestTag)
        }
        super.onStop()
    }

    /**
     * Stops the queue built for this view; onCreateView builds a new one.
     */
    @Override override fun onDestroyView() {
        requestQueue?.stop()
        super.onDestroyView()
    }

    fun loadData() {
        // Do we need to reload the data?
        // ------------------------------
        val databaseReloadDateTime = DateFormatHolder.FORMATTER.parseDateTime(
            prefs.getString(
                "DATABASERELOADEDDATETIME",
                "1990-10-10T18:20:55.445Z"
            )
        )
        val edit: SharedPreferences.Editor = prefs.edit()
        // A stored reload time later than the device clock, for example after the clock was moved
        // back, is replaced with the current time.
        if (databaseReloadDateTime.millis > System.currentTimeMillis()) {
            val reloadDatetime = DateTime.now(DateTimeZone.getDefault())
            edit.putString("DATABASERELOADEDDATETIME", reloadDatetime.toString())
            edit.apply()
        }
        // The defaults of 1 and 0 make missing version prefs count as a mismatch, so a fresh
        // install always takes the reload path, as does a database with fewer than 7500 rows.
        if (viewModel!!.repository.dao.count() < 7500 || prefs.getInt(
                "CURRENTDATABASEVERSION",
                1
            ) != prefs.getInt("DATABASEVERSION", 0)
        ) {
            // We will reload the database
            // ---------------------------
            loadCategories()
            // With true, the first page goes to the latest-order endpoint, or on a first install
            // to the gallery array endpoint 2 times in 10.
            fetchWallpapers(true)

            // The reload time is stored as soon as the requests are queued, not when their replies
            // arrive.
            val reloadDatetime = DateTime.now(DateTimeZone.getDefault())
            edit.putString("DATABASERELOADEDDATETIME", reloadDatetime.toString())
            edit.apply()
        } else if (sortMode.contains("random")) {
            // Use random order from local database
            // ------------------------------------
            refreshLayout.setRefreshing(false)
            // No network request is made on this path, so the spinner and loading flag are cleared
            // at once.
            loading = false
            @Suppress("UNCHECKED_CAST")
            val result = ArrayList(
                DatabaseCalls.perform(
                    viewModel!!.repository.dao.database,
                    true,
                    false,
                    DatabaseQueryFunction(18)
                ) as List<WallpaperItem>
            )
            // For users without pro, the first type 3 item is moved to the top. If it is
            // already first, or none exists, the order is kept.
            if (!AppUtils.isPro(prefs)) {
                // Move the first item of type 3 to the top
                for (i in result.indices) {
                    if (result[i].av == 3) {
                        if (i > 0) {
                            // Rotating the prefix by one moves the found item to the front and
                            // shifts the items before it down by one. For example, a match at
                            // index 4 puts it at 0, old items 0 to 3 move to 1 to 4, and the rest
                            // is untouched.
                            Collections.rotate(result.subList(0, i + 1), 1)
                        }
                        break
                    }
                }
            }
            adapter!!.replaceItems(result)
            // Each shuffled load starts at the top of the grid.
            recyclerView!!.scrollToPosition(0)
            updateSortLabel()
        } else {
            // Other sort orders are fetched from the server
            // ---------------------------------------------
            fetchWallpapers(false)
        }
    }

    fun loadCategories() {
        // Categories are requested through a separate request type from the wallpapers; both share
        // requestTag and skip the Volley cache.
        val categoryRequest = TypedRequest(
            4, categoriesUrl,
            WindowInsetsHelper(this, 0),
            TaggedWrapper(this, 3)
        )
        categoryRequest.setShouldCache(false)
        categoryRequest.setTag(requestTag)
        requestQueue!!.add(categoryRequest)
    }

    fun fetchWallpapers(reloadCategories: Boolean) {
        loading = true
        refreshLayout.setRefreshing(true)

        // 1 marks the all-time ranking request
        var requestType = 0
        // On later pages the URL from page 0 is kept, so paging stays within one ordering.
        if (pageIndex == 0) {
            if (reloadCategories) {
                // User installed the app the first time
                if (prefs.getBoolean("FIRSTTIMEUSERINSTALLED", true)) {

                    // Make it false - so we don't do this again
                    val edit: SharedPreferences.Editor = prefs.edit()
                    edit.putBoolean("FIRSTTIMEUSERINSTALLED", false)
                    edit.apply()
                    // nextInt(10) below 8 means values 0 to 7, so 8 in 10 first installs start
                    // with the latest order.
                    if (Random().nextInt(10) < 8) {
                        requestUrl = GET_LATEST_ORDER
                    } else {
                        requestUrl = GALLERY_ARRAY_GET_URL
                    }
                } else {
                    requestUrl = GET_LATEST_ORDER
                }
            } else if (this.sortMode.contains("random")) {
                requestUrl = GALLERY_ARRAY_GET_URL
            } else if (this.sortMode.contains("latest")) {
                requestUrl = GET_LATEST_ORDER
            } else if (this.sortMode.contains("todays")) {
                requestUrl = GET_TREND_TODAYS_ORDER
            } else if (this.sortMode.contains("weekly")) {
                requestUrl = GET_TREND_WEEK_ORDER
            } else if (this.sortMode.contains("monthly")) {
                requestUrl = GET_TREND_MONTH_ORDER
            } else if (this.sortMode.contains("views") || this.sortMode.contains("downloads") || this.sortMode.contains(
                    "favorites"
                )
            ) {
                // Views, downloads and favorites share one all-time ranking endpoint and are
                // marked with requestType 1.
                requestUrl = GET_TREND_ALLTIME_ORDER
                requestType = 1
            } else {
                requestUrl = GALLERY_ARRAY_GET_URL
            }
        }
        // Two separate GalleryResponseHandler instances are passed, each bound to this fragment
        // and to the same reloadCategories flag.
        val wallpaperRequest = CategoryRequest(
            this, requestType, requestUrl,
            GalleryResponseHandler(this, reloadCategories),
            GalleryResponseHandler(this, reloadCategories)
        )
        wallpaperRequest.setShouldCache(false)
        wallpaperRequest.setTag(requestTag)
        requestQueue!!.add(wallpaperRequest)
    }

    fun reloadWithSort() {
        if (requestQueue != null) {
            requestQueue!!.cancelAll(requestTag)
        }

        // Paging restarts so that fetchWallpapers picks the URL for the new sortMode.
        pageIndex = 0
        requestUrl = GALLERY_ARRAY_GET_URL
        // If a fetch was in flight, its spinner is hidden here because its reply has just been
        // cancelled.
        if (loading) {
            loading = false
            if (requestQueue != null) {
                requestQueue!!.cancelAll(requestTag)
                refreshLayout.setRefreshing(false)
            }
        }
        // loading is always false at this point, so this block always runs. The local path clears
        // loading again, and a server fetch leaves it set.
        if (!loading) {
            loading = true
            wallpapers.clear()
            loadData()
        }
    }

    fun scrollToTop() {
        // Nothing to scroll when the grid is missing or empty.
        if (recyclerView == null || adapter == null || adapter!!.getItemCount() <= 0) {
            return
        }
        if (fragmentContext != null) {
            // Smoothly snaps to the first item when a context is available; otherwise it jumps
            // there directly.
            val smoothScroller = SnapToStartScroller(fragmentContext!!)
            smoothScroller.setTargetPosition(0)
            Objects.requireNonNull(recyclerView!!.getLayoutManager())!!.startSmoothScroll(smoothScroller)
            return
        }
        Objects.requireNonNull(recyclerView!!.getLayoutManager())!!.scrollToPosition(0)
    }

    fun updateSortLabel() {
        // Latest and random orders hide the label. Each ranking mode shows a fixed English title,
        // and a mode that matches none of these leaves the label as it was.
        if (sortMode.contains("latest")) {
            sortLabel.setVisibility(View.GONE)
        } else if (sortMode.contains("random")) {
            sortLabel.setVisibility(View.GONE)
        } else if (sortMode.contains("todays")) {
            sortLabel.setText("Todays Hit")
            sortLabel.setVisibility(View.VISIBLE)
        } else if (sortMode.contains("weekly")) {
            sortLabel.setText("Weekly Hits")
            sortLabel.setVisibility(View.VISIBLE)
        } else if (sortMode.contains("monthly")) {
            sortLabel.setText("Monthly Hits")
            sortLabel.setVisibility(View.VISIBLE)
        } else if (sortMode.contains("views")) {
            sortLabel.setText("Most Viewed")
            sortLabel.setVisibility(View.VISIBLE)
        } else if (sortMode.contains("downloads")) {
            sortLabel.setText("Most Downloaded")
            sortLabel.setVisibility(View.VISIBLE)
        } else if (sortMode.contains("favorites")) {
            sortLabel.setText("Most Favorited")
            sortLabel.setVisibility(View.VISIBLE)
        }
    }
}
