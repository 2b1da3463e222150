/*
 * Tests SensorService, the service App binds, through Robolectric's shadow sensor manager. It
 * covers which sensors are registered, how accelerometer readings become linear acceleration
 * compared with a sensitivity-dependent threshold, how orientation and proximity are derived, and
 * how a health check restarts silent sensors. setUp installs the app, resets statics through
 * HomeCardsTest, idles the main looper so the binding completes, and keeps the bound service.
 * Tests add shadow sensors, call startSensing and stopSensing, feed events through send, and read
 * the static state of AccelerationState, OrientationSensor and ProximitySensor.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.acescreen.services.SensorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import app.system.AppSettings;
import sensors.AccelerationState;
import sensors.OrientationSensor;
import sensors.ProximitySensor;

/** SensorService's sensor choice, filters, thresholds and health check, on App's bound SensorService. */
@RunWith(RobolectricTestRunner.class)
public class SensorServiceTest {
    Application app;
    SensorManager sensors;
    SensorService service;

    @Before
    public void setUp() throws Exception {
        app = TestHost.installed();
        // Clears sensor statics that an earlier test in the same process may have left set.
        HomeCardsTest.resetStatics();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // App binds SensorService through queued main-looper work, so getSensorService is only
        // non-null after this idle.
        TestHost.idle();
        service = App.getApp().getSensorService();
        assertNotNull(service);
    }

    /**
     * Sensors must be in the manager's list before startSensing, which chooses what to register
     * from that list.
     */
    Sensor add(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    void send(Sensor sensor, float... values) {
        HomeCardsTest.send(sensors, sensor, values);
    }

    /**
     * Stopping and starting drops the filter state, so the next reading is filtered as a first
     * reading; motionAt depends on this.
     */
    void restart() {
        service.stopSensing();
        service.startSensing();
    }

    @Test
    public void activeFlagsFollowTheRegisteredSensors() {
        add(Sensor.TYPE_ACCELEROMETER);
        add(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor rotation = add(Sensor.TYPE_ROTATION_VECTOR);
        add(Sensor.TYPE_PROXIMITY);
        service.startSensing();
        // With all four sensor types present, all three active flags are set.
        assertTrue(AccelerationState.active && OrientationSensor.active && ProximitySensor.active);
        // With accelerometer and magnetometer the rotation vector is left alone.
        assertFalse(shadowOf(sensors).hasListener(service, rotation));

        service.stopSensing();
        assertFalse(AccelerationState.active || OrientationSensor.active || ProximitySensor.active);
        assertFalse(shadowOf(sensors).hasListener(service));

        // reset empties the shadow manager's sensor list, so the next startSensing sees only the
        // sensors added after it.
        ShadowSensorManager.reset();
        add(Sensor.TYPE_MAGNETIC_FIELD);
        service.startSensing();
        // A magnetometer alone gives no orientation.
        assertFalse(AccelerationState.active || OrientationSensor.active || ProximitySensor.active);

        ShadowSensorManager.reset();
        add(Sensor.TYPE_ACCELEROMETER);
        rotation = add(Sensor.TYPE_ROTATION_VECTOR);
        // A restart is needed because sensing was still running from the magnetometer-only start.
        restart();
        assertTrue(AccelerationState.active && OrientationSensor.active);
        // Without a magnetometer, the rotation vector is the orientation source and gets a
        // listener.
        assertTrue(shadowOf(sensors).hasListener(service, rotation));
    }

    @Test
    public void accelerationIsHighPassFilteredAndComparedWithTheMotionLevel() {
        Sensor accelerometer = add(Sensor.TYPE_ACCELEROMETER);
        service.startSensing();
        // The low-pass gravity estimate takes 20% of each reading; the rest is linear acceleration.
        send(accelerometer, 0f, 0f, 10f);
        // From a zero gravity estimate, the first z=10 reading gives gravity 0.2·10 = 2, leaving
        // 10 − 2 = 8.
        assertEquals(8f, AccelerationState.value.z, 1e-4);
        send(accelerometer, 0f, 0f, 10f);
        // Second reading: gravity 0.8·2 + 0.2·10 = 3.6, so linear z = 10 − 3.6 = 6.4.
        assertEquals(6.4f, AccelerationState.value.z, 1e-4);
        // acceleration is the vector magnitude, which equals z here because x and y are zero.
        assertEquals(6.4f, AccelerationState.value.acceleration, 1e-4);

        // Unset level: 0.075 m/s².
        assertFalse(motionAt(accelerometer, 0.07f));
        assertTrue(motionAt(accelerometer, 0.08f));
        // Levels 1-4 scale by 0.0125: level 2 is 0.025.
        AppSettings.saveInt(AppSettings.accelerationSensitivityKey, 2);
        assertFalse(motionAt(accelerometer, 0.02f));
        assertTrue(motionAt(accelerometer, 0.03f));
        // Level 9 lies outside 1-4; the pair 0.45 and 0.55 brackets whatever threshold it selects.
        AppSettings.saveInt(AppSettings.accelerationSensitivityKey, 9);
        assertFalse(motionAt(accelerometer, 0.45f));
        assertTrue(motionAt(accelerometer, 0.55f));
    }

    /** A first reading after a restart whose linear part has the given magnitude. */
    boolean motionAt(Sensor accelerometer, float magnitude) {
        // The restart makes this reading filtered from a zero gravity estimate, and clearing
        // lastAboveThreshold ensures detectsMotion reflects only this reading.
        restart();
        AccelerationState.lastAboveThreshold = null;
        // A first reading keeps 80% of its value, so sending magnitude/0.8 yields the wanted
        // magnitude; for example 0.08/0.8 = 0.1 gives 0.08.
        send(accelerometer, magnitude / 0.8f, 0f, 0f);
        assertEquals(magnitude, AccelerationState.value.acceleration, 1e-5);
        return AccelerationState.detectsMotion();
    }

    @Test
    public void orientationComesFromTheRotationVectorOrFromAccelerometerAndMagnetometer() {
        Sensor accelerometer = add(Sensor.TYPE_ACCELEROMETER);
        Sensor rotation = add(Sensor.TYPE_ROTATION_VECTOR);
        service.startSensing();
        // Half a turn about the y axis: flat, face down.
        send(rotation, 0f, 1f, 0f);
        assertOrientation(0, 180);
        // 30° about the x axis: tilted.
        send(rotation, (float) Math.sin(Math.toRadians(15)), 0f, 0f);
        assertOrientation(30, 0);

        service.stopSensing();
        // Stopping clears the last orientation reading.
        assertNull(OrientationSensor.value);
        ShadowSensorManager.reset();
        // The same accelerometer object is re-added after reset, so events sent to it reach the
        // new registration.
        shadowOf(sensors).addSensor(accelerometer);
        Sensor magnetometer = add(Sensor.TYPE_MAGNETIC_FIELD);
        service.startSensing();
        // The magnetometer reading is sent first, so both inputs are present when the
        // accelerometer event arrives.
        send(magnetometer, 0f, 22f, 40f);
        send(accelerometer, 0f, 0f, -9.81f);
        assertOrientation(0, 180);
        // The restart drops the earlier pair, so the second orientation comes only from the
        // readings below.
        restart();
        send(magnetometer, 0f, 22f, -40f);
        // Gravity split as 9.81·sin 30° on y and 9.81·cos 30° on z describes a 30° pitch.
        send(accelerometer, 0f, 9.81f * 0.5f, 9.81f * (float) Math.cos(Math.toRadians(30)));
        assertOrientation(30, 0);
    }

    /**
     * Angles are checked to within half a degree, and liveData must hold the same reading as the
     * static value.
     */
    static void assertOrientation(double pitch, double roll) {
        assertEquals(pitch, OrientationSensor.value.pitch, 0.5);
        assertEquals(roll, OrientationSensor.value.roll, 0.5);
        assertEquals(OrientationSensor.value, OrientationSensor.liveData.getValue());
    }

    @Test
    public void proximityIsNearBelowTheMaximumRangeAndEachEventBroadcastsRawData() {
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // With a maximum range of 5, a reading of 0 must count as near and a reading of 5 as far.
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        // A one-element array lets the anonymous receiver count deliveries.
        int[] raw = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                raw[0]++;
            }
        }, new IntentFilter("com.cyneren.acescreen.intent.ACTION_SENSOR_RAW_DATA"));
        service.startSensing();
        send(proximity, 0f);
        assertEquals(Boolean.TRUE, ProximitySensor.value);
        send(proximity, 5f);
        assertEquals(Boolean.FALSE, ProximitySensor.value);
        // Local broadcasts are delivered on the main looper, so both raw-data broadcasts are
        // counted only after idling.
        TestHost.idle();
        assertEquals(2, raw[0]);
    }

    @Test
    public void healthCheckRestartsSensorsSilentForASecond() throws InterruptedException {
        Sensor accelerometer = add(Sensor.TYPE_ACCELEROMETER);
        service.startSensing();
        send(accelerometer, 0f, 0f, 1f);
        // The check at 1.5 s finds a recent event: sensing goes on.
        idleFor(1500);
        assertNotNull(AccelerationState.value);
        // The event times are the wall clock's, which the looper's clock does not move.
        Thread.sleep(1100);
        idleFor(1500);
        // Silent for over a second: sensing restarts (the reading is dropped, the sensor registered again).
        assertNull(AccelerationState.value);
        assertTrue(AccelerationState.active && shadowOf(sensors).hasListener(service, accelerometer));

        // Stopped sensing stays stopped.
        service.stopSensing();
        // Even after more than a second of silence and 3 s of looper time, a stopped service
        // registers no listener again.
        Thread.sleep(1100);
        idleFor(3000);
        assertFalse(shadowOf(sensors).hasListener(service));
    }

    /**
     * Advances only the main looper's clock; the sensor event times used by the health check are
     * unaffected.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
