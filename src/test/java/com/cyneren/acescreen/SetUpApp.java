package com.cyneren.acescreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Process;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.fragment.NavHostFragment;

import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.models.DeviceAdminState;
import com.cyneren.acescreen.receivers.AdminReceiver;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import root.RootAccess;
import app.system.AppSettings;
import sensors.AccelerationState;
import sensors.OrientationSensor;
import sensors.ProximitySensor;

/** An app whose first run is done (terms answered, checklist passed), and its screens. */
final class SetUpApp {
    private static ActivityController<MainActivity> controller;

    private SetUpApp() {
    }

    /** Installs the app, answers the legal slides and ends the checklist; no sensor runs yet. */
    static Application prepare() throws Exception {
        Application app = TestHost.installed();
        AppSettings.saveBoolean(AppSettings.licenseKey, true);
        AppSettings.saveBoolean(AppSettings.firstRunKey, true);
        // Marks the checklist as passed.
        AppSettings.saveBoolean(AppSettings.setupDoneKey, true);
        // Process-wide state of an earlier test.
        AppSettings.storedList = new ArrayList<>();
        AppSettings.lastLoadedJson = null;
        AccelerationState.active = OrientationSensor.active = ProximitySensor.active = false;
        ProximitySensor.available = false;
        // Root and device admin start out not granted, whatever an earlier test set.
        RootAccess.getInstance().granted = false;
        DeviceAdminState.getInstance().dpmState.setValue(null);
        // Recomputed after the statics above change.
        ServiceStateHolder.getInstance().updateState();
        return app;
    }

    /** The device has these sensors and the app's sensor service starts sensing. */
    static void startSensors(int... types) {
        // SensorService is bound only after idling; the sensors are added before startSensing so
        // they are registered.
        TestHost.idle();
        SensorManager sensors = (SensorManager) App.getApp().getSystemService(Context.SENSOR_SERVICE);
        for (int type : types) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        App.getApp().getSensorService().startSensing();
    }

    /** MainActivity from its launch intent, then the app's own navigation to destination. */
    static MainActivity open(int destination) {
        Application app = App.getApp();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, resume and makes the activity visible.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        TestHost.idle();
        activity.navController.navigate(destination, (Bundle) null);
        TestHost.idle();
        return activity;
    }

    /** The user leaves the last opened window (for a system screen) and comes back. */
    static void comeBack() {
        // The full pause-to-resume round, as when the user returns from another activity.
        controller.pause().stop().restart().start().resume();
        TestHost.idle();
    }

    static Fragment shown(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the current destination's fragment.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int at(MainActivity activity) {
        return activity.navController.getCurrentDestination().getId();
    }

    /** The next activity the screen started, for a result or not. */
    static Intent started(MainActivity activity) {
        // Consumes the intent; null when nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Records the local broadcasts with this action. */
    static List<Intent> recordLocal(String action) {
        List<Intent> seen = new ArrayList<>();
        // Never unregistered: the list keeps filling for the rest of the test.
        LocalBroadcastManager.getInstance(App.getApp()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent);
            }
        }, new IntentFilter(action));
        return seen;
    }

    /** The app-op of usage access as the user left it. */
    static void usageAccess(int mode) {
        Application app = App.getApp();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    static ComponentName admin() {
        return new ComponentName(App.getApp(), AdminReceiver.class);
    }

    /** Another installed app, with a launcher activity or without one. */
    static void installApp(String packageName, String label, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(App.getApp().getPackageManager()).installPackage(info);
        // Only a launchable app gets a MAIN/LAUNCHER filter, so launcher queries find it; either
        // way the package is installed.
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(App.getApp().getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(App.getApp().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }
}
