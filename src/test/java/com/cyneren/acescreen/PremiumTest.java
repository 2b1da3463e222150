/*
 * Robolectric tests for the premium store screens, driven through the billing client's test hooks.
 * The static helpers here are shared with PremiumRulesTest: resetBilling, installPlayStore, offer,
 * hand and the product ids. offer registers a SkuDetails product and hand passes a purchase to the
 * client, then idles. Each test installs the app and the Play Store package and clears the billing
 * singletons both before and after it runs. The tests follow three paths: from the main menu into
 * PremiumActivity to a refused purchase, retry and restore from the no-connection page, and a
 * handed purchase reaching ReadyFragment.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.activities.PremiumActivity;
import com.cyneren.acescreen.models.billing.BillingDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.billing.PremiumManager;
import app.premium.NoConnectionFragment;
import app.premium.PremiumStoreFragment;
import app.premium.ReadyFragment;
import app.system.AppSettings;

import timber.log.Timber;

/** The premium store with the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * Product ids used in offers and purchases, and compared with AppSettings.getPath after a
     * purchase is stored.
     */
    static final String ANNUAL = "annual_premium_subscription";
    static final String LIFETIME = "lifetime_premium";

    private Application app;

    /** Drops the billing singletons an earlier test left (its client disconnected), and the stand-in's store. */
    static void resetBilling() {
        if (BillingDataSource.instance != null) {
            BillingDataSource.instance.billingClient.endConnection();
        }
        BillingDataSource.instance = null;
        PremiumManager.instance = null;
        BillingClient.resetForTest();
        // ServiceStateHolder's instance is cleared here too, so every caller of resetBilling also
        // starts without the previous holder.
        ServiceStateHolder.instance = null;
    }

    /**
     * The label matters as well as the package name: PremiumRulesTest expects "Market" to leave
     * isPremiumUser false and "Google Play Store" to make it true.
     */
    static void installPlayStore(Application app, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The stand-in store offers this product from now on. */
    static void offer(String sku, String type) throws Exception {
        // sku and type are pasted into the JSON unescaped, so they must be plain ids with no
        // quotes or backslashes. Price is a fixed text.
        BillingClient.addSkuDetailsForTest(new SkuDetails(
                "{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"4,99 €\"}"));
    }

    /** A test's own purchase handed to the stand-in store (state 0 purchased, 4 pending). */
    static void hand(String sku, String type, String token, int state) throws Exception {
        // The purchase carries a single product id and acknowledged false;
        // handedPurchaseIsAcknowledgedAndTurnsPremiumOn expects it to end as
        // PURCHASED_AND_ACKNOWLEDGED. Idling afterwards lets the purchase callbacks run before the
        // caller asserts.
        BillingClient.handPurchaseForTest(type, new Purchase("{\"productIds\":[\"" + sku + "\"],\"purchaseToken\":\""
                + token + "\",\"purchaseState\":" + state + ",\"acknowledged\":false}", "signature"));
        TestHost.idle();
    }

    @Before
    public void setUp() throws Exception {
        // Every test here starts with the Play Store package carrying the label under which
        // PremiumRulesTest expects isPremiumUser to be true.
        app = TestHost.installed();
        resetBilling();
        installPlayStore(app, "Google Play Store");
    }

    /** Leaves the stand-in unpaid, knowing no product, for the tests that follow. */
    @After
    public void tearDown() {
        resetBilling();
    }

    private PremiumActivity openStore() {
        // setup() takes the activity through create, start and resume. Idling then runs the queued
        // billing callbacks, so the fragment chosen from the query result is in place.
        PremiumActivity store = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        TestHost.idle();
        return store;
    }

    private static Fragment shown(PremiumActivity store) {
        // Returns whichever page fills premium_container: the store, the no-connection page or the
        // ready page.
        return store.getSupportFragmentManager().findFragmentById(R.id.premium_container);
    }

    private static boolean premiumItemVisible(MainActivity main) {
        // Idles first so pending main-thread work, such as a premium status change, is applied
        // before the menu item is read.
        TestHost.idle();
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_premium).isVisible();
    }

    @Test
    public void menuOpensAnUnpaidStoreWhosePurchaseTheStandInRefuses() throws Exception {
        offer(ANNUAL, BillingClient.SkuType.SUBS);
        offer(LIFETIME, BillingClient.SkuType.INAPP);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The premium menu item shows while nothing has been bought.
        assertTrue(premiumItemVisible(main));
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_premium));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), intent.getComponent().getClassName());

        PremiumActivity store = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        TestHost.idle();
        PremiumStoreFragment page = (PremiumStoreFragment) shown(store);
        assertEquals(Boolean.FALSE, store.premiumStatus.getValue());
        assertNull(AppSettings.getPath());
        View purchase = page.getView().findViewById(R.id.purchase_button);
        assertEquals(View.VISIBLE, purchase.getVisibility());

        // Logs are cleared and a DebugTree is planted only around the click, so the billing
        // failure message reaches ShadowLog. uprootAll removes the tree again so it does not log
        // for later tests.
        ShadowLog.clear();
        Timber.plant(new Timber.DebugTree());
        purchase.performClick();
        TestHost.idle();
        Timber.uprootAll();
        assertTrue(logged("Billing failed: Purchases are not available in this build (billing stand-in)."));
        // After the refusal the billing-flow flag is back to false, the store page stays shown and
        // the status remains unpaid.
        assertEquals(Boolean.FALSE, store.billingDataSource.billingFlowInProcess.getValue());
        assertTrue(shown(store) instanceof PremiumStoreFragment);
        assertEquals(Boolean.FALSE, store.premiumStatus.getValue());
    }

    private static boolean logged(String message) {
        // Matches the message text exactly, at any tag or priority.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void retryAndRestoreQueryTheStandInAgain() throws Exception {
        // No product is offered yet, so the first query shows NoConnectionFragment.
        PremiumActivity store = openStore();
        assertTrue(shown(store) instanceof NoConnectionFragment);

        // With only the lifetime product offered, retry shows the lifetime option and hides the
        // annual one, so the page lists only products the client returns.
        offer(LIFETIME, BillingClient.SkuType.INAPP);
        shown(store).getView().findViewById(R.id.button).performClick();
        TestHost.idle();
        View page = shown(store).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.radioLifetime).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.radioAnnual).getVisibility());

        // The annual product is offered after the page is built. Restore queries again, shows the
        // restoring toast and then reveals the annual option and the purchase button.
        offer(ANNUAL, BillingClient.SkuType.SUBS);
        page.findViewById(R.id.restore_button).performClick();
        TestHost.idle();
        assertEquals(app.getString(R.string.store_toast_restoring), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.radioAnnual).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.purchase_button).getVisibility());
    }

    @Test
    public void handedPurchaseIsAcknowledgedAndTurnsPremiumOn() throws Exception {
        offer(ANNUAL, BillingClient.SkuType.SUBS);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        PremiumActivity store = openStore();
        assertTrue(shown(store) instanceof PremiumStoreFragment);

        // Taken before the purchase as a lower bound for the reportKey time the purchase writes.
        long before = System.currentTimeMillis();
        hand(ANNUAL, BillingClient.SkuType.SUBS, "token-1", 0);
        assertEquals(BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED,
                store.billingDataSource.skuStates.get(ANNUAL).getValue());
        assertEquals(Boolean.TRUE, store.premiumStatus.getValue());
        assertEquals(ANNUAL, AppSettings.getPath());
        assertTrue(AppSettings.getLongPref(AppSettings.reportKey) >= before);
        assertTrue(shown(store) instanceof ReadyFragment);
        // The purchase makes isPremiumUser false, and MainActivity hides its premium menu item.
        assertFalse(PremiumManager.isPremiumUser());
        assertFalse(premiumItemVisible(main));
    }
}
