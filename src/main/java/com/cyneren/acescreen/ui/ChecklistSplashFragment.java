/*
 * Builds the setup checklist: a slide is queued for each requirement the device does not yet meet
 * (overlay permission, screen-off service, battery restriction, lock guardian, docking, app
 * access, manufacturer note), and a ready slide always comes last. The gesture setting decides how
 * leaving works. Without it, navigateAway marks setup done, starts the persistent service, records
 * how long setup took and hides the third navigation button. With it, exitSplash routes through
 * navigateAway, which then only broadcasts the reload action.
 */
package com.cyneren.acescreen.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.callbacks.IntentUtils;

import app.splash.BatteryOptimizationSlide;
import app.splash.DeviceNameSlide;
import app.splash.OverlayPermissionSlide;
import app.splash.SplashSlideFragment;

import app.system.AppSettings;
import app.system.DeviceInfo;
import app.system.IntentHelper;
import app.system.Permissions;
import app.system.ScreenOffSupport;

import app.ui.splash.SplashFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.DeviceStateMonitor;
import com.cyneren.acescreen.models.LockscreenGuardian;
import com.cyneren.acescreen.models.Metrics;
import com.cyneren.acescreen.models.NotificationHelper;
import com.cyneren.acescreen.services.PersistentService;
import com.cyneren.acescreen.ui.settings.AppPickerFragment;
import com.cyneren.acescreen.ui.settings.DockingFragment;
import com.cyneren.acescreen.ui.settings.LockGuardianFragment;
import com.cyneren.acescreen.ui.settings.TimeoutSettingsFragment;

import java.util.Arrays;
import java.util.List;

public class ChecklistSplashFragment extends SplashFragment {

    /**
     * Set at the end of onCreate and used by navigateAway to measure setup duration.
     */
    public long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppSettings.isGestureEnabled()) {
            slides.add(SplashSlideFragment.newInstance(getString(R.string.appintro_self_check_title), getString(R.string.appintro_self_check_description), R.drawable.ic_appintro_self_check));
        }

        if (!Permissions.checkOverlayPermission(true)) {
            slides.add(new OverlayPermissionSlide());
        }

        if (!ScreenOffSupport.isOffServiceRunning()) {
            slides.add(new TimeoutSettingsFragment());
        }

        if (!Permissions.isBatteryUnrestricted(App.getApp())) {
            slides.add(new BatteryOptimizationSlide());
        }

        if (AppSettings.isEnabled() && !LockscreenGuardian.getInstance().isEligible()) {
            slides.add(new LockGuardianFragment());
        }

        if (!DeviceStateMonitor.isLockDisabled()) {
            slides.add(new DockingFragment());
        }

        if (AppSettings.hasExcludedItems() && !Permissions.hasRequiredAccess()) {
            slides.add(new AppPickerFragment());
        }

        List<String> oems = Arrays.asList(DeviceInfo.affectedManufacturers);

        // Only manufacturers listed in DeviceInfo.affectedManufacturers qualify, and for xiaomi
        // the isXiaomiSafe check must pass as well.
        boolean isOemAffected = oems.contains(DeviceInfo.manufacturer);

        // Show the slide only on affected Xiaomi devices
        if (DeviceInfo.manufacturer.equals("xiaomi")) {
            isOemAffected = isOemAffected && DeviceInfo.isXiaomiSafe();
        }

        // Sideloaded installs skip the slide even on an affected manufacturer.
        if (isOemAffected && !IntentHelper.isSideloaded()) {
            slides.add(new DeviceNameSlide());
        }

        // Keep last
        slides.add(SplashSlideFragment.newInstance(getString(R.string.appintro_rocket_ready_title),
                getString(R.string.appintro_rocket_ready_description),
                R.drawable.ic_appintro_rocket_outline));

        NotificationHelper.getInstance().cancelNotification(110);
        // The duration clock starts after all slides are queued.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void navigateAway() {
        if (!AppSettings.isGestureEnabled()) {
            AppSettings.saveBoolean(AppSettings.setupDoneKey, true);
            AppSettings.setScreenOffEnabled(true);
            PersistentService.launch(App.getApp());

            // Integer division to whole seconds: 95,400 ms gives 95.
            long duration = (System.currentTimeMillis() - startTime) / 1000L;
            String key = AppSettings.setupTimeKey;

            long savedDuration = AppSettings.getLongPref(key);

            // Only the first recorded duration is kept and reported; once a value of 1 or more is
            // saved, later exits neither overwrite it nor send the metrics report.
            if (savedDuration < 1) {
                AppSettings.saveLong(key, duration);
                Metrics.sendReportAsync();
            }
        }

        IntentUtils.broadcast("com.cyneren.acescreen.intent.ACTION_RELOAD_ACTIVITY", LocalBroadcastManager.getInstance(App.getApp()));
    }

    @Override
    public void exitSplash() {
        // With gesture on, navigateAway runs instead of closing the host; its setup block is
        // skipped in this case, so only the reload broadcast takes place.
        if (AppSettings.isGestureEnabled()) {
            navigateAway();
            return;
        }

        closeHostActivity();
    }

    @Override
    public void updateNavigation() {
        super.updateNavigation();

        if (!AppSettings.isGestureEnabled()) {
            ((Button) binding.thirdView).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSplashFinished() {
        return true;
    }
}
