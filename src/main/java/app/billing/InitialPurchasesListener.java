/*
 * Handles a purchases query result from the loader's purchase check. On success it stores
 * purchased or pending items as the lifetime purchase, marks pro ownership for purchased ones, and
 * acknowledges any that are not yet acknowledged. It then chains a subscription query whose result
 * goes to SubsPurchasesListener. On failure it clears the check handler and schedules the whole
 * check again 45 seconds later.
 */
package app.billing;

import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

import java.util.List;

public final class InitialPurchasesListener implements PurchasesResponseListener {
    public final AppLoader loader;

    public InitialPurchasesListener(AppLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        Runnable pendingCheck = loader.purchaseCheckTask;
        Handler mHandler = loader.purchaseCheckHandler;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                // Pending purchases are stored too, but only PURCHASED ones set ownsPro below;
                // when several items match, the last one in the list wins.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED || purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    loader.lifetimePurchase = purchase;
                }
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    loader.ownsPro = true;
                    // Runs once for each purchased item inside the loop, so the saved state
                    // reflects ownership as soon as one is found.
                    AppLoader.saveAndPushProState(loader);
                    // Play Billing refunds purchases that are not acknowledged in time, so
                    // unacknowledged purchased items are acknowledged here with the loader's
                    // shared listener.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        loader.billingClient.acknowledgePurchase(acknowledgePurchaseParams, loader.acknowledgeListener);
                    }
                }
            }
            // The subscription query runs only on a ready client; otherwise no subscription result
            // arrives and nothing here resets the check handler.
            if (loader.billingClient != null && loader.billingClient.isReady()) {
                loader.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).includeSuspendedSubscriptions(false).build(), new SubsPurchasesListener(loader));
            }
        } else {
            mHandler.removeCallbacks(pendingCheck);
            // Clearing every message on the handler leaves the 45000 ms (45 s) retry as the only
            // queued item.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(pendingCheck, 45000);
        }
    }
}
