/*
 * Acts as the process-wide hub for Play Billing purchases and LevelPlay interstitial ads, with all
 * state held in public fields that helper objects built with this instance read and change. The
 * splash calls prepare, which connects the billing client and starts the ad SDK. Billing callbacks
 * then drive the product-detail queries, the purchase queries and the backoff retries. Delayed
 * work goes through main-looper handlers that post LoaderActionTask objects, each picked by an int
 * code. Purchase results set ownsPro and the subscription and lifetime purchase slots, are written
 * to prefs, and are pushed into whichever activity currentActivity holds.
 */
package hd.uhd.wallpapers.best.quality.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.permissions.DeferredRunnable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dialogs.DialogDismissListener;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.card.MaterialCardView;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import app.functions.DelayedActionRunnable;

import app.permissions.ObfuscatedStrings;
import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

import lifecycle.LifecycleTracker;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.listeners.InAppProClickListener;
import app.ui.listeners.DismissListener;
import app.ui.listeners.DialogShowTask;

import ads.AdsInitListener;
import ads.InterstitialCallbacks;

import app.gallery.ProProductAdapter;

import app.billing.LoaderActionTask;
import app.billing.ProductDetailsListener;
import app.billing.InitialPurchasesListener;
import app.billing.BillingFlowLauncher;
import app.billing.InstallRefInfoRequest;
import app.billing.ImpressionDataListener;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

public class AppLoader extends Application implements PurchasesUpdatedListener, BillingClientStateListener {
    public static final int defaultFlag;
    public static final String AD_UNIT_ID = "YOUR_LEVELPLAY_AD_UNIT_ID";
    /**
     * Set in onCreate, so getInstance returns null to any caller that runs before the application
     * has been created.
     */
    public static AppLoader instance;

    static {
        defaultFlag = 0;
    }

    /**
     * Registered with LevelPlay by initAds right after the SDK init call; a null value skips the
     * registration.
     */
    public ImpressionDataListener impressionListener;
    /**
     * Posts task code 2 five seconds after loadInterstitialIfNeeded finds the SDK not yet
     * initialized; initAds clears it.
     */
    public final Handler interstitialRetryHandler;
    public final LoaderActionTask interstitialRetryTask;
    /**
     * Throttles interstitial loads: loadInterstitialIfNeeded sets it false after each loadAd, so
     * later calls that don't pass retryOnFailure skip loading until it is true again.
     */
    public boolean adLoadAllowed;
    /**
     * Carries reloadTask, posted 7.5 seconds after each loadAd; a new load replaces any pending
     * post.
     */
    public final Handler reloadHandler;
    public final DelayedActionRunnable reloadTask;
    /**
     * While false, initAds starts the SDK and loadInterstitialIfNeeded only schedules a retry;
     * once true, both go straight to loading an ad.
     */
    public boolean sdkInitialized;
    public final AdsInitListener initListener;
    /**
     * False until prepare runs; initAds returns early while it is false, so no ad SDK work happens
     * before the splash allows it.
     */
    public boolean initAllowed;
    /**
     * Holds one 25-second timeout (task code 4), restarted by every initAds call that passes its
     * checks.
     */
    public final Handler timeoutHandler;
    public final LoaderActionTask timeoutTask;
    /**
     * Null until assigned outside this class; every load and show path checks for null first.
     */
    public LevelPlayInterstitialAd interstitialAd;
    /**
     * Created lazily by startBillingConnection the first time it is needed and reused after that.
     */
    public BillingClient billingClient;
    /**
     * Posts the billing retry (task code 5) on the schedule that scheduleBillingRetry works out.
     */
    public final Handler purchaseRetryHandler;
    public final LoaderActionTask purchaseRetryTask;
    /**
     * Starts true and is set by onBillingSetupFinished from the feature check; when false, product
     * queries ask for the one-time product instead of the subscriptions.
     */
    public boolean subscriptionsSupported;
    /**
     * Exponent of the billing retry backoff; onCreate and a successful setup reset it to 0.
     */
    public int backoffStep;
    /**
     * Once true, scheduleBillingRetry ignores calls that are not immediate, so a pending backoff
     * is not pushed back by repeated disconnects.
     */
    public boolean backoffScheduled;
    /**
     * Shared by both acknowledge paths in onPurchasesUpdated.
     */
    public final AcknowledgePurchaseResponseListener acknowledgeListener;
    /**
     * Loaded product details; an empty list makes startBillingConnection issue a query, and the
     * filtering and lookup methods read from it.
     */
    public final ArrayList<ProductDetails> productDetailsList;
    /**
     * The plan times use -1 for unknown; getPlanMonths ignores any value that is not positive.
     */
    public long secondPlanTime;
    public long thirdPlanTime;
    public long fourthPlanTime;
    public long lifetimePlanTime;
    public long firstPlanTime;
    /**
     * Cached result of getPlanMonths; -1 means not computed yet, so the value is worked out again
     * on every call until it rises above -1.
     */
    public int cachedPlanMonths;
    /**
     * Time of the plan whose key matches ProProductAdapter.proId, refreshed each time
     * getPlanMonths recomputes.
     */
    public long selectedPlanTime;
    /**
     * Set by queryProductDetails so that startBillingConnection doesn't start a second query while
     * the first is still pending.
     */
    public boolean productQueryInFlight;
    /**
     * Cleared by queryExistingPurchases before each query and set true by handlePurchase when a
     * purchase is in the purchased state.
     */
    public boolean ownsPro;
    /**
     * Holds the purchase check (task code 1): queryExistingPurchases posts it 60 seconds out, and
     * purchase flows post it at once.
     */
    public final Handler purchaseCheckHandler;
    public final LoaderActionTask purchaseCheckTask;
    /**
     * Latest purchase that contains a subscription id; launchPurchaseFlow uses it to block a
     * duplicate subscription or a conflicting lifetime purchase.
     */
    public Purchase subscriptionPurchase;
    /**
     * Latest purchase that contains the lifetime product id, used in the same checks.
     */
    public Purchase lifetimePurchase;
    /**
     * Price text of the product being bought, reset to empty at the start of each
     * launchPurchaseFlow.
     */
    public String formattedPrice;
    /**
     * Screen that receives pro-state updates and ad or billing context; initAds,
     * startBillingConnection and launchPurchaseFlow overwrite it.
     */
    public Activity currentActivity;
    /**
     * scheduleBillingRetry schedules nothing while this is 0 or less; onCreate resets it to 0.
     */
    public int retryCount;
    /**
     * Opened in onCreate; initAds fills it only if it is still null.
     */
    public SharedPreferences prefs;
    public boolean ready;
    public boolean adFailed;
    public final LevelPlayInterstitialAdListener defaultListener = new InterstitialCallbacks(this, null, null);
    public LevelPlayInterstitialAdListener interstitialListener;
    public RequestQueue requestQueue;

    /**
     * Returns whatever onCreate stored, which is null before onCreate has run.
     */
    public static AppLoader getInstance() {
        return instance;
    }

    /**
     * The app's Volley queue. Its HurlStack passes every URL through the server setting
     * (ServerSetting.rewrite) before connecting.
     */
    public final RequestQueue getRequestQueue() {
        // Built once on first use, with the application context, so the queue holds no activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(ServerSetting::rewrite));
        }
        return requestQueue;
    }

    /**
     * Called by the splash once it is online: from now on ads may start, and billing connects.
     */
    public final void prepare(Activity activity) {
        // Both flags must be set before initAds, which returns early while initAllowed is false.
        ready = true;
        initAllowed = true;
        startBillingConnection(activity);
        // Passes the field itself, which onCreate has already opened, so initAds leaves prefs as
        // they are.
        initAds(activity, prefs);
    }

    /** The listener of the screen that shows interstitials now; null when none does. */
    public final void setInterstitialAdListener(LevelPlayInterstitialAdListener listener) {
        interstitialListener = listener;
    }

    public static void saveAndPushProState(AppLoader appLoader) {
        SharedPreferences.Editor iapEditor = appLoader.prefs.edit();
        iapEditor.putBoolean(ObfuscatedStrings.numericCode1, appLoader.ownsPro);
        // apply writes asynchronously, so the activity updates below don't wait for the disk.
        iapEditor.apply();
        // Only the first matching class in the chain is updated; a null currentActivity matches
        // none, so only the app prefs get written.
        Activity activity = appLoader.currentActivity;
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            boolean unlock = appLoader.ownsPro;
            AppUtils.setProUnlocked(mainActivity.prefs, unlock);
            mainActivity.updateProVisibility();
        }
        else if (activity instanceof CatGridViewActivity) {
            CatGridViewActivity catGridViewActivity = (CatGridViewActivity) activity;
            boolean unlock = appLoader.ownsPro;
            AppUtils.setProUnlocked(catGridViewActivity.prefs, unlock);
            catGridViewActivity.updateProVisibility();
        }
        else if (activity instanceof DoubleWallpaperActivity) {
            DoubleWallpaperActivity doubleWallpaperActivity = (DoubleWallpaperActivity) activity;
            boolean unlock = appLoader.ownsPro;
            AppUtils.setProUnlocked(doubleWallpaperActivity.prefs, unlock);
            doubleWallpaperActivity.updateApplyButton();
        }
        else if (activity instanceof ImageDisplayActivity) {
            ImageDisplayActivity imageDisplayActivity = (ImageDisplayActivity) activity;
            boolean unlock = appLoader.ownsPro;
            AppUtils.setProUnlocked(imageDisplayActivity.preferences, unlock);
            // Visibility is read back from the preferences just written, so the crown follows the
            // stored state; a null icon is skipped.
            SharedPreferences sharedPreferences = imageDisplayActivity.preferences;
            if (sharedPreferences != null) {
                if (AppUtils.isProUnlocked(sharedPreferences)) {
                    ImageView imageView = imageDisplayActivity.premiumCrownIcon;
                    if (imageView != null) imageView.setVisibility(View.GONE);
                }
                else {
                    ImageView imageView = imageDisplayActivity.premiumCrownIcon;
                    if (imageView != null) imageView.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (activity instanceof AutoWallpaperChangerSettingsActivity) {
            AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity = (AutoWallpaperChangerSettingsActivity) activity;
            boolean unlock = appLoader.ownsPro;
            AppUtils.setProUnlocked(autoWallpaperChangerSettingsActivity.prefs, unlock);
        }
        else if (activity instanceof AllDayWallpaperPreviewActivity) {
            AllDayWallpaperPreviewActivity allDayWallpaperPreviewActivity = (AllDayWallpaperPreviewActivity) activity;
            boolean unlock = appLoader.ownsPro;
            AppUtils.setProUnlocked(allDayWallpaperPreviewActivity.prefs, unlock);
            allDayWallpaperPreviewActivity.updateApplyButton();
        }
        else if (activity instanceof Clock3DPreviewActivity) {
            Clock3DPreviewActivity clock3DPreviewActivity = (Clock3DPreviewActivity) activity;
            boolean unlock = appLoader.ownsPro;
            AppUtils.setProUnlocked(clock3DPreviewActivity.prefs, unlock);
            clock3DPreviewActivity.updateActionButton();
        }
        else if (activity instanceof OnBoardingActivity) {
            ((OnBoardingActivity) activity).showUnlockedDialog(appLoader.ownsPro);
        }
        else if (activity instanceof InAppProActivity) {
            boolean unlock = appLoader.ownsPro;
            InAppProActivity inAppProActivity = (InAppProActivity) activity;
            // When pro is owned the snackbar offers a restart, handled by InAppProClickListener
            // code 0; otherwise it reports that nothing was found.
            if (unlock) {
                View viewById = inAppProActivity.findViewById(R.id.snackbar_container);
                DeferredRunnable.show(-2, inAppProActivity, new InAppProClickListener(inAppProActivity, 0), viewById, "Restoration Completed! Restart App?", "Restart");
            }
            else {
                DeferredRunnable.show(inAppProActivity, inAppProActivity.findViewById(R.id.snackbar_container), "No purchases found! Subscribe to Unlock Pro Version.");
            }
        }
    }

    /**
     * Runs before onCreate, so it only builds objects that need no Context; every handler is bound
     * to the main looper, so the posted tasks run on the UI thread.
     */
    public AppLoader() {
        this.impressionListener = new ImpressionDataListener(this);
        this.interstitialRetryHandler = new Handler(Looper.getMainLooper());
        // Each LoaderActionTask holds this instance and an int that picks its action; the codes in
        // use here are 0 to 6.
        this.interstitialRetryTask = new LoaderActionTask(this, 2);
        this.adLoadAllowed = true;
        this.reloadHandler = new Handler(Looper.getMainLooper());
        this.reloadTask = new DelayedActionRunnable(this, 20);
        this.sdkInitialized = false;
        this.initListener = new AdsInitListener(this, 5);
        this.initAllowed = false;
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        this.timeoutTask = new LoaderActionTask(this, 4);
        this.interstitialAd = null;
        this.billingClient = null;
        this.purchaseRetryHandler = new Handler(Looper.getMainLooper());
        this.purchaseRetryTask = new LoaderActionTask(this, 5);
        this.subscriptionsSupported = true;
        this.backoffStep = 0;
        this.backoffScheduled = false;
        // Acknowledging is retried by the next purchase query, so its answer needs no handling.
        this.acknowledgeListener = billingResult -> { };
        this.productDetailsList = new ArrayList<>();
        this.secondPlanTime = -1L;
        this.thirdPlanTime = -1L;
        this.fourthPlanTime = -1L;
        this.lifetimePlanTime = -1L;
        this.firstPlanTime = -1L;
        this.cachedPlanMonths = -1;
        this.selectedPlanTime = -1L;
        this.productQueryInFlight = false;
        this.ownsPro = false;
        this.purchaseCheckHandler = new Handler(Looper.getMainLooper());
        this.purchaseCheckTask = new LoaderActionTask(this, 1);
        this.subscriptionPurchase = null;
        this.lifetimePurchase = null;
        this.formattedPrice = "";
        this.retryCount = 0;
    }

    public final void updateActivityProState(boolean newState) {
        SharedPreferences.Editor iapEditor = prefs.edit();
        iapEditor.putBoolean(ObfuscatedStrings.numericCode1, newState);
        iapEditor.apply();
        Activity activity = currentActivity;
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            AppUtils.setProUnlocked(mainActivity.prefs, newState);
            mainActivity.updateProVisibility();
        }
        else if (activity instanceof CatGridViewActivity) {
            CatGridViewActivity catGridViewActivity = (CatGridViewActivity) activity;
            AppUtils.setProUnlocked(catGridViewActivity.prefs, newState);
            catGridViewActivity.updateProVisibility();
        }
        else if (activity instanceof DoubleWallpaperActivity) {
            DoubleWallpaperActivity doubleWallpaperActivity = (DoubleWallpaperActivity) activity;
            AppUtils.setProUnlocked(doubleWallpaperActivity.prefs, newState);
            doubleWallpaperActivity.updateApplyButton();
        }
        else if (activity instanceof ImageDisplayActivity) {
            ImageDisplayActivity imageDisplayActivity = (ImageDisplayActivity) activity;
            AppUtils.setProUnlocked(imageDisplayActivity.preferences, newState);
            SharedPreferences sharedPreferences = imageDisplayActivity.preferences;
            if (sharedPreferences != null) {
                if (AppUtils.isProUnlocked(sharedPreferences)) {
                    ImageView imageView = imageDisplayActivity.premiumCrownIcon;
                    if (imageView != null) imageView.setVisibility(View.GONE);
                }
                else {
                    ImageView imageView = imageDisplayActivity.premiumCrownIcon;
                    if (imageView != null) imageView.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (activity instanceof AutoWallpaperChangerSettingsActivity) {
            AutoWallpaperChangerSettingsActivity autoWallpaperChangerSettingsActivity = (AutoWallpaperChangerSettingsActivity) activity;
            AppUtils.setProUnlocked(autoWallpaperChangerSettingsActivity.prefs, newState);
        }
        else if (activity instanceof AllDayWallpaperPreviewActivity) {
            AllDayWallpaperPreviewActivity allDayWallpaperPreviewActivity = (AllDayWallpaperPreviewActivity) activity;
            AppUtils.setProUnlocked(allDayWallpaperPreviewActivity.prefs, newState);
            allDayWallpaperPreviewActivity.updateApplyButton();
        }
        else if (activity instanceof Clock3DPreviewActivity) {
            Clock3DPreviewActivity clock3DPreviewActivity = (Clock3DPreviewActivity) activity;
            AppUtils.setProUnlocked(clock3DPreviewActivity.prefs, newState);
            clock3DPreviewActivity.updateActionButton();
        }
        else if (activity instanceof OnBoardingActivity) {
            ((OnBoardingActivity) activity).showUnlockedDialog(newState);
        }
        else if (activity instanceof InAppProActivity) {
            // The purchase screen gets its prefs updated on any state, but only a true state opens
            // the congratulation sheet; false shows nothing.
            InAppProActivity inAppProActivity = (InAppProActivity) activity;
            AppUtils.setProUnlocked(inAppProActivity.prefs, newState);
            if (newState) {
                BottomSheetDialog actionDialog = new BottomSheetDialog(inAppProActivity, R.style.BottomSheetDialogTheme);
                // requestFeature has to come before setContentView; a failure is swallowed so the
                // sheet still shows, only with a title area.
                try {
                    Window window = actionDialog.getWindow();
                    Objects.requireNonNull(window);
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception ignored) {
                }
                actionDialog.setContentView(inAppProActivity.getLayoutInflater().inflate(R.layout.dialog_pro_features_list, null));
                // Edge-to-edge handling is applied only on API 35 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    AppUtils.applyEdgeToEdge(actionDialog.getWindow());
                }
                // Hiding the dismiss button leaves the card relabelled Restart as the one button;
                // closing the sheet any other way still reaches DismissListener code 0.
                actionDialog.findViewById(R.id.button_dismiss).setVisibility(View.GONE);
                MaterialCardView materialCardView = actionDialog.findViewById(R.id.button_get_pro);
                TextView textView = actionDialog.findViewById(R.id.text_get_pro);
                textView.setText("Restart");
                materialCardView.setOnClickListener(new DialogDismissListener(actionDialog, 2));
                // The 3D clock entry is hidden on devices where WallpaperScheduler reports live
                // wallpapers unsupported.
                if (!WallpaperScheduler.isLiveSupported(inAppProActivity)) {
                    actionDialog.findViewById(R.id.list_item_clock_3d).setVisibility(View.GONE);
                }
                TextView textView1 = actionDialog.findViewById(R.id.title);
                textView1.setText("Congratulations");
                TextView textView2 = actionDialog.findViewById(R.id.desc);
                textView2.setText("You have unlocked following premium features");
                actionDialog.setOnDismissListener(new DismissListener(inAppProActivity, 0));
                // Showing through runOnUiThread lets this method be reached from any thread.
                inAppProActivity.runOnUiThread(new DialogShowTask(actionDialog, 1));
            }
        }
    }

    /**
     * Picks the time of the plan named by ProProductAdapter.proId, then compares it with each
     * known plan time through AppUtils.computePlanValue and a fixed month count (1, 6, 12, 12) and
     * keeps the largest result. If proId matches none of the four keys, or no time is positive,
     * the result stays -1 and is recomputed next call. Example: results 3, 5 and 2 give 5, cached
     * from then on.
     */
    public final int getPlanMonths() {
        if (cachedPlanMonths == -1) {
            selectedPlanTime = -1L;
            String key = ProProductAdapter.proId;
            String firstPlanKey = ObfuscatedStrings.encodedKey1;
            if (key.equals(firstPlanKey)) selectedPlanTime = firstPlanTime;
            else if (key.equals(ObfuscatedStrings.encodedKey2)) selectedPlanTime = secondPlanTime;
            else if (key.equals(ObfuscatedStrings.encodedKey3)) selectedPlanTime = thirdPlanTime;
            else if (key.equals(ObfuscatedStrings.encodedKey4)) selectedPlanTime = fourthPlanTime;
            long selectedPlanTimeInternal = selectedPlanTime;
            // Without a positive selected time no comparison is possible, so the method returns
            // -1.
            if (selectedPlanTimeInternal > 0) {
                if (secondPlanTime > 0) {
                    int months = AppUtils.computePlanValue(selectedPlanTimeInternal, key.equals(firstPlanKey), secondPlanTime, 1);
                    if (months > cachedPlanMonths) cachedPlanMonths = months;
                }
                if (thirdPlanTime > 0) {
                    int months = AppUtils.computePlanValue(selectedPlanTime, key.equals(firstPlanKey), thirdPlanTime, 6);
                    if (months > cachedPlanMonths) cachedPlanMonths = months;
                }
                if (fourthPlanTime > 0) {
                    int months = AppUtils.computePlanValue(selectedPlanTime, key.equals(firstPlanKey), fourthPlanTime, 12);
                    if (months > cachedPlanMonths) cachedPlanMonths = months;
                }
                if (lifetimePlanTime > 0) {
                    int months = AppUtils.computePlanValue(selectedPlanTime, key.equals(firstPlanKey), lifetimePlanTime, 12);
                    if (months > cachedPlanMonths) cachedPlanMonths = months;
                }
            }
        }
        return cachedPlanMonths;
    }

    /**
     * Chooses the products to show based on OnBoardingActivity.launchCount and returns them in the
     * order of productDetailsList. An empty source list is returned itself, not a new list.
     */
    public final ArrayList getFilteredProductDetails() {
        ArrayList<ProductDetails> filtered = new ArrayList<>();
        ArrayList<ProductDetails> products = productDetailsList;
        if (products.isEmpty()) return products;
        // On the first launch only products whose id appears in OnBoardingActivity.permissions are
        // offered.
        if (OnBoardingActivity.launchCount == 0) {
            for (ProductDetails product : products) {
                for (String permission : OnBoardingActivity.permissions) {
                    if (product.getProductId().equals(permission)) filtered.add(product);
                }
            }
            return filtered;
        }
        // Count 1 offers only the encodedKey5 product; count 2 offers permission products other
        // than encodedKey5; any other count adds nothing here and falls through to the fallback.
        for (ProductDetails product : products) {
            if (OnBoardingActivity.launchCount == 1 && product.getProductId().equals(ObfuscatedStrings.encodedKey5)) {
                filtered.add(product);
            }
            else if (OnBoardingActivity.launchCount == 2 && !product.getProductId().equals(ObfuscatedStrings.encodedKey5)) {
                for (String permission : OnBoardingActivity.permissions) {
                    if (product.getProductId().equals(permission)) filtered.add(product);
                }
            }
        }
        // Falls back to the first-launch rule when the chosen rule matched nothing. Example: count
        // 1 with no encodedKey5 product loaded still shows the permission products.
        if (filtered.isEmpty()) {
            for (ProductDetails product : products) {
                for (String permission : OnBoardingActivity.permissions) {
                    if (product.getProductId().equals(permission)) filtered.add(product);
                }
            }
        }
        return filtered;
    }

    /**
     * Requests either the one-time product encodedKey5 (type inapp) or the two subscriptions
     * encodedKey1 and encodedKey2 (type subs); the results go to ProductDetailsListener along with
     * the same flag. billingClient must already exist.
     */
    public final void queryProductDetails(boolean inApp) {
        // Marked before the async call so that a startBillingConnection arriving while the query
        // runs doesn't send a duplicate.
        productQueryInFlight = true;
        QueryProductDetailsParams params = inApp ?
                QueryProductDetailsParams.newBuilder().setProductList(
                        List.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(ObfuscatedStrings.encodedKey5)
                                        .setProductType("inapp").build())).build() :
                QueryProductDetailsParams.newBuilder().setProductList(
                        List.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(ObfuscatedStrings.encodedKey1)
                                        .setProductType("subs").build(),
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(ObfuscatedStrings.encodedKey2)
                                        .setProductType("subs").build())).build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsListener(this, inApp));
    }

    /**
     * Sends the purchase through InstallRefInfoRequest with encrypted prefs, records it in the
     * lifetime or subscription slot, then acts on its purchase state. productId is null when
     * called from the already-owned path, which turns off the pending-state follow-up.
     */
    public final void handlePurchase(Purchase purchase, String productId) {
        try {
            // The AES256_GCM master key and the encrypted store both have to open before the
            // request can be built; on failure no request is sent.
            MasterKey keysetHandle = new MasterKey.Builder(getApplicationContext())
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            SharedPreferences prefsStore = EncryptedSharedPreferences.create(getApplicationContext(),
                    getApplicationContext().getString(R.string.pref_label), keysetHandle,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            RequestQueue requestManager = getRequestQueue();
            Request<String> request = new InstallRefInfoRequest(this, prefsStore, productId, purchase);
            // Caching is turned off so that each purchase reaches the server rather than reusing
            // an earlier response.
            request.setShouldCache(false);
            requestManager.add(request);
            requestManager.start();
        } catch (GeneralSecurityException | IOException e) {
            // On key or I/O failure, false is stored under the key 684684 and the exception goes
            // to Crashlytics; the slot and state handling below still run.
            prefs.edit().putBoolean(String.valueOf(684684), false).apply();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // A purchase holding several ids lands in each matching slot; a later purchase replaces an
        // earlier one in the same slot.
        for (String pid : purchase.getProducts()) {
            if (pid.equals(ObfuscatedStrings.encodedKey5)) {
                lifetimePurchase = purchase;
            }
            else if (pid.equals(ObfuscatedStrings.encodedKey1) || pid.equals(ObfuscatedStrings.encodedKey2) || pid.equals(ObfuscatedStrings.encodedKey3) || pid.equals(ObfuscatedStrings.encodedKey4)) {
                subscriptionPurchase = purchase;
            }
        }
        // States follow Purchase.PurchaseState: 1 purchased, 2 pending, 0 unspecified. A purchased
        // state unlocks pro right away.
        if (purchase.getPurchaseState() == 1) {
            ownsPro = true;
            updateActivityProState(true);
        }
        else if (purchase.getPurchaseState() == 2 && productId != null) {
            // A pending purchase with a known product runs task code 0 after 150 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new LoaderActionTask(this, 0), 150L);
        }
        else if (purchase.getPurchaseState() == 0) {
            // For an unspecified state the screens get whatever pro state prefs already hold, so
            // nothing is granted or revoked.
            updateActivityProState(AppUtils.isProUnlocked(prefs));
        }
    }

    /**
     * Starts the ad SDK on the first allowed call and requests an interstitial on later ones. It
     * does nothing when ads can't load for these prefs or when prepare hasn't run yet.
     */
    public final void initAds(Activity activity, SharedPreferences sharedPreferences) {
        if (prefs == null) prefs = sharedPreferences;
        if (AppUtils.canLoadAds(getApplicationContext(), sharedPreferences)) {
            if (!initAllowed) return;
            // Pending retry and timeout posts are dropped so that only one 25-second timeout is
            // active after each call.
            interstitialRetryHandler.removeCallbacks(interstitialRetryTask);
            interstitialRetryHandler.removeCallbacksAndMessages(null);
            timeoutHandler.removeCallbacks(timeoutTask);
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.postDelayed(timeoutTask, 25000);
            currentActivity = activity;
            if (!sdkInitialized) {
                LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY").build();
                // Task code 3 runs on its own thread next to the SDK init rather than on the main
                // thread.
                new Thread(new LoaderActionTask(this, 3)).start();
                // initListener gets the init result; until sdkInitialized turns true, every call
                // that gets this far takes this branch again.
                LevelPlay.init(activity, initRequest, initListener);
                if (impressionListener != null) {
                    LevelPlay.addImpressionDataListener(impressionListener);
                }
            }
            else {
                // Passing false means the load happens only if adLoadAllowed allows it.
                loadInterstitialIfNeeded(activity, false);
            }
        }
    }

    /**
     * Makes sure the billing client exists and is connecting or connected, and asks for product
     * details once it is ready and none are loaded.
     */
    public final void startBillingConnection(Activity activity) {
        if (activity != null) {
            currentActivity = activity;
        }
        // Connection state 1 is CONNECTING. A ready client, one already connecting, or an offline
        // device does not get a new startConnection; only a ready client goes on to query.
        if (billingClient != null && (billingClient.isReady() || billingClient.getConnectionState() == 1 || !AppUtils.isConnected(getApplicationContext()))) {
            if (!billingClient.isReady()) return;
            // The query type follows subscriptionsSupported: when subscriptions are unsupported,
            // the one-time product is requested instead.
            if (productDetailsList.isEmpty() && !productQueryInFlight) {
                queryProductDetails(!subscriptionsSupported);
            }
        }
        else {
            // The client is built only once, with pending purchases enabled for one-time and
            // prepaid products and automatic reconnection, and this instance as the purchase
            // listener.
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(getApplicationContext())
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts()
                                .enablePrepaidPlans()
                                .build()).setListener(this).enableAutoServiceReconnection().build();
            }
            // Reached for a new client or for an existing client that is disconnected while
            // online. Example: state 0 (DISCONNECTED) with network leads to a fresh
            // startConnection.
            billingClient.startConnection(this);
        }
    }

    public final boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    /**
     * True when at least one loaded product id appears in permissions; the inner break stops each
     * product from being counted more than once. An empty product list or array gives false.
     */
    public final boolean hasAnyProduct(String[] permissions) {
        int matchCount = 0;
        for (ProductDetails details : productDetailsList) {
            for (String permission : permissions) {
                if (details.getProductId().equals(permission)) {
                    matchCount++;
                    break;
                }
            }
        }
        return matchCount > 0;
    }

    /**
     * Checks for an existing or conflicting purchase before starting checkout for productDetails.
     * When billing isn't usable it schedules a retry and asks the user to try again.
     */
    public final void launchPurchaseFlow(Activity activity, ProductDetails productDetails) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        SharedPreferences sharedPreferences = prefs;
        String purchaseFlagString = AppUtils.purchaseFlagKey;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String intentKeyString = AppUtils.purchaseAttemptKey;
        // The attempt counter goes up on every call with a live activity, even when checkout never
        // opens.
        editor.putInt(intentKeyString, sharedPreferences.getInt(intentKeyString, 0) + 1).apply();
        currentActivity = activity;
        formattedPrice = "";
        // With no client, no details or no network, an immediate retry is scheduled; it fires
        // after 5 seconds only if retryCount is above 0.
        if (billingClient == null || productDetails == null || !AppUtils.isConnected(activity)) {
            scheduleBillingRetry(true);
            Toast.makeText(activity, "Please try again!", Toast.LENGTH_SHORT).show();
        }
        else if (!billingClient.isReady()) {
            scheduleBillingRetry(true);
            Toast.makeText(activity, "Please try again!", Toast.LENGTH_SHORT).show();
        }
        else {
            // The product type picks the slot: inapp checks the lifetime purchase first and treats
            // any subscription as a conflict; a subscription does the reverse.
            boolean isOtp = productDetails.getProductType().equals("inapp");
            Purchase targetPurchase = isOtp ? lifetimePurchase : subscriptionPurchase;
            Purchase conflictPurchase = isOtp ? subscriptionPurchase : lifetimePurchase;
            if (targetPurchase != null && targetPurchase.getProducts().contains(productDetails.getProductId())) {
                String msg = isOtp ? "You already own this item." : "You are already subscribed.";
                String pendingMsg = isOtp ? "Your lifetime purchase is pending. Please wait for it to complete." : "Your subscription plan payment is pending. Please wait for it to complete.";
                // A purchased state also reruns the purchase check at once so that the screens get
                // the owned state; a pending state swaps in the pending text; any other state
                // leaves the message empty.
                switch (targetPurchase.getPurchaseState()) {
                    case 1 -> {
                        purchaseCheckHandler.removeCallbacks(purchaseCheckTask);
                        purchaseCheckHandler.post(purchaseCheckTask);
                    }
                    case 2 -> msg = pendingMsg;
                    default -> msg = "";
                }
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
            else if (conflictPurchase != null) {
                String msg = isOtp ? "You have an active subscription. Cancel it before purchasing the lifetime plan." : "You already own the lifetime plan.";
                String pendingMsg = isOtp ? "Your subscription plan payment is pending. Please wait for it to complete." : "Your lifetime purchase is pending. Please wait for it to complete.";
                switch (conflictPurchase.getPurchaseState()) {
                    case 1 -> {
                        purchaseCheckHandler.removeCallbacks(purchaseCheckTask);
                        purchaseCheckHandler.post(purchaseCheckTask);
                    }
                    case 2 -> msg = pendingMsg;
                    default -> msg = "";
                }
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
            else {
                List<BillingFlowParams.ProductDetailsParams> productParamsList;
                if (productDetails.getProductType().equals("inapp")) {
                    ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                    if (offerDetails != null) formattedPrice = offerDetails.getFormattedPrice();
                    productParamsList = List.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails).build());
                }
                else {
                    // Subscription price and offer token both come from the first offer and its
                    // first pricing phase.
                    ProductDetails.SubscriptionOfferDetails offerDetails = (productDetails.getSubscriptionOfferDetails() != null) ? productDetails.getSubscriptionOfferDetails().get(0) : null;
                    if (offerDetails != null) {
                        ProductDetails.PricingPhases pricingPhases = offerDetails.getPricingPhases();
                        if (pricingPhases != null && pricingPhases.getPricingPhaseList().size() > 0) {
                            ProductDetails.PricingPhase pricingPhase = pricingPhases.getPricingPhaseList().get(0);
                            if (pricingPhase != null) formattedPrice = pricingPhase.getFormattedPrice();
                        }
                    }
                    String offerToken = null;
                    // A product without offer details throws here; the catch leaves offerToken
                    // null, and the params are built without a token.
                    try {
                        offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                    } catch (NullPointerException ignored) {
                    }
                    productParamsList = (offerToken == null) ? List.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails).build()) : List.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken).build());
                }
                BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(productParamsList).build();
                // The billing flow is launched on the UI thread of the buying activity through
                // BillingFlowLauncher.
                activity.runOnUiThread(new BillingFlowLauncher(this, activity, params));
            }
        }
    }

    /**
     * Requests a new interstitial when the SDK is ready, no ad is loaded and loading is allowed;
     * before SDK init it only schedules a retry. retryOnFailure forces a load even while
     * adLoadAllowed is false.
     */
    public final void loadInterstitialIfNeeded(Activity activity, boolean retryOnFailure) {
        if (!AppUtils.canLoadAds(getApplicationContext(), prefs)) return;
        if (activity.isDestroyed() || activity.isFinishing()) return;
        if (sdkInitialized) {
            // Nothing is done when the ad object doesn't exist yet or already holds a ready ad.
            if (interstitialAd == null || interstitialAd.isAdReady()) return;
            if (adLoadAllowed || retryOnFailure) {
                interstitialAd.loadAd();
                adLoadAllowed = false;
                reloadHandler.removeCallbacks(reloadTask);
                reloadHandler.removeCallbacksAndMessages(null);
                // Any older reload post is dropped, so reloadTask fires 7.5 seconds after the
                // latest load.
                reloadHandler.postDelayed(reloadTask, 7500);
            }
        }
        else {
            interstitialRetryHandler.removeCallbacks(interstitialRetryTask);
            interstitialRetryHandler.removeCallbacksAndMessages(null);
            // Each call before init pushes the single retry 5 seconds further out instead of
            // stacking retries.
            interstitialRetryHandler.postDelayed(interstitialRetryTask, 5000);
        }
    }

    /**
     * Pushes the periodic purchase check 60 seconds ahead on every call, then, if billing is
     * ready, asks Play for owned one-time purchases.
     */
    public final void queryExistingPurchases() {
        purchaseCheckHandler.removeCallbacks(purchaseCheckTask);
        purchaseCheckHandler.removeCallbacksAndMessages(null);
        purchaseCheckHandler.postDelayed(purchaseCheckTask, 60000);
        if (billingClient != null && billingClient.isReady()) {
            // Ownership and both slots are cleared before the async query so that
            // InitialPurchasesListener rebuilds them from the results; with billing not ready they
            // are left as they were.
            ownsPro = false;
            subscriptionPurchase = lifetimePurchase = null;
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
            billingClient.queryPurchasesAsync(params, new InitialPurchasesListener(this));
        }
    }

    /**
     * Schedules the next billing retry. A non-immediate call raises backoffStep and waits min(30 s
     * × 2^min(5, step), 3 min). Example: step 1 gives 60 s, step 2 gives 120 s, step 3 gives 240 s
     * capped to 180 s. An immediate call waits 5 s and leaves the step alone.
     */
    public final void scheduleBillingRetry(boolean immediate) {
        if (!backoffScheduled || immediate) {
            purchaseRetryHandler.removeCallbacks(purchaseRetryTask);
            purchaseRetryHandler.removeCallbacksAndMessages(null);
            // With retryCount at 0 the pending retry is still cancelled but nothing replaces it.
            if (retryCount > 0) {
                if (!immediate) backoffStep++;
                // Exponential backoff, capped at three minutes
                long delay = (long) Math.min((long) (30000 * Math.pow(2, Math.min(5, backoffStep))), 3 * 60000f);
                purchaseRetryHandler.postDelayed(purchaseRetryTask, immediate ? 5000 : delay);
                backoffScheduled = true;
            }
        }
    }

    /**
     * When no ad is ready, the listener's onAdDisplayFailed is called on the current thread with
     * two nulls, so listeners must accept null arguments.
     */
    public final void showInterstitialAd(Activity activity, LevelPlayInterstitialAdListener listener) {
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            // InterstitialCallbacks carries the caller's listener and activity and runs the
            // display on the UI thread.
            activity.runOnUiThread(new InterstitialCallbacks(this, listener, activity));
        }
        else {
            listener.onAdDisplayFailed(null, null);
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        // A disconnect takes the backoff path, so repeated drops wait longer each time, up to 3
        // minutes.
        scheduleBillingRetry(false);
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The subscriptions feature check decides whether product queries use subscriptions or
            // fall back to the one-time product.
            subscriptionsSupported = billingClient.isFeatureSupported("subscriptions").getResponseCode() == BillingClient.BillingResponseCode.OK;
            queryProductDetails(!subscriptionsSupported);
            queryExistingPurchases();
            // The step is reset after a successful setup, so the next failure starts at 60 seconds
            // again.
            backoffStep = 0;
        }
        else {
            // A failed setup is retried with backoff rather than right away.
            scheduleBillingRetry(false);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The instance is stored first so that code run by the lifecycle tracker and later
        // components can reach it through getInstance.
        instance = this;
        retryCount = 0;
        backoffStep = 0;
        registerActivityLifecycleCallbacks(new LifecycleTracker(this, 1));
        prefs = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE);
        FirebaseCrashlytics.getInstance().sendUnsentReports();
        Context context = getApplicationContext();
        // PRDownloader gets 60-second read and connect timeouts and keeps download records in its
        // database.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(60000)
                .setConnectTimeout(60000)
                .setUserAgent("PRDownloader")
                .setDatabaseEnabled(true).build();
        PRDownloader.initialize(context, config);
        String string = String.valueOf(634543);
        // One-time step keyed by 634543 (default true): if AUTODOWNLOADEDITORSCHOICE is on, 1 is
        // stored under numericCode19 and the flag is cleared so this never runs again.
        if (prefs.getBoolean("AUTODOWNLOADEDITORSCHOICE", false) && prefs.getBoolean(string, true)) {
            prefs.edit().putInt(ObfuscatedStrings.numericCode19, 1).apply();
            prefs.edit().putBoolean(string, false).apply();
        }
    }

    /**
     * When new purchase(s) arrive, they are handled here
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // OK with a list handles and acknowledges new purchases. Code 7 (ITEM_ALREADY_OWNED)
        // restores ownership. The listed failures, and OK with a null list, run task code 6 after
        // 150 ms. Any other code, such as a user cancel, does nothing here.
        int responseCode = billingResult.getResponseCode();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = acknowledgeListener;
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                if (purchase != null) {
                    // handlePurchase runs once per product id, so a purchase holding two ids is
                    // processed twice.
                    for (String purchaseId : purchase.getProducts()) {
                        handlePurchase(purchase, purchaseId);
                    }
                }
            }
            for (Purchase purchase : list) {
                // Only purchased, unacknowledged purchases are acknowledged; pending ones wait for
                // a later update.
                if (purchase != null && purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                            .newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            }
            return;
        }
        if (responseCode == 7) {
            if (list != null) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == 1) {
                        // In the already-owned path, only purchased entries are handled, with a
                        // null productId, so pending ones skip the follow-up task.
                        handlePurchase(purchase, null);
                    }
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                .newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                    }
                }
            }
            // Screens are unlocked even when the list is null, then the purchase check runs at
            // once to confirm against Play.
            updateActivityProState(true);
            purchaseCheckHandler.removeCallbacks(purchaseCheckTask);
            purchaseCheckHandler.post(purchaseCheckTask);
        }
        else if (responseCode == BillingClient.BillingResponseCode.OK || responseCode == BillingClient.BillingResponseCode.ERROR || responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE || responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE || responseCode == BillingClient.BillingResponseCode.NETWORK_ERROR || responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            new Handler(Looper.getMainLooper()).postDelayed(new LoaderActionTask(this, 6), 150L);
        }
    }
}
