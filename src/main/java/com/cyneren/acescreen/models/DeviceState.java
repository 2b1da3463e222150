/*
 * Plain value holder for battery, plug and dock readings, plus the rules that map a state to the
 * configured docking mode. isDockingApplied picks the AppSettings entry that fits the state.
 * matchesTimeout compares the resulting usage mode with a requested one.
 */
package com.cyneren.acescreen.models;

import android.os.BatteryManager;

import app.system.AppSettings;

/**
 * Power and dock state of the device, filled by DeviceStateMonitor.
 */
public class DeviceState {
    public boolean lowBattery;
    public boolean charging;
    public boolean powerSaveOn;
    public boolean plugged;
    public boolean carDock;
    public boolean deskDock;
    public int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
    public int plugType;

    public static DeviceState copy(DeviceState source) {
        // A null source yields a default state: all flags false, status unknown, plugType 0.
        DeviceState copy = new DeviceState();
        if (source != null) {
            copy.lowBattery = source.lowBattery;
            copy.charging = source.charging;
            copy.powerSaveOn = source.powerSaveOn;
            copy.plugged = source.plugged;
            copy.carDock = source.carDock;
            copy.deskDock = source.deskDock;
            copy.status = source.status;
            copy.plugType = source.plugType;
        }
        return copy;
    }

    public boolean isDocked() {
        return carDock || deskDock;
    }

    /**
     * Whether the docking mode (usageModeKey, 0..3) applies to this state: the docking settings of the
     * current charge status, plug type or dock, as the battery card shows them.
     */
    public static boolean isDockingApplied(DeviceState state) {
        if (state == null) {
            return false;
        }
        // A car or desk dock counts only when its setting is on and power is plugged; a matching
        // dock wins over the status checks below.
        if ((state.carDock && AppSettings.isCarDockEnabled() || state.deskDock && AppSettings.isDeskDockEnabled()) && state.plugged) {
            return true;
        }
        int status = state.status;
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            return AppSettings.getSettingValue(AppSettings.chargingSetting) != 0;
        }
        // Only statuses other than these, such as full, reach the plug-type checks; for example,
        // full on AC reads acSetting.
        if (status == BatteryManager.BATTERY_STATUS_UNKNOWN || status == BatteryManager.BATTERY_STATUS_DISCHARGING
                || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            return AppSettings.getSettingValue(AppSettings.notChargingSetting) != 0;
        }
        if (state.plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            return AppSettings.getSettingValue(AppSettings.wirelessSetting) != 0;
        }
        if (state.plugType == BatteryManager.BATTERY_PLUGGED_AC) {
            return AppSettings.getSettingValue(AppSettings.acSetting) != 0;
        }
        return state.plugType == BatteryManager.BATTERY_PLUGGED_USB && AppSettings.isUsbEnabled();
    }

    public static boolean matchesTimeout(DeviceState state, int mode) {
        // Without docking applied the mode is 0, so only mode 0 matches. With docking applied and
        // usageModeKey at 2, only mode 2 matches.
        int applied = isDockingApplied(state) ? AppSettings.getClampedInt(AppSettings.usageModeKey) : 0;
        return applied == mode;
    }
}
