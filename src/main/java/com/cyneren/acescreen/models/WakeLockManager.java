/*
 * Keeps the screen on by one of two means and records which one in lockLevel. acquire() first
 * tries a 1x1 transparent window with FLAG_KEEP_SCREEN_ON, but only when AppSettings asks for
 * maximised overlay use and overlays may be drawn. If that is not wanted or addView throws, it
 * falls back to a bright screen wake lock. release() drops whatever is held and resets lockLevel
 * to 0. Both methods are synchronized on the single instance from getInstance(), so they never
 * interleave.
 */
package com.cyneren.acescreen.models;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

import com.cyneren.acescreen.App;

import app.system.AppSettings;
import app.system.Permissions;
import timber.log.Timber;

/**
 * Keeps the screen on while the device is in use: with a screen wake lock (lockLevel 1), or, when
 * overlay use is maximised, with a keep-screen-on overlay (lockLevel 2). lockLevel 0 = nothing held.
 */
public class WakeLockManager {
    public static final String WAKE_LOCK_TAG = "acescreen:usage";

    /**
     * Volatile so the double-checked creation in getInstance() cannot hand out a partly
     * constructed object.
     */
    public static volatile WakeLockManager instance;

    /**
     * Volatile so reads outside the lock see the current level.
     */
    public volatile int lockLevel;
    public PowerManager.WakeLock wakeLock;
    public View keepOnView;

    public static WakeLockManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (WakeLockManager.class) {
                if (instance == null) {
                    instance = new WakeLockManager();
                }
            }
        }
        return instance;
    }

    public static boolean needsOverlay() {
        return AppSettings.isMaximizeOverlayUsage();
    }

    @SuppressWarnings("deprecation")
    public synchronized void acquire() {
        // Any held means makes acquire() a no-op. Switching means needs a release() first.
        if (lockLevel > 0) {
            return;
        }
        Context context = App.getApp();
        if (needsOverlay() && Permissions.canDrawOverlay()) {
            View view = new View(context);
            // The window is 1 by 1 pixel. FLAG_NOT_TOUCHABLE lets touches pass through to what is
            // below, and FLAG_KEEP_SCREEN_ON holds the screen on while the window is attached.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    PixelFormat.TRANSPARENT);
            // On success the method returns at level 2 without any wake lock. On an exception it
            // logs and falls through to the wake lock.
            try {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
                keepOnView = view;
                lockLevel = 2;
                return;
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Without a PowerManager nothing is held and lockLevel stays 0.
        if (powerManager == null) {
            return;
        }
        // The deprecated SCREEN_BRIGHT_WAKE_LOCK, hence the SuppressWarnings, keeps the screen on
        // at full brightness.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, WAKE_LOCK_TAG);
        // Not reference counted, so a single release() frees it.
        wakeLock.setReferenceCounted(false);
        // There is no timeout: the lock stays held until release().
        wakeLock.acquire();
        lockLevel = 1;
    }

    public synchronized void release() {
        // Only a held lock is released, and the field is cleared either way.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
        if (keepOnView != null) {
            // A failed removeView is logged and the field is still cleared, so release() can be
            // called again safely.
            try {
                ((WindowManager) App.getApp().getSystemService(Context.WINDOW_SERVICE)).removeView(keepOnView);
            } catch (Exception e) {
                Timber.e(e);
            }
            keepOnView = null;
        }
        // The level resets whichever means was held, and also when nothing was held.
        lockLevel = 0;
    }
}
