package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.navigation.Navigation;

import com.cyneren.acescreen.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunOpensTheLegalSlides() throws Exception {
        Application app = TestHost.installed();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TestHost.idle();
        assertEquals(R.id.nav_legal, Navigation.findNavController(activity, R.id.nav_host_fragment)
                .getCurrentDestination().getId());
    }
}
