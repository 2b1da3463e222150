package com.cyneren.acescreen.models;

import app.system.AppSettings;
import app.system.ScreenOffSupport;
import sensors.ProximitySensor;

/**
 * Lock-screen protection: while the lock screen is on, a covered proximity sensor (pocket) turns
 * the screen off, at most once per screen-on (inProgress).
 */
public class LockscreenGuardian {
    public static volatile LockscreenGuardian instance;

    /**
     * Cleared by ScreenTimeoutManager.startSession at every new session.
     */
    public volatile boolean inProgress;

    public static LockscreenGuardian getInstance() {
        if (instance == null) {
            synchronized (LockscreenGuardian.class) {
                if (instance == null) {
                    instance = new LockscreenGuardian();
                }
            }
        }
        return instance;
    }

    /**
     * Needs a proximity sensor and a working screen-off method that turns the screen off at once
     * (not the shortened system timeout).
     */
    public boolean isEligible() {
        return ProximitySensor.available
                && !AppSettings.isScreenOffMethod(ScreenOffSupport.systemTimeoutMethodKey)
                && ScreenOffSupport.isOffServiceRunning();
    }

    /**
     * Only the first caller gets true until inProgress is cleared. Later calls in the same
     * screen-on get false.
     */
    public synchronized boolean tryAcquire() {
        if (inProgress) {
            return false;
        }
        inProgress = true;
        return true;
    }
}
