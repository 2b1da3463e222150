/*
 * Receives Play Billing acknowledge and consume callbacks for one purchase and writes the outcome
 * into BillingDataSource's state. A successful consume marks each of the purchase's products
 * unpurchased and publishes them as consumed and updated. A successful acknowledge marks them
 * purchased and acknowledged. Response code 0 is BillingResponseCode.OK.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.cyneren.acescreen.models.billing.BillingDataSource;

import timber.log.Timber;

/**
 * Handles the results of acknowledging and consuming a purchase.
 */
public final class PurchaseResultHandler implements AcknowledgePurchaseResponseListener, ConsumeResponseListener {
    public final Purchase purchase;


    public final BillingDataSource billingDataSource;


    @Override
    public void onConsumeResponse(final BillingResult billingResult, String purchaseToken) {
        // Removed before the response code is checked, so a failed consume also leaves
        // pendingConsumptions.
        billingDataSource.pendingConsumptions.remove(purchase);
        if (billingResult.getResponseCode() == 0) {
            Timber.i("Consumption successful. Delivering entitlement.");
            // Handle the success of the consume operation.
            billingDataSource.consumedSkus.setValue(purchase.getSkus());
            // Each consumed product's state returns to unpurchased.
            for (String sku : purchase.getSkus()) {
                billingDataSource.setSkuState(sku, BillingDataSource.SkuState.SKU_STATE_UNPURCHASED);

            }
            // purchaseUpdates is the LiveData that PremiumManager observes; setValue must run on
            // the main thread, as LiveData requires.
            billingDataSource.purchaseUpdates.setValue(purchase.getSkus());
        } else {
            Timber.w("Error while consuming: %s", billingResult.getDebugMessage());
        }

        Timber.i("End consumption flow.");
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // For any other code, the product states are left unchanged.
        if (billingResult.getResponseCode() == 0) {
            // Purchase acknowledged
            for (String sku : purchase.getSkus()) {
                billingDataSource.setSkuState(sku, BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
            }
            billingDataSource.purchaseUpdates.setValue(purchase.getSkus());
        }
    }

    // The int argument is not used.
    public PurchaseResultHandler(BillingDataSource billingDataSource, Purchase purchase, int kind) {
        this.billingDataSource = billingDataSource;
        this.purchase = purchase;
    }

}
