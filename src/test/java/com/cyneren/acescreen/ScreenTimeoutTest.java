/*
 * Exercises the screen timeout countdown of the running PersistentService: how use restarts it,
 * how each screen-off method acts when it reaches zero, and how delays and the system
 * screen_off_timeout are bounded. Each test starts from ServiceRig.accepted(), saves timeout
 * settings, starts the service and advances the main looper with idleFor. It then reads
 * ScreenTimeoutManager's remainingLiveData, the wake lock level, the keyguard and the shadows of
 * the chosen screen-off path. The @After restores AsyncTask's serial executor and clears the
 * statics, because one test swaps that executor for a list that only collects queued work.
 */
package com.cyneren.acescreen;

import static com.cyneren.acescreen.ServiceRig.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.AsyncTask;
import android.os.Process;
import android.provider.Settings;

import com.cyneren.acescreen.models.ScreenTimeoutManager;
import com.cyneren.acescreen.models.VeilOverlay;
import com.cyneren.acescreen.models.WakeLockManager;
import com.cyneren.acescreen.services.ScreenOffAccessibilityService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import root.RootAccess;
import app.system.AppSettings;
import app.system.ScreenOffSupport;
import sensors.AccelerationState;

@RunWith(RobolectricTestRunner.class)
public class ScreenTimeoutTest {

    @After
    public void leaveNoServiceBehind() {
        // eachScreenOffMethodActsAtTheEndOfTheCountdown replaces the default executor with a list;
        // without this reset, later tests' AsyncTask work would never run.
        AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        ServiceRig.freshProcess();
    }

    @Test
    public void withoutUseTheCountdownEndsInTheScreenLockAndUseStartsItAgain() throws Exception {
        Application app = ServiceRig.accepted();
        // With a 5 s minimum, 3 s of idling leaves 2 s on the countdown, as the first assertion
        // expects.
        AppSettings.saveInt(AppSettings.minTimeoutKey, 5);
        AppSettings.saveString(AppSettings.screenOffMethodKey, ScreenOffSupport.accessibilityServiceKey);
        // The accessibility service is created and connected before the service starts, so its
        // shadow can record the lock screen global action.
        ScreenOffAccessibilityService accessibility = Robolectric.setupService(ScreenOffAccessibilityService.class);
        accessibility.onServiceConnected();
        Sensor accelerometer = ServiceRig.addSensor(Sensor.TYPE_ACCELEROMETER);
        ServiceRig.start(app);
        ScreenTimeoutManager timeout = ScreenTimeoutManager.getInstance();

        idleFor(Duration.ofSeconds(3));
        assertEquals(Long.valueOf(2), timeout.remainingLiveData.getValue());
        // A 5 m/s² reading on x is far above the motion threshold, so the phone counts as in use
        // and the countdown jumps to the maximum, which is 10 s while unset.
        ServiceRig.sense(accelerometer, 5f, 0f, 0f);
        idleFor(Duration.ofSeconds(1));
        assertEquals("in use the longer maximum applies", Long.valueOf(10), timeout.remainingLiveData.getValue());

        // The threshold crossing is backdated 2 s and the new reading is weak, so the phone is no
        // longer in use; the 10 s countdown then runs out with nothing after 9 s and one lock
        // action after 10.
        AccelerationState.lastAboveThreshold = Instant.now().minusSeconds(2);
        ServiceRig.sense(accelerometer, 1f, 0f, 0f);
        idleFor(Duration.ofSeconds(9));
        assertTrue(shadowOf(accessibility).getGlobalActionsPerformed().isEmpty());
        idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN),
                shadowOf(accessibility).getGlobalActionsPerformed());
        // After the screen-off action the wake lock is fully released (level 0).
        assertEquals(0, WakeLockManager.getInstance().lockLevel);
    }

    @Test
    public void eachScreenOffMethodActsAtTheEndOfTheCountdown() throws Exception {
        Application app = ServiceRig.accepted();
        // A 3 s minimum makes each 3 s idle below reach the end of one countdown.
        AppSettings.saveInt(AppSettings.minTimeoutKey, 3);
        List<Runnable> background = new ArrayList<>();
        // Queued AsyncTask work is collected instead of run, so the su power key press can be
        // counted without running a shell.
        AsyncTask.setDefaultExecutor(background::add);
        ServiceRig.start(app);
        ScreenTimeoutManager timeout = ScreenTimeoutManager.getInstance();

        // System timeout: the wake lock goes and the (shortened) system timeout turns the screen off.
        assertEquals(1, WakeLockManager.getInstance().lockLevel);
        // The system-timeout method only drops the wake lock from level 1 to 0, and the keyguard
        // stays unlocked.
        idleFor(Duration.ofSeconds(3));
        assertEquals(0, WakeLockManager.getInstance().lockLevel);
        assertFalse(ServiceRig.keyguardLocked(app));

        ServiceRig.deviceAdmin(app);
        // After switching to device admin, onUserActivity restarts the countdown so its next end
        // uses the new method.
        timeout.onUserActivity();
        idleFor(Duration.ofSeconds(3));
        assertTrue("device admin lockNow", ServiceRig.keyguardLocked(app));

        AppSettings.saveString(AppSettings.screenOffMethodKey, ScreenOffSupport.rootMethodKey);
        timeout.onUserActivity();
        idleFor(Duration.ofSeconds(3));
        // With the root method chosen but root not granted, nothing is queued.
        assertTrue("no su without root granted", background.isEmpty());
        RootAccess.getInstance().granted = true;
        timeout.onUserActivity();
        idleFor(Duration.ofSeconds(3));
        // Once granted, exactly one background task is queued for the power key press.
        assertEquals("the su power key press is queued", 1, background.size());

        // The overlay toggle shows the black veil instead, where overlays may be drawn.
        ShadowSettings.setCanDrawOverlays(true);
        // The toggle arrives as a system broadcast built from ACTION_PREFIX, not a local one.
        ServiceRig.broadcast(app, new Intent(ServiceRig.ACTION_PREFIX + "ACTION_TOGGLE_OVERLAY"));
        idleFor(Duration.ofSeconds(3));
        assertTrue(VeilOverlay.shown);
        // The count stays at 1, so with the veil shown no further su press is queued.
        assertEquals(1, background.size());
    }

    @Test
    public void delaysAreClampedAndTheSystemTimeoutIsOnlyShortenedWithWriteSettings() throws Exception {
        Application app = ServiceRig.accepted();
        AppSettings.saveInt(AppSettings.minTimeoutKey, 1);
        // The minimum is clamped to 3..60 seconds: a stored 1 becomes 3 and a stored 90 becomes
        // 60.
        assertEquals(3, ScreenOffSupport.getScreenOffDelay());
        AppSettings.saveInt(AppSettings.minTimeoutKey, 90);
        assertEquals(60, ScreenOffSupport.getScreenOffDelay());
        // While the phone is in use the delay comes from the maximum setting instead: 10 when
        // unset, 45 once saved.
        App.getApp().dataStore.active = true;
        assertEquals("unset maximum", 10, ScreenOffSupport.getScreenOffDelay());
        AppSettings.saveInt(AppSettings.maxTimeoutKey, 45);
        assertEquals(45, ScreenOffSupport.getScreenOffDelay());
        // Reset so the service started below does not begin in use.
        App.getApp().dataStore.active = false;

        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, "screen_off_timeout", 60000);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With WRITE_SETTINGS refused, starting the service must leave the 60000 ms system timeout
        // untouched.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ServiceRig.start(app);
        assertEquals(60000, Settings.System.getInt(resolver, "screen_off_timeout"));

        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once the op is allowed, a screen-on broadcast lowers the system timeout from 60000 to
        // 15000 ms.
        ServiceRig.broadcast(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(15000, Settings.System.getInt(resolver, "screen_off_timeout"));
        // A system timeout already below 15000 ms, here 10000, is left as it is, so the value is
        // only ever shortened.
        Settings.System.putInt(resolver, "screen_off_timeout", 10000);
        ServiceRig.broadcast(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals("never lengthened", 10000, Settings.System.getInt(resolver, "screen_off_timeout"));
    }
}
