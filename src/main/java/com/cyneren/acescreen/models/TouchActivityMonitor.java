/*
 * Detects screen touches through a 1x1 overlay window and records their time in lastTouchLiveData.
 * start adds the window once, and only with the overlay permission, setting motionEnabled on
 * success. stop removes the window and clears the flag. isRecentTouch reads the stored time and
 * answers null, true or false.
 */
package com.cyneren.acescreen.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.MutableLiveData;

import com.cyneren.acescreen.App;

import java.time.Duration;
import java.time.Instant;

import app.system.Permissions;
import timber.log.Timber;

/**
 * Notices touches anywhere on the screen through a 1x1 overlay that watches outside touches
 * (needs the overlay permission). motionEnabled tells whether the overlay is in place.
 */
public class TouchActivityMonitor {
    public static final long RECENT_TOUCH_MILLIS = 1000L;

    public static volatile boolean motionEnabled;
    public static final MutableLiveData<Instant> lastTouchLiveData = new MutableLiveData<>();
    public static View overlay;

    /**
     * Null when touches cannot be watched (no overlay).
     */
    public static Boolean isRecentTouch() {
        if (!motionEnabled) {
            return null;
        }
        Instant touched = lastTouchLiveData.getValue();
        // True when the last touch is at most 1000 ms old: a touch 800 ms ago gives true, 1200 ms
        // ago gives false, and no touch yet gives false.
        return touched != null && Duration.between(touched, Instant.now()).toMillis() <= RECENT_TOUCH_MILLIS;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static synchronized void start() {
        // Returns early when a window was already added, so at most one overlay exists.
        if (overlay != null || !Permissions.canDrawOverlay()) {
            return;
        }
        Context context = App.getApp();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = new View(context);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // FLAG_WATCH_OUTSIDE_TOUCH delivers touches on other windows as ACTION_OUTSIDE;
                // returning false consumes nothing.
                if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
                    lastTouchLiveData.setValue(Instant.now());
                }
                return false;
            }
        });
        // TYPE_APPLICATION_OVERLAY is required from API 26, and TYPE_SYSTEM_ALERT is used before
        // that. NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and touches reach the apps beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT);
        try {
            windowManager.addView(view, params);
            overlay = view;
            motionEnabled = true;
        } catch (Exception e) {
            // When addView fails, overlay and motionEnabled stay unset, so isRecentTouch keeps
            // returning null.
            Timber.e(e);
        }
    }

    public static synchronized void stop() {
        if (overlay == null) {
            return;
        }
        try {
            ((WindowManager) App.getApp().getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
        } catch (Exception e) {
            Timber.e(e);
        }
        // Cleared even when removeView failed, so a later start can add a new window.
        overlay = null;
        motionEnabled = false;
    }
}
