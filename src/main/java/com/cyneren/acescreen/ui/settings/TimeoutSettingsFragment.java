/*
 * Hosts the screen of the currently chosen screen-off method in a child container.
 * newMethodFragment picks that screen from the stored method, and refreshStatus swaps it in when
 * its class differs from the one shown. This runs when the view is made and on each resume, and
 * preference changes are listened to only between resume and pause. Step completion is asked of
 * the hosted screen when it is a SplashStepBase, and otherwise of the screen-off service state.
 */
package com.cyneren.acescreen.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

import app.screentimeout.AccessibilityTimeoutFragment;
import app.screentimeout.BaseTimeoutFragment;
import app.screentimeout.RootTimeoutFragment;
import app.screentimeout.AdminTimeoutFragment;
import app.screentimeout.WriteSettingsFragment;
import app.settings.PreferenceChangeListener;
import app.splash.SplashStepBase;
import app.system.AppSettings;
import app.system.ScreenOffSupport;

/**
 * The idle-timeout screen: it shows the screen of the chosen screen-off method and swaps it when
 * another method is chosen.
 */
public class TimeoutSettingsFragment extends SplashStepBase
{
    // Kept here because the preferences hold their listeners weakly.
    public final PreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_timeout_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        refreshStatus();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).registerOnSharedPreferenceChangeListener(preferenceListener);
        refreshStatus();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void refreshStatus()
    {
        // A new fragment is built on every call but is used only when a swap is needed; otherwise
        // it is dropped.
        BaseTimeoutFragment method = newMethodFragment();
        Fragment current = getChildFragmentManager().findFragmentById(R.id.timeout_method_container);
        // Comparing classes keeps the shown screen and its state when the method is unchanged.
        // After state is saved, commit would throw IllegalStateException, so the swap is skipped
        // and the next resume runs refreshStatus again.
        if (!getChildFragmentManager().isStateSaved() && (current == null || current.getClass() != method.getClass()))
        {
            getChildFragmentManager().beginTransaction().replace(R.id.timeout_method_container, method).commit();
        }
    }

    /**
     * The same order as ScreenOffSupport.isOffServiceRunning: accessibility, device admin, root,
     * else the system timeout.
     */
    public static BaseTimeoutFragment newMethodFragment()
    {
        // The first stored method that matches wins; if none of the three matches, the
        // write-settings screen is used.
        if (AppSettings.isScreenOffMethod(ScreenOffSupport.accessibilityServiceKey))
        {
            return new AccessibilityTimeoutFragment();
        }
        if (AppSettings.isScreenOffMethod(ScreenOffSupport.deviceAdminMethodKey))
        {
            return new AdminTimeoutFragment();
        }
        if (AppSettings.isScreenOffMethod(ScreenOffSupport.rootMethodKey))
        {
            return new RootTimeoutFragment();
        }
        return new WriteSettingsFragment();
    }

    @Override
    public boolean isStepComplete()
    {
        // getChildFragmentManager throws when the fragment is not added, so a detached fragment
        // falls straight through to the service check.
        Fragment current = isAdded() ? getChildFragmentManager().findFragmentById(R.id.timeout_method_container) : null;
        if (current instanceof SplashStepBase)
        {
            return ((SplashStepBase) current).isStepComplete();
        }
        // Also reached when the hosted screen is not a SplashStepBase.
        return ScreenOffSupport.isOffServiceRunning();
    }
}
