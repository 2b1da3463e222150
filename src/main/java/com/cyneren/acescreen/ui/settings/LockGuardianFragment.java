/*
 * Builds the lock-screen guardian screen: a status line, two buttons and the guardian preference
 * list in a child container. One CallbackDispatcher observes both the accessibility service's
 * connection state and the premium status for the view's lifetime. Shared preferences are listened
 * to between resume and pause, so each of these changes can lead back to updateStatusViews. The
 * status line follows the guardian's eligibility, and the button visibilities follow the premium
 * state and whether the screen-off method can lock.
 */
package com.cyneren.acescreen.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.LockscreenGuardian;
import com.cyneren.acescreen.services.ScreenOffAccessibilityService;

import app.billing.PremiumManager;
import app.callbacks.CallbackDispatcher;
import app.settings.LockGuardianClickListener;
import app.settings.LockGuardianPreferencesFragment;
import app.settings.PreferenceChangeListener;
import app.splash.SplashStepBase;
import app.system.AppSettings;
import app.system.ScreenOffSupport;

/**
 * Lock-screen guardian preferences, with its status, the upgrade it needs on the free tier and a
 * way to a screen-off method that can lock.
 */
public class LockGuardianFragment extends SplashStepBase
{
    // Kept here because the preferences hold their listeners weakly.
    public final PreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);
    public TextView statusText;
    public View premiumButton;
    public View timeoutButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_lock_guardian, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        statusText = view.findViewById(R.id.lock_guardian_status);
        premiumButton = view.findViewById(R.id.lock_guardian_premium_button);
        timeoutButton = view.findViewById(R.id.lock_guardian_timeout_button);
        // The same listener class serves both buttons, told apart by the index passed here: 0 for
        // this button, 1 for the timeout button.
        premiumButton.setOnClickListener(new LockGuardianClickListener(this, 0));
        timeoutButton.setOnClickListener(new LockGuardianClickListener(this, 1));
        getChildFragmentManager().beginTransaction()
                .replace(R.id.lock_guardian_preferences_container, new LockGuardianPreferencesFragment()).commit();
        // A single observer instance is shared by both live sources; both observations are bound
        // to the view lifecycle owner and end with the view.
        CallbackDispatcher observer = new CallbackDispatcher(this);
        ScreenOffAccessibilityService.connectionState.observe(getViewLifecycleOwner(), observer);
        PremiumManager.getInstance().getPremiumStatus().observe(getViewLifecycleOwner(), observer);
        // Fills the views once now, before either source delivers a value.
        updateStatusViews();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered on resume and removed on pause, so preference changes are handled only while
        // the screen is in the foreground; the refresh after it picks up changes made while
        // paused.
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).registerOnSharedPreferenceChangeListener(preferenceListener);
        updateStatusViews();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void updateStatusViews()
    {
        // The fields are set only in onViewCreated, so an earlier call returns without effect.
        if (statusText == null)
        {
            return;
        }
        statusText.setText(LockscreenGuardian.getInstance().isEligible()
                ? R.string.screens_lock_guardian_ready : R.string.screens_lock_guardian_not_ready);
        // The guardian is a premium feature and needs a method that locks at once.
        premiumButton.setVisibility(PremiumManager.isPremiumUser() ? View.VISIBLE : View.GONE);
        // canLock needs a running screen-off service and a method other than the system timeout.
        // It is the exact negation of the docking screen's warning condition, so the timeout
        // button shows in the same cases as that warning.
        boolean canLock = ScreenOffSupport.isOffServiceRunning()
                && !AppSettings.isScreenOffMethod(ScreenOffSupport.systemTimeoutMethodKey);
        timeoutButton.setVisibility(canLock ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isStepComplete()
    {
        // Always done, so this step never blocks the splash flow.
        return true;
    }
}
