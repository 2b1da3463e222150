/*
 * Checks the in-use verdict that PersistentService writes to App's DetectionState on each local
 * ACTION_SENSOR_RAW_DATA broadcast. Tests set sensor statics directly through moving and lying,
 * send one tick, and read active together with the motion and faceDown counts. Other inputs
 * covered are a recent touch, an excluded foreground package, charging or desk dock combined with
 * the usage mode and, on the lock screen, a covered proximity sensor. @Before gets the accepted
 * app from ServiceRig and @After clears the statics for the next test.
 */
package com.cyneren.acescreen;

import static com.cyneren.acescreen.ServiceRig.broadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.BatteryManager;

import com.cyneren.acescreen.models.ScreenTimeoutManager;
import com.cyneren.acescreen.models.TouchActivityMonitor;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;

import app.system.AppSettings;
import app.system.LastShown;
import sensors.AccelerationSample;
import sensors.AccelerationState;
import sensors.DetectionState;
import sensors.OrientationReading;
import sensors.OrientationSensor;
import sensors.ProximitySensor;

/** PersistentService's verdict on each ACTION_SENSOR_RAW_DATA tick: is the phone in use. */
@RunWith(RobolectricTestRunner.class)
public class SensorTickTest {
    private Application app;

    @Before
    public void running() throws Exception {
        app = ServiceRig.accepted();
    }

    @After
    public void leaveNoServiceBehind() {
        ServiceRig.freshProcess();
    }

    private DetectionState tick() {
        // The broadcast is sent locally and the looper idled, so the verdict is written before
        // dataStore is returned.
        ServiceRig.local(app, "ACTION_SENSOR_RAW_DATA");
        return App.getApp().dataStore;
    }

    /**
     * The reading is fixed at 0.1 on x; only lastAboveThreshold, now or null, decides whether the
     * tick sees motion.
     */
    private static void moving(boolean moving) {
        AccelerationState.active = true;
        AccelerationState.value = new AccelerationSample(0.1f, 0f, 0f);
        AccelerationState.lastAboveThreshold = moving ? Instant.now() : null;
    }

    private static void lying(double pitch, double roll) {
        OrientationSensor.active = true;
        OrientationSensor.value = new OrientationReading(pitch, roll);
    }

    @Test
    public void motionAndOrientationDecideUse() {
        ServiceRig.start(app);
        moving(true);
        assertTrue(tick().active);
        // A moving tick is expected to set the motion count to 1.
        assertEquals(1, App.getApp().dataStore.motion);
        moving(false);
        assertFalse(tick().active);

        // Pitch 40 with roll 10 counts as held up even without motion.
        lying(40, 10);
        assertTrue("held up", tick().active);
        assertEquals(1, App.getApp().dataStore.faceDown);
        // Pitch 2 and roll 3 is flat face up; with no motion it is not use.
        lying(2, 3);
        assertFalse("flat face up and still", tick().active);

        // Roll 175 is face down, and the far proximity reading leaves the sensor uncovered.
        lying(4, 175);
        ProximitySensor.active = true;
        ProximitySensor.value = false;
        assertFalse("face down and still", tick().active);
        moving(true);
        DetectionState faceDown = tick();
        assertTrue(faceDown.active);
        assertEquals(1, faceDown.faceDown);
        // With the proximity sensor covered, the face-down count drops to 0 while motion still
        // makes the tick active.
        ProximitySensor.value = true;
        assertEquals("covered: only the motion counts", 0, tick().faceDown);
    }

    @Test
    public void aRecentTouchOrAnExcludedForegroundAppCountAsUse() {
        ServiceRig.start(app);
        moving(false);
        // The touch monitor is enabled, so a touch stamped now counts as use and one 2 s old no
        // longer does.
        TouchActivityMonitor.motionEnabled = true;
        TouchActivityMonitor.lastTouchLiveData.setValue(Instant.now());
        assertTrue(tick().active);
        TouchActivityMonitor.lastTouchLiveData.setValue(Instant.now().minusSeconds(2));
        assertFalse(tick().active);

        // The saved list holds the reader package, so a tick while LastShown names it counts as
        // use, and one with another package does not.
        AppSettings.saveStringList(new ArrayList<>(Collections.singletonList("com.example.reader")));
        LastShown.packageName = "com.example.reader";
        assertTrue(tick().active);
        LastShown.packageName = "com.example.other";
        assertFalse(tick().active);
    }

    @Test
    public void dockingAndChargingSkipTheReadingsUnlessTheModeSaysOtherwise() {
        AppSettings.saveString(AppSettings.chargingSetting, "1");
        AppSettings.saveString(AppSettings.usageModeKey, "1");
        // A sticky battery broadcast reports USB charging, which the service can read once it
        // starts.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        ServiceRig.start(app);
        moving(true);
        // With usage mode "1" while charging, motion alone does not make the tick active; mode "0"
        // restores it and mode "3" keeps the tick active even when still.
        assertFalse("charging: the accelerometer is ignored", tick().active);
        AppSettings.saveString(AppSettings.usageModeKey, "0");
        assertTrue(tick().active);
        AppSettings.saveString(AppSettings.usageModeKey, "3");
        moving(false);
        assertTrue("mode 3 keeps the screen on while charging", tick().active);

        AppSettings.saveString(AppSettings.usageModeKey, "1");
        AppSettings.saveBoolean(AppSettings.deskDockSetting, true);
        // The sticky intent carries the desk state, and the extra-less broadcast then prompts the
        // running service to act on the dock.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_DOCK_EVENT)
                .putExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_DESK));
        broadcast(app, new Intent(Intent.ACTION_DOCK_EVENT));
        lying(40, 10);
        // While docked in mode "1", the held-up orientation that was use earlier no longer counts.
        assertFalse("docked: orientation is skipped too", tick().active);
    }

    @Test
    public void onTheLockScreenACoveredProximitySensorLocksOncePerScreenOn() {
        // Device admin is chosen and the keyguard reported locked before start; the manager is
        // then expected in state 2.
        ServiceRig.deviceAdmin(app);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Sensor proximity = ServiceRig.addSensor(Sensor.TYPE_PROXIMITY);
        ServiceRig.start(app);
        ScreenTimeoutManager timeout = ScreenTimeoutManager.getInstance();
        assertEquals(2, timeout.state);

        // 5 equals the proximity sensor's maximum range, so this reading is far and the tick is
        // not use.
        ServiceRig.sense(proximity, 5f);
        assertFalse(App.getApp().dataStore.active);
        ServiceRig.sense(proximity, 0f);
        // The near reading right after does not change the state, because the first far reading
        // disarmed the guard.
        assertEquals("a first far reading disarms the guard", 2, timeout.state);

        broadcast(app, new Intent(Intent.ACTION_SCREEN_ON));
        ServiceRig.sense(proximity, 0f);
        // After a screen-on, a covered sensor moves the manager to state 1 and sets timedOut.
        assertEquals(1, timeout.state);
        assertTrue(timeout.timedOut);
        assertFalse(App.getApp().dataStore.active);
    }
}
