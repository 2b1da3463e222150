/*
 * Checks the first destination MainActivity navigates to on launch, which depends only on the
 * stored first-run flags.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.navigation.Navigation;

import com.cyneren.acescreen.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.system.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Screens.freshProcess();
    }

    @Test
    public void firstRunOpensTheLegalSlides() throws Exception {
        Application app = TestHost.installed();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Launched from the package's own launch intent, as the launcher would, and idled so the
        // start navigation runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TestHost.idle();
        // With no flags stored, the agreement is unanswered, so the legal slides open.
        assertEquals(R.id.nav_legal, Navigation.findNavController(activity, R.id.nav_host_fragment)
                .getCurrentDestination().getId());
    }

    @Test
    public void setUpOpensTheHomeScreen() throws Exception {
        TestHost.installed();
        AppSettings.saveBoolean(AppSettings.licenseKey, true);
        AppSettings.saveBoolean(AppSettings.firstRunKey, true);
        AppSettings.saveBoolean(AppSettings.setupDoneKey, true);
        // With all three flags set there is nothing left to ask, so home opens directly.
        assertEquals(R.id.nav_home, Screens.destination(Screens.launchMain()));
    }
}
