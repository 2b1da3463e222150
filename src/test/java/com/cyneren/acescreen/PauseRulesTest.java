/*
 * Robolectric tests for when the sensing service pauses and resumes, and for locking the screen
 * when the power cable is pulled. Each test first sets the shadow power or battery state. Battery
 * state goes in as a sticky ACTION_BATTERY_CHANGED intent. The test then sends the broadcast that
 * reacts to that state and checks the sensing flags, ServiceStateHolder's state and the posted
 * notification. The free-tier test also installs a package named com.android.vending before
 * starting the service.
 */
package com.cyneren.acescreen;

import static com.cyneren.acescreen.ServiceRig.broadcast;
import static com.cyneren.acescreen.ServiceRig.posted;
import static com.cyneren.acescreen.ServiceRig.text;
import static com.cyneren.acescreen.ServiceRig.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.cyneren.acescreen.ServiceStateHolder.ServiceStatus;
import com.cyneren.acescreen.models.ScreenTimeoutManager;
import com.cyneren.acescreen.services.PersistentService;
import com.cyneren.acescreen.services.SensorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.system.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PauseRulesTest {

    /**
     * JUnit runs this after every test, passed or failed, so the ServiceRig.freshProcess reset
     * still happens when an assertion throws halfway through.
     */
    @After
    public void leaveNoServiceBehind() {
        ServiceRig.freshProcess();
    }

    /**
     * Sensing counts as on only when the sensor service's running flag and the timeout manager's
     * sessionRunning flag are both set; either one false reads as paused.
     */
    private static boolean sensing() {
        SensorService sensors = App.getApp().getSensorService();
        return sensors.running && ScreenTimeoutManager.getInstance().sessionRunning;
    }

    /**
     * Builds a battery-changed intent whose status follows plugged: 0 gives DISCHARGING and any
     * other value CHARGING. Scale is fixed at 100, so battery(0, 10) reads as 10 % and unplugged.
     */
    private static Intent battery(int plugged, int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged != 0 ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    @Test
    public void powerSaverAndLowBatteryPauseTheServiceUntilTheyEnd() throws Exception {
        // The unplugged 80 % state is made sticky before the service starts, so a receiver
        // registered during start can read it at once.
        Application app = ServiceRig.accepted();
        app.sendStickyBroadcast(battery(0, 80));
        ServiceRig.start(app);
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        assertTrue(sensing());

        // The shadow flag is changed before the broadcast, so any isPowerSaveMode read made in
        // response sees the new value.
        shadowOf(power).setIsPowerSaveMode(true);
        broadcast(app, new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        assertFalse(sensing());
        assertEquals(ServiceStatus.BATTERY_SAVER_BREAK, ServiceStateHolder.getState());
        assertEquals(app.getString(R.string.appNotificationPowerSaverBreakText), text(posted(app, 100)));
        shadowOf(power).setIsPowerSaveMode(false);
        broadcast(app, new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        assertTrue(sensing());

        // The level is made sticky before each battery event: 10 before ACTION_BATTERY_LOW and 30
        // before ACTION_BATTERY_OKAY. Any battery read made in response then agrees with the
        // event.
        app.sendStickyBroadcast(battery(0, 10));
        broadcast(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertFalse(sensing());
        assertEquals(ServiceStatus.LOW_BATTERY_BREAK, ServiceStateHolder.getState());
        app.sendStickyBroadcast(battery(0, 30));
        broadcast(app, new Intent(Intent.ACTION_BATTERY_OKAY));
        assertTrue(sensing());
    }

    @Test
    public void theFreeTierPausesAfterEachScreenOffUntilReloaded() throws Exception {
        Application app = ServiceRig.accepted();
        // Same package and label as PremiumTest.installPlayStore.
        // PremiumRulesTest.freeUserNeedsThePlayStore expects isPremiumUser to be true only once
        // this package has this label.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.nonLocalizedLabel = "Google Play Store";
        shadowOf(app.getPackageManager()).installPackage(store);
        ServiceRig.start(app);
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        assertTrue(sensing());

        // A full off-then-on screen cycle is delivered, with the interactive flag set before each
        // broadcast. The pause is checked only after the screen is back on.
        shadowOf(power).setIsInteractive(false);
        broadcast(app, new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(power).setIsInteractive(true);
        broadcast(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(sensing());
        assertEquals(ServiceStatus.FREEMIUM_BREAK, ServiceStateHolder.getState());
        assertEquals(app.getString(R.string.appNotificationAppUpdatedText), text(posted(app, 100)));

        // toggleService is the reload that ends the free-tier break. Idling runs its queued
        // main-thread work before sensing and the state are checked.
        PersistentService.toggleService();
        TestHost.idle();
        assertTrue(sensing());
        assertEquals(ServiceStatus.AUTO_MODE, ServiceStateHolder.getState());
        assertTrue("the reload leaves the service on", AppSettings.isScreenOffEnabled());
    }

    @Test
    public void pullingThePowerCableLocksTheScreenWhenAskedTo() throws Exception {
        Application app = ServiceRig.accepted();
        ServiceRig.deviceAdmin(app);
        // Starting while plugged into AC makes the first ACTION_POWER_DISCONNECTED a real change
        // from charging to unplugged.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_AC, 80));
        ServiceRig.start(app);

        // With lockOnUndockKey left at its default, this unplug must not lock the keyguard.
        app.sendStickyBroadcast(battery(0, 80));
        broadcast(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse("off by default", ServiceRig.keyguardLocked(app));

        // After the setting is switched on, the test plugs in over USB and then unplugs again. A
        // new connect and disconnect pair is therefore delivered with the setting on.
        AppSettings.saveBoolean(AppSettings.lockOnUndockKey, true);
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_USB, 80));
        broadcast(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        app.sendStickyBroadcast(battery(0, 80));
        broadcast(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(ServiceRig.keyguardLocked(app));
        assertEquals(1, ScreenTimeoutManager.getInstance().state);
        assertEquals(app.getString(R.string.usageNotificationActiveLockedTitle), title(posted(app, 100)));
    }
}
