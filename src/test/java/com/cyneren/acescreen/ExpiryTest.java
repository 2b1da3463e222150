/*
 * Robolectric tests of the age and clock checks in ClockUtils, and of the expired screen
 * MainActivity shows when an upgrade is due. installed rewrites this app's first-install and
 * last-update times relative to the current wall clock and reinstalls the PackageInfo through the
 * package manager shadow, where these checks are expected to read them. The first test instead
 * uses TestHost.installedAgo and registers an activity for the update link, so the expired
 * screen's button has something to start. Screens.freshProcess runs before each test.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cyneren.acescreen.ServiceStateHolder.ServiceStatus;
import com.cyneren.acescreen.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import i3.ClockUtils;

@RunWith(RobolectricTestRunner.class)
public class ExpiryTest {

    @Before
    public void setUp() throws Exception {
        Screens.freshProcess();
    }

    /** Installed first, then last updated, these long before now (negative: after now). */
    private static void installed(Duration firstAgo, Duration updateAgo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Both times come from one now, so a positive duration lies in the past and a negative one
        // in the future; for example, minus one hour gives a time an hour after now.
        long now = System.currentTimeMillis();
        info.firstInstallTime = now - firstAgo.toMillis();
        info.lastUpdateTime = now - updateAgo.toMillis();
        // Reinstalling the changed PackageInfo is what makes later getPackageInfo calls return the
        // new times.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void yearOldBuildShowsTheExpiredScreenWhoseButtonOpensTheUpdatePage() throws Exception {
        // 366 days is past the one-year point at which upgradeIsDueAYearAfterTheLastUpdate expects
        // needsUpgrade to turn true.
        Application app = TestHost.installedAgo(Duration.ofDays(366));
        Intent update = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.release_update_url)));
        // A ResolveInfo is registered for the exact VIEW intent of the update page, so the
        // button's intent resolves to an activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(update, browser);

        MainActivity activity = Screens.launchMain();
        assertEquals(ServiceStatus.UPGRADE_REQUIRED, ServiceStateHolder.getState());
        assertEquals(R.id.nav_expired, Screens.destination(activity));

        // The expired screen's button must start a VIEW intent whose data is the update page URI.
        Screens.view(Screens.shown(activity), R.id.button).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(update.getData(), opened.getData());
    }

    @Test
    public void upgradeIsDueAYearAfterTheLastUpdate() throws Exception {
        // Only the last update counts: an install 800 days old but updated 364 days ago is not
        // due, while 366 days since both is.
        installed(Duration.ofDays(800), Duration.ofDays(364));
        assertFalse(ClockUtils.needsUpgrade());
        installed(Duration.ofDays(366), Duration.ofDays(366));
        assertTrue(ClockUtils.needsUpgrade());
    }

    @Test
    public void clockBeforeTheInstallOrUpdateIsSuspicious() throws Exception {
        // Either time later than now is suspicious: one hour in the past for both passes, while a
        // first install or a last update one hour in the future each fails.
        installed(Duration.ofHours(1), Duration.ofHours(1));
        assertFalse(ClockUtils.isSuspicious());
        installed(Duration.ofHours(-1), Duration.ofHours(1));
        assertTrue(ClockUtils.isSuspicious());
        installed(Duration.ofHours(1), Duration.ofHours(-1));
        assertTrue(ClockUtils.isSuspicious());
    }

    @Test
    public void dayCountIsWholeDaysSinceTheFirstInstall() throws Exception {
        // 10 days and 23 hours since the first install counts as 10, so partial days are dropped;
        // the one-day-old update does not enter the count.
        installed(Duration.ofDays(10).plusHours(23), Duration.ofDays(1));
        assertEquals(10, ClockUtils.getDayCount());
    }
}
