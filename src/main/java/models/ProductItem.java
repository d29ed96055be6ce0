package models;

import com.android.billingclient.api.ProductDetails;

import app.permissions.ObfuscatedStrings;

/**
 * One row of the pro product lists. Rows sort by plan: weekly, monthly, six-monthly, yearly, then
 * the lifetime product; unknown products come last.
 */
public final class ProductItem implements Comparable<ProductItem> {
    public ProductDetails details;

    public ProductDetails getProductDetails() {
        return details;
    }

    public int planOrder() {
        String id = details != null ? details.getProductId() : null;
        if (ObfuscatedStrings.weeklyProductId.equals(id)) return 0;
        if (ObfuscatedStrings.monthlyProductId.equals(id)) return 1;
        if (ObfuscatedStrings.sixMonthlyProductId.equals(id)) return 2;
        if (ObfuscatedStrings.yearlyProductId.equals(id)) return 3;
        if (ObfuscatedStrings.oneTimeProductId.equals(id)) return 4;
        return 5;
    }

    @Override
    public int compareTo(ProductItem other) {
        return Integer.compare(planOrder(), other.planOrder());
    }
}
