/*
 * Keeps one mutable DeviceState and refreshes parts of it from system sources. Each update method
 * is synchronized, rewrites its fields in place, then publishes a copy through stateLiveData, so
 * observers never see later edits. Battery and dock values come from the sticky intents that
 * registerReceiver returns when given a null receiver; power saver comes from PowerManager.
 * shouldLock compares an earlier snapshot with the current state to detect unplugging.
 */
package com.cyneren.acescreen.models;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;

import androidx.lifecycle.MutableLiveData;

import com.cyneren.acescreen.App;

import app.system.AppSettings;
import app.system.ScreenOffSupport;

/**
 * Battery, plug, power-saver and dock state, read from the system's sticky broadcasts and
 * services while the service is active (enabled).
 */
public class DeviceStateMonitor {
    public static final int LOW_BATTERY_PERCENT = 15;

    public static volatile DeviceStateMonitor instance;

    public DeviceState state = new DeviceState();
    public boolean enabled;
    public final MutableLiveData<DeviceState> stateLiveData = new MutableLiveData<>();

    public static DeviceStateMonitor getInstance() {
        if (instance == null) {
            synchronized (DeviceStateMonitor.class) {
                if (instance == null) {
                    instance = new DeviceStateMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * True when locking on power disconnect is off, or a screen-off method that can lock is set.
     */
    public static boolean isLockDisabled() {
        return !AppSettings.isLockOnUndockEnabled()
                || !AppSettings.isScreenOffMethod(ScreenOffSupport.systemTimeoutMethodKey);
    }

    public synchronized void updateBatteryState() {
        // With a null receiver nothing is registered; the call only returns the last sticky
        // battery intent. If that intent is null, the old values stay and are published again.
        Intent battery = App.getApp().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            state.status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            state.plugType = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            state.plugged = state.plugType != 0;
            // Plugged counts as charging even when the status is full or not charging.
            state.charging = state.plugged || state.status == BatteryManager.BATTERY_STATUS_CHARGING;
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (battery.hasExtra(BatteryManager.EXTRA_BATTERY_LOW)) {
                state.lowBattery = battery.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false);
            } else if (level >= 0 && scale > 0) {
                state.lowBattery = level * 100 / scale <= LOW_BATTERY_PERCENT;
            }
        }
        publish();
    }

    public synchronized void updatePowerSaveState() {
        PowerManager powerManager = (PowerManager) App.getApp().getSystemService(Context.POWER_SERVICE);
        state.powerSaveOn = powerManager != null && powerManager.isPowerSaveMode();
        publish();
    }

    public synchronized void updateDockState() {
        Intent dock = App.getApp().registerReceiver(null, new IntentFilter(Intent.ACTION_DOCK_EVENT));
        // No sticky dock intent means undocked, which clears both dock flags.
        int dockState = dock == null ? Intent.EXTRA_DOCK_STATE_UNDOCKED
                : dock.getIntExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_UNDOCKED);
        state.carDock = dockState == Intent.EXTRA_DOCK_STATE_CAR;
        state.deskDock = dockState == Intent.EXTRA_DOCK_STATE_DESK
                || dockState == Intent.EXTRA_DOCK_STATE_LE_DESK
                || dockState == Intent.EXTRA_DOCK_STATE_HE_DESK;
        publish();
    }

    /**
     * Lock when the power cable was just pulled and locking on power disconnect is on.
     */
    public boolean shouldLock(DeviceState previous) {
        // True only on a change from plugged to unplugged; a null previous snapshot never locks.
        return AppSettings.isLockOnUndockEnabled() && previous != null && previous.plugged && !state.plugged;
    }

    public void publish() {
        DeviceState snapshot = DeviceState.copy(state);
        // setValue may only be called on the main thread; elsewhere postValue hands the snapshot
        // over, and quick successive posts may collapse into the last one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stateLiveData.setValue(snapshot);
        } else {
            stateLiveData.postValue(snapshot);
        }
    }
}
