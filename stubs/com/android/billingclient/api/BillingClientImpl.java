// Stand-in for Play Billing 4.x BillingClientImpl (the Play Billing library is not served here).
// It "connects" to the in-process StandInBillingService instead of Google Play and answers only
// from what that store was given by a test's own calls. Listener callbacks arrive on the main
// thread, as with the real client. Field names e/b/f/k are the ones the app's decompiled billing
// tasks (app.billing.tasks.BillingTask) read.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class BillingClientImpl extends BillingClient {
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private static final Set<BillingClientImpl> connectedClients = new CopyOnWriteArraySet<>();

    /** Application context. */
    public final Context e;
    /** Library version sent to the service. */
    public final String b = "4.0.0";
    /** The billing service; the in-process stand-in store while connected, else null. */
    public StandInBillingService f;
    /** Whether the service takes the extra-params calls (API version 9). */
    public boolean k;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int state = DISCONNECTED;

    BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        this.e = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesUpdatedListener = listener;
    }

    /**
     * Test-only path with no counterpart in the real client: a purchase handed in by a test
     * reaches each ready client as an OK update.
     */
    static void deliverPurchase(Purchase purchase) {
        for (BillingClientImpl client : connectedClients) {
            if (client.isReady()) {
                client.post(() -> client.purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.OK, ""), new ArrayList<>(Collections.singletonList(purchase))));
            }
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult result(Bundle bundle) {
        return result(bundle.getInt("RESPONSE_CODE", BillingResponseCode.ERROR), bundle.getString("DEBUG_MESSAGE", ""));
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public synchronized void startConnection(BillingClientStateListener listener) {
        if (isReady()) {
            post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
            return;
        }
        if (state == CONNECTING) {
            post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.")));
            return;
        }
        if (state == CLOSED) {
            post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR, "Client was already closed and can't be reused. Please create another instance.")));
            return;
        }
        state = CONNECTING;
        post(() -> {
            synchronized (this) {
                if (state != CONNECTING) {
                    return;
                }
                // Instead of binding to the Play Store's billing service, connecting just takes
                // the in-process store one main-thread turn later, and
                // onBillingServiceDisconnected is never called.
                f = StandInBillingService.getInstance();
                k = true;
                state = CONNECTED;
                connectedClients.add(this);
            }
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    @Override
    public synchronized void endConnection() {
        state = CLOSED;
        f = null;
        connectedClients.remove(this);
    }

    @Override
    public synchronized boolean isReady() {
        return state == CONNECTED && f != null;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        StandInBillingService service = f;
        // No purchase screen is ever shown: getBuyIntent gives ITEM_UNAVAILABLE for an unknown SKU
        // and BILLING_UNAVAILABLE otherwise, so this result is never OK.
        BillingResult billingResult = !isReady() || service == null ? disconnected()
                : result(service.getBuyIntent(3, e.getPackageName(), params.skuDetails.getSku(), params.skuDetails.getType(), null));
        // As with the real client, a flow that cannot start is also reported to the purchases
        // listener (with no purchases).
        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(billingResult, null));
        }
        return billingResult;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        StandInBillingService service = f;
        if (!isReady() || service == null) {
            post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        if (TextUtils.isEmpty(params.getSkuType())) {
            post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty."), null));
            return;
        }
        // The store is read on the calling thread, where the real client queries on a background
        // thread; only the callback is posted.
        List<SkuDetails> details = service.getSkuDetails(params.getSkuType(), params.getSkusList());
        post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        StandInBillingService service = f;
        if (!isReady() || service == null) {
            post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        if (TextUtils.isEmpty(skuType)) {
            post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.DEVELOPER_ERROR, "Please provide a valid SKU type."), new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = service.getPurchases(skuType);
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        StandInBillingService service = f;
        if (!isReady() || service == null) {
            post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        if (TextUtils.isEmpty(params.getPurchaseToken())) {
            post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.DEVELOPER_ERROR, "Invalid purchase token.")));
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", b);
        BillingResult billingResult = result(service.acknowledgePurchase(9, e.getPackageName(), params.getPurchaseToken(), extras));
        post(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        StandInBillingService service = f;
        String token = params.getPurchaseToken();
        if (!isReady() || service == null) {
            post(() -> listener.onConsumeResponse(disconnected(), token));
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", b);
        BillingResult billingResult = result(service.consumePurchaseExtraParams(9, e.getPackageName(), token, extras));
        post(() -> listener.onConsumeResponse(billingResult, token));
    }
}
