/*
 * Works out one ServiceStatus for the UI from PersistentService, ClockUtils and AppSettings, and
 * publishes it both in the state field and through liveStatus. The single instance is created on
 * the first getInstance call, which also computes the first status; after that the status changes
 * only when updateState is called again. Because updateState uses MutableLiveData.setValue, both
 * it and the first getInstance call must run on the main thread.
 */
package com.cyneren.acescreen;

import androidx.lifecycle.MutableLiveData;

import com.cyneren.acescreen.services.PersistentService;

import i3.ClockUtils;

import app.system.AppSettings;

/**
 * Reporting state of the service for UI.
 */
public class ServiceStateHolder {
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully published instance.
     */
    public static volatile ServiceStateHolder instance;

    // Return current instance of class
    public static ServiceStateHolder getInstance() {
        if (instance == null) {
          synchronized (ServiceStateHolder.class) {
            if (instance == null) {
              instance = new ServiceStateHolder();
              instance.updateState();
            }
          }
        }
        return instance;
    }

    // Get state of the system
    public static ServiceStatus getState() {
         return getInstance().state;
    }

    // Service status descriptions
    public enum ServiceStatus {
        SERVICE_STOPPED,
        LOW_BATTERY_BREAK,
        BATTERY_SAVER_BREAK,
        FREEMIUM_BREAK,
        AUTO_MODE,
        MANUAL_MODE,
        UPGRADE_REQUIRED
    }

    // Interface used to monitor state information on service behavior.
    public final MutableLiveData<ServiceStatus> liveStatus = new MutableLiveData<>();

    // Last computed status.
    public ServiceStatus state = ServiceStatus.SERVICE_STOPPED;

    // Recompute the current status and publish it.
    public void updateState() {
        // While the service is not running, a needed upgrade is reported instead of a plain stop,
        // and the return skips the checks below.
        if (!PersistentService.running) {
            if (ClockUtils.needsUpgrade()) {
                liveStatus.setValue(state = ServiceStatus.UPGRADE_REQUIRED);
            } else {
                liveStatus.setValue(state = ServiceStatus.SERVICE_STOPPED);
            }
            return;
        }

        // The checks run in priority order and the first true one wins: with both power-save and
        // low-battery restrictions in place, the status is BATTERY_SAVER_BREAK.
        if (PersistentService.isPowerSaveRestricted()) {
            liveStatus.setValue(state = ServiceStatus.BATTERY_SAVER_BREAK);
        } else if (PersistentService.isBatteryRestricted()) {
            liveStatus.setValue(state = ServiceStatus.LOW_BATTERY_BREAK);
        } else if (AppSettings.refreshNeeded) {
            liveStatus.setValue(state = ServiceStatus.FREEMIUM_BREAK);
        } else if (AppSettings.isManualUsageEnabled()) {
            liveStatus.setValue(state = ServiceStatus.MANUAL_MODE);
        } else {
            liveStatus.setValue(state = ServiceStatus.AUTO_MODE);
        }
    }
}
