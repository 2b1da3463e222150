// Stand-in for Play Billing 4.x ConsumeResponseListener (the Play Billing library is not served here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
