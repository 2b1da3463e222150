package com.cyneren.acescreen.services;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import androidx.lifecycle.MutableLiveData;

import logging.AppLogger;

/**
 * Exposes whether the accessibility service is bound through a static instance and an observable
 * state. Events are ignored.
 */
public class ScreenOffAccessibilityService extends AccessibilityService {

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
        AppLogger.forest.debug("onInterrupt");
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        // Cleared in onUnbind, so isConnected() follows the binding and the observers get the
        // matching true or false.
        instance = this;
        connectionState.setValue(true);
        AppLogger.forest.debug("onServiceConnected");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        connectionState.setValue(false);
        AppLogger.forest.debug("onUnbind");
        return super.onUnbind(intent);
    }
}
