// Stand-in for Play Billing 4.x BillingClient (the Play Billing library is not served here).
// newBuilder(..).build() gives a BillingClientImpl that talks to the in-process
// StandInBillingService instead of Google Play: it connects, knows no products and no purchases
// until a test's own call gives it some (addSkuDetailsForTest / handPurchaseForTest), and never
// completes a purchase by itself: launchBillingFlow answers BILLING_UNAVAILABLE.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class BillingClient {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract boolean isReady();

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(String skuType, PurchasesResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    /** Test-only: the stand-in store publishes these product details from now on. */
    public static void addSkuDetailsForTest(SkuDetails skuDetails) {
        StandInBillingService.getInstance().addSkuDetails(skuDetails);
    }

    /**
     * Test-only: the stand-in store records this purchase (of SKU type {@code skuType}) as owned
     * and delivers it, with OK, to the PurchasesUpdatedListener of every connected client.
     */
    public static void handPurchaseForTest(String skuType, Purchase purchase) {
        StandInBillingService.getInstance().addPurchase(skuType, purchase);
        BillingClientImpl.deliverPurchase(purchase);
    }

    /** Test-only: forgets every product and purchase given to the stand-in store. */
    public static void resetForTest() {
        StandInBillingService.getInstance().reset();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClientImpl(context, listener);
        }
    }

    /**
     * Lacks FEATURE_NOT_SUPPORTED (-2) and SERVICE_UNAVAILABLE (2), which Play Billing defines.
     */
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
