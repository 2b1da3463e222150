// Stand-in for the Google Play billing service that a real BillingClient binds to (not part of
// the Play Billing API; the library is not served here). One in-process store: the product
// details and owned purchases that a test's own calls gave it, and nothing else. It answers in
// the service's Bundle form (RESPONSE_CODE / DEBUG_MESSAGE). It never sells: getBuyIntent answers
// BILLING_UNAVAILABLE, or ITEM_UNAVAILABLE for a product it does not know.
package com.android.billingclient.api;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInBillingService {
    private static final StandInBillingService INSTANCE = new StandInBillingService();

    private final Map<String, SkuDetails> skuDetails = new LinkedHashMap<>();
    // Purchase token -> owned purchase, with the SKU type it was bought as.
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private final Map<String, String> purchaseTypes = new LinkedHashMap<>();

    private StandInBillingService() {
    }

    public static StandInBillingService getInstance() {
        return INSTANCE;
    }

    synchronized void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    synchronized void addPurchase(String skuType, Purchase purchase) {
        purchases.put(purchase.getPurchaseToken(), purchase);
        purchaseTypes.put(purchase.getPurchaseToken(), skuType);
    }

    synchronized void reset() {
        skuDetails.clear();
        purchases.clear();
        purchaseTypes.clear();
    }

    synchronized List<SkuDetails> getSkuDetails(String skuType, List<String> skus) {
        List<SkuDetails> result = new ArrayList<>();
        for (String sku : skus) {
            SkuDetails details = skuDetails.get(sku);
            if (details != null && details.getType().equals(skuType)) {
                result.add(details);
            }
        }
        return result;
    }

    synchronized List<Purchase> getPurchases(String skuType) {
        List<Purchase> result = new ArrayList<>();
        for (Map.Entry<String, Purchase> entry : purchases.entrySet()) {
            if (skuType.equals(purchaseTypes.get(entry.getKey()))) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    /**
     * apiVersion, packageName and extraParams are ignored, so every caller shares one store, where
     * the real service keeps purchases per app and account.
     */
    public synchronized Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        Purchase purchase = purchases.get(purchaseToken);
        if (purchase == null) {
            return response(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        }
        if (!purchase.isAcknowledged()) {
            try {
                JSONObject json = new JSONObject(purchase.getOriginalJson());
                json.put("acknowledged", true);
                purchases.put(purchaseToken, new Purchase(json.toString(), purchase.getSignature()));
            } catch (JSONException e) {
                return response(BillingClient.BillingResponseCode.ERROR, String.valueOf(e));
            }
        }
        return response(BillingClient.BillingResponseCode.OK, "");
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        if (purchases.remove(purchaseToken) == null) {
            return BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
        }
        purchaseTypes.remove(purchaseToken);
        return BillingClient.BillingResponseCode.OK;
    }

    public Bundle consumePurchaseExtraParams(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        int code = consumePurchase(apiVersion, packageName, purchaseToken);
        return response(code, code == BillingClient.BillingResponseCode.OK ? "" : "Item is not owned by the user.");
    }

    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!skuDetails.containsKey(sku)) {
            return response(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "Unknown product: " + sku);
        }
        // The real service answers with a BUY_INTENT that starts the purchase; this store never
        // returns one, so no purchase completes through it.
        return response(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Purchases are not available in this build (billing stand-in).");
    }

    private static Bundle response(int code, String debugMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", debugMessage);
        return bundle;
    }
}
