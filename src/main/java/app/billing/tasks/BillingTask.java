/*
 * Runs one billing operation chosen when the task is built: acknowledging a purchase, consuming a
 * purchase, fetching a buy intent, or a remote call. Each constructor fixes `kind` and fills the
 * three Object fields with a matching set of values, and `call()` switches on `kind` and casts
 * them back. The acknowledge and consume paths catch any exception and report a service-error
 * result through a handler instead of throwing. The buy-intent path returns the service result
 * directly, and the remote path always ends by throwing.
 */
package app.billing.tasks;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cyneren.acescreen.models.billing.BillingDataSource;

import java.util.concurrent.Callable;

import app.billing.PurchaseResultHandler;
import playbilling.BillingHelper;
import remote.Component;
import remote.Components;
import remote.RemoteService;
import remote.Request;

/**
 * The fields are typed Object because their real types depend on `kind`, so the casts in `call()`
 * are valid only for the combination a constructor stored.
 */
public final class BillingTask implements Callable {

    // Selects which operation call() performs: 0 acknowledge, 1 consume, 2 buy intent, 3 remote call.
    public final int kind;
    /**
     * Holds a BillingClientImpl for kinds 0 to 2, but a Request for kind 3.
     */
    public final Object client;
    public final Object arg;
    public final Object extra;

    public BillingTask(BillingClientImpl client, AcknowledgePurchaseParams arg, PurchaseResultHandler extra) {
        this.kind = 0;
        this.client = client;
        this.arg = arg;
        this.extra = extra;
    }

    public BillingTask(BillingClientImpl client, ConsumeParams arg, PurchaseResultHandler extra) {
        this.kind = 1;
        this.client = client;
        this.arg = arg;
        this.extra = extra;
    }

    public BillingTask(BillingClientImpl client, SkuDetails arg, String extra) {
        this.kind = 2;
        this.client = client;
        this.arg = arg;
        this.extra = extra;
    }

    /**
     * Fills the slots in a different order from the other constructors: the service goes into
     * `extra` and the request into `client`, and the default branch casts them back in that order.
     */
    public BillingTask(RemoteService extra, Request client, String arg) {
        this.kind = 3;
        this.extra = extra;
        this.client = client;
        this.arg = arg;
    }

    @Override
    public final Object call() throws RemoteException {
        switch (kind) {
            case 0: {
                BillingClientImpl c = (BillingClientImpl) client;
                AcknowledgePurchaseParams p = (AcknowledgePurchaseParams) arg;
                PurchaseResultHandler r = (PurchaseResultHandler) extra;

                final Bundle bundle;
                try {
                    String packageName = c.e.getPackageName();
                    String purchaseToken = p.getPurchaseToken();
                    String developerId = c.b;
                    int count = BillingHelper.count;
                    Bundle params = new Bundle();
                    params.putString("playBillingLibraryVersion", developerId);
                    // `bundle` is assigned only inside the try, but the catch returns, so it is
                    // always set once the try is left normally.
                    bundle = c.f.acknowledgePurchase(9, packageName, purchaseToken, params);
                } catch (Exception e) {
                    String error = String.valueOf(e);
                    BillingHelper.logWarning("BillingClient", new StringBuilder(error.length() + 32).append("Error acknowledge purchase; ex: ").append(error).toString());
                    // Any exception from building or sending the request ends the task here with
                    // SERVICE_ERROR, skipping response parsing and SKU updates.
                    r.onAcknowledgePurchaseResponse(BillingResults.SERVICE_ERROR);
                    return null;
                }

                final int response = BillingHelper.getResponseCode(bundle, "BillingClient");
                BillingHelper.getDebugMessage(bundle, "BillingClient");

                BillingDataSource billing = r.billingDataSource;
                Purchase purchase = r.purchase;
                Handler handler = BillingDataSource.handler;
                // Only response code 0 changes state. For a purchase with SKUs [a, b],
                // `setSkuState` runs for a and then b, followed by one `postValue([a, b])`. Any
                // other code leaves SKU states unchanged and calls nothing on `r`.
                if (response == 0) {
                    for (String sku : purchase.getSkus()) {
                        billing.setSkuState(sku, BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                    }

                    billing.purchaseUpdates.postValue(purchase.getSkus());
                }
                break;
            }
            case 1:
                BillingClientImpl billingClient = (BillingClientImpl) client;
                ConsumeParams consumeParams = (ConsumeParams) arg;
                PurchaseResultHandler listener = (PurchaseResultHandler) extra;
                // The token is read before the try so the catch block can still pass it to the
                // listener.
                String token = consumeParams.getPurchaseToken();
                try {
                    BillingHelper.logInfo("BillingClient", new StringBuilder(24 + String.valueOf(token).length()).append("Consuming purchase with token: ").append(token).toString());

                    final int responseCode;
                    final String debugMessage0;
                    // When the flag is set, the extra-params call returns a Bundle, and the code
                    // is read from RESPONSE_CODE along with its debug message. Otherwise the plain
                    // call returns the code itself and the debug message stays empty.
                    if (billingClient.k) {
                        String packageName = billingClient.e.getPackageName();
                        boolean sendVersion = billingClient.k;
                        String developerId = billingClient.b;
                        Bundle bundle = new Bundle();
                        if (sendVersion) {
                            bundle.putString("playBillingLibraryVersion", developerId);
                        }
                        Bundle result = billingClient.f.consumePurchaseExtraParams(9, packageName, token, bundle);
                        responseCode = result.getInt("RESPONSE_CODE");
                        debugMessage0 = BillingHelper.getDebugMessage(result, "BillingClient");
                    } else {
                        responseCode = billingClient.f.consumePurchase(3, billingClient.e.getPackageName(), token);
                        debugMessage0 = "";
                    }

                    BillingResult res = BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage0).build();

                    // Success and failure differ only in what is logged. Both hand the same
                    // BillingResult and token to the listener, so the listener must check the
                    // response code itself.
                    if (responseCode == 0) {
                        BillingHelper.logInfo("BillingClient", "Successfully consumed purchase.");
                        listener.onConsumeResponse(res, token);
                    } else {
                        BillingHelper.logWarning("BillingClient", new StringBuilder(46 + 63).append("Error consuming purchase with token. Response code: ").append(responseCode).toString());
                        listener.onConsumeResponse(res, token);
                    }
                } catch (Exception e) {
                    String error = String.valueOf(e);
                    BillingHelper.logWarning("BillingClient", new StringBuilder(error.length() + 30).append("Error consuming purchase; ex: ").append(error).toString());
                    listener.onConsumeResponse(BillingResults.SERVICE_ERROR, token);
                }
                break;
            case 2:
                BillingClientImpl client = (BillingClientImpl) this.client;
                SkuDetails skuDetails = (SkuDetails) this.arg;
                String upcomingOfferId = (String) this.extra;
                return client.f.getBuyIntent(3, client.e.getPackageName(), skuDetails.getSku(), upcomingOfferId, null);
            // The host is prepared and the component is checked before the throw, so their own
            // exceptions surface first. If all of them pass, the task still ends with
            // IllegalStateException and never returns a value.
            default:
                // Not supported on the client side.
                ((RemoteService) extra).host.prepare();
                Component component = ((RemoteService) extra).host.component;
                Components.requireInitialized(component);
                Request request = (Request) this.client;
                String name = (String) this.arg;
                component.check();
                throw new IllegalStateException("Unexpected call on client side");
        }
        // Reached only by kinds 0 and 1 after their break.
        return null;
    }
}
