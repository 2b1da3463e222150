package com.cyneren.acescreen.services;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import androidx.lifecycle.r_2;

import c7.AppLogger;

/**
 * Exposes whether the accessibility service is bound through a static instance and an observable
 * state. Events are ignored.
 */
public class ScreenOffAccessibilityService extends AccessibilityService {

    public static ScreenOffAccessibilityService instance;
    public static final r_2<Boolean> connectionState = new r_2<>();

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
        connectionState.l(true);
        AppLogger.forest.debug("onServiceConnected");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        connectionState.l(false);
        AppLogger.forest.debug("onUnbind");
        return super.onUnbind(intent);
    }
}
