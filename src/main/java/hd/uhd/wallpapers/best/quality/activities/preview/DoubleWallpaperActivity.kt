/*
 * Shows a pair of wallpaper images in a horizontal ViewPager2 and, when the user asks for them,
 * downloads both halves with PRDownloader into a private cache folder. Whether a request downloads
 * directly, opens a watch-ad dialog or points to the pro screen depends on pro status, the view
 * model's unlocked id and adVersion. The static helpers and the listener objects built with this
 * activity and an int code read and change its public fields, such as the ad counters, the dialogs
 * and the image files. onCreate must set prefs, viewModel, appLoader and both dialogs before any
 * helper runs, and onDestroy undoes that setup.
 */
package hd.uhd.wallpapers.best.quality.activities.preview

import app.gallery.DoubleWallpaperAdapter
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import app.catalog.FavoriteItemsHolder
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.downloader.PRDownloader
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dates.DateFormatHolder
import androidx.lifecycle.ViewModelProvider
import app.permissions.DeferredRunnable
import hd.uhd.wallpapers.best.quality.R
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity
import hd.uhd.wallpapers.best.quality.application.AppLoader
import info.AppInfo
import java.io.File
import java.util.Objects
import app.ui.listeners.DialogShowTask
import app.ui.listeners.PermissionDialogClickListener
import org.joda.time.DateTime
import org.joda.time.Duration
import app.preview.DialogDismissListener
import app.preview.DialogShowListener
import app.preview.DoubleWallpaperCountRequest
import app.preview.DoubleWallpaperDownloadListener
import app.preview.DoubleWallpaperTask
import app.preview.PreviewClickListener
import app.preview.WallpaperResultHandler
import app.ui.dialogs.ProFeaturesDialog
import app.permissions.AppUtils
import app.permissions.ObfuscatedStrings
import unnamed.ActivityHolder
import unnamed.DialogActionClick
import unnamed.GalleryViewModel
import unnamed.InterstitialAdCallback

class DoubleWallpaperActivity : AppCompatActivity() {

    companion object {
        /** Download state the helpers read before starting the second half; unused otherwise. */
        @JvmField
        val DEFAULT_STATE = 0

        /**
         * Runs after both halves have been downloaded. When both files exist it posts task 3 on
         * the UI thread and stops there. Otherwise it records an exception, shows a snackbar and
         * closes the loading dialog. firstImageFile and secondImageFile are lateinit, so they must
         * be assigned before this runs or the access throws.
         */
        @JvmStatic
        fun validateDownloads(activity: DoubleWallpaperActivity) {
            if (activity.firstImageFile.exists() && activity.secondImageFile.exists()) {
                activity.runOnUiThread(DoubleWallpaperTask(activity, 3))
                return
            }
            // The message carries the id and one existence flag for each half. For example,
            // "42(After): i1 : true | i2 : false" means only the second half is missing.
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("${activity.imageId}(After): i1 : ${activity.firstImageFile.exists()} | i2 : ${activity.secondImageFile.exists()}"))
            DeferredRunnable.show(
                activity,
                activity.findViewById(R.id.snackbar_container),
                "Something went wrong. Try again."
            )
            val x = activity.loadingDialog
            // The dialog is dismissed only while it is still showing and the activity is alive.
            // Dismissing a dialog after its activity has gone can throw.
            if (x != null && x.isShowing && !activity.isDestroyed && !activity.isFinishing) {
                activity.loadingDialog?.dismiss()
            }
        }

        /**
         * Decides what an apply request does. Pro users, and non-pro users whose image id matches
         * the view model's unlocked id, download at once. Other users get the watch-ad dialog when
         * adVersion is 0, and the pro dialog or pro screen otherwise. A count request is sent
         * after every branch.
         */
        @JvmStatic
        fun handleDownloadRequest(activity: DoubleWallpaperActivity) {
            // adAttempts is reset on each request. Because it is 0 at this point, the adAttempts >
            // 1 test below cannot pass in this call. That branch is taken only when adVersion is 0
            // and rewardFailures is above 0.
            activity.adAttempts = 0

            if (!AppUtils.isProUser(activity.prefs)) {
                val s1 = activity.viewModel!!.getUnlockedId(activity.imageId)
                if (s1 != null && s1 == activity.imageId) {
                    activity.showDownloadOrPrompt(true)
                } else if (activity.adVersion == 0 && (activity.adAttempts > 1 || activity.rewardFailures > 0)) {
                    activity.showDownloadOrPrompt(true)
                } else {
                    // Both removals run before a new post, so only one ad timeout is pending at a
                    // time. The wait is 15000 ms when ads can load and the SDK is initialized, and
                    // 10000 ms otherwise.
                    val m_ = activity.adTimeoutRunnable
                    val handler = activity.adTimeoutHandler
                    // A fresh dialog is built on every request, so the watchOptionDesc and
                    // watchAdButton set below refer to this new dialog.
                    activity.createWatchAdDialog()
                    if (activity.adVersion == 0) {
                        activity.watchOptionDesc!!.setText(activity.getText(R.string.tx_wallpaper_alert_ad))
                        activity.watchAdButton!!.setVisibility(View.VISIBLE)
                        activity.updateWatchButton()
                        handler.removeCallbacks(m_)
                        handler.removeCallbacksAndMessages(null)
                        val loader: AppLoader? = activity.appLoader
                        if (AppUtils.canLoadAds(
                                activity,
                                activity.prefs
                            ) && loader != null && loader.sdkInitialized
                        ) {
                            handler.postDelayed(m_, 15000L)
                        } else {
                            handler.postDelayed(m_, 10000L)
                        }
                        activity.runOnUiThread(DoubleWallpaperTask(activity, 7))
                    } else {
                        // The number's string form is used as a boolean pref key that defaults to
                        // true. The first time, the pro dialog is shown and the key is set to
                        // false. Every later request goes straight to InAppProActivity.
                        val s2: String = 584281.toString()
                        if (!activity.prefs.getBoolean(s2, true)) {
                            activity.startActivity(Intent(activity, InAppProActivity::class.java))
                        } else {
                            ProFeaturesDialog(
                                activity,
                                "Set Double Wallpaper",
                                "You need to have Pro Version of the app to set this wallpaper.\n\nTop benefits of Pro version"
                            ).show(activity.supportFragmentManager, null)
                            activity.prefs.edit().putBoolean(s2, false).apply()
                        }
                    }
                }
            } else {
                activity.showDownloadOrPrompt(true)
            }
            // The request is sent whichever branch ran. It is not cached, and it is tagged with
            // requestTag so that onDestroy can cancel it through cancelAll.
            val i1: Request<*> = DoubleWallpaperCountRequest(activity, 2)
            i1.setShouldCache(false)
            i1.setTag(activity.requestTag)
            activity.requestManager!!.add(i1)
        }
    }

    @JvmField
    var viewPager: ViewPager2? = null
    /**
     * A subfolder of a private app directory that holds the downloaded halves. It is emptied in
     * both onCreate and onDestroy.
     */
    lateinit var wallpaperCacheDir: File
    lateinit var firstImageFile: File
    lateinit var secondImageFile: File
    lateinit var prefs: SharedPreferences
    lateinit var floatingDownloadOverlay: ImageView
    lateinit var applyButton: TextView
    lateinit var favoriteIcon: ImageView
    lateinit var premiumCrownIcon: ImageView
    @JvmField
    var requestManager: RequestQueue? = null
    lateinit var downloadProgressBar: ProgressBar
    lateinit var downloadPercentage: TextView

    /**
     * Set on the interstitial ad in onCreate and cleared in onDestroy, after the ad's listener has
     * been reset to the loader's default.
     */
    @JvmField
    var adListener: InterstitialAdCallback? = InterstitialAdCallback(ActivityHolder(this), 0)
    @JvmField
    var viewModel: GalleryViewModel? = null
    @JvmField
    var appLoader: AppLoader? = null
    @JvmField
    var pagerAdapter: DoubleWallpaperAdapter? = null

    @JvmField
    var loadingDialog: BottomSheetDialog? = null
    @JvmField
    var watchAdDialog: BottomSheetDialog? = null
    var watchOptionDesc: TextView? = null
    var watchAdButton: TextView? = null
    var getProButton: TextView? = null

    var launchIntent: Intent? = null
    var extras: Bundle? = null

    /**
     * Read from the DOUBLEIMAGEPOS extra and sent back as ARRAYPOSITION by finishWithResult.
     */
    @JvmField
    var position = 0
    @JvmField
    var imageId: String? = ""
    /**
     * Parsed from the "AV" extra. 0 leads to the watch-ad path in handleDownloadRequest. Any value
     * above 0 gives non-pro users the Unlock button and the pro path.
     */
    var adVersion = 0

    /**
     * rewardFailures and adAttempts together control the watch button. While adAttempts is at most
     * 1 and rewardFailures is 0, a missing ad shows "Ad Loading". Past either limit the button
     * shows "Download".
     */
    @JvmField
    var rewardFailures = 0
    @JvmField
    var adAttempts = 0

    val logTag = "DoubleWallpaperActivity"
    @JvmField
    val favoriteIds = ArrayList<String>()
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Both the retry handler and its runnable are cleared in onDestroy, so no retry runs after
     * teardown.
     */
    @JvmField
    val retryHandler = Handler(Looper.getMainLooper())
    @JvmField
    val retryRunnable = DoubleWallpaperTask(this, 2)
    /**
     * The ad timeout is posted in handleDownloadRequest and removed in finishWithResult and
     * onDestroy.
     */
    val adTimeoutHandler = Handler(Looper.getMainLooper())
    val adTimeoutRunnable = DoubleWallpaperTask(this, 6)
    @JvmField
    val requestTag = "DoubleWallpaperActivity"
    /**
     * Holds the PRDownloader id of the most recently started half, and is overwritten by each
     * download. The value 0 means nothing has been started, and onDestroy cancels only a non-zero
     * id.
     */
    var downloadId = 0
    @JvmField
    var isLoading = false
    @JvmField
    val leftClickListener = WallpaperResultHandler(this, 0)
    @JvmField
    val rightClickListener = WallpaperResultHandler(this, 1)

    @JvmField
    var imageWidth = 1080
    @JvmField
    var imageHeight = 1920

    /**
     * Used by both the back callback and the home button. Removing the ad timeout first stops its
     * task from running once the activity is finishing.
     */
    fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("ARRAYPOSITION", position)
        setResult(RESULT_OK, intent)
        val handler = adTimeoutHandler
        handler.removeCallbacks(adTimeoutRunnable)
        handler.removeCallbacksAndMessages(null)
        finish()
    }

    /**
     * Non-pro users with adVersion above 0 get a gradient "Unlock" button with a lock icon.
     * Everyone else gets "Apply" in the theme colour. For example, a pro user with adVersion 1
     * still sees Apply.
     */
    fun updateApplyButton() {
        val theme = this.theme
        val resources = this.resources
        if (!AppUtils.isProUser(prefs) && adVersion > 0) {
            val view: View = applyButton
            view.background = resources.getDrawable(R.drawable.pro_button_gradient, theme)
            applyButton.setText("Unlock")
            applyButton.setTextColor(Color.parseColor("#ffffff"))
            applyButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getDrawable(R.drawable.ic_menu_lock_close),
                null
            )
            return
        }
        val value = TypedValue()
        val view: View = applyButton
        view.background = resources.getDrawable(R.drawable.circular_text_view_coloured, theme)
        applyButton.setText("Apply")
        // Resolving with references followed puts the final colour int in value.data.
        theme.resolveAttribute(R.attr.colorPrimaryCopy, value, true)
        applyButton.setTextColor(value.data)
        applyButton.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            getDrawable(R.drawable.ic_menu_double_apply),
            null
        )
    }

    /**
     * A null imageId turns into the text "null" through toString, so it matches only a stored
     * favourite with that exact text.
     */
    fun updateFavoriteIcon() {
        val s1 = imageId.toString()
        if (favoriteIds.contains(s1)) {
            favoriteIcon.setImageResource(R.drawable.ic_menu_favorite_solid)
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_menu_favorite_colored)
        }
    }

    /**
     * All old references are cleared and a new dialog is built on every call. Views from an
     * earlier dialog stop being updated by updateWatchButton. Each of the three buttons gets a
     * PreviewClickListener with its own code.
     */
    fun createWatchAdDialog() {
        watchAdDialog = null
        watchOptionDesc = null
        watchAdButton = null
        getProButton = null
        val k_ = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        watchAdDialog = k_
        try {
            val window = k_.window
            Objects.requireNonNull(window)
            // FEATURE_NO_TITLE has to be requested before setContentView. A null window or a
            // refused request is ignored, and the dialog just keeps its title area.
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
        }
        val view = layoutInflater.inflate(R.layout.dialog_wall_view_alert, null)
        k_.setContentView(view)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyEdgeToEdge(k_.window)
        }

        k_.findViewById<View>(R.id.dialog_dismiss_button)!!
            .setOnClickListener(PreviewClickListener(this, 0))
        watchOptionDesc = k_.findViewById(R.id.dialog_watch_option_desc)
        watchAdButton = k_.findViewById(R.id.button_watch_ad)
        getProButton = k_.findViewById(R.id.button_get_pro)
        watchAdButton!!.setOnClickListener(PreviewClickListener(this, 1))
        k_.setOnShowListener(DialogShowListener(this, 0))
        getProButton!!.setOnClickListener(PreviewClickListener(this, 2))
        // create() prepares the dialog without showing it. Showing it is left to the callers.
        k_.create()
    }

    /**
     * Assigns downloadProgressBar and downloadPercentage from this dialog. Those lateinit fields
     * must exist before downloadImages resets them, which is why downloadImages creates the dialog
     * when it is null.
     */
    fun createLoadingDialog() {
        val k_ = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        loadingDialog = k_
        try {
            val window = k_.window
            Objects.requireNonNull(window)
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
        }
        k_.setContentView(layoutInflater.inflate(R.layout.loading_dialog_view, null))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            AppUtils.applyEdgeToEdge(k_.window)
        }
        downloadProgressBar = k_.findViewById<ProgressBar>(R.id.image_download_progress_bar)!!
        downloadPercentage = k_.findViewById<TextView>(R.id.tx_download_percentage)!!
        k_.setCancelable(true)
        k_.setOnDismissListener(DialogDismissListener(1))
        runOnUiThread(DoubleWallpaperTask(this, 5))
    }

    /**
     * Only the first half can trigger the prompt. When the auto wallpaper changer is running, a
     * dialog with dismiss and set buttons is shown instead of starting the download. The set
     * button's listener receives isFirst. In every other case the half is downloaded directly.
     */
    fun showDownloadOrPrompt(
        isFirst: Boolean
    ) {
        if (isFirst && AppUtils.isAutoWallpaperChangerRunning(this)) {
            val k_ = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
            try {
                val window = k_.window
                Objects.requireNonNull(window)
                window!!.requestFeature(Window.FEATURE_NO_TITLE)
            } catch (e: Exception) {
            }
            k_.setContentView(
                layoutInflater.inflate(
                    R.layout.dialog_a_w_c_disable,
                    null
                )
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                AppUtils.applyEdgeToEdge(k_.window)
            }
            val textView: TextView = k_.findViewById<TextView>(R.id.button_dismiss)!!
            val textView2: TextView = k_.findViewById<TextView>(R.id.button_set)!!
            textView.setOnClickListener(
                DialogActionClick(
                    k_,
                    10
                )
            )
            textView2.setOnClickListener(
                PermissionDialogClickListener(
                    this,
                    k_,
                    isFirst,
                    1
                )
            )
            runOnUiThread(DialogShowTask(k_, 8))
            return
        }
        downloadImages(isFirst)
    }

    /**
     * The theme is chosen and set before setContentView so that the layout inflates with it.
     * Extras are then read, and the view model, adapter, dialogs, favourites, ads and pro checks
     * are set up, with overlay visibility last.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val sharedPreferences = getSharedPreferences(this.getString(R.string.pref_label), MODE_PRIVATE)
        try {
            var theme2: String
            // Pref 1 forces BlackBlueTheme and pref 2 forces WhiteTheme. Any other value follows
            // the system night mode on API 29+, and falls back to BlackBlueTheme below 29.
            // Example: pref 0 on API 30 with the system in light mode gives WhiteTheme.
            if (sharedPreferences.getInt("APPTHEMEPREFN", 0) == 1 ||
                sharedPreferences.getInt("APPTHEMEPREFN", 0) != 2 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO)
            ) {
                theme2 = "BlackBlueTheme"
            } else {
                theme2 = "WhiteTheme"
            }
            // If the theme lookup throws, the catch falls back to BlackBlueTheme.
            this.setTheme(this.resources.getIdentifier(theme2, "style", this.packageName))
        } catch (e: Exception) {
            this.setTheme(R.style.BlackBlueTheme)
        }
        this.setContentView(R.layout.activity_double_wallpaper)

        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithResult()
            }
        })
        // Keep the preview out of screenshots and recents
        this.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        // The cast throws if the application is not an AppLoader.
        this.appLoader = this.application as AppLoader

        this.launchIntent = this.intent
        this.extras = this.launchIntent!!.extras
        this.prefs = this.getSharedPreferences(this.getString(R.string.pref_label), MODE_PRIVATE)

        this.setSupportActionBar(this.findViewById<Toolbar>(R.id.toolbar))
        if (this.supportActionBar != null) {
            this.supportActionBar!!.show()
            this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            this.supportActionBar!!.setTitle("")
        }

        val m_ = this.extras
        // finish() does not end onCreate, so the steps below still run with the defaults, position
        // 0 and imageId "".
        if (m_ != null) {
            this.position = m_.getInt("DOUBLEIMAGEPOS")
            this.imageId = m_.getString("DOUBLEIMAGEID")
            try {
                // parseInt throws NumberFormatException on a missing or non-numeric "AV". In that
                // case the error is recorded and adVersion becomes 1. For example, "0" gives 0,
                // while an absent value gives 1.
                this.adVersion = Integer.parseInt(m_.getString("AV"))
            } catch (e: NumberFormatException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                this.adVersion = 1
            }
        } else {
            this.finish()
        }

        this.applyButton = this.findViewById<TextView>(R.id.double_apply)!!
        this.applyButton.setOnClickListener(PreviewClickListener(this, 3))

        // Placed after prefs and adVersion are set, because the button's look depends on both.
        this.updateApplyButton()

        val wrapper = ContextWrapper(this)
        // getDir creates the private directory when needed. It is emptied right away so files left
        // from an earlier visit are not taken as this visit's downloads.
        this.wallpaperCacheDir = File(
            wrapper.getDir(this.cacheDir.name, MODE_PRIVATE),
            "DoubleWallpaperActivity"
        )

        AppUtils.clearDirectory(this.wallpaperCacheDir)

        this.appLoader!!.startBillingConnection(this)

        this.viewPager = this.findViewById(R.id.view_pager_double_wallpaper)
        this.viewPager!!.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)

        val viewModelStore = this.viewModelStore
        val defaultViewModelProviderFactory = this.defaultViewModelProviderFactory
        // The key has the same form ViewModelProvider uses for its default key, so this returns
        // the same instance that a plain get(GalleryViewModel::class.java) would.
        val s_ = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory
        )
        val f_ = GalleryViewModel::class
        val s1 = f_.java.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        this.viewModel =
            s_.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + s1, f_.java) as GalleryViewModel

        this.floatingDownloadOverlay = this.findViewById<ImageView>(R.id.floating_download_rewarded_overlay)!!
        this.floatingDownloadOverlay.setVisibility(View.GONE)

        this.pagerAdapter =
            DoubleWallpaperAdapter(this, this.viewPager!!, null, null)
        this.requestManager = AppLoader.getInstance().getRequestQueue()
        // Both dialogs are built up front so the helpers find them non-null.
        this.createWatchAdDialog()
        this.createLoadingDialog()

        this.favoriteIcon = this.findViewById<ImageView>(R.id.iv_favorite)!!
        val stringSet = this.prefs.getStringSet("DOUBLEFAVORITESLIST", null)
        // The stored set is copied into favoriteIds, so later changes to the list leave the
        // preferences object untouched.
        if (stringSet != null) {
            this.favoriteIds.addAll(stringSet)
        }
        this.favoriteIcon.setOnClickListener(PreviewClickListener(this, 4))
        this.updateFavoriteIcon()

        this.premiumCrownIcon = this.findViewById<ImageView>(R.id.icon_premium_crown)!!
        this.premiumCrownIcon.setOnClickListener(PreviewClickListener(this, 5))
        this.premiumCrownIcon.setVisibility(if (!AppUtils.isProUser(this.prefs)) View.VISIBLE else View.GONE)
        // Adds 1 to ioffset on each launch. With nothing stored, the default 2.0 becomes 3.0.
        this.prefs.edit().putFloat("ioffset", this.prefs.getFloat("ioffset", 2.0f) + 1.0f)
            .apply()

        val window = this.getWindow()
        val value = TypedValue()
        val theme = this.getTheme()
        // On API 35 and above, task 0 is posted. Below that, the navigation and status bar colours
        // come from the theme attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            this.runOnUiThread(DoubleWallpaperTask(this, 0))
        } else {
            theme.resolveAttribute(R.attr.navColor, value, true)
            window.navigationBarColor = value.data
            theme.resolveAttribute(R.attr.colorPrimaryCopy, value, true)
            window.statusBarColor = value.data
        }
        // The task runs through the pager's message queue, so it comes after onCreate returns.
        this.viewPager!!.post(DoubleWallpaperTask(this, 4))
        val a1 = FavoriteItemsHolder.INSTANCE.items
        // A non-empty FavoriteItemsHolder list wins and is copied. Otherwise the "ARRAY" extra is
        // used. Without extras the activity finishes.
        if (a1 != null && a1.size != 0) {
            this.pagerAdapter!!.setWallpapers(ArrayList(a1))
        } else if (this.extras != null) {
            this.pagerAdapter!!.setWallpapers(this.extras!!.getSerializable("ARRAY") as ArrayList<*>?)
        } else {
            this.finish()
        }

        if (!AppUtils.isProUser(this.prefs)) {
            this.loadAdIfNeeded()
        }

        // Open the pro screen once the stored date has passed, then store the next date
        if (this.adVersion == 1 && !AppUtils.isProUser(this.prefs)) {
            val a_ = DateFormatHolder.FORMATTER
            val k1 = this.prefs
            val g = ObfuscatedStrings.numericCode2
            // The default date lies far in the past, so the first run gives a positive day count
            // and opens the pro screen.
            val time = a_.parseDateTime(k1.getString(g, "1990-10-10T18:20:55.445Z"))
            val time1 = DateTime()
            val duration = Duration(time, time1)
            // standardDays counts whole days from the stored date to now. A date 5 days back gives
            // 5 and opens the screen. A date in the future gives a negative count, which becomes 0
            // and skips it.
            val b: Int = if (duration.standardDays > 0L) {
                duration.standardDays.toInt()
            } else {
                0
            }
            if (b > 0) {
                this.launchIntent = null
                val newIntent = Intent(
                    this.applicationContext,
                    InAppProActivity::class.java
                ).putExtra(AppInfo::class.java.simpleName, -1)
                this.launchIntent = newIntent
                newIntent.addFlags(131072)
                this.startActivity(newIntent)
                // The next date is now plus 4 days. Because at least one whole day past it is
                // needed, the screen opens again no sooner than 5 days later.
                this.prefs.edit().putString(g, a_.print(DateTime().plusDays(4))).apply()
            }
        }

        val loader = this.appLoader
        val listener = this.adListener
        val n_ = loader!!.interstitialAd
        // Clearing the old listener before setting this activity's one leaves one listener on the
        // ad. onDestroy puts the loader's default back.
        if (n_ != null) {
            n_.setListener(null)
            loader.interstitialAd.setListener(listener)
        }
        // Runs last because it reads viewModel and appLoader, which are set above.
        this.updateOverlayVisibility()
    }

    /**
     * Stops the adapter's auto-slide and clears its references so a pending runnable finds nothing
     * left to touch. It then restores the ad's default listener, clears both handlers, empties the
     * cache folder, cancels downloads and cancels tagged requests.
     */
    override fun onDestroy() {
        val i1: ViewGroup? = this.viewPager
        if (i1 != null) {
            i1.removeAllViews()
            viewPager!!.adapter = null
        }
        val j1 = this.pagerAdapter
        if (j1 != null) {
            val i_ = j1.autoSlideHandler
            val k_ = j1.autoSlideRunnable
            i_.removeCallbacks(k_)
            j1.paused = true
            val l_ = j1.slideAnimator
            if (l_ != null) {
                l_.cancel()
            }
            j1.slideAnimator = null
            j1.currentHolder = null
            i_.removeCallbacks(k_)
            j1.context = null
            j1.wallpapers = null
            j1.pager = null
            j1.selectListener = null
            j1.config = null
        }
        // This reset must run before appLoader is cleared just below. After that point, onResume,
        // updateOverlayVisibility and updateWatchButton see a null loader.
        val ad = this.appLoader?.interstitialAd
        if (ad != null) {
            ad.setListener(this.appLoader!!.defaultListener)
        }
        this.appLoader = null
        val handler = this.retryHandler
        handler.removeCallbacks(this.retryRunnable)
        handler.removeCallbacksAndMessages(null)
        val handler2 = this.adTimeoutHandler
        handler2.removeCallbacks(this.adTimeoutRunnable)
        handler2.removeCallbacksAndMessages(null)
        AppUtils.clearDirectory(this.wallpaperCacheDir)
        val i2 = this.downloadId
        if (i2 != 0) {
            PRDownloader.cancel(i2)
        }
        // cancelAll stops every PRDownloader download in the process, not only the one tracked by
        // downloadId.
        PRDownloader.cancelAll()
        this.adListener = null
        this.pagerAdapter = null
        this.viewPager = null
        val j_ = this.requestManager
        if (j_ != null) {
            j_.cancelAll(this.requestTag)
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // For the home button, finishWithResult runs and super is still called.
        if (menuItem.itemId == android.R.id.home) {
            this.finishWithResult()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onResume() {
        super.onResume()
        val loader = this.appLoader
        // Registers this activity as the loader's current one on every resume. This is skipped
        // once onDestroy has cleared appLoader.
        if (loader != null) {
            loader.currentActivity = this
        }
    }

    /**
     * Downloads one half. The remote name and the local file are both the imageId plus "_1" for
     * the first half or "_2" for the second. For example, id "42" with isFirst true saves "42_1"
     * in the cache folder. Task 1 runs only when the loading dialog is not already showing and the
     * activity is alive.
     */
    fun downloadImages(isFirst: Boolean) {
        if (this.loadingDialog == null) {
            this.createLoadingDialog()
        }
        if (!this.loadingDialog!!.isShowing && !this.isDestroyed && !this.isFinishing) {
            this.runOnUiThread(DoubleWallpaperTask(this, 1))
        }
        if (isFirst) {
            // Progress is reset only for the first half, so the second half carries on from where
            // the first left the display.
            this.downloadProgressBar.setProgress(0)
            this.downloadPercentage.text = "--/--"
        }
        if (!this.wallpaperCacheDir.exists()) {
            this.wallpaperCacheDir.mkdirs()
        }
        val b_ = PRDownloader.download(
            "https://cdn.example/doublewallpapers/walls/" + this.imageId + (if (isFirst) "_1" else "_2"),
            this.wallpaperCacheDir.absolutePath, this.imageId + (if (isFirst) "_1" else "_2")
        ).setPriority(com.downloader.Priority.IMMEDIATE).build()
        // One listener with the same half flag handles both progress and completion.
        b_.setOnProgressListener(DoubleWallpaperDownloadListener(this, isFirst))
        this.downloadId = b_.start(DoubleWallpaperDownloadListener(this, isFirst))
    }

    /**
     * Does nothing for destroyed or finishing activities, pro users, a null viewModel, or when ads
     * cannot load. Otherwise it starts the SDK if needed and loads an interstitial only when one
     * may be shown and none is ready yet.
     */
    fun loadAdIfNeeded() {
        if (!this.isDestroyed && !this.isFinishing) {
            if (this.viewModel != null && !AppUtils.isProUser(this.prefs) && AppUtils.canLoadAds(
                    this.applicationContext,
                    this.prefs
                )
            ) {
                val loader: AppLoader = this.appLoader!!
                if (!loader.sdkInitialized) {
                    loader.initAds(this, this.prefs)
                }
                if (AppUtils.canShowInterstitial(this.prefs, false)) {
                    val o1 = this.appLoader
                    if (o1 != null && !o1.isInterstitialReady()) {
                        this.appLoader!!.loadInterstitialIfNeeded(this, false)
                    }
                }
            }
        }
    }

    /**
     * Each call counts one attempt. The first call with no reward failures only reloads the ad.
     * For example, adAttempts going from 0 to 1 reloads, while the next call raises it to 2 and
     * refreshes the open dialog's button, which then shows "Download" unless an ad is ready.
     */
    fun onAdRetry() {
        if (!this.isDestroyed && !this.isFinishing) {
            val loader: AppLoader = this.appLoader!!
            if (!loader.sdkInitialized) {
                loader.initAds(this, this.prefs)
            }
            this.adAttempts++
            if (adAttempts <= 1 && rewardFailures < 1) {
                this.loadAdIfNeeded()
                return
            }
            val w = watchAdDialog
            if (w != null && w.isShowing) {
                this.updateWatchButton()
            }
        }
    }

    /**
     * A ready interstitial always gives a clickable "Watch Ad" button. Otherwise, within the
     * attempt limits the button shows "Ad Loading", is not clickable and asks for a load. Past
     * those limits it becomes a clickable "Download". watchAdButton must come from
     * createWatchAdDialog first.
     */
    fun updateWatchButton() {
        val loader = this.appLoader
        if (loader != null && loader.isInterstitialReady()) {
            watchAdButton!!.setClickable(true)
            val view: View = this.watchAdButton!!
            val resources = this.resources
            val theme = this.theme
            view.background = resources.getDrawable(R.drawable.circular_text_view_dark, theme)
            watchAdButton!!.setText("Watch Ad")
            return
        }
        if (this.adAttempts <= 1 && this.rewardFailures < 1) {
            watchAdButton!!.setClickable(false)
            val view: View = this.watchAdButton!!
            val resources = this.resources
            val theme = this.theme
            view.background = resources.getDrawable(R.drawable.circular_text_view_faint, theme)
            watchAdButton!!.setText("Ad Loading")
            val o1 = appLoader
            if (o1 != null && !o1.isInterstitialReady()) {
                this.loadAdIfNeeded()
            }
            return
        }
        watchAdButton!!.setClickable(true)
        val view: View = this.watchAdButton!!
        val resources = this.resources
        val theme = this.theme
        view.background = resources.getDrawable(R.drawable.circular_text_view_dark, theme)
        watchAdButton!!.setText("Download")
    }

    /**
     * Does nothing once the activity is gone or appLoader is null. viewModel must be set, or the
     * access throws. After updating the overlay, it refreshes the watch button only while that
     * dialog is showing.
     */
    fun updateOverlayVisibility() {
        if (!this.isDestroyed && !this.isFinishing && this.appLoader != null) {
            val s1 = this.viewModel!!.getUnlockedId(this.imageId)
            // The overlay is hidden when this image is already unlocked or adVersion is above 0,
            // and shown otherwise.
            if (s1 != null && s1 == this.imageId || this.adVersion > 0) {
                this.floatingDownloadOverlay.setVisibility(View.GONE)
            } else if (this.appLoader != null) {
                this.floatingDownloadOverlay.setVisibility(View.VISIBLE)
            }
            val w = this.watchAdDialog
            if (w != null && w.isShowing) {
                this.updateWatchButton()
            }
        }
    }
}
