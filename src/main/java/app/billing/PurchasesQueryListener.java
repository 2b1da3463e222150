/*
 * Passes the result of a purchases query to BillingDataSource.processPurchaseList, together with
 * the product list that matches the query kind. On a non-zero response code, it logs a warning and
 * leaves purchase state untouched.
 */
package app.billing;

import com.cyneren.acescreen.models.billing.BillingDataSource;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import timber.log.Timber;

import java.util.List;

/**
 * Listens for responses from querying purchases and handles the result.
 */
public final class PurchasesQueryListener implements PurchasesResponseListener {
    // 0 for in-app purchases, any other value for subscriptions.
    public final int queryType;
    public final BillingDataSource billingDataSource;


    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult,
                                         List purchasesList) {
        // 0 pairs the result with inappSkus. Every other value falls into default and pairs it
        // with subscriptionSkus, so both 1 and -1 count as subscriptions.
        switch (queryType) {
            case 0:
                if (billingResult.getResponseCode() != 0) {
                    Timber.w("Problem getting purchases: %s", billingResult.getDebugMessage());
                } else {
                    billingDataSource.processPurchaseList(purchasesList, billingDataSource.inappSkus);
                }
                return;
            default:
                if (billingResult.getResponseCode() != 0) {
                    Timber.w("Problem getting subscriptions: %s", billingResult.getDebugMessage());
                } else {
                    billingDataSource.processPurchaseList(purchasesList, billingDataSource.subscriptionSkus);
                }
                return;
        }
    }

    public PurchasesQueryListener(BillingDataSource billingDataSource, int queryType) {
        this.queryType = queryType;
        this.billingDataSource = billingDataSource;
    }

}
