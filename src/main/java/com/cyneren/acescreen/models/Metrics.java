/*
 * Counts app events in a shared map and builds a JSON report of device, settings, sensor and event
 * data. logEvent increments the count for an event code. sendReportAsync builds the report on a
 * background thread and writes it to the log, but only with usage-data consent; logTask calls it
 * each time it fires. getReportJson can be called directly for the same text.
 */
package com.cyneren.acescreen.models;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.ServiceStateHolder;
import com.cyneren.acescreen.services.PersistentService;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

import app.system.AppSettings;
import app.system.IntentHelper;
import timber.log.Timber;
import sensors.AccelerationState;
import sensors.OrientationSensor;
import sensors.ProximitySensor;

/**
 * Usage metrics of the app. Reports are built as JSON and kept on the device (logged); they are
 * also the debug block of the feedback mail. Nothing is sent over the network.
 */
public class Metrics {
    public static final long LOG_INTERVAL_MILLIS = 1800000L;

    public static volatile Metrics instance;
    /**
     * Keys are event codes as strings, so the TreeMap orders them as text: "10" sorts before "2".
     * Every read and write synchronizes on this map.
     */
    public static final Map<String, Integer> eventCounts = new TreeMap<>();

    public boolean scheduled;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable logTask = new Runnable() {
        @Override
        public void run() {
            sendReportAsync();
            // The task reposts itself only while scheduled is true, with a delay that
            // App.randomInt derives from the 30-minute interval.
            if (scheduled) {
                handler.postDelayed(this, App.randomInt((int) LOG_INTERVAL_MILLIS));
            }
        }
    };

    public static Metrics getInstance() {
        if (instance == null) {
            synchronized (Metrics.class) {
                if (instance == null) {
                    instance = new Metrics();
                }
            }
        }
        return instance;
    }

    public static void logEvent(int event) {
        synchronized (eventCounts) {
            Integer count = eventCounts.get(String.valueOf(event));
            // The first occurrence stores 1; each later one adds 1.
            eventCounts.put(String.valueOf(event), count == null ? 1 : count + 1);
        }
        Timber.i("Metrics event %d", event);
    }

    /**
     * Only with the user's consent to share metrics (usageDataConsentKey, set by the metrics slide).
     */
    public static void sendReportAsync() {
        if (!AppSettings.hasUsageDataConsent()) {
            return;
        }
        // AsyncTask.execute runs the work on the shared serial background executor, which keeps
        // the report's system queries off the caller's thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Timber.i("Metrics report: %s", getReportJson());
            }
        });
    }

    public static String getReportJson() {
        Context context = App.getApp();
        JSONObject report = new JSONObject();
        try {
            report.put("package", context.getPackageName());
            report.put("versionCode", IntentHelper.getVersionCode(context));
            // String.valueOf turns a null installer into the text "null", so the key is still
            // present.
            report.put("installer", String.valueOf(IntentHelper.getInstallerPackage(context)));
            report.put("manufacturer", Build.MANUFACTURER);
            report.put("model", Build.MODEL);
            report.put("sdk", Build.VERSION.SDK_INT);
            report.put("serviceRunning", PersistentService.running);
            report.put("status", String.valueOf(ServiceStateHolder.getState()));
            // With no saved method the value is null, and org.json's put then leaves the key out.
            report.put("screenOffMethod", AppSettings.getStringPref(AppSettings.screenOffMethodKey, null));
            report.put("minTimeout", AppSettings.getIntPref(AppSettings.minTimeoutKey));
            report.put("maxTimeout", AppSettings.getIntPref(AppSettings.maxTimeoutKey));
            report.put("usageMode", AppSettings.isManualUsageEnabled());
            report.put("accelerometer", AccelerationState.available);
            report.put("orientation", OrientationSensor.available);
            report.put("proximity", ProximitySensor.available);
            report.put("deviceAdmin", DeviceAdminState.getInstance().isDeviceAdmin());
            synchronized (eventCounts) {
                // The JSONObject copies the map while the lock is held, so a concurrent logEvent
                // cannot change it during the copy.
                report.put("events", new JSONObject(eventCounts));
            }
        } catch (Exception e) {
            // A failure is only logged; the keys added before it are still returned.
            Timber.e(e);
        }
        return report.toString();
    }
}
