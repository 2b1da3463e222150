package com.cyneren.acescreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.models.DeviceStateMonitor;
import com.cyneren.acescreen.services.PersistentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.system.AppSettings;
import app.ui.splash.SplashFragment;

/** MainActivity as the launcher opens it, and the static state a fresh process would start with. */
final class Screens {
    private Screens() {
    }

    /** What a new process starts with: no service, no computed state, no local receivers. */
    static void freshProcess() throws Exception {
        // Activities of earlier tests are never destroyed and would still get the local broadcasts.
        Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The field is private, and nulling it makes the next getInstance build a manager with no
        // receivers.
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
        ServiceStateHolder.instance = null;
        DeviceStateMonitor.instance = null;
        PersistentService.running = false;
        // Both pending flags are cleared, so the next start or stop is not taken for one already
        // queued.
        PersistentService.STARTER.startPending = PersistentService.STARTER.stopPending = false;
        AppSettings.refreshNeeded = false;
    }

    static ActivityController<MainActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume; the idle then lets posted work finish.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        TestHost.idle();
        return main;
    }

    static MainActivity launchMain() {
        return startMain().get();
    }

    /** Class names of the services started since the last call. */
    static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Each call takes started services off the queue, so a second call returns only newer
        // ones.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            names.add(started.getComponent().getClassName());
        }
        return names;
    }

    /** The user comes back from the settings screen the app opened for a result. */
    static void returnFromSettings(Activity activity) {
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result is always RESULT_CANCELED with no data, as when the user backs out.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null);
        TestHost.idle();
    }

    static int destination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** The fragment the navigation host shows. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(MainActivity activity) {
        // The primary navigation fragment is the one for the current destination. The unchecked
        // cast fails at the caller's assignment if T is wrong.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static ViewPager2 pager(SplashFragment splash) {
        return splash.requireView().findViewById(R.id.pager);
    }

    static View view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T currentSlide(SplashFragment splash) {
        // Slides are indexed by the pager's current position.
        return (T) splash.slides.get(pager(splash).getCurrentItem());
    }
}
