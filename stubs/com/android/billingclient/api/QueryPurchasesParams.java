// Stand-in for Google Play Billing Library 8 (com.android.billingclient.api.QueryPurchasesParams).
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private final String productType;
    private final boolean includeSuspended;

    QueryPurchasesParams(String productType, boolean includeSuspended) {
        this.productType = productType;
        this.includeSuspended = includeSuspended;
    }

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;
        private boolean includeSuspended;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public Builder includeSuspendedSubscriptions(boolean includeSuspended) {
            this.includeSuspended = includeSuspended;
            return this;
        }

        public QueryPurchasesParams build() {
            if (productType == null) throw new IllegalArgumentException("Product type must be set");
            return new QueryPurchasesParams(productType, includeSuspended);
        }
    }
}
