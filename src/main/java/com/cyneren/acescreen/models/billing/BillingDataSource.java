/*
 * Manages one Play Billing client for a fixed set of in-app and subscription SKUs passed to the
 * constructor. The constructor creates a state LiveData and a details LiveData per SKU and starts
 * connecting at once. After a successful setup it queries SKU details and both purchase types.
 * Query answers and purchase updates go through processPurchaseList, which posts SKU states and
 * acknowledges or consumes purchased items, with PurchaseResultHandler taking each result. Failed
 * setups and disconnects reconnect on the main-thread handler with a doubling delay. resume()
 * refreshes from outside, and billingFlowInProcess holds back purchase queries while it is true.
 */
package com.cyneren.acescreen.models.billing;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.billing.PurchaseResultHandler;
import app.billing.PurchasesQueryListener;
import app.ui.splash.SingleEventLiveData;
import timber.log.Timber;

/**
 * The app's one connection to Play Billing: it keeps, per known SKU, the SKU details and the
 * purchase state as LiveData, acknowledges (or consumes) new purchases, and re-queries purchases
 * on resume. PremiumManager creates the single instance.
 */
public class BillingDataSource implements PurchasesUpdatedListener, BillingClientStateListener, ConsumeResponseListener {
    /**
     * The first reconnect waits 1 second.
     */
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1000L;
    /**
     * Reconnect delays are capped at 15 minutes.
     */
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L * 15L;
    /**
     * SKU details count as stale after 4 hours.
     */
    private static final long SKU_DETAILS_REQUERY_TIME = 1000L * 60L * 60L * 4L;

    public static volatile BillingDataSource instance;
    /**
     * Reconnect attempts are posted to the main looper.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final BillingClient billingClient;
    public final List<String> inappSkus;
    public final List<String> subscriptionSkus;
    /**
     * SKUs listed here are consumed rather than acknowledged once purchased.
     */
    public final Set<String> autoConsumeSkus;

    /**
     * The keys are exactly the constructor's SKUs. Across the class, a missing key marks an
     * unknown SKU.
     */
    public final Map<String, MutableLiveData<SkuState>> skuStates = new HashMap<>();
    public final Map<String, MutableLiveData<SkuDetails>> skuDetailsLiveDataMap = new HashMap<>();
    /**
     * Purchases whose consume is in flight. consumePurchase skips any purchase already in the set.
     */
    public final Set<Purchase> pendingConsumptions = new HashSet<>();
    // SKUs of each new (acknowledged or consumed) purchase; PremiumManager observes it.
    public final SingleEventLiveData<List<String>> purchaseUpdates = new SingleEventLiveData<>();
    public final SingleEventLiveData<List<String>> consumedSkus = new SingleEventLiveData<>();
    /**
     * Starts false. onPurchasesUpdated sets it false for every outcome except an OK answer with a
     * non-null list.
     */
    public final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>();

    private boolean billingSetupComplete;
    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    /**
     * Starts at minus 4 hours so the first staleness check passes. For example, at an elapsed time
     * of 10 s, 10 s minus (minus 4 h) is 4 h 10 s, which is more than 4 h.
     */
    private long skuDetailsResponseTime = -SKU_DETAILS_REQUERY_TIME;

    public BillingDataSource(Application application, String[] inappSkus, String[] subscriptionSkus, String[] autoConsumeSkus) {
        // Arrays.asList wraps the given arrays as fixed-size lists.
        this.inappSkus = Arrays.asList(inappSkus);
        this.subscriptionSkus = Arrays.asList(subscriptionSkus);
        this.autoConsumeSkus = new HashSet<>(Arrays.asList(autoConsumeSkus));
        // The maps are filled before the client exists, so no billing callback can find them
        // empty.
        addSkuLiveData(this.inappSkus);
        addSkuLiveData(this.subscriptionSkus);
        // setValue applies at once but must run on the main thread, so the constructor must run
        // there too.
        billingFlowInProcess.setValue(false);
        billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // The answer arrives in onBillingSetupFinished.
        billingClient.startConnection(this);
    }

    private void addSkuLiveData(List<String> skus) {
        for (String sku : skus) {
            skuStates.put(sku, new MutableLiveData<>());
            // onActive runs when a details LiveData gains its first active observer, so observing
            // any SKU's details can trigger a refresh.
            skuDetailsLiveDataMap.put(sku, new MutableLiveData<SkuDetails>() {
                @Override
                protected void onActive() {
                    refreshSkuDetailsIfStale();
                }
            });
        }
    }

    /** Asks again for SKU details that are not fresh (never answered, or older than 4 hours). */
    private void refreshSkuDetailsIfStale() {
        if (SystemClock.elapsedRealtime() - skuDetailsResponseTime > SKU_DETAILS_REQUERY_TIME) {
            // The time is stamped before the query is sent, so observers that become active while
            // it is in flight don't send duplicates. A failed answer resets the stamp.
            skuDetailsResponseTime = SystemClock.elapsedRealtime();
            querySkuDetailsAsync();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Timber.d("onBillingSetupFinished: %s %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // A successful setup resets the backoff to 1 second.
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
            billingSetupComplete = true;
            querySkuDetailsAsync();
            refreshPurchasesAsync();
        } else {
            retryBillingServiceConnectionWithExponentialBackoff();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // With setup marked incomplete, resume() reconnects instead of querying.
        billingSetupComplete = false;
        retryBillingServiceConnectionWithExponentialBackoff();
    }

    private void retryBillingServiceConnectionWithExponentialBackoff() {
        // The delay in use is posted first and only then doubled up to the cap. The delays run 1,
        // 2, 4 and so on up to 512 seconds, then 900 seconds from then on, because the next
        // doubling, 1024 seconds, is above the 15-minute cap.
        handler.postDelayed(() -> billingClient.startConnection(this), reconnectMilliseconds);
        reconnectMilliseconds = Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
    }

    private void querySkuDetailsAsync() {
        // An empty SKU list sends no query. Each type gets its own query, and both share one
        // callback.
        if (!inappSkus.isEmpty()) {
            billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSkusList(inappSkus)
                    .build(), this::onSkuDetailsResponse);
        }
        if (!subscriptionSkus.isEmpty()) {
            billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.SUBS)
                    .setSkusList(subscriptionSkus)
                    .build(), this::onSkuDetailsResponse);
        }
    }

    private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Only a non-empty OK answer counts as fresh. Any other answer resets the stamp to minus 4
        // hours, so the next staleness check asks again.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            for (SkuDetails details : skuDetailsList) {
                // Details for SKUs not given to the constructor are logged and dropped.
                MutableLiveData<SkuDetails> liveData = skuDetailsLiveDataMap.get(details.getSku());
                if (liveData != null) {
                    // postValue is used because this callback need not run on the main thread.
                    liveData.postValue(details);
                } else {
                    Timber.e("Unknown sku: %s", details.getSku());
                }
            }
            skuDetailsResponseTime = SystemClock.elapsedRealtime();
        } else {
            Timber.w("onSkuDetailsResponse: %s %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
            skuDetailsResponseTime = -SKU_DETAILS_REQUERY_TIME;
        }
    }

    private void refreshPurchasesAsync() {
        // Each purchase type gets its own PurchasesQueryListener, tagged 0 for INAPP and 1 for
        // SUBS.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesQueryListener(this, 0));
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesQueryListener(this, 1));
    }

    /**
     * Sets the SKU states from a purchase list and acknowledges (or consumes) the new purchases.
     * With {@code skusToUpdate} (a full query answer), every listed SKU missing from the list
     * becomes unpurchased.
     */
    public void processPurchaseList(List<Purchase> purchases, List<String> skusToUpdate) {
        // Collects the known SKUs found in this list, for the unpurchased pass at the end.
        Set<String> updatedSkus = new HashSet<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                for (String sku : purchase.getSkus()) {
                    if (skuStates.get(sku) == null) {
                        Timber.e("Unknown SKU %s", sku);
                        continue;
                    }
                    updatedSkus.add(sku);
                }
                // The state is posted for every purchase, pending ones included, before the
                // PURCHASED filter below.
                setSkuStateFromPurchase(purchase);
                // Only completed purchases are acknowledged or consumed. Pending ones are only
                // posted as pending.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                boolean isConsumable = false;
                // For example, with SKUs [a, b] where only a is auto-consumed, a sets the flag,
                // then b takes the mixture branch, so the purchase is acknowledged rather than
                // consumed.
                for (String sku : purchase.getSkus()) {
                    if (autoConsumeSkus.contains(sku)) {
                        isConsumable = true;
                    } else if (isConsumable) {
                        Timber.e("Purchase cannot contain a mixture of consumable and non-consumable items: %s", purchase.getSkus());
                        isConsumable = false;
                        break;
                    }
                }
                if (isConsumable) {
                    consumePurchase(purchase);
                } else if (!purchase.isAcknowledged()) {
                    // Tag 0 marks an acknowledge result for PurchaseResultHandler. consumePurchase
                    // uses tag 1.
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build(), new PurchaseResultHandler(this, purchase, 0));
                }
            }
        }
        // onPurchasesUpdated passes null here, so only a full query answer can mark SKUs
        // unpurchased. For example, asking about [x, y] and getting back only a purchase of x sets
        // y to SKU_STATE_UNPURCHASED.
        if (skusToUpdate != null) {
            for (String sku : skusToUpdate) {
                if (!updatedSkus.contains(sku)) {
                    setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
                }
            }
        }
    }

    private void setSkuStateFromPurchase(Purchase purchase) {
        for (String sku : purchase.getSkus()) {
            switch (purchase.getPurchaseState()) {
                case Purchase.PurchaseState.PENDING:
                    setSkuState(sku, SkuState.SKU_STATE_PENDING);
                    break;
                case Purchase.PurchaseState.PURCHASED:
                    setSkuState(sku, purchase.isAcknowledged() ? SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED : SkuState.SKU_STATE_PURCHASED);
                    break;
                // Any state other than PENDING or PURCHASED counts as unpurchased.
                default:
                    setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
                    break;
            }
        }
    }

    public void setSkuState(String sku, SkuState state) {
        MutableLiveData<SkuState> liveData = skuStates.get(sku);
        if (liveData == null) {
            Timber.e("Unknown SKU %s", sku);
        } else {
            // postValue may arrive from any thread. If it is posted several times before the main
            // thread runs, observers get only the last value.
            liveData.postValue(state);
        }
    }

    private void consumePurchase(Purchase purchase) {
        // A purchase already waiting on a consume is not consumed a second time.
        if (pendingConsumptions.contains(purchase)) {
            return;
        }
        pendingConsumptions.add(purchase);
        billingClient.consumeAsync(ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build(), new PurchaseResultHandler(this, purchase, 1));
    }

    /** A consume answer for a purchase still pending here (e.g. after a timeout): hand it on. */
    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // Iterating over a copy lets the set change during the loop without a
        // ConcurrentModificationException.
        for (Purchase purchase : new ArrayList<>(pendingConsumptions)) {
            // A null token matches every pending consumption.
            if (purchaseToken == null || purchaseToken.equals(purchase.getPurchaseToken())) {
                new PurchaseResultHandler(this, purchase, 1).onConsumeResponse(billingResult, purchaseToken);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        switch (billingResult.getResponseCode()) {
            // An OK answer with a list returns early and leaves billingFlowInProcess unchanged.
            // Every other outcome clears it below.
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    processPurchaseList(purchases, null);
                    return;
                }
                Timber.d("Null Purchase List Returned from OK response!");
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Timber.i("onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Timber.i("onPurchasesUpdated: The user already owns this item");
                break;
            default:
                Timber.w("BillingResult [%s]: %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
                break;
        }
        billingFlowInProcess.postValue(false);
    }

    /**
     * Re-queries purchases (restore, retry) and SKU details that are not fresh; reconnects instead
     * if billing is not set up.
     */
    public void resume() {
        // A null value counts as no flow in process.
        Boolean inProcess = billingFlowInProcess.getValue();
        if (billingSetupComplete && billingClient.isReady()) {
            // SKU details refresh even while a flow runs. Purchases are re-queried only when no
            // flow runs.
            refreshSkuDetailsIfStale();
            if (inProcess == null || !inProcess) {
                refreshPurchasesAsync();
            }
        } else {
            // The result of this connection attempt arrives in onBillingSetupFinished as usual.
            billingClient.startConnection(this);
        }
    }

    public enum SkuState {
        SKU_STATE_UNPURCHASED,
        SKU_STATE_PENDING,
        /**
         * Purchased but not yet acknowledged.
         */
        SKU_STATE_PURCHASED,
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }
}
