/*
 * Runs the app's home screen: a navigation drawer, a tabbed pager of wallpaper pages and a
 * promotion card that changes on each resume. onCreate sets the theme before any content, opens
 * the SharedPreferences that almost every later method reads through prefs!!, starts Volley
 * requests tagged "MainActivity", schedules the wallpaper changer, and then picks the onboarding,
 * offer or rating screen from date strings kept in those preferences. Helper listener classes get
 * this activity and an int code, and they read and write its public fields. onDestroy cancels the
 * tagged requests, clears both handlers and nulls the fields, so anything running after it finds
 * prefs null.
 */
package hd.uhd.wallpapers.best.quality.activities

import android.Manifest
import android.app.PendingIntent
import android.app.WallpaperManager
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.android.installreferrer.api.InstallReferrerClient
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import hd.uhd.wallpapers.best.quality.application.ServerSetting
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics

import com.bumptech.glide.Priority
import com.google.android.material.card.MaterialCardView
import com.google.firebase.messaging.FirebaseMessaging
import com.karumi.dexter.Dexter
import com.ogaclejapan.smarttablayout.SmartTabLayout

import hd.uhd.wallpapers.best.quality.R
import hd.uhd.wallpapers.best.quality.application.AppLoader
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService

import dates.DateFormatHolder
import app.allday.AllDayWallpapersFragment
import hd.uhd.wallpapers.best.quality.fragments.CategoriesFragment
import app.allday.Clock3DWallpapersFragment
import app.allday.DoubleWallpaperFragment
import app.allday.GalleryFragment
import app.ui.listeners.AutoChangerClickListener
import app.ui.listeners.DialogShowRunnable
import app.ui.listeners.DialogShowTask
import app.ui.listeners.DismissDialogClickListener
import app.ui.listeners.DismissListener
import app.ui.listeners.MainActivityTask
import app.ui.listeners.MainDialogClickListener
import app.ui.listeners.OfflineDialogClickListener
import app.ui.listeners.MainMenuClickListener
import app.ui.listeners.NotificationPermissionListener
import app.ui.listeners.PermissionDialogClickListener
import app.ui.listeners.PermissionResultListener
import app.ui.listeners.TypedRequest
import app.ui.listeners.WallpaperOptionClickListener
import app.ui.listeners.WallpaperPageChangeListener
import ui.WindowThemeRunnable
import info.AppInfo
import app.pager.FragmentItemPagerAdapter
import app.pager.PagerItemList
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler
import unnamed.ThemeHelper
import app.permissions.AppUtils
import utils.PrefKeys
import unnamed.GalleryViewModel
import app.main.TaggedWrapper
import app.ui.listeners.MainActivityCallback

import java.util.Objects
import java.util.Random

import org.joda.time.DateTime
import org.joda.time.Duration
import org.json.JSONArray

class MainActivity : AppCompatActivity() {
    /**
     * Shared by every instance of the activity. In this file it is only read: while it is true,
     * onResume skips the notification refresh and the rating prompt.
     */
    companion object {
        @JvmField
        var isFirstLaunch: Boolean = true

        /**
         * Shows the dialog telling that the Auto Wallpaper Changer needs the storage permission.
         *
         * @param activity the [MainActivity] in which the dialog is to be shown
         * @param showErrorOfStorage true to send the user to the settings, false to offer a retry
         */
        @JvmStatic
        fun showStoragePermissionDialog(activity: MainActivity, showErrorOfStorage: Boolean) {

            // The no-title feature is requested before setContentView. Android only accepts
            // window features before content is added, so this order must stay.
            val storagePermCheckDialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
            // requireNonNull throws when the dialog has no window. The catch only reads the
            // message and drops it, so the dialog is still built and shown, just without the
            // no-title request.
            try {
                val window = storagePermCheckDialog.window
                Objects.requireNonNull(window)
                window!!.requestFeature(Window.FEATURE_NO_TITLE)
            } catch (e: Exception) {
                e.message
            }
            storagePermCheckDialog.setContentView(
                activity.layoutInflater.inflate(R.layout.dialog_a_w_c_status, null)
            )
            // Dialog insets are adjusted only on Android 15 and later; older versions keep the
            // default window placement.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                AppUtils.applyDialogInsets(storagePermCheckDialog.window)
            }

            // The layout dialog_a_w_c_status is shared with the status and auto download dialogs,
            // so every id looked up here must exist in it or the !! throws.
            val title = storagePermCheckDialog.findViewById<TextView>(R.id.status_title)!!
            val description = storagePermCheckDialog.findViewById<TextView>(R.id.dialog_status_desc)!!
            val btnSettings = storagePermCheckDialog.findViewById<TextView>(R.id.button_settings)!!
            val btnRemoveAds = storagePermCheckDialog.findViewById<TextView>(R.id.remove_ads_button)!!
            val btnReSet = storagePermCheckDialog.findViewById<TextView>(R.id.dialog_re_set_button)!!
            // The shared layout also holds the remove-ads and re-set buttons, which have no role
            // in the permission prompt.
            btnRemoveAds.visibility = View.GONE
            btnReSet.visibility = View.GONE
            storagePermCheckDialog.findViewById<View>(R.id.dialog_dismiss_button)!!
                .setOnClickListener(View.OnClickListener { storagePermCheckDialog.dismiss() })
            // The listener is given the same showErrorOfStorage value that picks the label and
            // text below, so the label and the action come from one flag.
            btnSettings.setOnClickListener(PermissionDialogClickListener(
                activity,
                storagePermCheckDialog,
                showErrorOfStorage,
                0
            ))

            if (showErrorOfStorage) {
                btnSettings.text = "Open Settings"
            } else {
                btnSettings.text = "Retry"
            }

            title.text = "Storage Permission Required!"

            if (showErrorOfStorage) {
                description.text =
                    "Storage permission is required to set the Auto Wallpaper Changer. Grant storage permission in the settings."
            } else {
                description.text =
                    "Storage permission is required to set the Auto Wallpaper Changer. Tap 'Retry' button to grant storage permission."
            }

            // runOnUiThread runs the task at once when called on the main thread and posts it
            // otherwise, so this method may be called from a permission callback thread.
            activity.runOnUiThread(DialogShowTask(storagePermCheckDialog, 3))
        }
    }

    /**
     * Created in onCreate with a URL-rewriting stack, and stopped in onDestroy after all its
     * requests are cancelled.
     */
    @JvmField
    var requestQueue: RequestQueue? = null
    /**
     * The application object cast to AppLoader in onCreate. It provides billing, ad set-up and the
     * current-activity slot that onResume fills.
     */
    @JvmField
    var appLoader: AppLoader? = null

    /**
     * An empty list is created in onCreate and dropped in onDestroy.
     */
    @JvmField
    var items: ArrayList<Any?>? = null
    @JvmField
    var moreAppsRecycler: RecyclerView? = null
    var versionNameText: TextView? = null

    @JvmField
    var themeHelper: ThemeHelper? = null
    @JvmField
    var viewModel: GalleryViewModel? = null
    /**
     * Built and connected only while PrefKeys.REVIEW_DONE is false. onDestroy ends the connection
     * when it exists.
     */
    @JvmField
    var reviewManager: InstallReferrerClient? = null

    /**
     * Looked up lazily in updateAutoChangerCard, so that method also works when the card is
     * refreshed before anything else has set these views.
     */
    @JvmField
    var autoChangerLayout: RelativeLayout? = null
    var autoChangerImage: ImageView? = null
    @JvmField
    var autoChangerText: TextView? = null
    /**
     * Set by showRatingDialog. onResume offers the rating prompt only while this is still null, so
     * at most one prompt is built there per activity instance.
     */
    @JvmField
    var ratingDialog: BottomSheetDialog? = null

    @JvmField
    var toolbar: Toolbar? = null

    /**
     * Kept so that onPostCreate can sync the drawer indicator.
     */
    var drawerToggle: ActionBarDrawerToggle? = null
    @JvmField
    var drawerLayout: DrawerLayout? = null
    @JvmField
    var viewPager: ViewPager? = null
    @JvmField
    var tabLayout: SmartTabLayout? = null
    @JvmField
    var pagerAdapter: FragmentItemPagerAdapter? = null
    @JvmField
    var prefs: SharedPreferences? = null
    @JvmField
    var homeOption: LinearLayout? = null
    @JvmField
    var favoritesOption: LinearLayout? = null
    @JvmField
    var suggestionOption: LinearLayout? = null
    var shareOption: LinearLayout? = null
    var rateOption: LinearLayout? = null
    @JvmField
    var disclaimerOption: LinearLayout? = null
    @JvmField
    var settingsOption: LinearLayout? = null
    @JvmField
    var proCard: MaterialCardView? = null

    var cachedValue: String? = null
    @JvmField
    var counter = 0
    @JvmField
    var flag: String? = "no"
    /**
     * Set true in onCreate and onResume and false in onPause and onDestroy. The offline and
     * no-support AlertDialogs are shown only while it is true.
     */
    @JvmField
    var isVisible = true

    /**
     * 30 000 ms timeout, one retry and a backoff multiplier of 1, so the retry also waits up to 30
     * s. Shared by the more-apps and version requests.
     */
    @JvmField
    val retryPolicy = DefaultRetryPolicy(30000, 1, 1f)

    /**
     * Taken when the instance is constructed. onResume waits until more than 60 whole seconds have
     * passed before it offers the rating prompt.
     */
    @JvmField
    val startTime = System.currentTimeMillis()
    /**
     * Starts true and is replaced in onCreate by WallpaperScheduler.isLiveSupported. It decides
     * the 3D clock page, the All Day index fallback, the card thresholds and which permission path
     * follows a grant.
     */
    @JvmField
    var isPro = true

    /**
     * Main-thread handler for the ad task with code 0. scheduleAdLoad posts it after 12 s, and
     * onDestroy removes it.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    val adLoadRunnable = MainActivityTask(this, 0)
    /**
     * A second main-thread handler. onCreate posts delayedAdRunnable after 5 s for non-premium
     * users, and onDestroy removes it.
     */
    @JvmField
    val delayHandler = Handler(Looper.getMainLooper())
    @JvmField
    val delayedAdRunnable = MainActivityTask(this, 2)

    @JvmField
    var overlayView: View? = null
    var extraView: View? = null

    /**
     * Card shown by [updateAutoChangerCard]: auto wallpaper changer 0, double wallpapers 1,
     * 3D clock wallpapers 2, all day wallpapers 3
     */
    @JvmField
    var autoChangerMode: Int = -1
    @JvmField
    var lastPage = 0

    /**
     * Index of the All Day page: the last page, 4 with the 3D clock page and 3 without it.
     */
    fun allDayPage(): Int = if (pagerAdapter != null) pagerAdapter!!.count - 1 else if (isPro) 4 else 3

    /**
     * Shows a randomly chosen promotion card (Auto Wallpaper Changer, double, 3D clock or all day
     * wallpapers) and now and then offers premium users to enable the auto download of wallpapers.
     */
    fun updateAutoChangerCard() {
        try {
            // nextInt(10) gives 0 to 9. Each branch below takes a range of it, so the card shown
            // depends on this draw, on whether the live wallpaper runs, on isPro and on the
            // current page.
            val randomNumber = Random().nextInt(10)
            // Each view is looked up only while its field is null. A missing id makes the !! below
            // throw, which the catch records.
            if (autoChangerLayout == null) autoChangerLayout =
                findViewById(R.id.set_auto_wallpaper_changer)
            if (autoChangerText == null) autoChangerText =
                findViewById(R.id.set_auto_wallpaper_changer_text)
            if (autoChangerImage == null) autoChangerImage =
                findViewById(R.id.set_auto_wallpaper_changer_imageview)
            // isPermitted is true when this app's live wallpaper is running; it is not a
            // permission check.
            val isPermitted = AppUtils.isLiveWallpaperRunning(this)
            val priority = Priority.IMMEDIATE
            // With the live wallpaper running, draws 0 to 2 show the changer settings card.
            // Example: running, pro and no pending set-up gives settings for 0–2, double for 3–4,
            // 3D clock for 5–7 and All Day for 8–9.
            if (randomNumber <= 2 && isPermitted) {
                autoChangerText!!.text = "Auto Wallpaper Changer Settings"
                autoChangerLayout!!.setOnClickListener(null)
                autoChangerLayout!!.setOnClickListener(
                    MainMenuClickListener(
                        this,
                        15
                    )
                )
                val transition = DrawableTransitionOptions()
                transition.crossFade()
                Glide.with(this).load(R.raw.auto_changer_gif).transition(transition).priority(priority).into(autoChangerImage!!)
                // Mode 0 marks the Auto Wallpaper Changer card, the same value the set-up card
                // below uses.
                autoChangerMode = 0
            } else if (randomNumber <= (if (isPro) 3 else 6) && (!isPermitted || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && AppUtils.isChangerSetupPending(
                    this
                )))
            ) {
                // The "Set " prefix is dropped only on Android 14+ when the live wallpaper runs
                // but its set-up is pending. Then the card reads 'Auto Wallpaper Changer' alone,
                // because the wallpaper is already set.
                autoChangerText!!.text = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && AppUtils.isLiveWallpaperRunning(
                        this
                    ) && AppUtils.isChangerSetupPending(this)
                ) "" else "Set ") + "'Auto Wallpaper Changer'"
                autoChangerLayout!!.setOnClickListener(null)
                autoChangerLayout!!.setOnClickListener(
                    MainMenuClickListener(
                        this,
                        16
                    )
                )
                val transition = DrawableTransitionOptions()
                transition.crossFade()
                Glide.with(this).load(R.raw.auto_changer_gif).transition(transition).priority(priority).into(autoChangerImage!!)
                autoChangerMode = 0
            } else if (randomNumber <= (if (isPermitted) 4 else 6) && isPro && viewPager!!.currentItem != 2) {
                autoChangerText!!.text = "Double Wallpapers"
                val transition = DrawableTransitionOptions()
                transition.crossFade()
                Glide.with(this).load(R.raw.double_wall).transition(transition).priority(priority).into(autoChangerImage!!)
                autoChangerLayout!!.setOnClickListener(null)
                autoChangerLayout!!.setOnClickListener(MainMenuClickListener(
                    this,
                    0
                ))
                autoChangerMode = 1
            } else if (randomNumber <= (if (isPermitted) 7 else 8) && isPro && viewPager!!.currentItem != 3) {
                autoChangerText!!.text = "3D Clock Wallpapers"
                val transition = DrawableTransitionOptions()
                transition.crossFade()
                Glide.with(this).load(R.raw.c_3d_wall)
                    .transition(transition)
                    .priority(priority).into(autoChangerImage!!)
                autoChangerLayout!!.setOnClickListener(null)
                autoChangerLayout!!.setOnClickListener(MainMenuClickListener(
                    this,
                    1
                ))
                autoChangerMode = 2
            } else if (viewPager!!.currentItem != allDayPage()) {
                autoChangerText!!.text = "All Day Wallpapers"
                val transition = DrawableTransitionOptions()
                transition.crossFade()
                Glide.with(this).load(R.raw.all_day_wall)
                    .transition(transition)
                    .priority(priority).into(autoChangerImage!!)
                autoChangerLayout!!.setOnClickListener(null)
                autoChangerLayout!!.setOnClickListener(MainMenuClickListener(
                    this,
                    2
                ))
                autoChangerMode = 3
            } else {
                autoChangerText!!.text = "Set 'Auto Wallpaper Changer'"
                autoChangerLayout!!.setOnClickListener(null)
                autoChangerLayout!!.setOnClickListener(
                    MainMenuClickListener(
                        this,
                        3
                    )
                )
                val transition = DrawableTransitionOptions()
                transition.crossFade()
                Glide.with(this).load(R.raw.auto_changer_gif).transition(transition).priority(priority).into(autoChangerImage!!)
            }
            // Shown after whichever branch ran. When a lookup or load throws, the card keeps its
            // previous state.
            autoChangerLayout!!.visibility = View.VISIBLE
        } catch (ex: Exception) {
            // The error is recorded instead of thrown, so a missing view cannot crash onResume,
            // which calls this method.
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        // The auto download offer appears only on a draw of 5, and only when every condition below
        // also holds.
        val chance = AppUtils.randomBetween(1, 10)
        // Offered only to premium users with the live wallpaper running and auto download off, and
        // only until AUTODOWNLOADDIALOGSHOWED is written below.
        if (AppUtils.isPremium(prefs) && AppUtils.isLiveWallpaperRunning(this)
            && !prefs!!.getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)
            && !prefs!!.getBoolean("AUTODOWNLOADDIALOGSHOWED", false) && chance == 5
        ) {
            val autoDownloadDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
            try {
                val window = autoDownloadDialog.window
                Objects.requireNonNull(window)
                window!!.requestFeature(Window.FEATURE_NO_TITLE)
            } catch (e: Exception) {
                e.message
            }
            autoDownloadDialog.setContentView(layoutInflater.inflate(R.layout.dialog_a_w_c_status, null))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                AppUtils.applyDialogInsets(autoDownloadDialog.window)
            }
            val title = autoDownloadDialog.findViewById<TextView>(R.id.status_title)!!
            val description = autoDownloadDialog.findViewById<TextView>(R.id.dialog_status_desc)!!
            val btnSettings = autoDownloadDialog.findViewById<TextView>(R.id.button_settings)!!
            // The shared layout's remove_ads_button serves here as the Enable button. The re-set
            // button is hidden because it has no role in this offer.
            val btnEnable = autoDownloadDialog.findViewById<TextView>(R.id.remove_ads_button)!!
            autoDownloadDialog.findViewById<TextView>(R.id.dialog_re_set_button)!!.visibility = View.GONE
            btnEnable.visibility = View.VISIBLE
            btnEnable.setOnClickListener(WallpaperOptionClickListener(this, autoDownloadDialog, 2))
            btnEnable.text = "Enable"
            autoDownloadDialog.findViewById<View>(R.id.dialog_dismiss_button)!!
                .setOnClickListener(View.OnClickListener { autoDownloadDialog.dismiss() })
            btnSettings.setOnClickListener(WallpaperOptionClickListener(this, autoDownloadDialog, 3))
            title.text = "Auto Download Wallpaper"
            description.text = getString(R.string.awc_auto_download_str)
            // The shown flag is written inside the same runnable that shows the dialog, so it is
            // set only once the dialog has actually been shown.
            runOnUiThread {
                autoDownloadDialog.create()
                // The sheet is forced fully open so the whole description and both buttons show
                // without dragging.
                autoDownloadDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                autoDownloadDialog.show()
                prefs!!.edit().putBoolean("AUTODOWNLOADDIALOGSHOWED", true).apply()
            }
        }
    }

    /**
     * Updates the change schedule for the wallpaper changing functionality.
     * If [success] = true, it resets the I Offset and calculates the next wallpaper change date and time.
     * Otherwise, it increments the I Offset.
     *
     * @param success true if the wallpaper change was successful, false otherwise.
     */
    fun updateChangeSchedule(success: Boolean) {
        // On success the offset is cleared and a new random change time is stored. On failure only
        // the offset grows.
        if (success) {
            prefs!!.edit().putFloat("ioffset", 0f).apply()
            val editor = prefs!!.edit()
            val ldt = DateTime()
            // Random.nextInt needs a positive bound, so imaxdelay must be larger than imindelay.
            // Example with the defaults 45 and 15: nextInt(30) gives 0–29, plus 15 gives 15–44
            // minutes.
            var diffTime = Random().nextInt(
                prefs!!.getInt("imaxdelay", 45) - prefs!!.getInt("imindelay", 15)
            )
            diffTime += prefs!!.getInt("imindelay", 15)
            // The next change time is stored as text in the shared date format under ldtimedate,
            // and readers must parse it with the same formatter.
            val calculatingNext = ldt.plusMinutes(diffTime)
            editor.putString(
                "ldtimedate",
                DateFormatHolder.FORMATTER.print(calculatingNext)
            )
                .apply()
        } else {
            // The default 2 applies when the key is missing, so the first failure then writes 3.
            // Otherwise the stored value goes up by 1, for example 0 to 1.
            val ioffsetCurrent = prefs!!.getFloat("ioffset", 2f)
            prefs!!.edit().putFloat("ioffset", ioffsetCurrent + 1).apply()
        }
    }

    /**
     * Builds the wallpaper pages and attaches them to the [ViewPager] and its tabs.
     * If there is no internet connection, a dialog offers to retry, open the settings or exit.
     */
    fun setupPagesAndTabs() {
        // The order of the add calls sets the page indexes: 0 categories, 1 gallery, 2 double, 3
        // the 3D clock when added, and All Day last. The back handler, the start page, the
        // promotion card and allDayPage all rely on this order.
        val builder = PagerItemList(this)

        builder.add(CategoriesFragment::class.java, R.string.categories_fragment)
        builder.add(GalleryFragment::class.java, R.string.gallery_fragment)
        builder.add(DoubleWallpaperFragment::class.java, R.string.double_fragment)

        // The same check gives isPro in onCreate, so the pager has 5 pages when isPro is true and
        // 4 when it is false, which matches allDayPage's fallback.
        if (WallpaperScheduler.isLiveSupported(this)) {
            builder.add(Clock3DWallpapersFragment::class.java, R.string.c_3d_fragment)
        }
        builder.add(AllDayWallpapersFragment::class.java, R.string.all_day_fragment)

        // Check if there is an internet connection
        val connMgr = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        var isNetworkConnected = false
        // Any non-null active network counts as connected; a failure of the lookup counts as
        // offline.
        if (connMgr != null) {
            try {
                if (connMgr.activeNetworkInfo != null) isNetworkConnected = true
            } catch (e: Exception) {
                isNetworkConnected = false
            }
        }

        // The method returns before an adapter is created, so pagerAdapter stays null and the tabs
        // are never attached until this method runs again.
        if (!isNetworkConnected) {
            // If there is no internet connection, display a dialog with options to retry,
            // open settings, or exit the app.
            val dialog = AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
            dialog.setTitle("No Internet Connection!")
            dialog.setMessage("Application cannot load due to no Internet Connection")
            dialog.setCancelable(false)

            dialog.setPositiveButton("Retry", OfflineDialogClickListener(this, 0))
            dialog.setNegativeButton("Settings", OfflineDialogClickListener(this, 1))
            dialog.setNeutralButton("Exit", OfflineDialogClickListener(this, 2))
            // When the activity is not visible the dialog is skipped, yet the method still returns
            // with no pages.
            if (isVisible) {
                runOnUiThread(DialogShowRunnable(dialog, 3))
            }
            return
        }
        pagerAdapter = FragmentItemPagerAdapter(
            supportFragmentManager, builder
        )
        // Transformer, adapter, page limit and start page are set before the tab layout is
        // attached.
        viewPager!!.adapter = pagerAdapter
        // The limit applies on each side of the current page. From page 1, pages 0 to 5 are all
        // within 4, so every page's fragment stays created, and scrollPageToTop can find it.
        viewPager!!.offscreenPageLimit = 4
        // The gallery, index 1, is the start page; the back handler in onCreate returns to the
        // same index.
        viewPager!!.currentItem = 1

        val inflater = LayoutInflater.from(this)
        val resources = this.resources
        // The tab of the page already shown scrolls that page back to its top. The listener runs
        // before the pager moves, so currentItem is still the page shown.
        tabLayout!!.setOnTabClickListener { position ->
            if (viewPager != null && viewPager!!.currentItem == position) scrollPageToTop(position)
        }
        tabLayout!!.setOnPageChangeListener(WallpaperPageChangeListener(this, 0))
        // Each tab is inflated from view_main_tab and coloured with the theme's textColor
        // attribute.
        tabLayout!!.setCustomTabView { container, position, adapter ->
            val tab = inflater.inflate(R.layout.view_main_tab, container, false) as TextView
            val tabTextColor = TypedValue()
            theme.resolveAttribute(R.attr.textColor, tabTextColor, true)
            tab.setTextColor(tabTextColor.data)
            tab.text = adapter.getPageTitle(position)
            // getDimension returns pixels while setting textSize expects sp, so the value is
            // divided by scaledDensity. Example: 14sp at scaledDensity 3 is 42 px, and 42 / 3
            // gives 14 again.
            tab.textSize = resources.getDimension(R.dimen.main_tab_text_size) / resources.displayMetrics.scaledDensity
            tab
        }
        // SmartTabLayout builds its tabs from the pager's adapter here, so the tab provider and
        // listeners set above are in place first.
        tabLayout!!.setViewPager(viewPager)
    }

    /**
     * Displays a dialog that informs the user that the Auto Wallpaper Changer has been disabled.
     */
    fun showAwcDisabledDialog() {
        // Shown from onCreate when the stored AWC_VERSION_CODE differs from 142 and this dialog
        // has not yet recorded itself.
        val autoChangerDisabledInfoDialog =
            BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        try {
            val window = autoChangerDisabledInfoDialog.window
            Objects.requireNonNull(window)
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            e.message
        }
        autoChangerDisabledInfoDialog.setContentView(layoutInflater.inflate(R.layout.dialog_awc_disabled, null))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(autoChangerDisabledInfoDialog.window)
        }

        val btnUpgrade = autoChangerDisabledInfoDialog.findViewById<TextView>(R.id.dialog_apply_button)!!
        autoChangerDisabledInfoDialog.findViewById<TextView>(R.id.dialog_dismiss_button)!!
            .setOnClickListener(View.OnClickListener { autoChangerDisabledInfoDialog.dismiss() })
        btnUpgrade.setOnClickListener(WallpaperOptionClickListener(
            this,
            autoChangerDisabledInfoDialog,
            4
        ))

        // The dialog is handed to DialogShowTask with code 4 on the main thread.
        runOnUiThread(DialogShowTask(autoChangerDisabledInfoDialog, 4))

        // Storing 142 makes the AWC_Disabled_Info_VC check in onCreate false, so the dialog is not
        // shown again.
        prefs!!.edit().putInt("AWC_Disabled_Info_VC", 142)
            .apply()
    }

    /**
     * Opens the live wallpaper preview of this app's service. If that fails, the live wallpaper
     * chooser is opened instead, and if that fails too, the "No Support!" dialog is shown.
     */
    fun openLiveWallpaperPicker() {
        try {
            // This preview intent names the live wallpaper component by a fixed package name and
            // LiveWallpaperService's class. A device without a matching activity throws, which
            // leads to the chooser fallback.
            val builder = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            builder.addFlags(
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            // The component is the one the preview screen opens.
            builder.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(
                    "hd.uhd.wallpapers.best.quality",
                    LiveWallpaperService::class.java.canonicalName
                )
            )
            this@MainActivity.startActivity(builder)
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            try {
                // The generic live wallpaper chooser is tried second, with the same flags.
                val builder = Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                builder.addFlags(
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                this@MainActivity.startActivity(builder)
            } catch (ex2: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex2)
                // Both intents failed, so the user is told how to set the wallpaper by hand.
                showNoLiveWallpaperSupport()
            }
        }
    }

    /**
     * Below Android 14, unless a premium user has the auto download enabled, the storage
     * permission is requested first. Otherwise the Auto Wallpaper Changer status is shown when the
     * live wallpaper is active, or the live wallpaper picker is opened.
     */
    fun requestStorageAndProceed() {
        // Below Android 14, the permission is checked first unless the user is premium with auto
        // download on. Example: a non-premium user on Android 13 always goes through the check,
        // while a premium user with auto download on skips it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && (!AppUtils.isPremium(prefs) || !prefs!!
                .getBoolean("LIVEAUTODOWNLOADWALLPAPER", false))
        ) {
            // The result goes to PermissionResultListener with code 1, and the return stops this
            // call. The status dialog or picker below runs only on the paths that skip the check.
            Dexter
                .withContext(applicationContext)
                .withPermissions(*AppUtils.getStoragePermissions())
                .withListener(PermissionResultListener(this, 1))
                .onSameThread()
                .check()
            return
        }
        // With the live wallpaper already running, the status dialog is shown with isLivePicker
        // false, which offers the re-set button.
        if (AppUtils.isLiveWallpaperRunning(this)) {
            showAutoChangerStatusDialog(false)
            return
        }
        openLiveWallpaperPicker()
    }

    /**
     * Shows a dialog to inform the user that the device does not support live wallpaper.
     * The dialog provides information on how to set a live wallpaper in the absence of a live wallpaper picker app.
     */
    fun showNoLiveWallpaperSupport() {
        // Cancelable, with a single Close button. The label of the live wallpaper is read from
        // R.string.live_wall_label, so the instructions match the name shown in the system list.
        val dialog = AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
        dialog.setCancelable(true)
        dialog.setTitle("No Support!")
        dialog.setNeutralButton("Close", DismissDialogClickListener(2))
        dialog.setMessage(
            "This Device does not support any Live Wallpaper Picker. To Set Live Wallpaper go to Home Screen, Tap and Hold on Home Screen -> Choose Wallpapers -> Choose Live Wallpaper section -> click on '" + getString(
                R.string.live_wall_label
            ) + "' and click on set button")
        if (isVisible) {
            runOnUiThread(DialogShowRunnable(dialog, 2))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is fixed to portrait before the theme and layout are applied.
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The theme name from ThemeHelper is used here and again later for the drawer home tint
        // and the system bar style.
        themeHelper = ThemeHelper(this)

        try {
            // The theme must be set before setContentView, or the layout inflates with the
            // manifest theme. The fallback is used only when resolving the theme throws.
            setTheme(
                resources.getIdentifier(
                    themeHelper!!.getThemeName(), "style", packageName
                )
            )
        } catch (ex: Exception) {
            setTheme(R.style.BlackBlueTheme)
        }
        // prefs is opened before setContentView and before everything that follows, because almost
        // every step below uses prefs!!.
        prefs = this.getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE)
        setContentView(R.layout.activity_main)

        // The callback is tied to this activity's lifecycle. It checks for null fields, since
        // onDestroy nulls drawerLayout and viewPager.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Back closes the open drawer first, then returns to the start page, then leaves.
                override fun handleOnBackPressed() {
                    if (drawerLayout != null && drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout!!.closeDrawers()
                    } else if (viewPager != null && viewPager!!.adapter != null && viewPager!!.currentItem != 1) {
                        // Reached only when an adapter exists and another page is shown. Going
                        // back to index 1 does not finish the activity.
                        viewPager!!.currentItem = 1
                    } else {
                        finish()
                    }
                }
            }
        )

        // A failing check leaves isPro at its default of true.
        try {
            isPro = WallpaperScheduler.isLiveSupported(this)
        } catch (ignored: Exception) {
        }

        appLoader = this.application as AppLoader
        appLoader!!.startBillingConnection(this)
        // HurlStack passes each request URL through ServerSetting::rewrite before connecting, so
        // the fixed URLs below may not be the ones contacted.
        requestQueue = Volley.newRequestQueue(applicationContext, HurlStack(ServerSetting::rewrite))
        isVisible = true
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.title = resources.getString(R.string.app_label)
        }
        // The offset is reset to 0 on every launch. It is reset again below.
        prefs!!.edit().putFloat("ioffset", 0f).apply()

        // The ViewModel is scoped to this activity and is released in onDestroy by dropping the
        // field.
        viewModel = ViewModelProvider(this)[GalleryViewModel::class.java]
        drawerLayout = findViewById(R.id.activity_drawer)
        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.viewpagertab)

        // The toggle ties the toolbar's indicator to the drawer. onPostCreate syncs its state
        // after the restore.
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerToggle = toggle
        val drawer = drawerLayout!!
        drawer.addDrawerListener(toggle)

        // Tint the drawer arrow with the theme's text color
        val textColorValue = TypedValue()
        getTheme().resolveAttribute(R.attr.textColor, textColorValue, true)
        val arrow = toggle.drawerArrowDrawable
        val textColor = textColorValue.data
        // setColor redraws the arrow only when the theme text colour differs from its current one.
        arrow.color = textColor

        homeOption = findViewById(R.id.options_home)
        favoritesOption = findViewById(R.id.options_favorites)
        suggestionOption = findViewById(R.id.options_suggestion)
        shareOption = findViewById(R.id.options_share_app)
        rateOption = findViewById(R.id.options_rate_app)
        disclaimerOption = findViewById(R.id.options_disclaimer)
        settingsOption = findViewById(R.id.options_settings)
        versionNameText = findViewById(R.id.app_version_name_tx)
        // The home row gets a translucent dark tint on the white theme and a translucent light
        // tint on every other theme.
        if (themeHelper!!.getThemeName() == getString(R.string.white_theme)) {
            homeOption!!.setBackgroundColor(Color.parseColor("#33000000"))
        } else {
            homeOption!!.setBackgroundColor(Color.parseColor("#33ffffff"))
        }

        // Each drawer row gets MainMenuClickListener with its own code, 4 to 14 across the rows
        // below. The promotion card uses codes 0 to 3, 15 and 16.
        homeOption!!.setOnClickListener(MainMenuClickListener(this, 4))
        favoritesOption!!.setOnClickListener(MainMenuClickListener(this, 5))
        suggestionOption!!.setOnClickListener(MainMenuClickListener(this, 6))
        shareOption!!.setOnClickListener(MainMenuClickListener(this, 7))
        // ENJOY_APP is set false by the feedback form of showRatingDialog, and from then on the
        // rate row is hidden at each launch.
        if (!prefs!!.getBoolean("ENJOY_APP", true)) rateOption!!.visibility =
            View.GONE
        rateOption!!.setOnClickListener(MainMenuClickListener(this, 8))
        disclaimerOption!!.setOnClickListener(MainMenuClickListener(this, 9))
        settingsOption!!.setOnClickListener(MainMenuClickListener(this, 10))
        versionNameText!!.text = "v5.1.1"
        findViewById<LinearLayout>(R.id.options_live_wallpaper)!!
            .setOnClickListener(MainMenuClickListener(this, 11))
        findViewById<LinearLayout>(R.id.options_live_wallpaper_settings)!!
            .setOnClickListener(MainMenuClickListener(this, 12))
        findViewById<LinearLayout>(R.id.options_exclusive_wallpapers)!!
            .setOnClickListener(MainMenuClickListener(this, 13))

        proCard = findViewById(R.id.options_get_pro)
        proCard!!.setOnClickListener(MainMenuClickListener(this, 14))
        // Premium users never see the Get Pro card or view4. updateProVisibility applies
        // the same rule again.
        if (AppUtils.isPremium(prefs)) {
            proCard!!.visibility = View.GONE
            findViewById<View>(R.id.view4)!!.visibility = View.GONE
        }
        items = ArrayList()
        moreAppsRecycler = findViewById(R.id.more_apps_recyclerview)
        // MainActivityCallback handles the more-apps reply, and errors are ignored. The tag lets
        // onDestroy cancel the request.
        var jsonRequest: Request<*> = JsonArrayRequest(
            "https://backend.example/scripts/more_apps.php",
            MainActivityCallback(this),
            Response.ErrorListener { }
        )
        // Caching is off, so each launch fetches the request again.
        jsonRequest.setShouldCache(false)
        jsonRequest.setTag("MainActivity")
        jsonRequest.setRetryPolicy(retryPolicy)

        requestQueue!!.add(jsonRequest)
        // The database version request is sent only when the stored mpkgname is missing or differs
        // from this package's name.
        if (prefs!!.getString(
                "mpkgname",
                ""
            ) == "" || packageName != prefs!!.getString("mpkgname", "")
        ) {
            jsonRequest = TypedRequest(
                0,
                "https://backend.example/scripts/get_database_version.php",
                Response.ErrorListener { },
                TaggedWrapper(this, 0)
            )
            jsonRequest.setShouldCache(false)
            jsonRequest.setTag("MainActivity")
            // This request times out after 4 000 ms and is retried twice, with no backoff growth.
            jsonRequest.setRetryPolicy(DefaultRetryPolicy(4000, 2, 1f))

            requestQueue!!.add(jsonRequest)
        }
        // The app does nothing with the version reply.
        jsonRequest = JsonArrayRequest(
            "https://backend.example/scripts/checkVersion.php",
            Response.Listener<JSONArray> { }, Response.ErrorListener { }
        )
        jsonRequest.setShouldCache(false)
        jsonRequest.setTag("MainActivity")
        jsonRequest.setRetryPolicy(retryPolicy)
        requestQueue!!.add(jsonRequest)
        updateNotificationSubscriptions()
        // The notification permission exists only from Android 13, so older versions skip the
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter
                .withContext(this)
                .withPermission(Manifest.permission.POST_NOTIFICATIONS)
                .withListener(NotificationPermissionListener(this))
                .onSameThread()
                .check()
        }
        if (!prefs!!.getBoolean(
                PrefKeys.REVIEW_DONE,
                false
            )
        ) {
            // MainActivityCallback is also the install referrer state listener.
            reviewManager = InstallReferrerClient.newBuilder(this).build()
            reviewManager!!.startConnection(MainActivityCallback(this))
        }
        val window = getWindow()
        val typedValue = TypedValue()
        val theme = getTheme()
        // On Android 15+ the bar colours are handed to WindowThemeRunnable. Below that they come
        // straight from the theme attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            this.runOnUiThread(
                WindowThemeRunnable(
                    this, window, theme, typedValue, 2
                )
            )
        } else {
            // Below Android 15 the bar colours are read straight into typedValue, which is reused
            // for each attribute.
            theme.resolveAttribute(R.attr.mainActivityNavColor, typedValue, true)
            window.navigationBarColor = typedValue.data
            theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true)
            window.statusBarColor = typedValue.data
        }

        theme.resolveAttribute(
            R.attr.floatingActionButtonBackgroundColorPressed,
            typedValue,
            true
        )
        // Only BlackBlueTheme uses light bar icons; every other theme is treated as a light theme.
        val isBlackBlue = themeHelper!!.getThemeName() == getString(R.string.black_blue_theme)

        // From Android 11 the window draws behind the system bars, and the icon style is set
        // through WindowInsetsController.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)

            val controller = window.insetsController

            if (controller != null) {
                val lightBars = android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                // Dark bar icons on the light themes, light icons on BlackBlueTheme.
                if (!isBlackBlue) {
                    // setSystemBarsAppearance takes the wanted flags and then a mask, so passing
                    // lightBars twice turns both light-bar flags on, and passing 0 with that mask
                    // turns them off.
                    controller.setSystemBarsAppearance(lightBars, lightBars)
                } else {
                    controller.setSystemBarsAppearance(0, lightBars)
                }
            }
        } else {
            // Light status and navigation bars for the light themes, plain layout flags otherwise
            val systemUiVisibility = if (!isBlackBlue) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 10000 else 9984
            } else {
                1792
            }
            window.decorView.systemUiVisibility = systemUiVisibility
        }

        // The schedule type follows CONDITIONMODETOCHANGEWALL, which defaults to "INTERVAL" and
        // uses code 4, and any other value uses code 5. showAutoChangerStatusDialog uses the same
        // choice.
        if (prefs!!.getString(
                "CONDITIONMODETOCHANGEWALL",
                "INTERVAL"
            ) == "INTERVAL"
        ) {
            WallpaperScheduler.schedule(this, 4)
        } else {
            WallpaperScheduler.schedule(this, 5)
        }
        // This needs viewPager and tabLayout, and the theme and window set above.
        this@MainActivity.setupPagesAndTabs()
        val jobScheduler = getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
        // Cancelling a job id that has nothing scheduled does nothing.
        jobScheduler.cancel(101)
        val formatter = DateFormatHolder.FORMATTER
        // The default end date lies in the past. An end time that has passed is written back as
        // that same default, so every stale value collapses to one stored form.
        val endingDate = formatter.parseDateTime(
            prefs!!.getString("TOBEENDEDDATENTIME", "1990-10-10T18:20:55.445+05:30")
        )

        if (endingDate.millis < DateTime().millis) {
            val editor = prefs!!.edit()
            editor.putString("TOBEENDEDDATENTIME", "1990-10-10T18:20:55.445+05:30")

            editor.apply()
        }
        // proCard was already set above, so this can hide or show the card as well as the Pro
        // label.
        this.updateProVisibility()
        val editor = prefs!!.edit()
        // FIRSTTIMEDATENTIME is written only once, on the first launch with no value stored.
        if (prefs!!.getString("FIRSTTIMEDATENTIME", null) == null) {
            editor.putString(
                "FIRSTTIMEDATENTIME",
                formatter.print(DateTime())
            )
            editor.apply()
        }
        // The same editor is applied again. An editor may be applied more than once, and this
        // writes the offset to 0 a second time.
        editor.putFloat("ioffset", 0f).apply()

        // The ADB_ENABLED name is read through Settings.Secure with a default of 0, and the
        // boolean stored is true only when the value is 1.
        prefs!!.edit().putBoolean(
            "a_d_b_enabled",
            Settings.Secure.getInt(contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
        ).apply()

        // getInstallSourceInfo exists from Android 11, above Q. Older versions use
        // getInstallerPackageName.
        val installerPackageName = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                packageManager.getInstallSourceInfo(packageName).installingPackageName
            } catch (_: PackageManager.NameNotFoundException) {
                null
            }
        } else {
            packageManager.getInstallerPackageName(packageName)
        }

        // The value is written only when the installer is known, so an unknown installer leaves
        // any earlier ins_passed as it was. The match is a substring test in both directions, so
        // "com.android.vending" itself passes.
        if (installerPackageName != null && installerPackageName.isNotEmpty())
            prefs!!
                .edit()
                .putBoolean(
                    "ins_passed",
                    "com.android.vending".contains(installerPackageName) || installerPackageName.contains(
                        "com.android.vending"
                    )
                )
                .apply()


        // removeCallbacksAndMessages(null) clears everything pending on delayHandler first, so
        // only one delayed ad task is queued per onCreate.
        if (!AppUtils.isPremium(prefs)) {
            delayHandler.removeCallbacks(delayedAdRunnable)
            delayHandler.removeCallbacksAndMessages(null)
            delayHandler.postDelayed(delayedAdRunnable, 5000)
        }

        // The AWC_VERSION_CODE default is 142, so a missing key skips the dialog, and so does an
        // AWC_Disabled_Info_VC already written by showAwcDisabledDialog.
        if (142 != prefs!!.getInt(
                "AWC_VERSION_CODE", 142
            ) && 142 != prefs!!.getInt("AWC_Disabled_Info_VC", 0)
        ) {
            if (!isPro) {
                // FLAG_NO_CREATE makes getBroadcast return null unless a matching PendingIntent
                // with request code 110 already exists, so non-pro users see the dialog only when
                // such an alarm intent was set up.
                if (PendingIntent.getBroadcast(
                        this,
                        110,
                        Intent(
                            applicationContext,
                            AutoWallpaperChanger_Receiver::class.java
                        ),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
                    ) != null
                ) {
                    showAwcDisabledDialog()
                }
            } else {
                showAwcDisabledDialog()
            }
        }

        // No PRO_OFFER_DATE means the first launch. Onboarding mode 0 runs once, the offer is due
        // in 2 days and PROMO_DATE in 15 minutes.
        if (prefs!!.getString(
                PrefKeys.PRO_OFFER_DATE,
                null
            ) == null
        ) {
            if (!prefs!!.getBoolean(PrefKeys.ONBOARDING_SHOWN, false)) {
                startActivity(
                    Intent(applicationContext, OnBoardingActivity::class.java)
                        .putExtra(AppInfo::class.java.simpleName, 0)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
                // All three onboarding flags are set, so the update and features branches below do
                // not run on later launches.
                prefs!!.edit().putBoolean(PrefKeys.ONBOARDING_SHOWN, true).apply()
                prefs!!.edit().putBoolean(PrefKeys.ONBOARDING_FEATURES_SHOWN, true).apply()
                prefs!!.edit().putBoolean(PrefKeys.ONBOARDING_UPDATE_SHOWN, true).apply()
            }
            prefs!!
                .edit()
                .putString(
                    PrefKeys.PRO_OFFER_DATE,
                    formatter.print(DateTime().plusDays(2))
                )
                .apply()
            prefs!!
                .edit()
                .putString(
                    PrefKeys.PROMO_DATE,
                    formatter.print(DateTime().plusMinutes(15))
                )
                .apply()
        } else if (!prefs!!.getBoolean(PrefKeys.ONBOARDING_UPDATE_SHOWN, false)) {
            // When the update screen has not been shown, the mode is 2 if the features screen was
            // already seen and 3 if it was not.
            startActivity(
                Intent(applicationContext, OnBoardingActivity::class.java)
                    .putExtra(
                        AppInfo::class.java.simpleName,
                        if (prefs!!.getBoolean(
                                PrefKeys.ONBOARDING_FEATURES_SHOWN,
                                false
                            )
                        ) 2 else 3
                    )
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            )
            prefs!!.edit().putBoolean(PrefKeys.ONBOARDING_SHOWN, true).apply()
            prefs!!.edit().putBoolean(PrefKeys.ONBOARDING_FEATURES_SHOWN, true).apply()
            prefs!!.edit().putBoolean(
                PrefKeys.ONBOARDING_UPDATE_SHOWN,
                true
            ).apply()
            // Each onboarding branch also moves the offer 2 days ahead, so the offer never opens
            // on the same launch as onboarding.
            prefs!!
                .edit()
                .putString(
                    PrefKeys.PRO_OFFER_DATE,
                    formatter.print(DateTime().plusDays(2))
                )
                .apply()
        } else if (!prefs!!.getBoolean(PrefKeys.ONBOARDING_FEATURES_SHOWN, false)) {
            // Reached only when the update flag is set but the features flag is not. Mode 1 shows
            // the features screen.
            startActivity(
                Intent(applicationContext, OnBoardingActivity::class.java)
                    .putExtra(AppInfo::class.java.simpleName, 1)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            )
            prefs!!.edit().putBoolean(PrefKeys.ONBOARDING_SHOWN, true).apply()
            prefs!!.edit().putBoolean(PrefKeys.ONBOARDING_FEATURES_SHOWN, true).apply()
            prefs!!.edit().putBoolean(
                PrefKeys.ONBOARDING_UPDATE_SHOWN,
                true
            ).apply()
            prefs!!
                .edit()
                .putString(
                    PrefKeys.PRO_OFFER_DATE,
                    formatter.print(DateTime().plusDays(2))
                )
                .apply()
        } else {
            // Only after every onboarding flag is set is the stored offer date compared with now.
            val s = prefs!!.getString(
                PrefKeys.PRO_OFFER_DATE,
                "1990-10-10T18:20:55.445Z"
            )
            val sdt = formatter.parseDateTime(s)
            if (!AppUtils.isPremium(prefs)) {
                val dateTimeSaved = DateTime()
                // Duration from the offer date to now is positive once now is past that date.
                // Example: an offer date of two days ago gives a positive length, the offer opens
                // and the next one is set 5 days ahead.
                val validity = Duration(sdt, dateTimeSaved)
                if (validity.millis > 0) {
                    startActivity(
                        Intent(applicationContext, InAppProActivity::class.java)
                            .putExtra(AppInfo::class.java.simpleName, -1)
                            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    )

                    prefs!!
                        .edit()
                        .putString(
                            PrefKeys.PRO_OFFER_DATE,
                            formatter.print(DateTime().plusDays(5))
                        )
                        .apply()
                }
            }
        }

        // The first launch without RATE_DATE sets it 15 days ahead, and onResume offers the rating
        // prompt once that time has passed.
        if (prefs!!.getString(
                PrefKeys.RATE_DATE,
                null
            ) == null
        ) {
            prefs!!
                .edit()
                .putString(
                    PrefKeys.RATE_DATE,
                    formatter.print(DateTime().plusDays(15))
                )
                .apply()
        }
    }

    // With "clear cache on exit" set in the settings, leaving the app empties the cache folders.
    override fun finish() {
        // prefs is checked for null because finish can run after onDestroy has nulled it.
        if (prefs != null && prefs!!.getBoolean("CLEARCACHEONEXIT", false)) {
            try {
                // getDir creates and returns a private directory named after the cache folder, and
                // it is cleared along with the internal and external cache. Any exception is
                // dropped, so super.finish still runs.
                AppUtils.clearDirectory(getDir(cacheDir.name, MODE_PRIVATE))
                AppUtils.clearDirectory(cacheDir)
                AppUtils.clearDirectory(externalCacheDir)
            } catch (e: Exception) {
                e.message
            }
        }
        super.finish()
    }

    override fun onDestroy() {
        // prefs is used here, before it is nulled below. Both times stored are 5 minutes from now.
        val editor = prefs!!.edit()
        val ldt = DateTime()
        val nextReloadTime =
            ldt.plusMinutes(5)
        val formatter = DateFormatHolder.FORMATTER
        editor.putString("SAVEDDATENTIME", formatter.print(nextReloadTime))
        editor.apply()
        val connectionDate = DateTime()
        val zeroMidnightTimeWallCounter = connectionDate.plusMinutes(5)
        editor.putString("ADRELOADEDDATENTIME", formatter.print(zeroMidnightTimeWallCounter))
        editor.apply()
        isVisible = false
        // Requests tagged "MainActivity" are cancelled first, then every remaining one, and then
        // the queue stops, so no reply callback reaches the destroyed activity.
        if (requestQueue != null) {
            requestQueue!!.cancelAll("MainActivity")
            // Cancel every request still held by the queue
            requestQueue!!.cancelAll { true }
            requestQueue!!.stop()
        }
        if (viewModel != null) {
            viewModel = null
        }
        // removeCallbacksAndMessages(null) drops every pending runnable on each handler, including
        // any posted by other code on the same handler.
        mainHandler.removeCallbacks(adLoadRunnable)
        mainHandler.removeCallbacksAndMessages(null)

        delayHandler.removeCallbacks(delayedAdRunnable)
        delayHandler.removeCallbacksAndMessages(null)
        appLoader = null
        if (viewPager != null) {
            // Page listeners and the adapter are detached before the field is nulled, so the pager
            // holds no reference to the fragments or this activity.
            viewPager!!.clearOnPageChangeListeners()

            viewPager!!.adapter = null

            viewPager = null
        }
        if (tabLayout != null) {
            // The tab listeners and pager link are cleared in the same way before the field is
            // nulled.
            tabLayout!!.setOnTabClickListener(null)
            tabLayout!!.setOnPageChangeListener(null)
            tabLayout!!.setViewPager(null)
            tabLayout = null
        }
        pagerAdapter = null
        // The Glide load is cleared before the view reference is dropped. A failure is ignored,
        // and the field is nulled below anyway.
        try {
            if (autoChangerImage != null) Glide.with(this).clear(autoChangerImage!!)
            autoChangerImage = null
        } catch (_: Exception) {
        }
        autoChangerImage = null
        autoChangerLayout = null
        toolbar = null
        drawerToggle = null
        drawerLayout = null
        viewPager = null
        // Later calls that use prefs!! throw after this point. scheduleAdLoad reopens prefs, and
        // finish checks for null.
        prefs = null
        homeOption = null
        favoritesOption = null
        suggestionOption = null
        shareOption = null
        disclaimerOption = null
        settingsOption = null
        rateOption = null
        flag = null
        appLoader = null
        items = null
        moreAppsRecycler = null
        versionNameText = null
        themeHelper = null
        if (reviewManager != null) {
            // The install referrer connection exists only when it was started in onCreate.
            reviewManager!!.endConnection()
            reviewManager = null
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Dialogs gated on isVisible are skipped until onResume sets it true again.
        isVisible = false
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sync the drawer indicator with the current drawer state
        drawerToggle!!.syncState()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )

        // Only request code 250 is handled here; other codes just reach the superclass.
        if (requestCode == 250) {
            var everyPermissionSatisfied = true
            // Every entry must be granted. With empty arrays the loop does not run and the flag
            // stays true.
            for (i in permissions.indices) {
                everyPermissionSatisfied =
                    everyPermissionSatisfied.and(grantResults[i] == PackageManager.PERMISSION_GRANTED)
            }
            if (!everyPermissionSatisfied) {
                Toast.makeText(
                    this,
                    "Can't Open without Storage Permission! Grant the Storage Permission in Settings!",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // After a grant, pro users continue through requestStorageAndProceed and others
                // request storage again through requestStoragePermission.
                if (isPro) {
                    requestStorageAndProceed()
                } else {
                    requestStoragePermission()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // AppLoader is told that this activity is in front; onDestroy nulls the field, so the
        // guard applies after that.
        if (appLoader != null)
            appLoader!!.currentActivity = this
        isVisible = true
        if (!isFirstLaunch) {
            this@MainActivity.updateNotificationSubscriptions()
            // Seconds are compared with integer division. Example: startTime 10 999 ms and now 71
            // 000 ms give 71 − 10 = 61, which is more than 60, so the prompt may show.
            if (prefs!!.getBoolean(
                    PrefKeys.RATE_ENABLED,
                    true
                ) && System.currentTimeMillis() / 1000 - startTime / 1000 > 60 && ratingDialog == null
            ) {
                val rateDialog = prefs!!.getString(
                    PrefKeys.RATE_DATE, null
                )
                if (rateDialog != null) {
                    val installDateTime =
                        DateFormatHolder.FORMATTER.parseDateTime(rateDialog)
                    val dateTimeSaved2 = DateTime()
                    // The prompt shows only once now is past the RATE_DATE set in onCreate.
                    val validity = Duration(installDateTime, dateTimeSaved2)
                    if (validity.millis > 0) {
                        showRatingDialog(false)
                    }
                }
            }
        }
        // Runs on every resume, including the first, so the promotion card is drawn again each
        // time the activity comes back.
        updateAutoChangerCard()
    }


    /**
     * Requests the storage permission; the result is handled by [PermissionResultListener].
     */
    fun requestStoragePermission() {
        // The result goes to PermissionResultListener with code 0, whereas
        // requestStorageAndProceed uses code 1.
        Dexter
            .withContext(applicationContext)
            .withPermissions(*AppUtils.getStoragePermissions())
            .withListener(PermissionResultListener(this, 0))
            .onSameThread()
            .check()
    }

    /**
     * Shows a dialog asking the user to rate the app or leave feedback.
     *
     * @param feedbackDialog whether to show a feedback dialog instead of a rating dialog
     */
    fun showRatingDialog(feedbackDialog: Boolean) {
        // Assigning the field first is what stops onResume from building a second prompt in this
        // instance.
        ratingDialog =
            BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        try {
            val window = ratingDialog!!.window
            Objects.requireNonNull(window)
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            e.message
        }
        val view = layoutInflater.inflate(R.layout.dialog_rating_feedback, null)
        ratingDialog!!.setContentView(view)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(ratingDialog!!.window)
        }

        if (feedbackDialog) {
            val dialogTitle = ratingDialog!!.findViewById<TextView>(R.id.dialog_title)!!
            val dialogDesc = ratingDialog!!.findViewById<TextView>(R.id.dialog_desc)!!
            dialogTitle.text = "Feedback"
            dialogDesc.text =
                "We're sorry to hear you're not enjoying the app.\nWould you like to leave us feedback?"
        }
        val cancelButton = ratingDialog!!.findViewById<TextView>(R.id.dialog_minus_button)!!
        val rateButton = ratingDialog!!.findViewById<TextView>(R.id.dialog_positive_button)!!
        if (feedbackDialog) {
            cancelButton.text = "No"
            rateButton.text = "Leave Feedback"
            // ENJOY_APP false hides the rate row now and, through onCreate, on later launches.
            prefs!!.edit()
                .putBoolean("ENJOY_APP", false)
                .apply()
            rateOption!!.visibility = View.GONE
        }
        // Both buttons get the feedbackDialog flag, so each listener can tell the rating form from
        // the feedback form.
        rateButton.setOnClickListener(
            MainDialogClickListener(this, feedbackDialog, 0)
        )
        cancelButton.setOnClickListener(
            MainDialogClickListener(this, feedbackDialog, 1)
        )

        ratingDialog!!.setOnDismissListener(
            DismissListener(
                this, 1
            )
        )
        // Unlike the other dialogs, this one is handed to MainActivityTask with code 1 rather than
        // to DialogShowTask.
        runOnUiThread(MainActivityTask(this, 1))
    }

    /**
     * Initializes the ads if needed and, when an ad is due, shows it right away or
     * schedules it to be shown after 12 seconds.
     */
    fun scheduleAdLoad() {
        // Initialize preferences if they haven't been initialized yet
        if (prefs == null) prefs =
            this.getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE)
        // The ad SDK is set up once, and later calls see sdkInitialized and skip it.
        if (appLoader != null && !appLoader!!.sdkInitialized) {
            appLoader!!.initAds(this, prefs)
        }
        if (AppUtils.canLoadAds(this, prefs)) {
            // A due ad goes straight to loadInterstitialIfNeeded. Otherwise the task is posted
            // after 12 000 ms.
            if (AppUtils.isAdDue(prefs, true)) {
                appLoader?.loadInterstitialIfNeeded(this, false)
            } else {
                // Otherwise, schedule the ad to be shown after 12 seconds
                mainHandler.removeCallbacks(adLoadRunnable)
                // Everything pending on mainHandler is removed first, so repeated calls keep one
                // delayed task.
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.postDelayed(adLoadRunnable, 12000)
            }
        }
    }

    /**
     * Updates the subscription status for both main notifications and daily notifications.
     */
    fun updateNotificationSubscriptions() {
        // MAINNOTIFICATION defaults to true, which subscribes to the "ENABLED" topic.
        // DAILYNOTIFICATION defaults to false. Each call brings both topic subscriptions in line
        // with the current settings.
        if (prefs!!.getBoolean("MAINNOTIFICATION", true)) FirebaseMessaging.getInstance().subscribeToTopic(
            "ENABLED"
        ) else FirebaseMessaging.getInstance().unsubscribeFromTopic("ENABLED")
        if (prefs!!.getBoolean("DAILYNOTIFICATION", false)) FirebaseMessaging.getInstance()
            .subscribeToTopic("DAILYNOTIFICATION")
        else FirebaseMessaging.getInstance().unsubscribeFromTopic("DAILYNOTIFICATION")
    }


    /**
     * Show a dialog that displays the status of the Auto Wallpaper Changer and allows the user to
     * enable, disable, or re-set it.
     *
     * @param isLivePicker true when the Auto Wallpaper Changer runs without the live wallpaper service
     */
    fun showAutoChangerStatusDialog(isLivePicker: Boolean) {
        val autoChangerStatusDialog =
            BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        try {
            val window = autoChangerStatusDialog.window
            Objects.requireNonNull(window)
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            e.message
        }
        autoChangerStatusDialog.setContentView(layoutInflater.inflate(R.layout.dialog_a_w_c_status, null))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyDialogInsets(autoChangerStatusDialog.window)
        }

        val title = autoChangerStatusDialog.findViewById<TextView>(R.id.status_title)!!
        val description = autoChangerStatusDialog.findViewById<TextView>(R.id.dialog_status_desc)!!
        val btnSettings = autoChangerStatusDialog.findViewById<TextView>(R.id.button_settings)!!
        val btnRemoveAds = autoChangerStatusDialog.findViewById<TextView>(R.id.remove_ads_button)!!
        val btnReSet = autoChangerStatusDialog.findViewById<TextView>(R.id.dialog_re_set_button)!!
        // The second button shows in live-picker mode or for non-premium users. Outside
        // live-picker mode its text is left as the layout sets it.
        if (isLivePicker || !AppUtils.isPremium(prefs))
            btnRemoveAds.visibility =
                View.VISIBLE
        else btnRemoveAds.visibility =
            View.GONE
        var isServiceRunning = false
        if (isLivePicker) {
            btnReSet.visibility = View.GONE
        } else {
            // Re-set is offered only when the live wallpaper service runs the changer.
            btnReSet.visibility = View.VISIBLE
            btnReSet.setOnClickListener(
                WallpaperOptionClickListener(
                    this,
                    autoChangerStatusDialog,
                    0
                )
            )
        }

        if (isLivePicker) {
            // With FLAG_NO_CREATE, getBroadcast returns the existing PendingIntent with request
            // code 110 or null, so a non-null result means the alarm-based changer is set up.
            isServiceRunning =
                PendingIntent.getBroadcast(
                    this,
                    110,
                    Intent(
                        applicationContext,
                        AutoWallpaperChanger_Receiver::class.java
                    ),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
                ) != null

            // An active changer is rescheduled with the same mode choice as in onCreate.
            if (isServiceRunning) {
                if (prefs!!.getString(
                        "CONDITIONMODETOCHANGEWALL",
                        "INTERVAL"
                    ) == "INTERVAL"
                ) {
                    WallpaperScheduler.schedule(this, 4)
                } else {
                    WallpaperScheduler.schedule(this, 5)
                }
            }
        }

        // The listener gets both flags, so its action matches the Enable or Disable label set
        // below.
        btnRemoveAds.setOnClickListener(
            AutoChangerClickListener(
                this,
                autoChangerStatusDialog,
                isLivePicker,
                isServiceRunning,
                1
            )
        )
        if (isLivePicker) {
            if (isServiceRunning) {
                btnRemoveAds.text = "Disable"
            } else {
                btnRemoveAds.text = "Enable"
            }
        }
        autoChangerStatusDialog.findViewById<View>(R.id.dialog_dismiss_button)!!
            .setOnClickListener(
                View.OnClickListener { autoChangerStatusDialog.dismiss() }
            )
        btnSettings.setOnClickListener(WallpaperOptionClickListener(
            this,
            autoChangerStatusDialog,
            1
        ))

        title.text = "Auto Wallpaper Changer"

        // The text depends on the mode, on whether the changer runs, and on premium auto download.
        // Example: live picker with no changer set shows the Enable instructions.
        if (!isLivePicker) {
            if (AppUtils.isPremium(prefs) && prefs!!
                    .getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)
            ) {
                description.text =
                    this@MainActivity.getString(R.string.awc_running_auto_download_enabled)
            } else {
                description.text = this@MainActivity.getString(R.string.awc_running)
            }
        } else {
            if (isServiceRunning) {
                if (AppUtils.isPremium(prefs) && prefs!!
                        .getBoolean("LIVEAUTODOWNLOADWALLPAPER", false)
                ) {
                    description.text =
                        this@MainActivity.getString(R.string.awc_running_nonLiveService_auto_download_enabled)
                } else {
                    description.text =
                        this@MainActivity.getString(R.string.awc_running_nonLiveService)
                }
            } else {
                description.text =
                    "Enable Auto Wallpaper Changer by pressing 'Enable' button below.\n\nIt may take a minute to take effect after enabling the Auto Wallpaper Changer."
            }
        }
        // The dialog is handed to DialogShowTask with code 2 on the main thread.
        runOnUiThread(DialogShowTask(autoChangerStatusDialog, 2))
    }

    /**
     * Scrolls the list of the page at position back to its top (its tab was tapped again).
     */
    fun scrollPageToTop(position: Int) {
        // Nothing happens when the adapter is null or the page's fragment does not exist yet. Each
        // page type has its own way back to the top.
        when (val page = pagerAdapter?.getExistingFragment(position)) {
            is CategoriesFragment -> page.onTabReselected()
            is GalleryFragment -> page.scrollToTop()
            is DoubleWallpaperFragment -> page.scrollToTop()
            is Clock3DWallpapersFragment -> page.scrollToTop()
            is AllDayWallpapersFragment -> page.attachItemDecoration()
        }
    }

    /**
     * Update the visibility of the "Get Pro" option and related views
     * based on the shared preferences.
     */
    fun updateProVisibility() {
        // The Pro label is looked up before the null check and must exist in the layout.
        val proTextView = findViewById<TextView>(R.id.tx_pro_version)!!

        // Check if preferences are initialized
        if (prefs != null) {
            // Check if the user has the premium version
            if (AppUtils.isPremium(prefs)) {
                // Hide the "Get Pro" option and related views
                if (proCard != null) {
                    // proCard is null only before onCreate sets it, and then the card and view4
                    // are left as they are.
                    proCard!!.visibility = View.GONE
                    findViewById<View>(R.id.view4)!!.visibility =
                        View.GONE
                }

                // Show the "Pro" text view
                proTextView.visibility = View.VISIBLE
            } else {
                // Show the "Get Pro" option and related views
                if (proCard != null) {
                    // A user who is no longer premium sees the Get Pro card and view4 again, which
                    // undoes what onCreate hid.
                    proCard!!.visibility = View.VISIBLE
                    findViewById<View>(R.id.view4)!!.visibility =
                        View.VISIBLE
                }

                // Hide the "Pro" text view
                proTextView.visibility = View.GONE
            }
        } else {
            // Hide the "Pro" text view
            proTextView.visibility = View.GONE
        }
    }

}
