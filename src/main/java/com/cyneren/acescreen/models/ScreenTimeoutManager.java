/*
 * Runs the per-screen-on countdown that decides when to turn the screen off. startSession resets
 * the flags, picks state 0 or 2, starts touch watching and the wake lock, and schedules tick on
 * the main-thread handler. Each tick reposts itself while sessionRunning is true, and
 * onUserActivity restarts the countdown. Reaching zero calls timeoutScreen, which releases the
 * wake lock, then shows VeilOverlay or applies the saved screen-off method, then broadcasts
 * ACTION_STATUS_UPDATED. stopSession ends the tick chain and publishes null.
 */
package com.cyneren.acescreen.models;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.services.ScreenOffAccessibilityService;

import java.time.Instant;

import app.system.AppSettings;
import app.system.Permissions;
import app.system.ScreenOffSupport;
import timber.log.Timber;
import monitor.ForegroundMonitor;
import sensors.DetectionState;

/**
 * The screen-timeout session of one screen-on period. Every second it reads the verdict of the
 * sensor ticks (App's DetectionState): use keeps the screen on and restarts the countdown from
 * ScreenOffSupport.getScreenOffDelay(); at zero the screen is turned off by the chosen method.
 * state: 0 normal, 1 the device was locked by the app, 2 lock-screen guard (lock screen on).
 */
public class ScreenTimeoutManager {
    public static final long TICK_MILLIS = 1000L;
    public static final String ACTION_STATUS_UPDATED = "com.cyneren.acescreen.intent.ACTION_STATUS_UPDATED";

    public static volatile ScreenTimeoutManager instance;

    public volatile int state;
    public volatile Instant lastActivity;
    public final MutableLiveData<Long> remainingLiveData = new MutableLiveData<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean sessionRunning;
    public boolean timedOut;
    public long remaining;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public static ScreenTimeoutManager getInstance() {
        if (instance == null) {
            synchronized (ScreenTimeoutManager.class) {
                if (instance == null) {
                    instance = new ScreenTimeoutManager();
                }
            }
        }
        return instance;
    }

    public static boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) App.getApp().getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is treated as the screen being on.
        return powerManager == null || powerManager.isInteractive();
    }

    public static boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) App.getApp().getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager is treated as unlocked.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public synchronized void startSession() {
        // Dropping any pending tick first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(tick);
        sessionRunning = true;
        timedOut = false;
        LockscreenGuardian guardian = LockscreenGuardian.getInstance();
        // Clears the guardian's once-per-screen-on flag for the new period.
        guardian.inProgress = false;
        // Any state 1 from an earlier lock is overwritten here. State 2 applies only when the lock
        // screen is showing and LockscreenGuardian can act.
        state = isKeyguardLocked() && guardian.isEligible() ? 2 : 0;
        TouchActivityMonitor.start();
        resetCountdown();
        // In lock-screen guard mode, no wake lock is taken.
        if (state != 2) {
            WakeLockManager.getInstance().acquire();
        }
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public synchronized void stopSession() {
        handler.removeCallbacks(tick);
        sessionRunning = false;
        timedOut = false;
        WakeLockManager.getInstance().release();
        TouchActivityMonitor.stop();
        remaining = 0;
        // Null tells observers that no countdown is running, unlike 0, which timeoutScreen
        // publishes.
        publish(null);
    }

    public synchronized void onUserActivity() {
        // The countdown is reset and published even with no session running, but the wake lock is
        // retaken only inside a non-guard session.
        lastActivity = Instant.now();
        resetCountdown();
        if (sessionRunning && state != 2) {
            timedOut = false;
            WakeLockManager.getInstance().acquire();
        }
    }

    public synchronized void onTick() {
        // Returning without reposting ends the tick chain once the session has stopped.
        if (!sessionRunning) {
            return;
        }
        if (AppSettings.hasExcludedItems()) {
            ForegroundMonitor.getInstance().update();
        }
        DetectionState detection = App.getApp().dataStore;
        // Manual usage mode counts every tick as activity, so the countdown never runs out.
        if (AppSettings.isManualUsageEnabled() || (detection != null && detection.active)) {
            onUserActivity();
        } else if (remaining > 0) {
            remaining--;
            publish(remaining);
            if (remaining == 0) {
                timeoutScreen(false);
            }
        }
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void resetCountdown() {
        remaining = ScreenOffSupport.getScreenOffDelay();
        publish(remaining);
    }

    /**
     * lock: lock the device (lock-screen guard, power disconnect) rather than end the countdown.
     * With the overlay toggle on, the countdown's end shows the black veil instead.
     */
    public synchronized void timeoutScreen(boolean lock) {
        timedOut = true;
        remaining = 0;
        publish(0L);
        if (lock) {
            state = 1;
        }
        WakeLockManager.getInstance().release();
        // The veil replaces the screen-off method only when the countdown ends, never for a lock
        // request.
        if (!lock && AppSettings.overlayActive && Permissions.canDrawOverlay()) {
            VeilOverlay.show();
        } else {
            // Falls back to the system-timeout key when nothing is saved. That key, or any unknown
            // value, matches no branch below, so only the wake-lock release above takes effect.
            String method = AppSettings.getStringPref(AppSettings.screenOffMethodKey, ScreenOffSupport.systemTimeoutMethodKey);
            Timber.i("Screen timeout (lock: %s, method: %s)", lock, method);
            if (ScreenOffSupport.accessibilityServiceKey.equals(method)) {
                ScreenOffAccessibilityService service = ScreenOffAccessibilityService.instance;
                // GLOBAL_ACTION_LOCK_SCREEN exists from API 28; with no connected service or on
                // older versions, nothing happens.
                if (service != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                }
            } else if (ScreenOffSupport.deviceAdminMethodKey.equals(method)) {
                DeviceAdminState store = DeviceAdminState.getInstance();
                // lockNow is called only while the app is an active device admin.
                if (store.isDeviceAdmin()) {
                    store.devicePolicyManager.lockNow();
                }
            } else if (ScreenOffSupport.rootMethodKey.equals(method)) {
                // Runs only when ForegroundMonitor reports itself enabled, and on a background
                // thread because waitFor blocks until su returns.
                if (ForegroundMonitor.getInstance().isEnabled()) {
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Runtime.getRuntime().exec(new String[]{"su", "-c", "input keyevent 26"}).waitFor();
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        }
                    });
                }
            }
        }
        // Sent on every path, including when no method acted.
        LocalBroadcastManager.getInstance(App.getApp()).sendBroadcast(new Intent(ACTION_STATUS_UPDATED));
    }

    public void publish(Long seconds) {
        // As with the other publish methods, setValue works only on the main thread, so other
        // threads post instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            remainingLiveData.setValue(seconds);
        } else {
            remainingLiveData.postValue(seconds);
        }
    }
}
