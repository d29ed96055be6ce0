/*
 * Handles a subscription purchases query result, such as the SUBS query that
 * InitialPurchasesListener issues. On success it stores the last non-suspended purchased or
 * pending subscription, marks pro ownership for active purchased ones, acknowledges any that are
 * not yet acknowledged, saves the pro state and ends the check cycle. On failure it schedules the
 * purchase check again 45 seconds later.
 */
package app.billing;

import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

import java.util.List;

public final class SubsPurchasesListener implements PurchasesResponseListener {
    public final AppLoader loader;

    public SubsPurchasesListener(AppLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        Runnable pendingCheck = loader.purchaseCheckTask;
        Handler mHandler = loader.purchaseCheckHandler;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                // Suspended subscriptions are neither stored nor counted as ownership; when
                // several match, the last one in the list wins.
                if (!purchase.isSuspended() && (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED ||
                        purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)) {
                    loader.subscriptionPurchase = purchase;
                }
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isSuspended()) {
                        loader.ownsPro = true;
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            loader.billingClient.acknowledgePurchase(acknowledgePurchaseParams, loader.acknowledgeListener);
                        }
                    }
                }
            }

            // Saved once after the loop, even when no subscription matched. This listener only
            // ever sets ownsPro to true, so a value set earlier by the other query is kept and
            // saved.
            AppLoader.saveAndPushProState(loader);
            // Success ends the cycle: the pending check and every other handler message are
            // dropped, and nothing is rescheduled.
            mHandler.removeCallbacks(pendingCheck);
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler.removeCallbacks(pendingCheck);
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(pendingCheck, 45000);
        }
    }
}
