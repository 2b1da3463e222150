/*
 * Reads the device's motion, magnetic, rotation-vector and proximity sensors and publishes the
 * results into the static state of AccelerationState, OrientationSensor and ProximitySensor. A
 * client binds, gets the service through SensorBinder and calls startSensing. That looks up
 * sensors while honouring per-sensor off preferences, resets the filter state and registers this
 * object as the listener; stopSensing unregisters it and clears the shared state. onSensorChanged
 * routes each event by sensor identity, and orientation comes from the rotation vector when one
 * was found, otherwise from filtered gravity plus the magnetic field. A health check posted on the
 * main-thread handler restarts sensing when events stop arriving.
 */
package com.cyneren.acescreen.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

import resources.ResourceUtil;

import java.time.Instant;
import java.util.Arrays;

import app.callbacks.IntentUtils;

import app.system.AppSettings;

import sensors.AccelerationSample;
import sensors.AccelerationState;
import sensors.OrientationSensor;
import sensors.ProximitySensor;

import timber.log.Timber;

public class SensorService extends Service implements SensorEventListener {

    public SensorManager sensorManager;
    public Sensor accelerometer;           // Accelerometer (includes gravity).
    public Sensor magnetometer;            // Magnetic field sensor.
    public Sensor rotationVector;          // Rotation vector sensor.
    public Sensor proximitySensor;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final IBinder binder = new SensorBinder();
    /**
     * Guards startSensing and stopSensing so their work runs only on a change of state; it is
     * flipped before the work, so an exception inside still leaves it flipped.
     */
    public volatile boolean running = false;
    /**
     * Wall-clock time of the latest sensor event, written by onSensorChanged and read by
     * healthCheck; startSensors seeds it so the first check measures from registration.
     */
    public volatile long lastEventTime;

    // Accelerometer and magnetometer based rotation matrix
    public final float[] rawAccel = new float[3];   // Raw accelerometer reading in m/s^2.
    /**
     * Low-pass filtered from rawAccel in onSensorChanged; it restarts at zero after each
     * startSensors, so the first samples under-estimate gravity.
     */
    public final float[] gravity = new float[3];    // Gravitational force in m/s^2.
    public final float[] linearAccel = new float[3];
    public final float[] geomagnetic = new float[3];
    public final float[] orientation = new float[3];
    /**
     * Both flags must be true before updateOrientation builds a matrix from gravity and
     * geomagnetic; startSensors clears them.
     */
    public boolean hasAccel = false;
    public boolean hasMagnetic = false;
    /**
     * Set once getRotationMatrixFromVector rejects a full rotation vector, after which only the
     * first four values are passed; nothing in this class clears it.
     */
    public boolean vectorTruncate = false;
    public final float[] rotationMatrix = new float[9];  //  3x3 matrix
    public final float[] rotationQuat = new float[4]; // Rotation quaternion. Unit quaternion.

    /**
     * Returned from onBind so a bound client can call getService and drive startSensing and
     * stopSensing directly.
     */
    public class SensorBinder extends Binder {
        public SensorService getService() {
            return SensorService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SensorManager manager = null;

        // A failure here is logged and leaves sensorManager null, which turns
        // updateSensorAvailability, registerSensor and stopSensors into no-ops.
        try {
            manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        } catch (Exception e) {
            Timber.e(e, "Hardware compatibility issue.");
            // continue running
        }

        sensorManager = manager;

        if (sensorManager == null) {
            Timber.d("Failed to get SystemService SENSOR_SERVICE.");
            return;
        }

        updateSensorAvailability();
    }

    /**
     * Each sensor is looked up only when sensor override is off or its preference resolves to false;
     * otherwise the field keeps whatever it already held, which after stopSensors is null. The
     * static available flags are recomputed on every call.
     */
    public final void updateSensorAvailability() {

        if (sensorManager == null) {
            return;
        }

        boolean sensorOff = false;

        // With the override on, the saved preference decides whether the accelerometer is skipped,
        // falling back to the resource default when nothing is saved.
        if (AppSettings.isSensorOverrideEnabled()) {
            boolean offByDefault = ResourceUtil.getBoolean(R.string.pref_motion_sensor_off_default);

            // Saved custom preference, if any, or default
            sensorOff = (AppSettings.getBoolPref(AppSettings.noAccelerometerKey, offByDefault));
        }
        if (!sensorOff) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        AccelerationState.available = (accelerometer != null);


        sensorOff = false;

        if (AppSettings.isSensorOverrideEnabled()) {
            boolean offByDefault = ResourceUtil.getBoolean(R.string.preference_compass_off_default);

            // Saved custom preference, if any, or default
            sensorOff = (AppSettings.getBoolPref(AppSettings.noMagnetometerKey, offByDefault));
        }
        if (!sensorOff) {
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }


        // The rotation vector is looked up only when the accelerometer and magnetometer pair is
        // incomplete, so with both present rotationVector stays null and updateOrientation
        // supplies orientation instead.
        if (accelerometer == null || magnetometer == null) {
            sensorOff = false;

            if (AppSettings.isSensorOverrideEnabled()) {
                boolean offByDefault = ResourceUtil.getBoolean(R.string.pref_rotation_sensor_off_default);

                // Saved custom preference, if any, or default
                sensorOff = (AppSettings.getBoolPref(AppSettings.noRotationSensorKey, offByDefault));
            }
            if (!sensorOff) {
                rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            }
        }
        // Orientation counts as available with either source.
        OrientationSensor.available = (rotationVector != null) ||
                (magnetometer != null && accelerometer != null);


        sensorOff = false;

        if (AppSettings.isSensorOverrideEnabled()) {
            boolean offByDefault = ResourceUtil.getBoolean(R.string.preference_skip_proximity_default);

            // Saved custom preference, if any, or default
            sensorOff = (AppSettings.getBoolPref(AppSettings.noProximityKey, offByDefault));
        }
        if (!sensorOff) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        ProximitySensor.available = (proximitySensor != null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.i("Received start id " + startId + ": " + intent);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopSensing();
        super.onDestroy();
    }

    /**
     * Availability is refreshed first because stopSensors nulls every sensor field.
     */
    public final void startSensors() {
        updateSensorAvailability();

        // Clears the filter state so the gravity estimate restarts from zero instead of carrying
        // over readings from an earlier session.
        Arrays.fill(rawAccel, 0f);
        Arrays.fill(gravity, 0f);
        Arrays.fill(linearAccel, 0f);
        Arrays.fill(geomagnetic, 0f);
        Arrays.fill(orientation, 0f);
        hasAccel = false;
        hasMagnetic = false;

        AccelerationState.active = registerSensor(accelerometer, SensorManager.SENSOR_DELAY_UI);
        registerSensor(null, SensorManager.SENSOR_DELAY_UI);

        // registerSensor(magnetometer) sits on the left of && and so is always evaluated,
        // registering the magnetometer even when the accelerometer failed. The pair marks
        // orientation active only when both registered, while a registered rotation vector makes
        // it active on its own.
        OrientationSensor.active = registerSensor(magnetometer, SensorManager.SENSOR_DELAY_UI) && AccelerationState.active;
        OrientationSensor.active |= registerSensor(rotationVector, SensorManager.SENSOR_DELAY_UI);

        ProximitySensor.active = registerSensor(proximitySensor, SensorManager.SENSOR_DELAY_UI);

        // Wait some seconds after registering before checking health
        handler.removeCallbacks(healthCheck);
        // Seeded so that the first check, 1.5 s later, passes only if an event arrived within its
        // last second; removeCallbacks above keeps repeated starts from stacking checks.
        lastEventTime = System.currentTimeMillis();
        handler.postDelayed(healthCheck, 1500L);
    }

    public final void stopSensors() {
        if (sensorManager == null) {
            return;
        }

        // Removing the pending check first stops it from restarting sensing after an explicit
        // stop.
        handler.removeCallbacks(healthCheck);
        sensorManager.unregisterListener(this);
        accelerometer = null;
        magnetometer = null;
        rotationVector = null;
        proximitySensor = null;

        // Resets the shared static state so observers see no stale reading and every active flag
        // reads false until the next start.
        AccelerationState.value = null;
        AccelerationState.liveData.setValue(null);
        AccelerationState.lastAboveThreshold = null;
        OrientationSensor.value = null;
        OrientationSensor.liveData.setValue(null);
        ProximitySensor.value = null;
        AccelerationState.active = OrientationSensor.active = ProximitySensor.active = false;
    }

    /**
     * Returns true only when the manager accepted the registration; a null sensor or a null
     * manager gives false without calling it.
     */
    public final boolean registerSensor(Sensor sensor, int rate) {
        if (sensor == null) {
            return false;
        }
        if (sensorManager == null) {
            return false;
        }

        return sensorManager.registerListener(this, sensor, rate);
    }

    public final Runnable healthCheck = new Runnable() {
        @Override
        public void run() {

            // Going more than 1000 ms without events triggers stopSensing and then startSensing,
            // which repeats the sensor lookup and registration; otherwise the check re-arms every
            // 1500 ms. Example: last event at t=0 and check at t=1500 gives 1500 > 1000, so
            // sensing restarts.
            if (System.currentTimeMillis() - lastEventTime > 1000L) {
                Timber.w("Sensor health check failed.");
                stopSensing();
                startSensing();
            } else {
                handler.postDelayed(this, 1500L);
            }
        }
    };

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Every event counts toward health, whichever sensor sent it.
        lastEventTime = System.currentTimeMillis();
        Sensor sensor = event.sensor;
        if (sensor == accelerometer) {

            // In this example, alpha is calculated as t / (t + dT),
            // where t is the low-pass filter's time-constant and
            // dT is the event delivery rate.

            final float alpha = 0.8f;

            System.arraycopy(event.values, 0, rawAccel, 0, 3);

            // Isolate the force of gravity with the low-pass filter.
            gravity[0] = alpha * gravity[0] + (1 - alpha) * rawAccel[0];
            gravity[1] = alpha * gravity[1] + (1 - alpha) * rawAccel[1];
            gravity[2] = alpha * gravity[2] + (1 - alpha) * rawAccel[2];
            hasAccel = true;

            // Remove the gravity contribution with the high-pass filter.
            linearAccel[0] = rawAccel[0] - gravity[0];
            linearAccel[1] = rawAccel[1] - gravity[1];
            linearAccel[2] = rawAccel[2] - gravity[2];

            AccelerationSample newSample = new AccelerationSample(linearAccel[0], linearAccel[1], linearAccel[2]);
            AccelerationState.value = newSample;
            AccelerationState.liveData.setValue(newSample);

            // Levels 1 to 4 scale linearly, so level 3 gives 0.0375. Level 5 and any value outside
            // 1 to 10 give 0.075, and levels 6 to 10 step up to 1.0, so a higher level needs a
            // larger acceleration to count.
            int level = AppSettings.getIntPref(AppSettings.accelerationSensitivityKey);
            float threshold;
            switch (level) {
                case 1:
                case 2:
                case 3:
                case 4:
                    threshold = 0.0125f * level;
                    break;
                case 5:
                default:
                    threshold = 0.075f;
                    break;
                case 6:
                    threshold = 0.100f;
                    break;
                case 7:
                    threshold = 0.150f;
                    break;
                case 8:
                    threshold = 0.250f;
                    break;
                case 9:
                    threshold = 0.500f;
                    break;
                case 10:
                    threshold = 1.000f;
                    break;
            }

            // The magnitude of the linear acceleration is compared, whatever its direction.
            if (newSample.acceleration >= threshold) {
                // Records the time of the latest qualifying sample; stopSensors clears it.
                AccelerationState.lastAboveThreshold = Instant.now();
            }

            Timber.d("Acceleration: %s (%s)", AccelerationState.value.acceleration, AccelerationState.describe());

            // Gravity has just changed, so a pair-based orientation is refreshed here too.
            updateOrientation();
        } else if (sensor == null) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasAccel = true;
            updateOrientation();
        } else if (sensor == magnetometer) {
            // Magnetic readings are stored unfiltered.
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasMagnetic = true;
            updateOrientation();
        } else if (sensor == rotationVector) {
            // Works on a copy of the event values. The first attempt passes the full vector; if
            // the platform throws IllegalArgumentException, the flag sends this event and all
            // later ones down the four-value path.
            final float[] values = event.values.clone();
            if (!vectorTruncate) {
                try {
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
                } catch (IllegalArgumentException e) {
                    Timber.w(e, "Samsung device error? Will truncate vectors.");
                    vectorTruncate = true;
                }
            }

            if (vectorTruncate) {
                System.arraycopy(values, 0, rotationQuat, 0, 4);
                SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationQuat);
            }

            SensorManager.getOrientation(rotationMatrix, orientation);
            OrientationSensor.update(orientation);
        } else if (sensor == proximitySensor) {
            // Near means any reading below the sensor's maximum range; for example, with a range
            // of 5 a reading of 0 is near and a reading of 5 is not.
            float maxRange = sensor.getMaximumRange();
            float distance = event.values[0];

            boolean near = distance < maxRange;

            ProximitySensor.value = near;
            Timber.d("Proximity (value, maximumRange, near): %s %s %s", distance, maxRange, near);
        }

        // Sent after every event, including ones that match no branch, so a broadcast does not
        // imply that any shared value changed.
        IntentUtils.broadcast("com.cyneren.acescreen.intent.ACTION_SENSOR_RAW_DATA", LocalBroadcastManager.getInstance(App.getApp()));

        Timber.d(event.sensor.getName());
    }

    public final void updateOrientation() {
        // Without a rotation vector sensor, derive orientation from gravity and magnetic field
        if (rotationVector == null && hasAccel && hasMagnetic) {
            // Uses the low-pass gravity rather than the raw reading, together with the last
            // magnetic sample; no inclination matrix is requested.
            SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
            SensorManager.getOrientation(rotationMatrix, orientation);
            OrientationSensor.update(orientation);
        }
    }

    /**
     * synchronized plus running makes repeated starts no-ops. If startSensors throws, the
     * exception is logged and running stays true, so later starts do nothing until stopSensing
     * runs.
     */
    public synchronized void startSensing() {
        if (running) {
            return;
        }

        running = true;

        try {
            startSensors();
        } catch (Exception e) {
            Timber.e(e);
            // continue running
        }
    }

    /**
     * Also reached from onDestroy and from healthCheck before a restart.
     */
    public synchronized void stopSensing() {
        if (!running) {
            return;
        }

        running = false;

        try {
            stopSensors();
        } catch (Exception e) {
            Timber.e(e);
            // continue running
        }
    }
}
