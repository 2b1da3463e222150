/*
 * Robolectric tests of what a boot broadcast and a service start do under different stored
 * settings, judged by the notifications posted and the services recorded as started or stopped.
 * Each test builds app state through ServiceRig or TestHost, sets preferences through AppSettings,
 * drives a broadcast or service start, then reads the results back. The first test also follows a
 * tap on the posted warning into MainActivity to check where it lands and that the warning is
 * withdrawn.
 */
package com.cyneren.acescreen;

import static com.cyneren.acescreen.ServiceRig.posted;
import static com.cyneren.acescreen.ServiceRig.text;
import static com.cyneren.acescreen.ServiceRig.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.services.PersistentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.system.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    /**
     * Runs after each test, pass or fail, handing cleanup to ServiceRig.freshProcess so the next
     * test begins from that state.
     */
    @After
    public void leaveNoServiceBehind() {
        ServiceRig.freshProcess();
    }

    @Test
    public void bootStartsTheEnabledServiceAndWarnsOfMissingPermissions() throws Exception {
        Application app = ServiceRig.accepted();
        // With screen-off disabled, the boot broadcast must neither start a service nor post a
        // notification under id 110; the two null checks below cover both.
        AppSettings.setScreenOffEnabled(false);
        ServiceRig.broadcast(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(ServiceRig.started(app));
        assertNull(posted(app, 110));

        AppSettings.setScreenOffEnabled(true);
        // Same broadcast with the setting on: now a service start is recorded, and the id-110
        // notification carries the permissions reminder title and text.
        ServiceRig.broadcast(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(ServiceRig.started(app));
        assertEquals(app.getString(R.string.reminder_permissions_title), title(posted(app, 110)));
        assertEquals(app.getString(R.string.notification_permissions_text), text(posted(app, 110)));

        // A tap on the warning opens the checklist of a set-up app, which takes the warning away.
        AppSettings.saveBoolean(AppSettings.setupDoneKey, true);
        // The intent saved inside the notification's PendingIntent is what Android fires on a tap,
        // so building MainActivity from it replays that tap.
        Intent tap = shadowOf(posted(app, 110).contentIntent).getSavedIntent();
        ActivityController<MainActivity> tapped = Robolectric.buildActivity(MainActivity.class, tap);
        // Android starts it on behalf of the notification's creator, the app itself.
        shadowOf(tapped.get()).setCallingPackage(app.getPackageName());
        MainActivity activity = tapped.setup().get();
        // Idling before the asserts gives work posted during activity startup a chance to run,
        // such as the navigation and the withdrawal of the id-110 notification.
        TestHost.idle();
        assertEquals(R.id.nav_checklist, Screens.destination(activity));
        assertNull(posted(app, 110));
    }

    @Test
    public void withoutAcceptedTermsTheServiceTurnsItselfOffAndAsksForThem() throws Exception {
        ServiceRig.freshProcess();
        Application app = TestHost.installed();
        // Unlike the third test, no license or first-run flag is saved before the service starts.
        AppSettings.setScreenOffEnabled(true);
        ServiceRig.start(app);

        // Expected outcome: the id-130 notification asks for the legal terms, screen-off is
        // switched back off, and the next stopped-service record names PersistentService.
        assertEquals(app.getString(R.string.notification_legal_text), text(posted(app, 130)));
        assertFalse(AppSettings.isScreenOffEnabled());
        assertEquals(PersistentService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aClockBeforeTheInstallTimeFailsTheSecurityCheck() throws Exception {
        ServiceRig.freshProcess();
        // A negative age puts the recorded install two days after the current clock, so now is
        // earlier than the install time.
        Application app = TestHost.installedAgo(Duration.ofDays(-2));
        // Both flags are saved so the terms check passes and the failure can only come from the
        // clock; the null id-130 check confirms the terms notice was not posted.
        AppSettings.saveBoolean(AppSettings.licenseKey, true);
        AppSettings.saveBoolean(AppSettings.firstRunKey, true);
        AppSettings.setScreenOffEnabled(true);
        ServiceRig.start(app);

        assertEquals(app.getString(R.string.status_verification_failed), text(posted(app, 120)));
        assertNull(posted(app, 130));
        assertFalse(AppSettings.isScreenOffEnabled());
        assertEquals(PersistentService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
