/*
 * Robolectric tests of the device-admin settings screen: revealing the enable button, the grant
 * request sent through DevicePolicyManager, the receiver broadcasts that update DeviceAdminState
 * and the screen, and removal through the forget button. systemSays plays the system's side by
 * sending an admin broadcast to the receiver component. grant chains, in order, the click, the
 * request checks, the shadow's active-admin flag, the enabled broadcast and the activity result.
 * The second test reaches the same screen from the idle-timeout method's button and checks that a
 * grant leads back there with the off service running.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.models.DeviceAdminState;
import com.cyneren.acescreen.ui.settings.DeviceAdminFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.screentimeout.BaseTimeoutFragment;
import app.system.AppSettings;
import app.system.ScreenOffSupport;

/** The device-admin screen and AdminReceiver, the lock-screen method's grant. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdminTest {

    /** What the system does when the user grants (or removes) the admin: the receiver hears of it. */
    private static void systemSays(String action) {
        Application app = App.getApp();
        // The broadcast targets the admin component explicitly and requires BIND_DEVICE_ADMIN, as
        // the platform's own device-admin broadcasts do; idling lets the receiver and the
        // observers of DeviceAdminState run before the caller asserts.
        app.sendBroadcast(new Intent(action).setComponent(SetUpApp.admin()), "android.permission.BIND_DEVICE_ADMIN");
        TestHost.idle();
    }

    /** Clicks enable, checks the request and answers it as the system does after a grant. */
    private static void grant(MainActivity activity, DeviceAdminFragment screen) {
        screen.binding.enableButton.performClick();
        Intent request = SetUpApp.started(activity);
        // The screen must ask for ACTION_ADD_DEVICE_ADMIN and name this app's admin component in
        // EXTRA_DEVICE_ADMIN.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(SetUpApp.admin(), request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        DevicePolicyManager dpm = (DevicePolicyManager) App.getApp().getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The shadow is marked active before the enabled broadcast, so any DevicePolicyManager
        // check made while the receiver runs already sees the grant.
        shadowOf(dpm).setActiveAdmin(SetUpApp.admin());
        systemSays(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        // dpmState must already hold Boolean.TRUE after the broadcast alone, before the activity
        // result arrives.
        assertEquals(Boolean.TRUE, DeviceAdminState.getInstance().dpmState.getValue());
        // The RESULT_OK answer is delivered last, as the system returns to the requesting activity
        // after a grant; idling lets its handling finish.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        TestHost.idle();
    }

    @Test
    public void theWarningRevealsEnableWhichAsksTheSystemAndTheReceiverTellsTheScreen() throws Exception {
        Application app = SetUpApp.prepare();
        MainActivity activity = SetUpApp.open(R.id.nav_device_admin);
        DeviceAdminFragment screen = (DeviceAdminFragment) SetUpApp.shown(activity);
        // Before any grant, the status text shows the permission warning and the enable button is
        // hidden.
        assertEquals(app.getString(R.string.permission_warning), ((TextView) screen.binding.isAdminText).getText().toString());
        assertEquals(View.GONE, screen.binding.enableButton.getVisibility());

        // Ticking the warning checkbox swaps it for the enable button.
        screen.binding.showWarningCheckbox.performClick();
        assertEquals(View.VISIBLE, screen.binding.enableButton.getVisibility());
        assertEquals(View.GONE, screen.binding.showWarningCheckbox.getVisibility());

        grant(activity, screen);
        // The enabled broadcast raises a toast; its expected text is read from the app's resources
        // by numeric id.
        assertEquals(app.getString(2131886122), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.permission_active), ((TextView) screen.binding.isAdminText).getText().toString());
        assertEquals(app.getString(R.string.forget), screen.binding.enableButton.getText().toString());
        assertEquals(View.VISIBLE, screen.binding.activeGroup.getVisibility());
        // Opened directly, the screen stays on the device-admin destination after a grant, unlike
        // when opened from the lock method in the next test.
        assertEquals(R.id.nav_device_admin, SetUpApp.at(activity));

        // Forget removes the admin; the system then tells the receiver.
        screen.binding.enableButton.performClick();
        // The forget click alone already makes isDeviceAdmin false; dpmState is checked as FALSE
        // only after the receiver has heard the disabled broadcast.
        assertFalse(DeviceAdminState.getInstance().isDeviceAdmin());
        systemSays(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);
        assertEquals(app.getString(2131886121), ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.FALSE, DeviceAdminState.getInstance().dpmState.getValue());
        assertEquals(app.getString(R.string.permission_warning), ((TextView) screen.binding.isAdminText).getText().toString());
        assertEquals(View.GONE, screen.binding.activeGroup.getVisibility());
    }

    @Test
    public void openedFromTheLockMethodAGrantGoesBackToIt() throws Exception {
        SetUpApp.prepare();
        // An accelerometer is made available, and the stored screen-off method is the device-admin
        // one, before the idle-timeout screen opens.
        SetUpApp.startSensors(Sensor.TYPE_ACCELEROMETER);
        AppSettings.saveString(AppSettings.screenOffMethodKey, ScreenOffSupport.deviceAdminMethodKey);
        MainActivity activity = SetUpApp.open(R.id.nav_idle_timeout);
        // The method's own fragment sits in the timeout_method_container slot of the shown screen;
        // its main button is expected to lead to the device-admin screen, which the cast below
        // relies on.
        BaseTimeoutFragment method = (BaseTimeoutFragment) SetUpApp.shown(activity).getChildFragmentManager()
                .findFragmentById(R.id.timeout_method_container);
        method.binding.mainButton.performClick();
        TestHost.idle();
        DeviceAdminFragment screen = (DeviceAdminFragment) SetUpApp.shown(activity);
        screen.binding.showWarningCheckbox.performClick();

        // Same grant sequence as the first test, but here it must end back on the idle-timeout
        // screen with the off service running.
        grant(activity, screen);
        assertEquals(R.id.nav_idle_timeout, SetUpApp.at(activity));
        assertTrue(ScreenOffSupport.isOffServiceRunning());
        // The method fragment is looked up again after the navigation rather than reusing the
        // earlier reference; with the grant in place, its main button is hidden.
        method = (BaseTimeoutFragment) SetUpApp.shown(activity).getChildFragmentManager()
                .findFragmentById(R.id.timeout_method_container);
        assertEquals(View.GONE, method.binding.mainButton.getVisibility());
    }
}
