/*
 * Robolectric tests for PremiumManager's rules, using the billing client's test hooks through
 * PremiumTest's static helpers. Before and after each test the billing singletons are dropped, so
 * no manager outlives its test. The recent-purchase window depends on two stored preferences: the
 * product id under pathKey and a time under reportKey. isPremiumUser depends on the Play Store
 * label, the device code, the manufacturer, the device name setting and the install age. The
 * premium LiveData follows purchases handed to the billing client: a re-query past the window
 * announces the purchase again, and a revoke clears both preferences.
 */
package com.cyneren.acescreen;

import static com.cyneren.acescreen.PremiumTest.ANNUAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import app.billing.PremiumManager;
import app.system.AppSettings;
import app.system.DeviceInfo;

/** The premium rules: the recent-purchase window, the free-user check, revoking and renewing. */
@RunWith(RobolectricTestRunner.class)
public class PremiumRulesTest {
    /**
     * One day in milliseconds, 86,400,000. With MARGIN it places report times just outside either
     * edge of the window.
     */
    private static final long DAY = Duration.ofDays(1).toMillis();
    // Past the edges by more than a clock change (the window is counted in local time).
    private static final long MARGIN = Duration.ofHours(2).toMillis();

    private Application app;

    /**
     * Each test starts from a freshly installed app with no PremiumManager or BillingDataSource
     * instance left from the previous test.
     */
    @Before
    public void setUp() throws Exception {
        app = TestHost.installed();
        PremiumTest.resetBilling();
    }

    /** Leaves the stand-in unpaid, knowing no product, for the tests that follow. */
    @After
    public void tearDown() {
        PremiumTest.resetBilling();
    }

    /** Follows the premium status as the screens do; the billing client connects first. */
    private LiveData<Boolean> premiumStatus() {
        // The empty forever-observer keeps the LiveData active without a lifecycle owner; it is
        // never removed, and the manager holding it is dropped by resetBilling after the test.
        LiveData<Boolean> status = PremiumManager.getInstance().getPremiumStatus();
        status.observeForever(value -> { });
        TestHost.idle();
        return status;
    }

    private static void requery() {
        // resumeBilling runs the billing query again. Idling lets its callbacks finish before the
        // test reads the stored preferences or the broadcast count.
        PremiumManager.getInstance().resumeBilling();
        TestHost.idle();
    }

    @Test
    public void recentPurchaseWindowRunsFromADayBeforeToFifteenDaysAfterThePurchase() throws Exception {
        PremiumTest.installPlayStore(app, "Google Play Store");
        premiumStatus();
        assertFalse(PremiumManager.isWithinRecentPurchaseWindow());

        // A purchased annual subscription opens the window and makes isPremiumUser false, so a
        // recent purchase overrides the free-user result.
        PremiumTest.hand(ANNUAL, BillingClient.SkuType.SUBS, "token-1", 0);
        assertTrue(PremiumManager.isWithinRecentPurchaseWindow());
        assertFalse(PremiumManager.isPremiumUser());

        // Removing only pathKey closes the window, so the window needs the stored product id as
        // well as the report time.
        AppSettings.removePref(AppSettings.pathKey);
        assertFalse(PremiumManager.isWithinRecentPurchaseWindow());

        // Both report times lie just past the edges. One is 15 days and 2 hours ago, past the end.
        // The other is 1 day and 2 hours ahead, before the start, which lies a day before the
        // purchase. With the window closed and the Play Store installed, isPremiumUser is true
        // again.
        long now = System.currentTimeMillis();
        AppSettings.saveLong(AppSettings.reportKey, now - 15 * DAY - MARGIN);
        AppSettings.saveString(AppSettings.pathKey, ANNUAL);
        assertFalse(PremiumManager.isWithinRecentPurchaseWindow());
        assertTrue(PremiumManager.isPremiumUser());
        AppSettings.saveLong(AppSettings.reportKey, now + DAY + MARGIN);
        assertFalse(PremiumManager.isWithinRecentPurchaseWindow());
    }

    @Test
    public void freeUserNeedsThePlayStore() {
        assertFalse(PremiumManager.isPremiumUser());
        PremiumTest.installPlayStore(app, "Market");
        assertFalse(PremiumManager.isPremiumUser());
        PremiumTest.installPlayStore(app, "Google Play Store");
        assertTrue(PremiumManager.isPremiumUser());
    }

    @Test
    public void renamedXiaomiGinkgoIsNotFreeForItsFirstWeek() throws Exception {
        PremiumTest.installPlayStore(app, "Google Play Store");
        ShadowBuild.setDevice("ginkgo");
        assertTrue(PremiumManager.isPremiumUser());   // another maker's ginkgo

        String maker = DeviceInfo.manufacturer;
        // DeviceInfo.manufacturer is a static field shared across tests, so finally restores it
        // even if an assertion fails.
        try {
            DeviceInfo.manufacturer = "xiaomi";
            assertTrue(PremiumManager.isPremiumUser());   // still its factory name
            Settings.Global.putString(app.getContentResolver(), "device_name", "Kitchen phone");
            assertFalse(PremiumManager.isPremiumUser());
            TestHost.installedAgo(Duration.ofDays(7).plusHours(1));
            assertFalse(PremiumManager.isPremiumUser());
            TestHost.installedAgo(Duration.ofDays(8).plusHours(1));
            assertTrue(PremiumManager.isPremiumUser());

            TestHost.installed();
            ShadowBuild.setDevice("lavender");
            assertTrue(PremiumManager.isPremiumUser());
        } finally {
            DeviceInfo.manufacturer = maker;
        }
    }

    @Test
    public void entitlementFollowsTheStandInsAnswer() throws Exception {
        // The observed status starts FALSE before any purchase is handed over.
        LiveData<Boolean> status = premiumStatus();
        assertEquals(Boolean.FALSE, status.getValue());
        // A one-element array lets the anonymous receiver raise a count the test can read and
        // reset.
        int[] announced = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0]++;
            }
        }, new IntentFilter("com.cyneren.acescreen.ACTION_SKU_PURCHASED"));

        // Pending: not entitled, nothing stored.
        PremiumTest.hand(ANNUAL, BillingClient.SkuType.SUBS, "token-1", 4);
        assertEquals(Boolean.FALSE, status.getValue());
        assertNull(AppSettings.getPath());

        // The same token, now in the purchased state, turns the status TRUE and stores ANNUAL
        // under pathKey.
        PremiumTest.hand(ANNUAL, BillingClient.SkuType.SUBS, "token-1", 0);
        assertEquals(Boolean.TRUE, status.getValue());
        assertEquals(ANNUAL, AppSettings.getPath());

        // Renewed: a re-query inside the window keeps it quiet; one past the window announces it again.
        announced[0] = 0;
        // The purchase has just written the current time under reportKey, so this re-query falls
        // inside the window and sends no ACTION_SKU_PURCHASED broadcast.
        requery();
        assertEquals(0, announced[0]);
        long before = System.currentTimeMillis();
        // A report time 20 days old is past the 15-day window. The next re-query then sends
        // exactly one broadcast and rewrites reportKey to a time no earlier than before.
        AppSettings.saveLong(AppSettings.reportKey, before - 20 * DAY);
        requery();
        assertEquals(1, announced[0]);
        assertTrue(AppSettings.getLongPref(AppSettings.reportKey) >= before);
        assertEquals(Boolean.TRUE, status.getValue());

        // Revoked: the store no longer holds the purchase.
        BillingClient.resetForTest();
        // After resetForTest the billing client holds no purchase. The re-query turns the status
        // FALSE and removes both pathKey and reportKey, which closes the window.
        requery();
        assertEquals(Boolean.FALSE, status.getValue());
        assertNull(AppSettings.getPath());
        assertFalse(AppSettings.hasPref(AppSettings.reportKey));
        assertFalse(PremiumManager.isWithinRecentPurchaseWindow());
    }
}
