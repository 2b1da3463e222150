/*
 * Builds the docking screen from a layout, places the docking preference list in a child container
 * and keeps a warning and its idle-timeout button in step with the screen-off state. The
 * accessibility service's connection state is observed for the view's lifetime, and shared
 * preferences are listened to only between resume and pause. Either kind of change can therefore
 * lead back to updateWarningUi while the screen is shown.
 */
package com.cyneren.acescreen.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.services.ScreenOffAccessibilityService;

import app.callbacks.CallbackDispatcher;
import app.settings.DockingPreferencesFragment;
import app.settings.PreferenceChangeListener;
import app.splash.SplashStepBase;
import app.system.AppSettings;
import app.system.ScreenOffSupport;
import app.ui.ClickHandler;

/**
 * Docking and charging preferences. A warning with a way to the idle-timeout settings shows while
 * the chosen screen-off method cannot lock the screen at once.
 */
public class DockingFragment extends SplashStepBase
{
    // Kept here because the preferences hold their listeners weakly.
    public final PreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);
    public View warningText;
    public View timeoutButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_docking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        warningText = view.findViewById(R.id.docking_warning);
        timeoutButton = view.findViewById(R.id.docking_timeout_button);
        timeoutButton.setOnClickListener(new ClickHandler(this));
        getChildFragmentManager().beginTransaction()
                .replace(R.id.docking_preferences_container, new DockingPreferencesFragment()).commit();
        // Because the observer is bound to the view lifecycle owner, it is removed when the view
        // is destroyed, not when the fragment is.
        ScreenOffAccessibilityService.connectionState.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
        // Runs once here so the warning is right before any state change arrives.
        updateWarningUi();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered on resume and removed on pause, so preference changes reach this fragment
        // only while it is in the foreground; the update after it catches anything changed while
        // paused.
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).registerOnSharedPreferenceChangeListener(preferenceListener);
        updateWarningUi();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void updateWarningUi()
    {
        // The views are set only in onViewCreated, so an earlier call returns without touching
        // them.
        if (warningText == null)
        {
            return;
        }
        // Warns when no screen-off service runs, or when the chosen method is the system timeout;
        // a running service with any other method hides both views.
        boolean warn = !ScreenOffSupport.isOffServiceRunning()
                || AppSettings.isScreenOffMethod(ScreenOffSupport.systemTimeoutMethodKey);
        warningText.setVisibility(warn ? View.VISIBLE : View.GONE);
        timeoutButton.setVisibility(warn ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isStepComplete()
    {
        // The step counts as done at once, so it never holds back the splash flow.
        return true;
    }
}
