/*
 * Tracks whether the user holds any premium product by combining a shared BillingDataSource's
 * per-product state LiveData into one Boolean LiveData. The constructor creates or reuses the
 * BillingDataSource singleton with one lifetime id and two subscription ids, then observes
 * purchase updates and the combined status forever. getPremiumStatus turns each of the three
 * products into a Boolean entitlement and merges them in a MediatorLiveData. Every observer on
 * that mediator calls updatePremiumStatus, which either stores the active product and a timestamp
 * in AppSettings or clears them. The static checks read that timestamp along with the device's
 * package and build data.
 */
package app.billing;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.models.billing.BillingDataSource;

import app.callbacks.CallbackDispatcher;
import app.callbacks.IntentUtils;
import app.config.AppInfoExtractor;
import app.config.EntitlementMapper;
import app.system.AppSettings;
import app.system.DeviceInfo;

import i3.ClockUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class PremiumManager {
    /**
     * Created lazily in getInstance under double-checked locking; volatile so other threads see
     * the fully constructed object.
     */
    public static volatile PremiumManager instance;
    public static final String[] lifetimeSkus = {"lifetime_premium"};
    public static final String[] subscriptionSkus = {"annual_premium_subscription", "monthly_premium_subscription"};
    /**
     * Passed as the fourth, empty product-id array to BillingDataSource.
     */
    public static final String[] noSkus = {};
    public final BillingDataSource billingDataSource;

    public PremiumManager(Application application) {
        String[] lifetimeSkus = PremiumManager.lifetimeSkus;
        String[] subscriptionSkus = PremiumManager.subscriptionSkus;
        // Uses the same double-checked pattern as getInstance, so every PremiumManager shares one
        // BillingDataSource.
        if (BillingDataSource.instance == null) {
            synchronized (BillingDataSource.class) {
                if (BillingDataSource.instance == null) {
                    BillingDataSource.instance = new BillingDataSource(application, lifetimeSkus, subscriptionSkus, noSkus);
                }
            }
        }
        billingDataSource = BillingDataSource.instance;
        // This class removes neither forever observer, so both stay attached for as long as their
        // LiveData exists.
        billingDataSource.purchaseUpdates.observeForever(new CallbackDispatcher(this));
        // Must run after billingDataSource is assigned, because getSkuEntitlement reads its
        // skuStates.
        getPremiumStatus().observeForever(AppInfoExtractor.FALLBACK_EXTRACTOR);
    }

    public static PremiumManager getInstance() {
        if (instance == null) {
            synchronized (PremiumManager.class) {
                if (instance == null) {
                    App app = App.getApp();
                    instance = new PremiumManager(app);
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the Play Store check fails or the stored timestamp is in the recent
     * window. On a ginkgo device from manufacturer xiaomi that fails isXiaomiSafe, it returns true
     * only once ClockUtils.getDayCount exceeds 7. Every other path returns true.
     */
    public static boolean isPremiumUser() {
        if (!isPlayStoreInstalled()) return false;
        if (isWithinRecentPurchaseWindow()) return false;
        if ("ginkgo".equals(Build.DEVICE)) {
            if (DeviceInfo.manufacturer.equals("xiaomi") && !DeviceInfo.isXiaomiSafe()) {
                return ClockUtils.getDayCount() > 7L;
            }
            return true;
        }
        return true;
    }

    public static boolean isPlayStoreInstalled() {
        Context context = App.getApp();
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 1 is PackageManager.GET_ACTIVITIES. A missing com.android.vending package
            // throws and ends in the catch, giving false, and so does a label of "Market".
            String pendingAppName = (String) packageManager.getPackageInfo("com.android.vending", 1).applicationInfo.loadLabel(packageManager);
            if (pendingAppName == null) return false;
            if (pendingAppName.equals("Market")) return false;
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True when now lies between one day before and fifteen days after the stored
     * epoch-millisecond time, in the system zone. For example, stored at noon on day 10: any
     * moment from noon on day 9 up to just before noon on day 25 returns true. Returns false when
     * no path is stored.
     */
    public static boolean isWithinRecentPurchaseWindow() {
        if (AppSettings.getPath() == null) {
            return false;
        }

        Instant instant = Instant.ofEpochMilli(AppSettings.getLongPref(AppSettings.reportKey));
        LocalDateTime today = instant.atZone(ZoneId.systemDefault()).toLocalDateTime();

        if (LocalDateTime.now().isBefore(today.minusDays(1))) {
            return false;
        }

        today = today.plusDays(15);
        return LocalDateTime.now().isBefore(today);
    }

    /**
     * Does nothing while any source has no value. With no product active, it clears both prefs and
     * emits false. Otherwise it may broadcast, records the product and the current time, and emits
     * true.
     */
    public final void updatePremiumStatus(
            MediatorLiveData<Boolean> result,
            LiveData<Boolean> monthly,
            LiveData<Boolean> annually,
            LiveData<Boolean> lifetime
    ) {
        // Ensure all sources have emitted at least once
        Boolean isMonthly = monthly.getValue(); //Null - no prior data available
        Boolean isAnnually = annually.getValue();
        Boolean isLifetime = lifetime.getValue();

        if (isMonthly != null && isAnnually != null && isLifetime != null) {
            boolean isActive = isMonthly || isAnnually || isLifetime;
            if (!isActive) {
                AppSettings.removePref(AppSettings.pathKey);
                AppSettings.removePref(AppSettings.reportKey);

                result.setValue(false);
                return;
            }


            // Checked before the new timestamp is saved below, so any further emission within the
            // next fifteen days does not broadcast again.
            if (!PremiumManager.isWithinRecentPurchaseWindow()) {
                IntentUtils.broadcast("com.cyneren.acescreen.ACTION_SKU_PURCHASED", LocalBroadcastManager.getInstance(App.getApp()));
            }

            // Later checks overwrite pathKey, giving priority lifetime, then annual, then monthly.
            // For example, monthly and lifetime both true stores lifetime_premium.
            if (isMonthly) {
                AppSettings.saveString(AppSettings.pathKey, "monthly_premium_subscription");

            }
            if (isAnnually) {
                AppSettings.saveString(AppSettings.pathKey, "annual_premium_subscription");
            }
            if (isLifetime) {
                AppSettings.saveString(AppSettings.pathKey, "lifetime_premium");
            }
            long currentTime = System.currentTimeMillis();

            // Saved on every emission with an active product, which moves the recent-purchase
            // window forward.
            AppSettings.saveLong(AppSettings.reportKey, currentTime);

            // Update the result with the final state
            result.setValue(true);
        }
    }

    // Combine multiple SKUs and determine overall premium status
    public LiveData<Boolean> getPremiumStatus() {
        // Each call builds a new mediator and three new per-product entitlement LiveData.
        MediatorLiveData<Boolean> isPremium = new MediatorLiveData<>();

        LiveData<Boolean> monthly = getSkuEntitlement("monthly_premium_subscription");
        LiveData<Boolean> annually = getSkuEntitlement("annual_premium_subscription");
        LiveData<Boolean> lifetime = getSkuEntitlement("lifetime_premium");


        // All three observers run the same recomputation; the index only records which source each
        // one was attached to.
        isPremium.addSource(monthly, new PremiumStatusObserver(this, isPremium, monthly, annually, lifetime, 0));

        isPremium.addSource(annually, new PremiumStatusObserver(this, isPremium, monthly, annually, lifetime, 1));

        isPremium.addSource(lifetime, new PremiumStatusObserver(this, isPremium, monthly, annually, lifetime, 2));

        return isPremium;
    }

    /**
     * Returns null when BillingDataSource holds no state LiveData for the key.
     */
    public LiveData<Boolean> getSkuEntitlement(String skuKey) {
        LiveData purchaseLiveData = billingDataSource.skuStates.get(skuKey);
        if (purchaseLiveData == null) return null;
        MediatorLiveData<Boolean> entitlement = new MediatorLiveData<>();
        // Maps each SkuState emission to a Boolean through EntitlementMapper.INSTANCE.
        entitlement.addSource(purchaseLiveData, (Observer<BillingDataSource.SkuState>) state -> entitlement.setValue(EntitlementMapper.INSTANCE.apply(state)));
        return entitlement;
    }


    public void resumeBilling() {
        BillingDataSource billingDataSource = this.billingDataSource;
        // Guards the resume call; it is skipped when the field is null.
        if (billingDataSource != null) {
            billingDataSource.resume();
        }
    }
}
