package com.cyneren.acescreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Collections;

import root.RootAccess;
import app.system.AppSettings;
import app.system.Permissions;
import app.system.ScreenOffSupport;

/** Permissions: everything the app needs to run fully, each check on its own. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private static void writeSettings(Application app, int mode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The write-settings app-op decides whether the app may change the system screen timeout.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void fullyPermittedNeedsEachCheck() throws Exception {
        Application app = SetUpApp.prepare();
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Everything granted: overlay, no battery optimisation, the system timeout already short,
        // no lock on power disconnect, no excluded apps.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // 15000 ms (15 s) counts as already short; 60000 ms at a later step does not.
        Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", 15000);
        assertTrue(Permissions.isFullyPermitted(app));

        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(Permissions.isFullyPermitted(app));
        ShadowSettings.setCanDrawOverlays(true);

        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        assertFalse(Permissions.isFullyPermitted(app));
        // A device admin is not stopped by battery optimisation.
        shadowOf(dpm).setActiveAdmin(SetUpApp.admin());
        assertTrue(Permissions.isFullyPermitted(app));
        // The admin is removed and the exemption restored, so the next check starts with
        // everything granted again.
        dpm.removeActiveAdmin(SetUpApp.admin());
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);

        // A longer system timeout that the app may not shorten: no screen-off method works.
        Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", 60000);
        // MODE_ERRORED refuses writing settings.
        writeSettings(app, AppOpsManager.MODE_ERRORED);
        assertFalse(Permissions.isFullyPermitted(app));
        // Allowed to write settings, the app shortens the timeout itself.
        writeSettings(app, AppOpsManager.MODE_ALLOWED);
        assertTrue(Permissions.isFullyPermitted(app));
        // Back to 15 s, so later checks do not depend on write-settings.
        Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", 15000);

        // Locking on power disconnect needs a method that locks at once.
        AppSettings.saveBoolean(AppSettings.lockOnUndockKey, true);
        assertFalse(Permissions.isFullyPermitted(app));
        shadowOf(dpm).setActiveAdmin(SetUpApp.admin());
        // Device admin as the screen-off method, with an active admin behind it.
        AppSettings.saveString(AppSettings.screenOffMethodKey, ScreenOffSupport.deviceAdminMethodKey);
        assertTrue(Permissions.isFullyPermitted(app));

        // The lock-screen guardian, once switched on, needs a proximity sensor; metrics consent does not.
        AppSettings.saveBoolean(AppSettings.usageDataConsentKey, true);
        assertTrue(Permissions.isFullyPermitted(app));
        AppSettings.saveBoolean(AppSettings.enabledKey, true);
        assertFalse(Permissions.isFullyPermitted(app));
        // Switched off again so the excluded-apps check stands alone.
        AppSettings.saveBoolean(AppSettings.enabledKey, false);

        // Excluded apps need the foreground app, through usage access.
        AppSettings.saveStringList(new ArrayList<>(Collections.singletonList("com.example.notes")));
        SetUpApp.usageAccess(AppOpsManager.MODE_IGNORED);
        assertFalse(Permissions.isFullyPermitted(app));
        SetUpApp.usageAccess(AppOpsManager.MODE_ALLOWED);
        assertTrue(Permissions.isFullyPermitted(app));
    }

    @Test
    public void usageAccessFollowsTheAppOpThenThePermission() throws Exception {
        Application app = SetUpApp.prepare();
        SetUpApp.usageAccess(AppOpsManager.MODE_ALLOWED);
        assertTrue(Permissions.hasRequiredAccess());
        SetUpApp.usageAccess(AppOpsManager.MODE_ERRORED);
        assertFalse(Permissions.hasRequiredAccess());
        // With root the app reads the foreground app itself.
        RootAccess.getInstance().granted = true;
        // Root grants access even with the app-op errored; it is reset afterwards so the next
        // checks see no root.
        assertTrue(Permissions.hasRequiredAccess());
        RootAccess.getInstance().granted = false;
        // Left to the default, the runtime permission decides.
        SetUpApp.usageAccess(AppOpsManager.MODE_DEFAULT);
        // With the app-op at default and the permission not granted, there is no usage access.
        assertFalse(Permissions.hasUsageStatsAccess());
        shadowOf(app).grantPermissions("android.permission.PACKAGE_USAGE_STATS");
        assertTrue(Permissions.hasUsageStatsAccess());
    }
}
