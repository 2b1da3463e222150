package app.billing;

import com.android.billingclient.api.Purchase;
import com.cyneren.acescreen.models.billing.BillingDataSource;

import app.billing.tasks.BillingResult;

import logging.AppLogger;

/**
 * Handles the results of acknowledging and consuming a purchase.
 */
public final class PurchaseResultHandler {
    public final Purchase purchase;


    public final BillingDataSource billingDataSource;


    public void onConsumeResult(final BillingResult billingResult, String purchaseToken) {
        billingDataSource.pendingConsumptions.remove(purchase);
        if (billingResult.responseCode == 0) {
            AppLogger.log.i("Consumption successful. Delivering entitlement.");
            // Handle the success of the consume operation.
            billingDataSource.consumedSkus.l(purchase.c());
            for (String sku : purchase.c()) {
                billingDataSource.setSkuState(sku, BillingDataSource.SkuState.SKU_STATE_UNPURCHASED);

            }
            billingDataSource.purchaseUpdates.l(purchase.c());
        } else {
            AppLogger.log.w("Error while consuming: %s", billingResult.debugMessage);
        }

        AppLogger.log.i("End consumption flow.");
    }

    public void onAcknowledgeResult(BillingResult billingResult) {
        if (billingResult.responseCode == 0) {
            // Purchase acknowledged
            for (String sku : purchase.c()) {
                billingDataSource.setSkuState(sku, BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
            }
            billingDataSource.purchaseUpdates.l(purchase.c());
        }
    }

    // The int argument is not used.
    public PurchaseResultHandler(BillingDataSource billingDataSource, Purchase purchase, int kind) {
        this.billingDataSource = billingDataSource;
        this.purchase = purchase;
    }

}
