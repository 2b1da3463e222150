package com.cyneren.acescreen.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.DeviceAdminState;

/**
 * Handles the app gaining or losing device admin rights; both callbacks keep the stored flag and
 * the published state matching.
 */
public class AdminReceiver extends DeviceAdminReceiver {
    @Override
    public void onEnabled(Context context, Intent intent) {
        // Store the new device admin state and publish it to observers
        DeviceAdminState store = DeviceAdminState.getInstance();
        Boolean enabled = Boolean.TRUE;
        // The field is written before the publish call, so anything reading dpmEnabled afterwards
        // sees the same value that was published.
        store.dpmEnabled = enabled;
        store.dpmState.setValue(enabled);
        Toast.makeText(context, context.getString(R.string.admin_toast_enabled), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        // Store the new device admin state and publish it to observers
        DeviceAdminState store = DeviceAdminState.getInstance();
        Boolean enabled = Boolean.FALSE;
        store.dpmEnabled = enabled;
        store.dpmState.setValue(enabled);
        Toast.makeText(context, context.getString(R.string.admin_toast_disabled), Toast.LENGTH_SHORT).show();
    }
}
