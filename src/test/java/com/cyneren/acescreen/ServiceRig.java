/*
 * Test helper that starts the app's persistent service the way the app does and resets
 * process-wide statics between tests. freshProcess clears singletons, service flags, settings
 * caches and sensor readings. accepted calls it before installing the app and storing accepted
 * terms and the screen-off switch. start calls PersistentService.launch, takes the recorded start
 * intent, runs create and startCommand, then lets the main looper run 400 ms. The other helpers
 * reach the bound SensorService's manager to add sensors and feed events, set up device admin,
 * send system and local broadcasts and read posted notifications; several idle the looper so
 * queued work is handled before assertions.
 */
package com.cyneren.acescreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.acescreen.models.DeviceStateMonitor;
import com.cyneren.acescreen.models.LockscreenGuardian;
import com.cyneren.acescreen.models.Metrics;
import com.cyneren.acescreen.models.ScreenTimeoutManager;
import com.cyneren.acescreen.models.TouchActivityMonitor;
import com.cyneren.acescreen.models.VeilOverlay;
import com.cyneren.acescreen.models.WakeLockManager;
import com.cyneren.acescreen.receivers.AdminReceiver;
import com.cyneren.acescreen.services.PersistentService;
import com.cyneren.acescreen.services.ScreenOffAccessibilityService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;

import root.RootAccess;
import app.system.AppSettings;
import app.system.LastShown;
import app.system.ScreenOffSupport;
import sensors.AccelerationState;
import sensors.OrientationSensor;
import sensors.ProximitySensor;

/** Runs PersistentService as the app starts it, with the statics a former test left cleared. */
final class ServiceRig {
    /**
     * Prefix of the app's own intent actions; local() prepends it, and tests use it for system
     * broadcasts such as the overlay toggle.
     */
    static final String ACTION_PREFIX = "com.cyneren.acescreen.intent.";

    private ServiceRig() {
    }

    /** The process state a fresh start has: no service, no singletons, no sensor readings. */
    static void freshProcess() {
        // The running flag and both pending flags are cleared together, so the next test's launch
        // finds no running service and no pending start or stop.
        PersistentService.running = false;
        PersistentService.STARTER.startPending = PersistentService.STARTER.stopPending = false;
        ScreenTimeoutManager.instance = null;
        DeviceStateMonitor.instance = null;
        WakeLockManager.instance = null;
        LockscreenGuardian.instance = null;
        ServiceStateHolder.instance = null;
        Metrics.instance = null;
        RootAccess.instance = null;
        ScreenOffAccessibilityService.instance = null;
        TouchActivityMonitor.overlay = null;
        TouchActivityMonitor.motionEnabled = false;
        // The last touch is reset to null, so a previous test's touch cannot count as recent use.
        TouchActivityMonitor.lastTouchLiveData.setValue(null);
        VeilOverlay.shown = false;
        VeilOverlay.current = null;
        AppSettings.refreshNeeded = false;
        AppSettings.overlayActive = false;
        // A new list, so no test shares the stored list object of an earlier one.
        AppSettings.storedList = new ArrayList<>();
        AppSettings.lastLoadedJson = null;
        // An empty name rather than null, matching no package in an excluded list.
        LastShown.packageName = "";
        AccelerationState.available = AccelerationState.active = false;
        AccelerationState.value = null;
        AccelerationState.lastAboveThreshold = null;
        OrientationSensor.available = OrientationSensor.active = false;
        OrientationSensor.value = null;
        ProximitySensor.available = ProximitySensor.active = false;
        ProximitySensor.value = null;
    }

    /** Installed, terms of use accepted (what the legal slide stores) and the service switched on. */
    static Application accepted() throws Exception {
        // Statics are cleared before installing, so the new app sees nothing from an earlier test.
        freshProcess();
        Application app = TestHost.installed();
        AppSettings.saveBoolean(AppSettings.licenseKey, true);
        AppSettings.saveBoolean(AppSettings.firstRunKey, true);
        AppSettings.setScreenOffEnabled(true);
        return app;
    }

    /** PersistentService.launch as the app calls it, then the start Android would make of it. */
    static PersistentService start(Application app) {
        // launch only records a start request; the service is built from that recorded intent with
        // startCommand flags 0 and start id 1.
        PersistentService.launch(app);
        Intent intent = started(app);
        PersistentService service = Robolectric.buildService(PersistentService.class, intent)
                .create().startCommand(0, 1).get();
        // Lets work the service posts within its first 400 ms run before the caller asserts.
        idleFor(Duration.ofMillis(400));
        return service;
    }

    /** The sensor manager of the SensorService that App binds (bound once the main looper idles). */
    static SensorManager sensorManager() {
        // The binding completes only once the main looper idles, so this idle must come before
        // getSensorService.
        TestHost.idle();
        return App.getApp().getSensorService().sensorManager;
    }

    static Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        // A range of 5 makes readings of 0 near and 5 far, which the proximity tests rely on.
        shadowOf(sensor).setMaximumRange(5f);
        shadowOf(sensorManager()).addSensor(sensor);
        return sensor;
    }

    static void sense(Sensor sensor, float... values) {
        // The event is stamped with elapsed realtime and sent to all listeners, then the looper is
        // idled so broadcasts it triggers are handled.
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        TestHost.idle();
    }

    /** The app made device admin (AdminReceiver) and chosen as the screen-off method. */
    static void deviceAdmin(Application app) {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        AppSettings.saveString(AppSettings.screenOffMethodKey, ScreenOffSupport.deviceAdminMethodKey);
    }

    static boolean keyguardLocked(Application app) {
        return ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    /** The next start of PersistentService the app asked for (App's SensorService binding aside). */
    static Intent started(Application app) {
        // Drains the started-service queue, skipping other services such as App's SensorService;
        // returns null once no PersistentService start remains, and the skipped intents are
        // consumed too.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (PersistentService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static void broadcast(Application app, Intent intent) {
        app.sendBroadcast(intent);
        // The idle delivers the broadcast to registered receivers before the caller checks state.
        TestHost.idle();
    }

    static void local(Application app, String action) {
        // Sent through LocalBroadcastManager, so only receivers registered there get it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(ACTION_PREFIX + action));
        TestHost.idle();
    }

    static Notification posted(Application app, int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    static String title(Notification notification) {
        // String.valueOf turns a missing title into the string "null" rather than throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
