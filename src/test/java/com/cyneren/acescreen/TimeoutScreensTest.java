/*
 * Opens the idle-timeout screen of a set-up app and checks which method fragment it hosts for the
 * stored screen-off method. It also checks which intents or destinations that fragment's buttons
 * reach, and how its nested preferences store the minimum timeout and broadcast service reloads.
 * The helpers dig through two levels of child fragments: the method fragment inside the screen,
 * then its preference fragment. Which methods are offered depends on the sensors started before
 * the screen opens.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.ui.settings.DeviceAdminFragment;
import com.cyneren.acescreen.ui.settings.TimeoutSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.screentimeout.AccessibilityTimeoutFragment;
import app.screentimeout.BaseTimeoutFragment;
import app.screentimeout.RootTimeoutFragment;
import app.screentimeout.AdminTimeoutFragment;
import app.screentimeout.ScreenTimeoutSettingsFragment;
import app.screentimeout.WriteSettingsFragment;
import app.system.AppSettings;
import app.system.ScreenOffSupport;

/** The idle-timeout screen: the chosen screen-off method's screen, its buttons and its preferences. */
@RunWith(RobolectricTestRunner.class)
public class TimeoutScreensTest {

    private static BaseTimeoutFragment method(MainActivity activity) {
        Fragment screen = SetUpApp.shown(activity);
        // The method fragment is replaced when the method changes, so it is looked up fresh on
        // each call rather than kept.
        return (BaseTimeoutFragment) screen.getChildFragmentManager().findFragmentById(R.id.timeout_method_container);
    }

    private static ScreenTimeoutSettingsFragment preferences(MainActivity activity) {
        return (ScreenTimeoutSettingsFragment) method(activity).getChildFragmentManager()
                .findFragmentById(R.id.preferences_container);
    }

    private static void choose(MainActivity activity, String methodKey) {
        // Sets the list value directly, then idles so the screen can replace its method fragment
        // before the next lookup.
        preferences(activity).timeoutListPreference.setValue(methodKey);
        TestHost.idle();
    }

    @Test
    public void eachMethodShowsItsScreenWhoseButtonsLeadOn() throws Exception {
        Application app = SetUpApp.prepare();
        // With an accelerometer sensing, more methods than the system timeout are offered.
        SetUpApp.startSensors(Sensor.TYPE_ACCELEROMETER);
        // A system timeout longer than 15 s, which the app may not shorten.
        Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", 60000);
        MainActivity activity = SetUpApp.open(R.id.nav_idle_timeout);
        assertTrue(SetUpApp.shown(activity) instanceof TimeoutSettingsFragment);

        BaseTimeoutFragment system = method(activity);
        assertTrue(system instanceof WriteSettingsFragment);
        // Four methods are listed here, against one without sensors in the last test.
        assertEquals(4, preferences(activity).timeoutListPreference.getEntryValues().length);
        system.binding.mainButton.performClick();
        Intent write = SetUpApp.started(activity);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.getAction());
        // Write-settings access is asked for this package, given as a package: URI.
        assertEquals("package:" + app.getPackageName(), write.getDataString());
        system.binding.altButton.performClick();
        // The alternative button opens the system display settings instead.
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, SetUpApp.started(activity).getAction());

        choose(activity, ScreenOffSupport.accessibilityServiceKey);
        BaseTimeoutFragment accessibility = method(activity);
        assertTrue(accessibility instanceof AccessibilityTimeoutFragment);
        accessibility.binding.mainButton.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, SetUpApp.started(activity).getAction());

        choose(activity, ScreenOffSupport.rootMethodKey);
        assertTrue(method(activity) instanceof RootTimeoutFragment);

        choose(activity, ScreenOffSupport.deviceAdminMethodKey);
        BaseTimeoutFragment admin = method(activity);
        assertTrue(admin instanceof AdminTimeoutFragment);
        // The admin method's main button leads to a screen inside the app rather than to system
        // settings.
        assertEquals(View.VISIBLE, admin.binding.mainButton.getVisibility());
        admin.binding.mainButton.performClick();
        TestHost.idle();
        assertEquals(R.id.nav_device_admin, SetUpApp.at(activity));
        // The flag is expected to be set when the admin screen is reached this way.
        assertTrue(((DeviceAdminFragment) SetUpApp.shown(activity)).backOnResult);
    }

    @Test
    public void timeoutPreferencesReloadTheServiceAndKeepTheMinimum() throws Exception {
        SetUpApp.prepare();
        SetUpApp.startSensors(Sensor.TYPE_ACCELEROMETER);
        AppSettings.saveInt(AppSettings.minTimeoutKey, 5);
        // Recording begins before the screen opens and is cleared before each step, so each count
        // covers that step alone.
        List<Intent> reloads = SetUpApp.recordLocal("com.cyneren.acescreen.intent.ACTION_RELOAD_SERVICE");
        MainActivity activity = SetUpApp.open(R.id.nav_idle_timeout);

        // The system timeout cannot go below 10 s: a stored 5 is raised.
        ScreenTimeoutSettingsFragment prefs = preferences(activity);
        assertEquals(10, prefs.timeoutPreference.getMin());
        assertEquals(10, AppSettings.getIntPref(AppSettings.minTimeoutKey));

        reloads.clear();
        choose(activity, ScreenOffSupport.deviceAdminMethodKey);
        // Changing the method broadcasts a reload.
        assertFalse(reloads.isEmpty());
        // The preference fragment belonged to the replaced method fragment, so it is fetched
        // again.
        prefs = preferences(activity);
        // The admin method allows a minimum of 3, below the system timeout's 10.
        assertEquals(3, prefs.timeoutPreference.getMin());

        reloads.clear();
        prefs.timeoutPreference.setValue(4);
        TestHost.idle();
        assertEquals(4, AppSettings.getIntPref(AppSettings.minTimeoutKey));
        // A value change stores the minimum and broadcasts exactly one reload.
        assertEquals(1, reloads.size());
    }

    @Test
    public void withoutSensorsOnlyTheSystemTimeoutIsOffered() throws Exception {
        SetUpApp.prepare();
        // The admin method is stored, yet no sensor was started.
        AppSettings.saveString(AppSettings.screenOffMethodKey, ScreenOffSupport.deviceAdminMethodKey);
        MainActivity activity = SetUpApp.open(R.id.nav_idle_timeout);

        assertTrue(method(activity) instanceof WriteSettingsFragment);
        assertEquals(1, preferences(activity).timeoutListPreference.getEntryValues().length);
        // The stored method is rewritten to the system timeout, not only shown that way.
        assertTrue(AppSettings.isScreenOffMethod(ScreenOffSupport.systemTimeoutMethodKey));
    }
}
