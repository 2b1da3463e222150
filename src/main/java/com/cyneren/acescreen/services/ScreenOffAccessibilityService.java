/*
 * Keeps the connected accessibility service in a static field and publishes its connection state
 * through LiveData, true on connect and false on unbind, while ignoring every accessibility event.
 */
package com.cyneren.acescreen.services;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import androidx.lifecycle.MutableLiveData;

import timber.log.Timber;

public class ScreenOffAccessibilityService extends AccessibilityService {

    /**
     * Null before connection and after unbind. isConnected() only tests it.
     */
    public static ScreenOffAccessibilityService instance;
    public static final MutableLiveData<Boolean> connectionState = new MutableLiveData<>();

    public static boolean isConnected() {
        return instance != null;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
        Timber.d("onInterrupt");
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        // LiveData.setValue must be called on the main thread, where these service callbacks run.
        connectionState.setValue(true);
        Timber.d("onServiceConnected");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        connectionState.setValue(false);
        Timber.d("onUnbind");
        return super.onUnbind(intent);
    }
}
