// Stand-in for Google Play Billing Library (com.android.billingclient.api.Purchase): a purchase read from its
// JSON receipt (productIds, purchaseToken, orderId, purchaseState 0 = purchased / 4 = pending, acknowledged,
// isSuspended). The stand-in client never reports a purchase.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject receipt;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.receipt = new JSONObject(jsonPurchaseInfo);
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = receipt.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) products.add(ids.optString(i));
        } else if (receipt.has("productId")) {
            products.add(receipt.optString("productId"));
        }
        return products;
    }

    public int getPurchaseState() {
        // Any purchaseState other than 0 or 4 gives UNSPECIFIED_STATE in this stub, including a
        // receipt with no purchaseState (read as 1); the Play Billing Library returns PENDING only
        // for 4 and PURCHASED for every other value.
        switch (receipt.optInt("purchaseState", 1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public boolean isAcknowledged() {
        return receipt.optBoolean("acknowledged", true);
    }

    public boolean isSuspended() {
        return receipt.optBoolean("isSuspended", false);
    }

    public boolean isAutoRenewing() {
        return receipt.optBoolean("autoRenewing");
    }

    public String getPurchaseToken() {
        return receipt.optString("token", receipt.optString("purchaseToken"));
    }

    public String getOrderId() {
        return receipt.has("orderId") ? receipt.optString("orderId") : null;
    }

    public String getPackageName() {
        return receipt.optString("packageName");
    }

    public long getPurchaseTime() {
        return receipt.optLong("purchaseTime");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
