// Stand-in for Play Billing 4.x PurchasesUpdatedListener (the Play Billing library is not served here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
