/*
 * Presents the consent steps still needed: a usage-data slide when consent is missing, followed by
 * a permissions slide when the app is unlicensed. On leaving, it starts the persistent service if
 * gesture is on but screen-off is not yet enabled, and it always broadcasts the reload-activity
 * action.
 */
package com.cyneren.acescreen.ui;

import android.os.Bundle;

import app.callbacks.IntentUtils;

import app.splash.MetricsSlide;
import app.splash.PermissionsSlide;

import app.system.AppSettings;

import app.ui.splash.SplashFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.models.NotificationHelper;
import com.cyneren.acescreen.services.PersistentService;

public class LegalSplashFragment extends SplashFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppSettings.hasUsageDataConsent()) {
            MetricsSlide slide = new MetricsSlide();
            slides.add(slide);
        }

        if (!AppSettings.isLicensed()) { // After metrics
            PermissionsSlide slide = new PermissionsSlide();
            slides.add(slide);
        }

        NotificationHelper.getInstance().cancelNotification(130);
    }

    @Override
    public void navigateAway() {
        // Start service
        if (AppSettings.isGestureEnabled() && !AppSettings.isScreenOffEnabled()) {
            AppSettings.setScreenOffEnabled(true);
            PersistentService.launch(App.getApp());
        }

        IntentUtils.broadcast("com.cyneren.acescreen.intent.ACTION_RELOAD_ACTIVITY", LocalBroadcastManager.getInstance(App.getApp()));
    }

    @Override
    public void exitSplash() {
        closeHostActivity();
    }

    @Override
    public boolean isSplashFinished() {
        return false;
    }
}
