/*
 * Shows one opaque black window over the whole screen and removes it again, keeping the live
 * instance in static state. show() builds a VeilOverlay and lets attach() add the view. Only a
 * successful attach sets current and shown, and only then registers a local receiver for
 * ACTION_VEIL_OFF, whose onReceive calls hide(). hide() unregisters the receiver, removes the view
 * and clears the static state only for the current instance. show() and hide() both lock on the
 * class, so a show cannot interleave with a hide.
 */
package com.cyneren.acescreen.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.acescreen.App;

import app.ui.ClickHandler;
import timber.log.Timber;

/**
 * A black full-screen overlay shown in place of turning the screen off while the overlay toggle is
 * on. A tap counts as use and removes it; ACTION_VEIL_OFF removes it too.
 */
public class VeilOverlay {
    public static final String ACTION_VEIL_OFF = "com.cyneren.acescreen.intent.ACTION_VEIL_OFF";

    /**
     * Volatile so a read outside the class lock sees the latest value. It is set true by a
     * successful attach and false only by hide() on the current instance.
     */
    public static volatile boolean shown;
    /**
     * Null until an attach succeeds, and null again after that instance hides.
     */
    public static VeilOverlay current;

    public View view;
    public final BroadcastReceiver offReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hide();
        }
    };

    public static synchronized void show() {
        // A second show() while the veil is up returns without building a window, so show() never
        // stacks veils.
        if (shown) {
            return;
        }
        VeilOverlay veil = new VeilOverlay();
        // On failure, current and shown stay as they were and no receiver is registered.
        if (veil.attach()) {
            current = veil;
        }
    }

    public boolean attach() {
        Context context = App.getApp();
        View veil = new View(context);
        veil.setBackgroundColor(Color.BLACK);
        // The click listener is given this overlay, not the view.
        veil.setOnClickListener(new ClickHandler(this));
        // The window fills the screen in both directions. From Android O (API 26) it uses
        // TYPE_APPLICATION_OVERLAY, before that TYPE_SYSTEM_ALERT. FLAG_NOT_FOCUSABLE leaves key
        // input to the window behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.OPAQUE);
        // Any exception from addView, such as a refused window type, is logged and reported as
        // false.
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(veil, params);
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
        view = veil;
        shown = true;
        // The receiver is registered last, so a failed attach leaves no receiver behind.
        LocalBroadcastManager.getInstance(context).registerReceiver(offReceiver, new IntentFilter(ACTION_VEIL_OFF));
        return true;
    }

    public void hide() {
        synchronized (VeilOverlay.class) {
            Context context = App.getApp();
            // Unregistering first stops a further ACTION_VEIL_OFF from reaching this instance.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(offReceiver);
            if (view != null) {
                try {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
                } catch (Exception e) {
                    Timber.e(e);
                }
                // Clearing the view lets a repeated hide() skip removeView.
                view = null;
            }
            // An instance that is not current leaves the flags alone, so it cannot clear the state
            // of a newer veil.
            if (current == this) {
                current = null;
                shown = false;
            }
        }
    }
}
