/*
 * Drives the settings screen and the docking and lock-guardian screens through an app whose first
 * run is done. It clicks preferences and buttons, then checks where navigation lands, which
 * intents are started and what is stored. Helpers find preferences on the shown settings fragment,
 * make Google Play present and grant the device-admin screen-off method. Each test calls
 * SetUpApp.prepare first, because it resets the process-wide state an earlier test leaves behind,
 * and then opens the screen under test.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.app.admin.DevicePolicyManager;
import android.hardware.Sensor;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.activities.PremiumActivity;
import com.cyneren.acescreen.ui.settings.DockingFragment;
import com.cyneren.acescreen.ui.settings.LockGuardianFragment;
import com.cyneren.acescreen.ui.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.settings.PreferenceBaseFragment;
import app.system.AppSettings;
import app.system.ScreenOffSupport;
import locale.LocaleManager;

/** The settings screen, and the docking and lock-guardian screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Casts the shown fragment, so it works only while a SettingsFragment, such as the
     * touch-detection subscreen, is on top.
     */
    private static Preference item(MainActivity activity, String key) {
        return ((SettingsFragment) SetUpApp.shown(activity)).findPreference(key);
    }

    /** A free user: Google Play is there and nothing was bought. */
    private static void playStore() {
        // Installed without a launcher activity; only its presence as a package matters.
        SetUpApp.installApp("com.android.vending", "Google Play Store", false);
    }

    /** The lock-screen method, granted: a screen-off method that locks at once. */
    private static void adminMethod() {
        DevicePolicyManager dpm = (DevicePolicyManager) App.getApp().getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Makes the app an active admin in the shadow policy manager, so the method is granted and
        // not only chosen.
        shadowOf(dpm).setActiveAdmin(SetUpApp.admin());
        AppSettings.saveString(AppSettings.screenOffMethodKey, ScreenOffSupport.deviceAdminMethodKey);
        // Runs what the stored change posted to the main looper before the caller checks any
        // views.
        TestHost.idle();
    }

    @Test
    public void settingsItemsLeadToTheirScreens() throws Exception {
        Application app = SetUpApp.prepare();
        MainActivity activity = SetUpApp.open(R.id.nav_settings);
        // Each key pairs by index with the destination id its click must reach.
        String[] keys = {"settings_lock_guardian_key", "settings_docking_key", "settings_device_admin_key",
                "settings_idle_timeout_key"};
        int[] screens = {R.id.nav_lock_guardian, R.id.nav_docking, R.id.nav_device_admin, R.id.nav_idle_timeout};
        for (int n = 0; n < keys.length; n++) {
            item(activity, keys[n]).performClick();
            TestHost.idle();
            assertEquals(keys[n], screens[n], SetUpApp.at(activity));
            // Returns to the settings screen so the next key is found on a SettingsFragment again.
            activity.navController.popBackStack();
            TestHost.idle();
        }
        // The touch-detection subscreen is the settings screen from its own root.
        item(activity, "settings_touch_detection_key").performClick();
        TestHost.idle();
        assertEquals(R.id.nav_touch_detection, SetUpApp.at(activity));
        // The same fragment class is reused for the subscreen, so the destination alone does not
        // prove it; its root preference key does.
        assertEquals("settings_touch_detection_screen",
                ((SettingsFragment) SetUpApp.shown(activity)).getPreferenceScreen().getKey());
        activity.navController.popBackStack();
        TestHost.idle();

        item(activity, "settings_accessibility_key").performClick();
        // System screens are started as activities rather than navigated to, so the recorded
        // intent is checked instead.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, SetUpApp.started(activity).getAction());
        item(activity, "settings_notifications_key").performClick();
        Intent notifications = SetUpApp.started(activity);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        // The notification settings must open for this app's own package.
        assertEquals(app.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Language and night mode, chosen in their lists, apply when the app next starts.
        for (String[] choice : new String[][] {{app.getString(R.string.pref_override_language_key), "en"},
                {app.getString(R.string.prefs_palette_mode_key), "2"}}) {
            ListPreference list = (ListPreference) item(activity, choice[0]);
            // setValue alone skips the preference's change listener, so the listener is asked
            // first and the value is stored only if it accepts, as with a user's choice.
            if (list.callChangeListener(choice[1])) {
                list.setValue(choice[1]);
            }
        }
        LocaleManager.instance = null;   // a new process
        ((App) app).onCreate();
        assertFalse(LocaleManager.getInstance().config.isFollowingSystem());
        assertEquals("en", LocaleManager.getInstance().config.getLocale().toLanguageTag());
        // The palette value "2" is expected to map to forced night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void upgradeIsOfferedToFreeUsersAndDebugOnceSwitchedOn() throws Exception {
        SetUpApp.prepare();
        MainActivity activity = SetUpApp.open(R.id.nav_settings);
        // Without Google Play nothing can be bought.
        assertFalse(item(activity, "settings_premium_key").isVisible());
        // Debug mode is not switched on yet, so its item is hidden too.
        assertFalse(item(activity, "settings_debug_key").isVisible());

        playStore();
        AppSettings.saveBoolean(AppSettings.debugModeKey, true);
        // The screen is opened again so it rereads both Google Play's presence and the debug flag.
        activity = SetUpApp.open(R.id.nav_settings);
        assertTrue(item(activity, "settings_premium_key").isVisible());
        // Nothing was bought, so the subscription item stays hidden while the premium item shows.
        assertFalse(item(activity, "settings_subscription_key").isVisible());
        item(activity, "settings_premium_key").performClick();
        assertEquals(new ComponentName(activity, PremiumActivity.class), SetUpApp.started(activity).getComponent());

        item(activity, "settings_debug_key").performClick();
        TestHost.idle();
        assertEquals(R.id.nav_debug, SetUpApp.at(activity));
        // The debug report summary is expected to name the app's package.
        assertTrue(item(activity, "settings_debug_report_key").getSummary().toString().contains(activity.getPackageName()));
    }

    @Test
    public void dockingSwitchesReloadTheServiceAndItsWarningLeadsToTheTimeout() throws Exception {
        SetUpApp.prepare();
        // Registered before the screen opens, so every reload broadcast is recorded, including any
        // sent while the screen loads.
        List<Intent> reloads = SetUpApp.recordLocal("com.cyneren.acescreen.intent.ACTION_RELOAD_SERVICE");
        MainActivity activity = SetUpApp.open(R.id.nav_docking);
        DockingFragment screen = (DockingFragment) SetUpApp.shown(activity);
        // The switches live in a preference fragment nested inside DockingFragment, not in the
        // screen itself.
        PreferenceBaseFragment prefs = (PreferenceBaseFragment) screen.getChildFragmentManager()
                .findFragmentById(R.id.docking_preferences_container);

        SwitchPreferenceCompat lock = prefs.findPreference(AppSettings.lockOnUndockKey);
        // The click is expected both to store the switch and to broadcast a reload.
        lock.performClick();
        TestHost.idle();
        assertTrue(AppSettings.isLockOnUndockEnabled());
        assertFalse(reloads.isEmpty());

        // The system timeout cannot lock at once: the warning shows, until a method that can is set.
        assertEquals(View.VISIBLE, screen.warningText.getVisibility());
        adminMethod();
        assertEquals(View.GONE, screen.warningText.getVisibility());
        assertEquals(View.GONE, screen.timeoutButton.getVisibility());
        // Switching back to the system timeout, under which the button leads to the idle-timeout
        // screen.
        AppSettings.saveString(AppSettings.screenOffMethodKey, ScreenOffSupport.systemTimeoutMethodKey);
        TestHost.idle();
        screen.timeoutButton.performClick();
        TestHost.idle();
        assertEquals(R.id.nav_idle_timeout, SetUpApp.at(activity));
    }

    @Test
    public void lockGuardianShowsWhatItStillNeeds() throws Exception {
        Application app = SetUpApp.prepare();
        playStore();
        // Google Play and a proximity sensor are present, yet the status still reads not ready
        // until a screen-off method that locks at once is granted.
        SetUpApp.startSensors(Sensor.TYPE_PROXIMITY);
        MainActivity activity = SetUpApp.open(R.id.nav_lock_guardian);
        LockGuardianFragment screen = (LockGuardianFragment) SetUpApp.shown(activity);
        assertEquals(app.getString(R.string.screens_lock_guardian_not_ready), screen.statusText.getText().toString());

        screen.premiumButton.performClick();
        // The premium button starts PremiumActivity as a separate activity rather than navigating
        // to a destination.
        assertEquals(new ComponentName(activity, PremiumActivity.class), SetUpApp.started(activity).getComponent());

        adminMethod();
        // Granting the admin method alone makes the status ready, even though nothing was bought.
        assertEquals(app.getString(R.string.screens_lock_guardian_ready), screen.statusText.getText().toString());
        assertEquals(View.GONE, screen.timeoutButton.getVisibility());

        // With the system timeout chosen again, the timeout button shows and leads to the screen
        // where a method can be picked.
        AppSettings.saveString(AppSettings.screenOffMethodKey, ScreenOffSupport.systemTimeoutMethodKey);
        TestHost.idle();
        assertEquals(View.VISIBLE, screen.timeoutButton.getVisibility());
        screen.timeoutButton.performClick();
        TestHost.idle();
        assertEquals(R.id.nav_idle_timeout, SetUpApp.at(activity));
    }
}
