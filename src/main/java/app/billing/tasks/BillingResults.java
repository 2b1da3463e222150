package app.billing.tasks;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/**
 * The fixed results the billing tasks answer with: DEFAULT when a call timed out, SERVICE_ERROR
 * when the call to the billing service failed.
 */
public final class BillingResults {
    /**
     * Built once at class load; every timed-out call answers with this same instance and message.
     */
    public static final BillingResult DEFAULT = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_TIMEOUT)
            .setDebugMessage("Timeout communicating with service.")
            .build();
    public static final BillingResult SERVICE_ERROR = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
            .setDebugMessage("Service connection is disconnected.")
            .build();

    /**
     * Holds only constants and is never instantiated.
     */
    private BillingResults() {
    }
}
