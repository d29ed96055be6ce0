/*
 * Runs one of several loader jobs chosen by a task id that is fixed at construction, so a single
 * Runnable type can be posted for a pending-payment toast, a billing reconnect, a purchase query,
 * ad setup, ad consent metadata or timeout cleanup. Every job reads or writes state on the shared
 * AppLoader. Several jobs first check that the current activity exists and is neither finishing
 * nor destroyed before they touch the UI or start work.
 */
package app.billing;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.permissions.AppUtils;

import com.unity3d.ads.metadata.MetaData;
import com.unity3d.mediation.LevelPlay;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

/**
 * Runnable posted by {@link AppLoader}; the task id selects which piece of work runs.
 */
public final class LoaderActionTask implements Runnable {

    /** Identifies which task this instance represents. */
    public final int taskId;
    public final AppLoader loader;

    public LoaderActionTask(AppLoader loader, int taskId) {
        this.taskId = taskId;
        this.loader = loader;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0: {
                if (loader.currentActivity != null && !loader.currentActivity.isFinishing() && !loader.currentActivity.isDestroyed()) {
                    Toast.makeText(loader.currentActivity, "Payment is Pending. Please check the status later.", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            case 5: {
                // Cleared first so that a new backoff can be scheduled later, even when the
                // reconnect below is skipped.
                loader.backoffScheduled = false;
                if (loader.currentActivity != null && !loader.currentActivity.isFinishing() && !loader.currentActivity.isDestroyed()) {
                    // Reconnects only when a client exists, is not connected and the device is
                    // online; the loader itself receives the connection callbacks.
                    if (loader.billingClient != null && !loader.billingClient.isReady() && AppUtils.isConnected(loader.getApplicationContext())) {
                        loader.billingClient.startConnection(loader);
                    }
                }
                return;
            }

            case 1: {
                loader.queryExistingPurchases();
                return;
            }

            case 2: {
                if (loader.currentActivity == null || loader.currentActivity.isDestroyed() || loader.currentActivity.isFinishing()) {
                    // skip if activity gone
                } else {
                    SharedPreferences prefs = loader.prefs;
                    if (prefs != null) {
                        loader.initAds(loader.currentActivity ,prefs);
                    }
                }
                return;
            }

            case 3: {
                // Defaults to personalized when the preference was never written. Every flag below
                // comes from this one value: for example, false gives coppa "true", do_not_sell
                // "true", consent false and user.nonbehavioral true.
                boolean isPersonalized = loader.prefs.getBoolean("UNITYADSPERSONALISE", true);
                LevelPlay.setMetaData("Meta_IS_CacheFlag", "ALL");
                LevelPlay.setMetaData("UnityAds_coppa", isPersonalized ? "false" : "true");
                LevelPlay.setConsent(isPersonalized);
                LevelPlay.setMetaData("do_not_sell", isPersonalized ? "false" : "true");
                MetaData metaDataIgnore = new MetaData(loader.getApplicationContext());
                metaDataIgnore.set("user.nonbehavioral", !isPersonalized);
                metaDataIgnore.commit();
                MetaData metaData = new MetaData(loader.getApplicationContext());
                metaData.set("gdpr.consent", isPersonalized);
                metaData.commit();
                metaData.set("privacy.consent", isPersonalized);
                metaData.commit();
                return;
            }

            case 4: {
                // Drops timeoutTask and all other pending messages on the timeout handler, then
                // allows ad initialization only if an activity is currently attached.
                loader.timeoutHandler.removeCallbacks(loader.timeoutTask);
                loader.timeoutHandler.removeCallbacksAndMessages(null);
                loader.initAllowed = loader.currentActivity != null;
                return;
            }

            default: {
                // Any id other than 0 to 5 ends up here and shows a generic service-error toast on
                // the current activity.
                Toast.makeText(loader.currentActivity, "Service Unavailable. Please try again later!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
