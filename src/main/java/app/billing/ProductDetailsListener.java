package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import app.permissions.ObfuscatedStrings;
import dialogs.DialogShowRunnable;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final AppLoader loader;
    public final boolean notifyActivity;

    public ProductDetailsListener(AppLoader loader, boolean notifyActivity) {
        this.loader = loader;
        this.notifyActivity = notifyActivity;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {

        List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
        // This is the loader's own list, not a copy, so additions below change shared state and
        // persist across calls.
        ArrayList<ProductDetails> updatedList =loader. productDetailsList;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Example: if the cache holds ids A and B and the result has B and C, only C is added.
            // Prices are set only for newly added products, so a repeat query does not refresh
            // them.
            for (ProductDetails newProductDetail : productDetailsList) {
                boolean duplicateFound = false;
                for (ProductDetails existingProductDetail : updatedList) {
                    if (newProductDetail.getProductId().equals(existingProductDetail.getProductId())) {
                        duplicateFound = true;
                        break;
                    }
                }
                if (!duplicateFound) {
                    updatedList.add(newProductDetail);
                    if (ObfuscatedStrings.encodedKey1.equals(newProductDetail.getProductId())) {
                        // Reads only the first subscription offer and its first pricing phase; a
                        // phase priced at 1.99 is stored as 1990000 micros.
                        loader.firstPlanTime =
                                newProductDetail.getSubscriptionOfferDetails() != null ? newProductDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList()
                                        .get(0).getPriceAmountMicros() : -1;
                    } else if (ObfuscatedStrings.encodedKey2.equals(newProductDetail.getProductId())) {
                        loader.secondPlanTime =
                                newProductDetail.getSubscriptionOfferDetails() != null ? newProductDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList()
                                        .get(0).getPriceAmountMicros() : -1;
                    } else if (ObfuscatedStrings.encodedKey3.equals(newProductDetail.getProductId())) {
                        loader.thirdPlanTime =
                                newProductDetail.getSubscriptionOfferDetails() != null ? newProductDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList()
                                        .get(0).getPriceAmountMicros() : -1;
                    } else if (ObfuscatedStrings.encodedKey4.equals(newProductDetail.getProductId())) {
                        loader.fourthPlanTime =
                                newProductDetail.getSubscriptionOfferDetails() != null ? newProductDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList()
                                        .get(0).getPriceAmountMicros() : -1;
                    } else if (ObfuscatedStrings.encodedKey5.equals(newProductDetail.getProductId())) {
                        // One-time products take their price from the one-time offer instead, or
                        // -1 when that offer is absent.
                        loader.lifetimePlanTime = newProductDetail.getOneTimePurchaseOfferDetails() != null ? newProductDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros() : -1;
                    }
                }
            }
            if (notifyActivity) {
                if (loader.currentActivity != null &&loader. currentActivity instanceof InAppProActivity) {
                    InAppProActivity activity = (InAppProActivity) loader.currentActivity;
                    // Dialogs must be shown on the main thread, so the DialogShowRunnable is
                    // posted there with the merged list.
                    activity.runOnUiThread(new DialogShowRunnable(8, activity,
                            updatedList, false));
                }
                // On this path the flag is cleared. On the other path it stays set while the
                // follow-up query runs, and that query's listener clears it.
                loader.productQueryInFlight = false;
            } else {
                int i = AppLoader.defaultFlag;
                loader.queryProductDetails(true);
            }
        } else {
            loader.productQueryInFlight = false;
            // Clearing the flag before retrying lets the retried query start a new request.
            loader.scheduleBillingRetry(false);
        }
    }
}
