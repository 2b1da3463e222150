/*
 * Robolectric tests of the home screen's cards in MainActivity: the service toggle, the mode and
 * timeout cards, the sensor and touch cards, the battery card, the excluded-apps card and the
 * tooltip receiver. Each test starts from resetStatics and the preferences of a set-up app, then
 * opens the home destination through the launcher intent. Robolectric only records requests to
 * start or stop PersistentService, so runServiceRequests plays the host's part: it builds the
 * service on the first start, delivers each start command with a rising start id, destroys it on a
 * stop, and advances the main looper past the service's delayed resume. tearDown destroys whatever
 * service and activity a test left behind.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.models.DeviceStateMonitor;
import com.cyneren.acescreen.models.ScreenTimeoutManager;
import com.cyneren.acescreen.models.TouchActivityMonitor;
import com.cyneren.acescreen.models.WakeLockManager;
import com.cyneren.acescreen.services.PersistentService;
import com.cyneren.acescreen.ui.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.system.AppSettings;
import sensors.AccelerationState;
import sensors.OrientationSensor;
import sensors.ProximitySensor;

/** The service, mode, timeout and sensor cards of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    Application app;
    ActivityController<MainActivity> activity;
    /**
     * The one PersistentService instance built by runServiceRequests; null until a start is
     * carried out, and null again after a stop.
     */
    ServiceController<PersistentService> service;
    /**
     * Counts start commands across a test, so each onStartCommand gets a fresh start id beginning
     * at 1.
     */
    int startId;

    /** Static state that outlives a test in Robolectric's shared classloader. */
    static void resetStatics() {
        // Singletons are nulled so the next getInstance builds a fresh one; the shared LiveData
        // objects are kept but emptied, so observers added by a new screen start with no value.
        PersistentService.running = false;
        PersistentService.STARTER.startPending = PersistentService.STARTER.stopPending = false;
        AppSettings.refreshNeeded = false;
        ServiceStateHolder.instance = null;
        DeviceStateMonitor.instance = null;
        ScreenTimeoutManager.instance = null;
        WakeLockManager.instance = null;
        TouchActivityMonitor.overlay = null;
        TouchActivityMonitor.motionEnabled = false;
        TouchActivityMonitor.lastTouchLiveData.setValue(null);
        AccelerationState.value = null;
        AccelerationState.lastAboveThreshold = null;
        AccelerationState.liveData.setValue(null);
        OrientationSensor.value = null;
        OrientationSensor.liveData.setValue(null);
        ProximitySensor.value = null;
        // Resets the sensor manager shadow so sensors added in one test are not seen in the next.
        ShadowSensorManager.reset();
    }

    @Before
    public void setUp() throws Exception {
        // The install comes first and the statics are reset after it; the three flags below then
        // route MainActivity's launch to the home screen, which openHome asserts.
        app = TestHost.installed();
        resetStatics();
        // A set-up app: terms answered and onboarding done, as MainActivity's first-run route reads them.
        AppSettings.saveBoolean(AppSettings.licenseKey, true);
        AppSettings.saveBoolean(AppSettings.firstRunKey, true);
        AppSettings.saveBoolean(AppSettings.setupDoneKey, true);
    }

    @After
    public void tearDown() {
        // service is null when no start was carried out or when a stop already destroyed it.
        if (service != null) {
            service.destroy();
        }
        if (activity != null) {
            // The activity is taken down through each lifecycle step in order rather than
            // destroyed directly from the resumed state.
            activity.pause().stop().destroy();
        }
    }

    HomeFragment openHome() {
        // The package's launch intent gives MainActivity the same intent a launcher tap would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup();
        TestHost.idle();
        NavHostFragment host = (NavHostFragment) activity.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // The home destination must be current; the HomeFragment is then the nav host's primary
        // navigation fragment.
        assertEquals(R.id.nav_home, host.getNavController().getCurrentDestination().getId());
        return (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static View card(HomeFragment home, int container) {
        // Each card is a child fragment of the home fragment in the given container; requireView
        // throws if that card's view has not been created.
        return home.getChildFragmentManager().findFragmentById(container).requireView();
    }

    /** The host's part for started services: Robolectric records start/stop requests, this carries them out. */
    void runServiceRequests() {
        Intent intent;
        // Start requests are drained in order: the service is created once, on the first request,
        // and every request then reaches onStartCommand with the next start id.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(PersistentService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // Any recorded stop destroys the live service and clears the field, so a later start
        // builds a new instance; stop records with no live service are simply consumed.
        while (shadowOf(app).getNextStoppedService() != null) {
            if (service != null) {
                service.destroy();
                service = null;
            }
        }
        // The service waits 333 ms for SensorService before it resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    HomeFragment homeWithServiceOn() {
        HomeFragment home = openHome();
        // One click on the service card's button from the stopped state requests a start, and
        // runServiceRequests then carries it out.
        card(home, R.id.service_container).findViewById(R.id.button).performClick();
        runServiceRequests();
        return home;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceCardClickStartsTheForegroundServiceAndASecondStopsIt() {
        HomeFragment home = openHome();
        View card = card(home, R.id.service_container);
        // The first click must run PersistentService in the foreground with notification id 100;
        // the second must stop it, leaving the service field null.
        assertEquals(app.getString(R.string.service_state_stopped), text(card, R.id.button));

        card.findViewById(R.id.button).performClick();
        runServiceRequests();
        assertTrue(PersistentService.running);
        assertEquals(100, shadowOf(service.get()).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertEquals(app.getString(R.string.service_state_active), text(card, R.id.button));

        card.findViewById(R.id.button).performClick();
        runServiceRequests();
        assertFalse(PersistentService.running);
        assertNull(service);
        assertEquals(app.getString(R.string.service_state_stopped), text(card, R.id.button));
    }

    @Test
    public void modeCardTogglesAndTimeoutCardCountsDownAndOpensTheIdleTimeoutScreen() {
        // 60 s is the top of the idle delay's 3..60 s range, so the timeout card starts at 1:00
        // and, after three seconds of looper time, must read 0:57.
        AppSettings.saveInt(AppSettings.minTimeoutKey, 60);
        HomeFragment home = homeWithServiceOn();
        View mode = card(home, R.id.mode_container);
        View timeout = card(home, R.id.timeout_container);
        assertEquals(app.getString(R.string.auto_mode_button), text(mode, R.id.button));
        assertEquals("1:00", text(timeout, R.id.button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0:57", text(timeout, R.id.button));

        // The mode button switches to manual usage and disables the timeout button; a second click
        // returns to automatic mode.
        mode.findViewById(R.id.button).performClick();
        TestHost.idle();
        assertTrue(AppSettings.isManualUsageEnabled());
        assertEquals(app.getString(R.string.mode_manual), text(mode, R.id.button));
        assertFalse(timeout.findViewById(R.id.button).isEnabled());
        mode.findViewById(R.id.button).performClick();
        TestHost.idle();
        assertEquals(app.getString(R.string.auto_mode_button), text(mode, R.id.button));

        // Back in automatic mode, a timeout button click must navigate to the idle-timeout screen.
        timeout.findViewById(R.id.button).performClick();
        TestHost.idle();
        assertEquals(R.id.nav_idle_timeout,
                Navigation.findNavController(activity.get(), R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void sensorEventsShowInTheOrientationAccelerationAndTouchCards() {
        // Overlay drawing is allowed before the service starts; the touch check below dispatches
        // through TouchActivityMonitor.overlay, which it expects to exist by then.
        ShadowSettings.setCanDrawOverlays(true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are registered with the shadow before the service starts, so its listeners
        // can attach to them.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        HomeFragment home = homeWithServiceOn();
        View orientation = card(home, R.id.orientation_container);
        View acceleration = card(home, R.id.acceleration_container);
        View touch = card(home, R.id.touch_container);
        assertEquals(app.getString(R.string.sensor_no_data), text(acceleration, R.id.acceleration));

        // Face up, lying flat, with a jolt along z (the first reading passes 80% through the high-pass filter).
        for (int i = 0; i < 2; i++) {
            // The expected acceleration is 9.81 × 0.64, about 6.278, shown to three decimals; with
            // gravity only along +z, tilt and roll are both expected at 0.0°.
            send(sensors, magnetometer, 0f, 22f, -40f);
            send(sensors, accelerometer, 0f, 0f, 9.81f);
            TestHost.idle();
        }
        assertEquals(String.format("%.3f m/s\u00b2", 9.81f * 0.64f), text(acceleration, R.id.acceleration));
        // This jolt must be large enough for the acceleration checkmark to show.
        assertEquals(View.VISIBLE, acceleration.findViewById(R.id.checkmark).getVisibility());
        assertEquals(String.format("%.1f\u00b0", 0.0), text(orientation, R.id.tilt));
        assertEquals(String.format("%.1f\u00b0", 0.0), text(orientation, R.id.roll));

        assertEquals(View.GONE, touch.findViewById(R.id.checkmark).getVisibility());
        // An ACTION_OUTSIDE event sent straight to the monitor's overlay stands for a touch
        // elsewhere on screen; the touch checkmark must be hidden before it and visible after.
        TouchActivityMonitor.overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        TestHost.idle();
        assertEquals(View.VISIBLE, touch.findViewById(R.id.checkmark).getVisibility());
    }

    @Test
    public void batteryCardTextFollowsTheDeviceStateAndTheBreaks() {
        // Only the charging and car-dock settings are turned on; the checkmark cases further down
        // depend on exactly these two.
        AppSettings.saveString(AppSettings.chargingSetting, "1");
        AppSettings.saveBoolean(AppSettings.carDockSetting, true);
        View card = card(openHome(), R.id.battery_container);
        DeviceStateMonitor monitor = DeviceStateMonitor.getInstance();
        // A null state must read as unknown battery.
        monitor.stateLiveData.setValue(null);
        assertEquals(app.getString(R.string.info_battery_unknown), text(card, R.id.current_state));
        // status, plug type: each text in turn; their docking settings are off, so no checkmark.
        int[][] cases = {
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 0, R.string.info_battery_discharging},
                {BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_WIRELESS, R.string.info_battery_wireless},
                {BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, R.string.info_battery_ac},
                {BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB, R.string.info_battery_usb},
                {BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_DOCK, R.string.info_battery_unknown_plug},
                {BatteryManager.BATTERY_STATUS_FULL, 0, R.string.info_battery_not_plugged},
        };
        for (int[] c : cases) {
            // Each case publishes a status and plug type with no car dock; publish derives plugged
            // from a non-zero plug type.
            publish(monitor, c[0], c[1], false);
            assertEquals(app.getString(c[2]), text(card, R.id.current_state));
            assertEquals(View.GONE, card.findViewById(R.id.check_mark).getVisibility());
        }
        // Charging with the charging setting on is the one plain case here that shows the
        // checkmark.
        publish(monitor, BatteryManager.BATTERY_STATUS_CHARGING, 0, false);
        assertEquals(app.getString(R.string.info_battery_charging), text(card, R.id.current_state));
        assertEquals(View.VISIBLE, card.findViewById(R.id.check_mark).getVisibility());
        // Unplugged with its setting off: the checkmark of the charging state goes.
        publish(monitor, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, false);
        assertEquals(View.GONE, card.findViewById(R.id.check_mark).getVisibility());

        MutableLiveData<ServiceStateHolder.ServiceStatus> status = ServiceStateHolder.getInstance().liveStatus;
        // Setting the service status directly replaces the device-state text with a break text,
        // and the low-battery break shows the cross.
        status.setValue(ServiceStateHolder.ServiceStatus.LOW_BATTERY_BREAK);
        assertEquals(app.getString(R.string.home_low_battery_break), text(card, R.id.current_state));
        assertEquals(View.VISIBLE, card.findViewById(R.id.cross_mark).getVisibility());
        status.setValue(ServiceStateHolder.ServiceStatus.BATTERY_SAVER_BREAK);
        assertEquals(app.getString(R.string.home_battery_saver_break), text(card, R.id.current_state));
        // A plugged car dock with its setting on shows the checkmark over the cross.
        publish(monitor, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.check_mark).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.cross_mark).getVisibility());
    }

    @Test
    public void homeHearsTooltipDismissalsOnlyWhileStarted() {
        // sendBroadcast returns whether any receiver matched, so the home screen's receiver must
        // exist after opening, be gone once paused and stopped, and be back after start and
        // resume.
        openHome();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        Intent dismissed = new Intent("com.cyneren.acescreen.intent.ACTION_TOOLTIP_DISMISSED");
        assertTrue(broadcasts.sendBroadcast(dismissed));
        activity.pause().stop();
        assertFalse(broadcasts.sendBroadcast(dismissed));
        activity.start().resume();
        assertTrue(broadcasts.sendBroadcast(dismissed));
    }

    static void publish(DeviceStateMonitor monitor, int status, int plugType, boolean carDock) {
        // Fields are written straight into the monitor's state, and publish pushes it to
        // observers; plugged is kept consistent with plugType, so AC gives true and 0 gives false.
        monitor.state.status = status;
        monitor.state.plugType = plugType;
        monitor.state.plugged = plugType != 0;
        monitor.state.carDock = carDock;
        monitor.publish();
    }

    @Test
    public void appsCardCountsTheExcludedAppsOnlyWithUsageAccess() {
        // A device's default: the app-op left to the permission, which only the user's grant of the op gives
        // (Robolectric grants the manifest's permissions and allows every op by itself).
        setUsageAccess(AppOpsManager.MODE_DEFAULT);
        shadowOf(app).denyPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        // Three excluded apps are stored before home opens; with the op at MODE_DEFAULT and the
        // permission denied, the card must offer usage access instead of a count.
        AppSettings.saveStringList(new ArrayList<>(Arrays.asList("a.b", "c.d", "e.f")));
        View card = card(openHome(), R.id.apps_container);
        assertEquals(app.getString(R.string.button_allow_usage_access), text(card, R.id.button));

        // After the op is allowed, pausing and resuming makes the card read its state again and
        // show the count of the three saved packages.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        activity.pause().resume();
        assertEquals("3 app(s)", text(card, R.id.button));
    }

    void setUsageAccess(int mode) {
        // The op is set for this process's own uid and package, matching what a usage-access check
        // for this app would query.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    static void send(SensorManager sensors, Sensor sensor, float... values) {
        // Each event carries the given values and the current nanosecond time, and goes to the
        // listeners registered with the shadow.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build());
    }
}
