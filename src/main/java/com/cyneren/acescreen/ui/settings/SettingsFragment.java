/*
 * Builds the preference tree from one XML resource under the given root key. It then attaches
 * click listeners to whichever known items that tree contains and sets item visibility from the
 * premium state and the debug setting. A navigation item's position in NAVIGATION_KEYS is the
 * action index it hands to SettingsNavigationTask. The premium status is observed for the view's
 * lifetime through a PremiumPreferenceListener with index 2, while indexes 0 and 1 serve the
 * upgrade and subscription items.
 */
package com.cyneren.acescreen.ui.settings;

import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.Metrics;

import app.billing.PremiumManager;
import app.callbacks.CallbackDispatcher;
import app.settings.PreferenceBaseFragment;
import app.settings.PremiumPreferenceListener;
import app.settings.SettingsNavigationTask;
import app.system.AppSettings;

/**
 * The settings screen. Its subscreens (touch detection, debug) are this fragment shown from
 * another root key.
 */
public class SettingsFragment extends PreferenceBaseFragment
{
    /**
     * Keys of the items led by SettingsNavigationTask, in its action order.
     */
    public static final String[] NAVIGATION_KEYS = {"settings_lock_guardian_key", "settings_docking_key",
            "settings_device_admin_key", "settings_accessibility_key", "settings_idle_timeout_key",
            "settings_notifications_key", "settings_touch_detection_key", "settings_debug_key"};

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        setPreferencesFromResource(R.xml.settings_preferences, rootKey);
        // The loop index n is the action passed on, so reordering or inserting a key shifts the
        // action of every key after it; for example, settings_idle_timeout_key is at index 4.
        for (int n = 0; n < NAVIGATION_KEYS.length; n++)
        {
            Preference item = findPreference(NAVIGATION_KEYS[n]);
            // A subscreen built from another root key holds only some of these items, so the
            // missing ones come back null and are skipped.
            if (item != null)
            {
                item.setOnPreferenceClickListener(new CallbackDispatcher(new SettingsNavigationTask(this, n)));
            }
        }
        Preference upgrade = findPreference("settings_premium_key");
        if (upgrade != null)
        {
            upgrade.setOnPreferenceClickListener(new PremiumPreferenceListener(this, 0));
        }
        Preference subscription = findPreference("settings_subscription_key");
        if (subscription != null)
        {
            subscription.setOnPreferenceClickListener(new PremiumPreferenceListener(this, 1));
        }
        Preference report = findPreference("settings_debug_report_key");
        if (report != null)
        {
            // The report is read once, when the preferences are built, and is not refreshed while
            // the screen stays open.
            report.setSummary(Metrics.getReportJson());
        }
        // Applied right after inflation so that items start with the right visibility.
        refreshPreferences();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        PremiumManager.getInstance().getPremiumStatus().observe(getViewLifecycleOwner(), new PremiumPreferenceListener(this, 2));
    }

    /**
     * Free users are offered the upgrade, owners of a purchase its management; the debug screen
     * is listed once debugging was switched on in the about screen.
     */
    public void refreshPreferences()
    {
        boolean free = PremiumManager.isPremiumUser();
        Preference upgrade = findPreference("settings_premium_key");
        if (upgrade != null)
        {
            upgrade.setVisible(free);
        }
        Preference subscription = findPreference("settings_subscription_key");
        if (subscription != null)
        {
            // The subscription item needs the opposite premium state from the upgrade item plus a
            // non-null AppSettings.getPath(), so the two items are never visible together.
            subscription.setVisible(!free && AppSettings.getPath() != null);
        }
        Preference debug = findPreference("settings_debug_key");
        if (debug != null)
        {
            // Hidden unless the debug flag is stored as true; a missing value counts as false.
            debug.setVisible(AppSettings.getBoolPref(AppSettings.debugModeKey, false));
        }
    }
}
