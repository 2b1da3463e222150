/*
 * Keeps one lazily created object that tracks whether the app's AdminReceiver is an active device
 * administrator. getInstance builds it once, under double-checked locking on the volatile field.
 * It re-attaches the object to the application context on every call, so devicePolicyManager and
 * adminComponent are set before callers use isDeviceAdmin or lockNow.
 */
package com.cyneren.acescreen.models;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.receivers.AdminReceiver;

/**
 * Device-admin state of the app (AdminReceiver), used by the lock-screen screen-off method.
 */
public class DeviceAdminState {
    public static volatile DeviceAdminState instance;

    public Boolean dpmEnabled;
    public final MutableLiveData<Boolean> dpmState = new MutableLiveData<>();
    public DevicePolicyManager devicePolicyManager;
    public ComponentName adminComponent;

    public static DeviceAdminState getInstance() {
        if (instance == null) {
            synchronized (DeviceAdminState.class) {
                if (instance == null) {
                    instance = new DeviceAdminState();
                }
            }
        }
        instance.attach(App.getApp());
        return instance;
    }

    public void attach(Context context) {
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, AdminReceiver.class);
    }

    public boolean isDeviceAdmin() {
        // A missing DevicePolicyManager counts as not admin; each check also stores its result in
        // dpmEnabled.
        boolean active = devicePolicyManager != null && devicePolicyManager.isAdminActive(adminComponent);
        dpmEnabled = active;
        return active;
    }
}
