// Stand-in for Play Billing 4.x BillingFlowParams (the Play Billing library is not served here):
// the SKU details a purchase flow is launched for.
package com.android.billingclient.api;

import java.util.ArrayList;

public final class BillingFlowParams {
    final ArrayList<SkuDetails> skuDetailsList;

    private BillingFlowParams(ArrayList<SkuDetails> skuDetailsList) {
        this.skuDetailsList = skuDetailsList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private ArrayList<SkuDetails> skuDetailsList;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            ArrayList<SkuDetails> list = new ArrayList<>();
            list.add(skuDetails);
            this.skuDetailsList = list;
            return this;
        }

        public BillingFlowParams build() {
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            return new BillingFlowParams(skuDetailsList);
        }
    }
}
