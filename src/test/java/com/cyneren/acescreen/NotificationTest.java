/*
 * Robolectric tests of the notification PersistentService keeps under id 100: its title and text
 * in each service state, and the two action buttons that toggle usage mode and the overlay. Each
 * test starts the service through ServiceRig, then either reads the posted notification or calls
 * buildNotification directly after changing DeviceState, ScreenTimeoutManager, WakeLockManager or
 * AppSettings in place. The second test fixes the order of priority: stopped before refresh
 * needed, refresh before the power-saver and low-battery breaks, and breaks before the timeout
 * state. ServiceRig.freshProcess runs after each test.
 */
package com.cyneren.acescreen;

import static com.cyneren.acescreen.ServiceRig.posted;
import static com.cyneren.acescreen.ServiceRig.text;
import static com.cyneren.acescreen.ServiceRig.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;

import com.cyneren.acescreen.models.DeviceState;
import com.cyneren.acescreen.models.DeviceStateMonitor;
import com.cyneren.acescreen.models.ScreenTimeoutManager;
import com.cyneren.acescreen.models.WakeLockManager;
import com.cyneren.acescreen.services.PersistentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.system.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @After
    public void leaveNoServiceBehind() {
        ServiceRig.freshProcess();
    }

    @Test
    public void textsFollowTheServiceAndTheTwoButtonsToggleModeAndOverlay() throws Exception {
        Application app = ServiceRig.accepted();
        // With this overlay preference on, the notification is expected to carry a second action,
        // the overlay toggle; autoModeTextsAndButtons checks the one-action case without it.
        AppSettings.saveBoolean("pref_maximize_overlay_usage_key", true);
        ServiceRig.start(app);

        Notification auto = posted(app, 100);
        assertEquals(app.getString(R.string.appNotificationOnText), title(auto));
        assertEquals(app.getString(R.string.usageNotificationWakeLockText), text(auto));
        assertEquals(app.getString(R.string.action_usage_toggle), auto.actions[0].title.toString());
        assertEquals(app.getString(R.string.action_overlay_toggle), auto.actions[1].title.toString());

        // Sending the first action's PendingIntent switches to manual mode; after idling, the
        // reposted notification must show the manual title and text.
        auto.actions[0].actionIntent.send();
        TestHost.idle();
        Notification manual = posted(app, 100);
        assertEquals(ServiceStateHolder.ServiceStatus.MANUAL_MODE, ServiceStateHolder.getState());
        assertEquals(app.getString(R.string.usageNotificationActiveTitle), title(manual));
        assertEquals(app.getString(R.string.infoNotificationActiveText), text(manual));

        // The actions keep their order in manual mode: index 1 turns the overlay on, and index 0
        // switches back to auto mode.
        manual.actions[1].actionIntent.send();
        TestHost.idle();
        assertTrue(AppSettings.overlayActive);
        manual.actions[0].actionIntent.send();
        TestHost.idle();
        assertEquals(ServiceStateHolder.ServiceStatus.AUTO_MODE, ServiceStateHolder.getState());
        assertEquals(app.getString(R.string.appNotificationOnText), title(posted(app, 100)));
    }

    @Test
    public void stoppedThenRefreshThenBreaksThenTimeoutStatesWinInThatOrder() throws Exception {
        Application app = ServiceRig.accepted();
        PersistentService service = ServiceRig.start(app);
        DeviceState state = DeviceStateMonitor.getInstance().state;
        ScreenTimeoutManager timeout = ScreenTimeoutManager.getInstance();
        // Every condition is set at once and then removed one at a time, so each assertion shows
        // which state wins over those still set.
        state.powerSaveOn = state.lowBattery = true;
        timeout.state = 2;
        AppSettings.setRefreshNeeded(true);

        // running is flipped by hand to get the disabled title without stopping the service.
        PersistentService.running = false;
        assertEquals(app.getString(R.string.appNotificationServiceDisabledTitle), title(service.buildNotification()));
        PersistentService.running = true;
        assertEquals(app.getString(R.string.appNotificationAppUpdatedText), text(service.buildNotification()));
        AppSettings.setRefreshNeeded(false);
        assertEquals(app.getString(R.string.appNotificationPowerSaverBreakText), text(service.buildNotification()));
        state.powerSaveOn = false;
        // updateState follows each device-state change so ServiceStateHolder recomputes before the
        // next build; the refresh flag change before the power-saver check needs no such call
        // here.
        ServiceStateHolder.getInstance().updateState();
        assertEquals(app.getString(R.string.appNotificationLowBatteryBreakText), text(service.buildNotification()));
        state.lowBattery = false;
        ServiceStateHolder.getInstance().updateState();
        // With no break left, the timeout state decides the title: state 2 gives one active title
        // and state 1 gives the locked title.
        assertEquals(app.getString(R.string.usageNotificationActiveGoezuTitle), title(service.buildNotification()));
        timeout.state = 1;
        assertEquals(app.getString(R.string.usageNotificationActiveLockedTitle), title(service.buildNotification()));
    }

    @Test
    public void autoModeTextsAndButtons() throws Exception {
        Application app = ServiceRig.accepted();
        PersistentService service = ServiceRig.start(app);

        Notification held = service.buildNotification();
        assertEquals(app.getString(R.string.usageNotificationWakeLockText), text(held));
        assertEquals("only the mode button without overlay use", 1, held.actions.length);

        // Releasing the wake lock changes the text from the wake-lock text to the plain one.
        WakeLockManager.getInstance().release();
        assertEquals(app.getString(R.string.appNotificationText), text(service.buildNotification()));

        // Docking applies while not charging and asks for manual mode: no use seen yet, so the user is asked.
        AppSettings.saveString(AppSettings.notChargingSetting, "1");
        AppSettings.saveString(AppSettings.usageModeKey, "1");
        assertEquals(app.getString(R.string.appNotificationStartUsageText), text(service.buildNotification()));
        // A recorded user activity, followed by releasing the wake lock, brings back the plain
        // text in place of the start-usage prompt.
        ScreenTimeoutManager.getInstance().onUserActivity();
        WakeLockManager.getInstance().release();
        assertEquals(app.getString(R.string.appNotificationText), text(service.buildNotification()));
    }
}
