/*
 * Lets one listener type serve three settings fragments. The constructor fixes the kind together
 * with the matching fragment. On each change, the key is filtered and only that fragment's refresh
 * method is called.
 */
package app.settings;

import android.content.SharedPreferences;

import app.system.AppSettings;

import com.cyneren.acescreen.ui.settings.DockingFragment;
import com.cyneren.acescreen.ui.settings.LockGuardianFragment;
import com.cyneren.acescreen.ui.settings.TimeoutSettingsFragment;

public final class PreferenceChangeListener
        implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Kind is 0 for docking, 1 for lock guardian and 2 for timeout settings. Each constructor sets
     * both kind and target, so the cast in every branch matches.
     */
    public final int kind;
    public final Object target;

    public PreferenceChangeListener(DockingFragment dockingFragment)
    {
        this.kind = 0;
        this.target = dockingFragment;
    }

    public PreferenceChangeListener(LockGuardianFragment lockGuardianFragment)
    {
        this.kind = 1;
        this.target = lockGuardianFragment;
    }

    public PreferenceChangeListener(TimeoutSettingsFragment timeoutSettingsFragment)
    {
        this.kind = 2;
        this.target = timeoutSettingsFragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Because key is the argument of equals, a null key just fails to match and triggers no
        // refresh.
        switch(this.kind)
        {
            case 0:
                DockingFragment dockingFragment = (DockingFragment) this.target;
                // The docking screen refreshes for either the screen-off method or the lock-on-undock
                // key.
                if (AppSettings.screenOffMethodKey.equals(key) ||
                        AppSettings.lockOnUndockKey.equals(key))
                {
                    dockingFragment.updateWarningUi();
                    return;
                }

                // Keys other than the two matched above end here with no refresh.
                return;
            case 1:
                LockGuardianFragment lockGuardianFragment = (LockGuardianFragment) this.target;
                // Only the screen-off method key matters here; other keys are ignored.
                if (AppSettings.screenOffMethodKey.equals(key))
                {
                    lockGuardianFragment.updateStatusViews();
                    return;
                }

                return;
            default:
                TimeoutSettingsFragment timeoutSettingsFragment = (TimeoutSettingsFragment) this.target;
                // As with kind 1, only the screen-off method key triggers a refresh.
                if (AppSettings.screenOffMethodKey.equals(key))
                {
                    timeoutSettingsFragment.refreshStatus();
                    return;
                }

                return;
        }
    }
}
