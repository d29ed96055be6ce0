/*
 * Runs one wallpaper grid screen, chosen by the CAT extra: a numeric album, home category "0", the
 * exclusive or top-pick lists, favorites, or a disclaimer page. onCreate builds the drawer, reads
 * preferences and picks a path. loadWallpapers then either shows rows from the local database
 * through setupGrid or calls fetchFromServer, whose CategoryRequest reports back through
 * CatGridCallbacks and CatGridErrorHandler, both built on this activity. Helper classes read and
 * change public fields such as page, loading, sortOrder, wallpaperItems and adapter, so those
 * fields are the shared state. All Volley requests carry one tag so reload and onDestroy can
 * cancel them together, and a main-thread handler drives a retry loop for interstitial loading.
 */
package hd.uhd.wallpapers.best.quality.activities


import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import dialogs.DialogDismissListener
import com.google.android.material.card.MaterialCardView
import com.karumi.dexter.Dexter
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import hd.uhd.wallpapers.best.quality.application.ServerSetting
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.text.style.ClickableSpan




import app.functions.DatabaseQueryFunction

import app.permissions.AppUtils

import hd.uhd.wallpapers.best.quality.R
import hd.uhd.wallpapers.best.quality.application.AppLoader
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService


import app.ui.listeners.CatGridCallbacks
import app.ui.listeners.CatGridClickListener
import app.ui.listeners.CatGridErrorHandler
import app.ui.listeners.CatGridMenuClickListener
import app.ui.listeners.AutoChangerClickListener
import app.ui.listeners.CategoryRequest
import app.ui.listeners.DialogShowRunnable
import app.ui.listeners.DialogShowTask
import app.ui.listeners.DismissDialogClickListener
import app.ui.listeners.StoragePermissionListener

import unnamed.GalleryViewModel
import unnamed.ThemeHelper
import app.data.DatabaseCalls
import app.gallery.SnapToStartScroller
import app.ui.listeners.MainActivityCallback


import app.gallery.GridImageAdapter

import org.joda.time.DateTime

import dates.DateFormatHolder




import app.data.AlbumQueries
import app.data.WallpaperQueries
import app.data.DatabaseHolder



import models.WallpaperItem

import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler

import java.util.ArrayList
import java.util.Objects
import java.util.Random

import androidx.lifecycle.ViewModelProvider

class CatGridViewActivity : AppCompatActivity() {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @JvmField
    var requestQueue: RequestQueue? = null
    @JvmField
    var scriptUrl: String? = null
    @JvmField
    var appLoader: AppLoader? = null
    @JvmField
    var items: java.util.ArrayList<Any>? = null
    lateinit var moreAppsRecyclerView: RecyclerView
    lateinit var appVersionView: TextView
    lateinit var drawerLayout: DrawerLayout
    lateinit var homeOption: LinearLayout
    lateinit var favoritesOption: LinearLayout
    lateinit var suggestionOption: LinearLayout
    lateinit var shareAppOption: LinearLayout
    lateinit var disclaimerOption: LinearLayout
    lateinit var settingsOption: LinearLayout
    lateinit var rateAppOption: LinearLayout
    lateinit var exclusiveOption: LinearLayout
    lateinit var proCard : MaterialCardView
    lateinit var themeManager: ThemeHelper
    lateinit var viewModel : GalleryViewModel

    /**
     * Set from WallpaperScheduler.isLiveSupported, or true if that throws. After request 250 is
     * granted it picks checkPermissionsAndSet over requestStoragePermission, and it gates the
     * disclaimer's pro text.
     */
    @JvmField
    var showProInfo: Boolean = true
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    val refreshRunnable = Runnable { scheduleAutoDownload(false) }

    companion object {
        @JvmField
        val DEFAULT_MODE = 0

        @JvmStatic
        fun isEligibleForAutoSet(activity: CatGridViewActivity, fileName: String?): Boolean {
            if (AppUtils.canLoadAds(activity.applicationContext, activity.prefs!!)) {
                if (fileName != null) {

                    if (activity.viewModel.getDownloadCount(fileName) > 1) return false
                    val storedName = activity.viewModel.findImage(fileName)

                    if (storedName != null && storedName == fileName || activity.viewModel.isUnlocked(fileName)) return false
                }
                // Repeats the count test so that a null fileName is checked too. A non-null name
                // can only reach this line with a count of at most 1.
                if (activity.viewModel.getDownloadCount(fileName) <= 1) {
                    if (AppUtils.canShowInterstitial(
                            activity.prefs!!,
                            false
                        ) && activity.appLoader!!.isInterstitialReady() && !AppUtils.isProUser(activity.prefs)
                    ) return true
                    else return false
                } else return false
            } else return false
        }
    }

    /**
     * With reset, it zeroes ioffset and writes to ldtimedate, formatted by
     * DateFormatHolder.FORMATTER, a time a random number of minutes from now. Without reset, it
     * adds one to ioffset, starting from 2 when unset, so the first write stores 3.
     */
    fun updateAutoWallpaperTime(reset: Boolean) {
        if (reset) {
            prefs?.edit()?.putFloat("ioffset", 0F)?.apply()
            // The delay is nextInt(max - min) + min. With the defaults 45 and 15 that is
            // nextInt(30) + 15, giving 15 to 44 minutes. nextInt needs a positive bound, so
            // imaxdelay must be greater than imindelay or the call throws.
            prefs?.edit()?.putString(
                "ldtimedate",
                DateFormatHolder.FORMATTER.print(DateTime().plusMinutes(
                    Random().nextInt(prefs?.getInt("imaxdelay", 45)!! - prefs?.getInt("imindelay", 15)!!)  + prefs?.getInt("imindelay", 15)!!
                ))
            )?.apply()
        } else {
            prefs?.edit()
                ?.putFloat("ioffset", prefs?.getFloat("ioffset", 2f)!! + 1)
                ?.apply()
        }
    }

    @JvmField
    var prefs: SharedPreferences? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: GridImageAdapter? = null
    @JvmField
    var intentExtras: Bundle? = null
    @JvmField
    var page = 0
    @JvmField
    var loading = false
    @JvmField
    var category = ""
    @JvmField
    var categoryTitle: String? = ""
    @JvmField
    var toolbar: Toolbar? = null
    @JvmField
    var sortOrder = "random"
    @JvmField
    val wallpaperItems: ArrayList<WallpaperItem> = ArrayList()
    @JvmField
    var trendSortNameView: TextView? = null
    /**
     * Order matters here: the theme is set before setContentView so views inflate with its
     * attributes, and prefs is opened before any code that reads it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        themeManager = ThemeHelper(this)
        try {
            // getIdentifier looks up the style by the name ThemeHelper returns. If anything in
            // this block throws, BlackBlueTheme is used instead.
            setTheme(resources.getIdentifier(themeManager.getThemeName(), "style", packageName))
        } catch (e: Exception) {
            setTheme(R.style.BlackBlueTheme)
        }
        setContentView(R.layout.activity_cat_grid_view)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Back closes the open drawer first; otherwise it leaves as the home button does.
            override fun handleOnBackPressed() {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawers()
                else {
                    updateAutoWallpaperTime(false)
                    finish()
                }
            }
        })

        showProInfo = try {
            WallpaperScheduler.isLiveSupported(this)
        } catch (e: Exception) {
            true
        }
        // HurlStack passes each request URL through ServerSetting::rewrite before it connects.
        requestQueue = Volley.newRequestQueue(applicationContext, HurlStack(ServerSetting::rewrite))
        scriptUrl = "https://wallpaper-app.example/scripts/v2/get_info.php"

        viewModel = ViewModelProvider(this)[GalleryViewModel::class.java]
        appLoader = application as AppLoader
        intentExtras = intent.extras
        recyclerView = findViewById(R.id.recycler_view)

        trendSortNameView = findViewById(R.id.trend_sortname_cat_name)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(resources.getString(R.string.app_label))
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        prefs = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE)
        // Each creation of this screen adds one to ioffset, starting from 2, so the first visit
        // stores 3. Leaving by back or home adds one more through updateAutoWallpaperTime(false).
        prefs!!.edit()
            .putFloat("ioffset", prefs!!.getFloat("ioffset", 2f) + 1)
            .apply()

        drawerLayout = findViewById(R.id.activity_drawer)!!
        homeOption = findViewById(R.id.options_home)!!
        favoritesOption = findViewById(R.id.options_favorites)!!
        suggestionOption = findViewById(R.id.options_suggestion)!!
        shareAppOption = findViewById(R.id.options_share_app)!!
        rateAppOption = findViewById(R.id.options_rate_app)!!
        disclaimerOption = findViewById(R.id.options_disclaimer)!!
        settingsOption = findViewById(R.id.options_settings)!!
        appVersionView = findViewById(R.id.app_version_name_tx)!!
        exclusiveOption = findViewById(R.id.options_exclusive_wallpapers)!!


        // finish() does not end onCreate; setup below still runs with category left as "", as it
        // does when the extras lack "CAT".
        if (intentExtras != null) {
            category = intentExtras!!.getString("CAT", "")
            categoryTitle = intentExtras!!.getString("TITLE")
        } else finish()
        // A non-empty TITLE replaces the app label set above. For exclusive, the title is
        // overwritten again further down.
        if (supportActionBar != null) if (categoryTitle != null && !categoryTitle!!.isEmpty()) {
            toolbar!!.title = categoryTitle
        }

        swipeRefreshLayout = findViewById(R.id.view_refresh)!!

        try {

            if (themeManager.getThemeName() == getString(R.string.white_theme)) {
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffffff"))
                swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#000000"))

            } else {
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#000000"))
                swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"))
            }

        } catch (e: Exception) {
            e.message
        }

        // CatGridErrorHandler also serves as the pull-to-refresh listener.
        swipeRefreshLayout.setOnRefreshListener(CatGridErrorHandler(this))
        // Highlights the drawer entry for the current screen with a translucent overlay, picked to
        // contrast with the white theme or with any other theme.
        if (category == "favorite") if (themeManager.getThemeName() == getString(R.string.white_theme)) favoritesOption.setBackgroundColor(
            Color.parseColor("#33000000")
        )
        else favoritesOption.setBackgroundColor(Color.parseColor("#33ffffff")) else if (category == "exclusive") {
            if (themeManager.getThemeName() == getString(R.string.white_theme)) exclusiveOption.setBackgroundColor(
                Color.parseColor("#33000000")
            )
            else exclusiveOption.setBackgroundColor(Color.parseColor("#33ffffff"))
            toolbar?.title = "Exclusive Wallpapers"
        } else if (category == "disclaimer") {
            if (themeManager.getThemeName() == getString(R.string.white_theme)) disclaimerOption.setBackgroundColor(
                Color.parseColor("#33000000")
            )
            else disclaimerOption.setBackgroundColor(Color.parseColor("#33ffffff"))
        }
        // Each drawer entry gets its own index for CatGridMenuClickListener: 0 to 9 here and 10
        // for the disclaimer's pro text. The rate entry is hidden and gets no index.
        homeOption.setOnClickListener(CatGridMenuClickListener(this, 0))
        favoritesOption.setOnClickListener(CatGridMenuClickListener(this, 1))

        exclusiveOption.setOnClickListener(CatGridMenuClickListener(this, 2))
        suggestionOption.setOnClickListener(CatGridMenuClickListener(this, 3))
        shareAppOption.setOnClickListener(CatGridMenuClickListener(this, 4))
        rateAppOption.visibility = View.GONE
        disclaimerOption.setOnClickListener(CatGridMenuClickListener(this, 5))
        settingsOption.setOnClickListener(CatGridMenuClickListener(this, 6))
        appVersionView.text = "v5.1.1"
        findViewById<LinearLayout>(R.id.options_live_wallpaper)!!.setOnClickListener(
            CatGridMenuClickListener(this, 7)
        )
        findViewById<LinearLayout>(R.id.options_live_wallpaper_settings)!!.setOnClickListener(
            CatGridMenuClickListener(this, 8)
        )
        proCard = findViewById(R.id.options_get_pro)!!

        proCard.setOnClickListener(CatGridMenuClickListener(this, 9))
        if (AppUtils.isProUser(prefs!!)) {
            proCard.visibility = View.GONE
            findViewById<View>(R.id.view4)!!.visibility = View.GONE
        }
        items = java.util.ArrayList()
        moreAppsRecyclerView = findViewById(R.id.more_apps_recyclerview)!!
        // The more-apps list is fetched on every creation, uncached, with errors ignored. It
        // shares the screen tag, so reload and onDestroy cancel it if it is still pending.
        val request: Request<*> = JsonArrayRequest(
            "https://wallpaper-app.example/scripts/more_apps.php",
            MainActivityCallback(this),
            Response.ErrorListener { }
        )
        request.setShouldCache(false)
        request.setTag("CatGridViewActivity")
        requestQueue!!.add(request)

        val window = window
        val typedValue = TypedValue()
        val theme = theme
        // On API 35 and above the colors are set inside runOnUiThread. onCreate already runs on
        // the UI thread, so the block runs at once; both branches set the same navigation and
        // status bar colors from theme attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) runOnUiThread {
            theme.resolveAttribute(R.attr.navColor, typedValue, true)
            window.navigationBarColor = typedValue.data
            theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true)
            window.statusBarColor = typedValue.data
        }
        else {
            theme.resolveAttribute(R.attr.navColor, typedValue, true)
            window.navigationBarColor = typedValue.data
            theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true)
            window.statusBarColor = typedValue.data
        }
        // Non-pro users outside the disclaimer and favorites screens start ads, initialised once
        // per AppLoader through sdkInitialized, and enter the interstitial retry loop.
        if (!AppUtils.isProUser(prefs!!) && !AppUtils.isProUser(prefs!!) && category != "disclaimer" && category != "favorite"
        ) {
            if (!appLoader!!.sdkInitialized) appLoader!!.initAds(this, prefs!!)
            scheduleAutoDownload(false)
        }
        val noFavorite = findViewById<View>(R.id.no_favorite_section) as LinearLayout
        val disclaimer = findViewById<View>(R.id.disclaimer) as ScrollView
        if (category == "disclaimer") {
            disclaimer.visibility = View.VISIBLE
            noFavorite.visibility = View.GONE
            try {
                // versionName comes from PackageManager. A NameNotFoundException skips the rest of
                // this block, including the policy link.
                findViewById<TextView>(R.id.version_name)!!.text = "v" + packageManager.getPackageInfo(
                    packageName, 0
                ).versionName
                if (!AppUtils.isProUser(prefs!!)) {
                    if (showProInfo) findViewById<TextView>(R.id.tx_disclaimer_pro_info)!!.text =
                        getString(R.string.disclaimer_pro_info_w_d)
                    val textView_more_info = findViewById<TextView>(R.id.tx_more_info)!!
                    findViewById<TextView>(R.id.tx_disclaimer_pro_info)!!.setOnClickListener(
                        CatGridMenuClickListener(this, 10)
                    )
                    // The whole tx_more_info text becomes one clickable span that calls
                    // openpolicies. LinkMovementMethod is what lets the span receive taps.
                    val str: String = textView_more_info.text.toString()
                    val ss = SpannableString(str)
                    ss.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                openpolicies(widget)
                            }
                        },
                        0,
                        textView_more_info.text.toString().length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    textView_more_info.text = ss
                    textView_more_info.movementMethod = LinkMovementMethod.getInstance()
                } else findViewById<LinearLayout>(R.id.pro_disc)!!.visibility = View.GONE
            } catch (e: PackageManager.NameNotFoundException) {
                e.message
            }
        } else if (category == "favorite") {
            disclaimer.visibility = View.GONE
            noFavorite.visibility = View.GONE
            // Favorites are stored as a string set under FAVORITESLIST. The names are copied into
            // a list, since a Set gives no index or ordering guarantee, and each is then wrapped
            // with its category and download count from viewModel.
            val favoritesList = prefs!!.getStringSet("FAVORITESLIST", null)
            if (favoritesList != null && favoritesList.size != 0) {
                val mFavoritesList = ArrayList<String>()
                mFavoritesList.addAll(favoritesList)
                for (p in mFavoritesList.indices) {
                    this.wallpaperItems.add(
                        WallpaperItem(
                            mFavoritesList[p],
                            viewModel.getCategory(mFavoritesList[p]),
                            viewModel.getDownloadCount(mFavoritesList[p])
                        )
                    )
                }
                try {
                    // span_count must parse as an integer. Here a parse failure is swallowed and
                    // leaves the grid without an adapter.
                    recyclerView!!.layoutManager =
                        GridLayoutManager(this, Integer.parseInt(resources.getString(R.string.span_count)))
                    adapter = GridImageAdapter(
                        this,
                        wallpaperItems,
                        CatGridCallbacks(this)
                    )
                    recyclerView!!.adapter = adapter
                } catch (e: Exception) {
                    e.message
                }
            } else noFavorite.visibility = View.VISIBLE
        } else {
            disclaimer.visibility = View.GONE
            noFavorite.visibility = View.GONE
            // Every other category, including the empty one left by missing extras, loads from the
            // local database or the server through loadWallpapers.
            loadWallpapers()
        }
        updateProVisibility()
    }

    /**
     * Uses local rows only when enough are cached and sortOrder is "random"; otherwise it fetches
     * from the server. The thresholds are 100 rows for home "0" and albums, 10 for exclusive and
     * 50 for top picks. Example: an album with 99 local rows fetches; with 150 rows and sortOrder
     * "views" it also fetches; with 150 rows and "random" it calls setupGrid.
     */
    fun loadWallpapers() {
        if (category == "0") {
            if ((DatabaseCalls.perform(
                    viewModel.repository.dao.database,
                    true,
                    false,
                    DatabaseQueryFunction(20)
                ) as Int) < 100
            ) fetchFromServer()
            else if (sortOrder == "random") setupGrid()
            else fetchFromServer()
        } else if (category.contains("exclusive") || category.contains("toppick")) {
            // Exclusive and top-pick lists set sortOrder to "random" on both paths, so any sort
            // chosen earlier is dropped.
            val redirectAllowed =
                if (category.contains("exclusive")) (DatabaseCalls.perform(
                    viewModel.repository.dao.database,
                    true,
                    false,
                    DatabaseQueryFunction(19)
                ) as Int) >= 10
                else category.contains("toppick") && (DatabaseCalls.perform(
                    viewModel.repository.dao.database,
                    true,
                    false,
                    WallpaperQueries(11)
                ) as Int) >= 50
            if (redirectAllowed) {
                sortOrder = "random"
                setupGrid()
            } else {
                sortOrder = "random"
                fetchFromServer()
            }
        } else {
            // A non-numeric category, such as "", falls back to album id 0.
            var categoryId = 0
            try {
                categoryId = Integer.parseInt(category)
            } catch (e: Exception) {
            }
            if ((DatabaseCalls.perform(
                    viewModel.repository.dao.database,
                    true,
                    false,
                    AlbumQueries(categoryId, 0)
                ) as Int) < 100
            ) fetchFromServer()
            else if (sortOrder == "random") setupGrid()
            else fetchFromServer()
        }
    }

    /**
     * Hides the label for exclusive and top-pick lists. Otherwise it maps sortOrder to a label and
     * leaves the text unchanged for any value not listed. Within this class it is called only from
     * setupGrid's album branch.
     */
    fun updateTitle() {
        if (category.contains("exclusive") || category.contains("toppick")) trendSortNameView!!.visibility =
            View.GONE
        else {
            trendSortNameView!!.visibility = View.VISIBLE
            when (sortOrder) {
                "random" -> trendSortNameView!!.text = "RECOMMENDED"
                "views" -> trendSortNameView!!.text = "Most Viewed"
                "downloads" -> trendSortNameView!!.text = "Most Downloaded"
                "latest" -> trendSortNameView!!.text = "RECENT"
                "favorites" -> {
                    trendSortNameView!!.text = "Most Favorited"
                }

                "todays" -> {
                    trendSortNameView!!.text = "Todays Hit"
                }

                "weekly" -> {
                    trendSortNameView!!.text = "Weekly Hit"
                }

                "monthly" -> {
                    trendSortNameView!!.text = "Monthly Hit"
                }

                "6months" -> {
                    trendSortNameView!!.text = "Six Months Hit"
                }

                "yearly" -> {
                    trendSortNameView!!.text = "Yearly Hit"
                }

                "old" -> {
                    trendSortNameView!!.text = "OLDEST"
                }

                "shuffle" -> {
                    trendSortNameView!!.text = "SHUFFLED"
                }
            }
        }
    }

    /**
     * For request code 1 it reads the ARRAYPOSITION extra and smooth-scrolls so that item snaps to
     * the start. It scrolls only when the position is above 0 and at least four items run from it
     * to the end. Example: with 40 items, position 36 scrolls (39 < 40) but 37 does not. Any
     * exception, including a null layout manager caught by requireNonNull, is swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 1 && resultCode == RESULT_OK && recyclerView != null && adapter != null && data != null) {
                val arrayPosition = data.getIntExtra("ARRAYPOSITION", 0)
                if (arrayPosition > 0 && arrayPosition + 3 < adapter!!.getItemCount()) {
                    val smoothScroller = SnapToStartScroller(this)
                    smoothScroller.targetPosition = arrayPosition
                    (Objects.requireNonNull(
                        recyclerView!!.layoutManager
                    ) as RecyclerView.LayoutManager).startSmoothScroll(smoothScroller)
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Exclusive and top-pick screens get the exclusive menu; disclaimer, favorite, settings and
     * home "0" get none; every other category gets the sort menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (category.contains("exclusive") || category.contains("toppick")) menuInflater.inflate(
            R.menu.exclusive_activity_menu,
            menu
        )
        else if (!category.equals("disclaimer") && category != "favorite" && category != "settings" && category != "0") menuInflater.inflate(
            R.menu.grid_activity_menu,
            menu
        )
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Cancels this screen's tagged requests, stops its queue and clears pending handler posts, so
     * refreshRunnable, built with this activity, cannot run after destroy.
     */
    override fun onDestroy() {
        requestQueue?.cancelAll("CatGridViewActivity")
        requestQueue?.stop()
        handler.removeCallbacks(refreshRunnable)
        handler.removeCallbacksAndMessages(null)
        appLoader = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The home arrow behaves exactly like back: it closes an open drawer first, otherwise it
        // bumps ioffset and finishes.
        if (id == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawers()
            else {
                updateAutoWallpaperTime(false)
                finish()
            }
        } else if (id == R.id.options_reload) reload()
        else if (id == R.id.options_shuffle) {
            sortOrder  = "shuffle"
            reload()
        } else if (id == R.id.most_viewed) {
            sortOrder  = "views"
            reload()
        } else if (id == R.id.most_download) {
            sortOrder  = "downloads"
            reload()
        } else if (id == R.id.most_favorite) {
            sortOrder  = "favorites"
            reload()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 250 is handled, and every listed permission must be granted. An empty
        // permissions array passes, because check starts true.
        if (requestCode == 250) {
            var check = true
            for (i in permissions.indices) if (grantResults[i] != PackageManager.PERMISSION_GRANTED) check =
                false
            if (check) {
                if (showProInfo) checkPermissionsAndSet()
                else requestStoragePermission()
            } else Toast.makeText(
                this@CatGridViewActivity,
                "Can't Open without Storage Permission! Grant the Storage Permission in Settings!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registers this screen as AppLoader's current activity each time it returns to the
        // foreground.
        appLoader?.currentActivity = this
    }

    /**
     * Takes a View so it can be bound from a layout onClick; the view itself is not used.
     */
    fun open_terms_of_service(view: View?) {
        AppUtils.openUrl(this, Uri.parse("https://wallpaper-app.example/terms_of_service.html"))
    }

    /**
     * Also called from the disclaimer's clickable span with the tapped widget, which is not used.
     */
    fun openpolicies(view: View?) {
        AppUtils.openUrl(this, Uri.parse("https://wallpaper-app.example/privacypolicy.html"))
    }

    fun fetchFromServer() {
        // loading is set before the request is queued; reload() cancels the request and clears it.
        loading = true
        swipeRefreshLayout.isRefreshing = true

        // Only the first page picks the endpoint, using the same substring rules as reload.
        if (page == 0) {
            if (category.contains("exclusive")) {
                scriptUrl = "https://wallpaper-app.example/scripts/v2/get_exclusive_wallpapers.php"
            } else if (category.contains("toppick")) {
                scriptUrl = "https://wallpaper-app.example/scripts/v2/get_toppicks_wallpapers.php"
            } else {
                scriptUrl = "https://wallpaper-app.example/scripts/v2/get_info.php"
            }
        }

        // CategoryRequest receives this activity along with a callback and an error handler built
        // on it. Its tag lets reload and onDestroy cancel it.
        val request: Request<*> = CategoryRequest(
            this,
            scriptUrl,
            CatGridCallbacks(this),
            CatGridErrorHandler(this)
        )
        request.setShouldCache(false)
        request.setTag("CatGridViewActivity")
        requestQueue!!.add(request)
    }

    /**
     * Cancels pending screen requests, resets the page and endpoint, tells the adapter the old
     * items are gone, clears them, then runs loadWallpapers again with the current sortOrder.
     */
    fun reload() {
        requestQueue?.cancelAll("CatGridViewActivity")
        loading = false
        if (category.contains("exclusive")) scriptUrl =
            "https://wallpaper-app.example/scripts/v2/get_exclusive_wallpapers.php"
        else if (category.contains("toppick")) scriptUrl =
            "https://wallpaper-app.example/scripts/v2/get_toppicks_wallpapers.php"
        else scriptUrl = "https://wallpaper-app.example/scripts/v2/get_info.php"
        page = 0
        if (!loading) {
            // The adapter is notified before clear because the notice needs the old size; for
            // example, 30 items gives notifyItemRangeRemoved(0, 30).
            if (wallpaperItems.size != 0) adapter!!.notifyItemRangeRemoved(0, wallpaperItems.size)
            loading = true
            wallpaperItems.clear()
            loadWallpapers()
        } else swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Tries three steps in turn: the change-live-wallpaper screen with LiveWallpaperService
     * preselected, then the generic live wallpaper chooser, then a dialog with manual steps. Each
     * failure is recorded to Crashlytics before the next step runs.
     */
    fun openLiveWallpaperPicker() {
        try {
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName("hd.uhd.wallpapers.best.quality", LiveWallpaperService::class.java.canonicalName!!)
            )
            startActivity(intent)
        } catch (ignored: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ignored)
            try {
                val intent = Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            } catch (ignore: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ignore)
                val mBuilder =
                    AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                mBuilder.apply {
                    setCancelable(true)
                    setTitle("No Support!")
                    setMessage(
                        "This Device does not support any Live Wallpaper Picker. To Set Live Wallpaper go to Home Screen, Tap and Hold on Home Screen -> Choose Wallpapers -> Choose Live Wallpaper section -> click on '" + getString(
                            R.string.live_wall_label
                        ) + "' and click on set button")
                    mBuilder.setNeutralButton("Close", DismissDialogClickListener(0))
                }
                // The fallback dialog is shown through DialogShowRunnable on the UI thread.
                runOnUiThread(DialogShowRunnable(mBuilder,0))
            }
        }
    }

    /**
     * Below API 34, it asks Dexter for storage permissions with listener mode 1, unless the user
     * is pro with LIVEAUTODOWNLOADWALLPAPER on. Otherwise it opens the picker when no live
     * wallpaper is running, or shows the auto-changer dialog in non-external mode when one is.
     */
    fun checkPermissionsAndSet() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && (!AppUtils.isProUser(prefs!!) || !prefs!!.getBoolean(
                "LIVEAUTODOWNLOADWALLPAPER",
                false
            ))
        ) Dexter.withContext(applicationContext).withPermissions(*AppUtils.getStoragePermissions())
            .withListener(StoragePermissionListener(this, 1)).onSameThread().check()
        else {
            if (!AppUtils.isLiveWallpaperRunning(this)) openLiveWallpaperPicker()
            else showAutoWallpaperDialog(false)
        }
    }

    fun requestStoragePermission() {
        // Same Dexter permission check as above but with listener mode 0; onSameThread delivers
        // the listener callbacks on the calling thread.
        Dexter.withContext(applicationContext).withPermissions(*AppUtils.getStoragePermissions())
            .withListener(StoragePermissionListener(this, 0)).onSameThread().check()
    }

    /**
     * Shows cached rows with no network call. It stops the refresh spinner, clears loading, builds
     * a fresh adapter on a grid of span_count columns, and fills it from a category-specific
     * query. Unlike in onCreate, span_count is parsed here without a catch, so a non-numeric value
     * throws.
     */
    fun setupGrid() {
        swipeRefreshLayout.isRefreshing = false
        loading = false
        recyclerView!!.layoutManager = LinearLayoutManager(this)

        adapter = GridImageAdapter(this, CatGridCallbacks(this))

        recyclerView!!.layoutManager =
            GridLayoutManager(this, Integer.parseInt(resources.getString(R.string.span_count)))
        recyclerView!!.adapter = adapter
        // Query choice: exclusive uses WallpaperQueries(10), top picks WallpaperQueries(12), home
        // "0" and editor categories DatabaseQueryFunction(23), and all others the album query in
        // mode 1 for the parsed id. Only the album path refreshes the sort label.
        if (category.contains("exclusive")) {
            val newItems = DatabaseCalls.perform(
                    viewModel.repository.dao.database,
                true,
                false,
                WallpaperQueries(10)
            ) as List<WallpaperItem>
            adapter!!.replaceItems(newItems)
        } else if (category.contains("toppick")) {
            val newItems = DatabaseCalls.perform(
                    viewModel.repository.dao.database,
                true,
                false,
                WallpaperQueries(12)
            ) as List<WallpaperItem>
            adapter!!.replaceItems(newItems)
        } else if (category == "0" || category.contains("editor")) {
            val newItems = DatabaseCalls.perform(
                    viewModel.repository.dao.database,
                true,
                false,
                DatabaseQueryFunction(23)
            ) as List<WallpaperItem>
            adapter!!.replaceItems(newItems)
        } else {
            var categoryId = 0
            try {
                categoryId = Integer.parseInt(category)
            } catch (e: Exception) {
            }
            val newItems = DatabaseCalls.perform(
                    viewModel.repository.dao.database,
                true,
                false,
                AlbumQueries(categoryId, 1)
            ) as List<WallpaperItem>
            adapter!!.replaceItems(newItems)
            updateTitle()
        }

        recyclerView!!.scrollToPosition(0)
    }

    /**
     * In non-external mode the dialog reports the running state from string resources, offers the
     * reset button, and hides the enable button for pro users. In external mode it first checks
     * whether the broadcast-driven changer is scheduled, and the texts and buttons follow that
     * state.
     */
    fun showAutoWallpaperDialog(onExternal: Boolean) {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        try {
            val window = Objects.requireNonNull(dialog.window)
            // requestFeature has to come before setContentView below, or Android throws; any
            // failure here is ignored.
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            e.message
        }
        dialog.setContentView(layoutInflater.inflate(R.layout.dialog_a_w_c_status, null))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) AppUtils.applyWindowInsets(dialog.window)
        val dialogTitle = dialog.findViewById<TextView>(R.id.status_title)!!
        val dialogStatusDesc = dialog.findViewById<TextView>(R.id.dialog_status_desc)!!
        val settings_button = dialog.findViewById<TextView>(R.id.button_settings)!!
        val enable_disable_button = dialog.findViewById<TextView>(R.id.remove_ads_button)!!
        val reset_auto_wall = dialog.findViewById<TextView>(R.id.dialog_re_set_button)!!
        var is_active = false
        if (!onExternal && AppUtils.isProUser(prefs!!)) enable_disable_button.visibility = View.GONE
        else enable_disable_button.visibility = View.VISIBLE

        if (onExternal) reset_auto_wall.visibility = View.GONE
        else {
            reset_auto_wall.visibility = View.VISIBLE
            reset_auto_wall.setOnClickListener(CatGridClickListener(this, dialog, 1))
        }

        if (onExternal) {
            // FLAG_NO_CREATE makes getBroadcast return null when no matching PendingIntent with
            // request code 110 exists, so a non-null result means the changer is scheduled. An
            // active changer is rescheduled in mode 4 for INTERVAL, the default, or in mode 5 for
            // any other condition.
            val workerIntent = PendingIntent.getBroadcast(
                this, 110,
                Intent(applicationContext, AutoWallpaperChanger_Receiver::class.java),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            )
            is_active = workerIntent != null
            if (is_active) {
                if (prefs!!.getString(
                        "CONDITIONMODETOCHANGEWALL",
                        "INTERVAL"
                    ) == "INTERVAL"
                ) WallpaperScheduler.schedule(this, 4)
                else WallpaperScheduler.schedule(this, 5)
            }
        }

        // The button listener receives the mode and the active state as they stand now; is_active
        // stays false in non-external mode.
        enable_disable_button.setOnClickListener(
            AutoChangerClickListener(
                this,
                dialog,
                onExternal,
                is_active,
                0
            )
        )
        // The Enable or Disable label is set only in external mode; otherwise the layout's own
        // text stays.
        if (onExternal) if (is_active) enable_disable_button.text = "Disable"
        else enable_disable_button.text = "Enable"
        dialog.findViewById<View>(R.id.dialog_dismiss_button)!!
            .setOnClickListener(DialogDismissListener(dialog, 1))
        settings_button.setOnClickListener(CatGridClickListener(this, dialog, 0))
        dialogTitle.text = "Auto Wallpaper Changer"
        // The status text has three cases: a running text, with an auto-download variant for pro
        // users with LIVEAUTODOWNLOADWALLPAPER on, in each mode, plus an enable prompt when the
        // external changer is inactive.
        if (!onExternal) if (AppUtils.isProUser(prefs!!) && prefs!!.getBoolean(
                "LIVEAUTODOWNLOADWALLPAPER",
                false
            )
        ) dialogStatusDesc.text = getString(R.string.awc_running_auto_download_enabled)
        else dialogStatusDesc.text = getString(R.string.awc_running)
        else {
            if (is_active) if (AppUtils.isProUser(prefs!!) && prefs!!.getBoolean(
                    "LIVEAUTODOWNLOADWALLPAPER",
                    false
                )
            ) dialogStatusDesc.text =
                getString(R.string.awc_running_nonLiveService_auto_download_enabled)
            else dialogStatusDesc.text = getString(R.string.awc_running_nonLiveService)
            else dialogStatusDesc.text =
                "Enable Auto Wallpaper Changer by pressing 'Enable' button below.\n\nIt may take a minute to take effect after enabling the Auto Wallpaper Changer."
        }
        // Shown through DialogShowTask on the UI thread after every view has been set up.
        runOnUiThread(DialogShowTask(dialog, 0))
    }


    /**
     * Pro users see tx_pro_version and lose the pro card and its view4 divider; everyone else sees
     * the opposite. With prefs unset, only the pro text is hidden. proCard must already be bound
     * before this runs.
     */
    fun updateProVisibility() {
        val proText = findViewById<TextView>(R.id.tx_pro_version)!!
        val preferences = prefs
        if (preferences != null) {
            if (AppUtils.isProUser(preferences)) {
                proCard.visibility = View.GONE
                findViewById<View>(R.id.view4)?.visibility = View.GONE
                proText.visibility = View.VISIBLE
            } else {
                proCard.visibility = View.VISIBLE
                findViewById<View>(R.id.view4)?.visibility = View.VISIBLE
                proText.visibility = View.GONE
            }
        } else proText.visibility = View.GONE
    }


    /**
     * Nothing happens unless AppUtils.canLoadAds holds. If an interstitial cannot be shown yet, refreshRunnable
     * is retried after 5 * 1000 = 5000 ms. Removing first keeps at most one retry pending.
     */
    fun scheduleAutoDownload(mAutoAdsDelayUpdate: Boolean) {
        if (!AppUtils.canLoadAds(
                applicationContext,
                prefs!!
            )
        ) return
        // When an interstitial may be shown, loading is handed to appLoader and no retry is
        // posted, which ends the polling loop.
        if (AppUtils.canShowInterstitial(prefs!!, true)) {
            appLoader?.loadInterstitialIfNeeded(this, mAutoAdsDelayUpdate)
        } else {
            handler.removeCallbacks(refreshRunnable)
            // This drops every other runnable or message posted to this handler as well, not only
            // the retry.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(refreshRunnable, 5 * 1000.toLong())
        }
    }

}
