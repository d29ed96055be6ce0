// Stand-in for Google Play Billing Library 8 (com.android.billingclient.api.BillingClient). There is no Play
// Store here: the client connects at once, subscriptions are supported, product queries find no products,
// purchase queries find no purchases, and launchBillingFlow never completes a purchase (it answers
// BILLING_UNAVAILABLE, to the caller and to the PurchasesUpdatedListener). Every callback is delivered on the
// main looper. Nothing reaches the network.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    // What the store holds for this user: nothing.
    private static final List<ProductDetails> STORE_PRODUCTS = new ArrayList<>();
    /**
     * Product and purchase queries read these two static lists, which every client in the process
     * shares, instead of Google Play; TestStore fills and clears them by reflection.
     */
    private static final List<Purchase> OWNED_PURCHASES = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (isReady()) {
            mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
            return;
        }
        // The connection always succeeds on the next main-looper turn, and
        // onBillingServiceDisconnected is never called. The library's client calls it when it
        // loses the Play service.
        connectionState = ConnectionState.CONNECTING;
        mainHandler.post(() -> {
            if (connectionState != ConnectionState.CONNECTING) return;
            connectionState = ConnectionState.CONNECTED;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        return result(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        List<QueryProductDetailsParams.Product> unfetched = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails match = null;
            for (ProductDetails details : STORE_PRODUCTS) {
                if (details.getProductId().equals(product.getProductId()) && details.getProductType().equals(product.getProductType())) match = details;
            }
            if (match != null) found.add(match);
            else unfetched.add(product);
        }
        BillingResult billingResult = isReady() ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        QueryProductDetailsResult queryResult = new QueryProductDetailsResult(isReady() ? found : new ArrayList<>(), unfetched);
        mainHandler.post(() -> listener.onProductDetailsResponse(billingResult, queryResult));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        if (isReady()) {
            for (Purchase purchase : OWNED_PURCHASES) {
                for (ProductDetails details : STORE_PRODUCTS) {
                    if (purchase.getProducts().contains(details.getProductId()) && details.getProductType().equals(params.getProductType())) {
                        purchases.add(purchase);
                        break;
                    }
                }
            }
        }
        BillingResult billingResult = isReady() ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        mainHandler.post(() -> listener.onQueryPurchasesResponse(billingResult, purchases));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult billingResult = isReady()
                ? result(BillingResponseCode.BILLING_UNAVAILABLE, "Google Play is not available here")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        if (purchasesUpdatedListener != null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(billingResult, null));
        }
        return billingResult;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned = false;
        for (Purchase purchase : OWNED_PURCHASES) {
            // Only the token is matched; the stored purchase is left as it is, unlike the library,
            // after which a later query reports the purchase as acknowledged.
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) owned = true;
        }
        BillingResult billingResult = !isReady() ? result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected")
                : owned ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase");
        if (listener != null) mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        /**
         * The context is only checked for null and is not kept.
         */
        Builder(Context context) {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            // Only null is checked and the oneTimeProducts flag is never read. The library's
            // build() also rejects params that do not enable one-time products.
            this.pendingPurchasesEnabled = params != null;
            return this;
        }

        /**
         * Ignored here, whereas the library turns on automatic reconnection after the service
         * disconnects.
         */
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchasesEnabled) throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            return new BillingClient(listener);
        }
    }
}
