/*
 * Checks which single status ServiceStateHolder reports when several conditions hold at once.
 * setUp turns on every pause reason together with manual usage, and each test removes them one at
 * a time, reading the status after each step. The expected sequence shows which reason outranks
 * which. The update helper also checks that the LiveData copy matches the field.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;

import com.cyneren.acescreen.ServiceStateHolder.ServiceStatus;
import com.cyneren.acescreen.models.DeviceState;
import com.cyneren.acescreen.models.DeviceStateMonitor;
import com.cyneren.acescreen.services.PersistentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.system.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ServiceStateTest {

    private ServiceStateHolder holder;
    private DeviceState device;

    @Before
    public void setUp() throws Exception {
        TestHost.installed();
        Screens.freshProcess();
        holder = ServiceStateHolder.getInstance();
        device = DeviceStateMonitor.getInstance().state;
        // Every reason to pause at once; usage is on.
        device.powerSaveOn = device.lowBattery = true;
        // Written as a plain field here; the running test later clears it through setRefreshNeeded
        // and expects holder.state to change without calling update().
        AppSettings.refreshNeeded = true;
        AppSettings.saveBoolean(AppSettings.manualUsageKey, true);
    }

    @After
    public void tearDown() throws Exception {
        Screens.freshProcess();
    }

    private ServiceStatus update() {
        holder.updateState();
        // Both copies of the status must agree after each recompute.
        assertEquals(holder.state, holder.liveStatus.getValue());
        return holder.state;
    }

    @Test
    public void stoppedServiceHidesEveryOtherStateButUpgrade() throws Exception {
        assertEquals(ServiceStatus.SERVICE_STOPPED, update());
        // 366 days puts the install more than a year back, which the test expects to outrank even
        // the stopped service.
        TestHost.installedAgo(Duration.ofDays(366));
        assertEquals(ServiceStatus.UPGRADE_REQUIRED, update());
    }

    @Test
    public void runningServiceReportsTheFirstReasonInOrder() throws Exception {
        PersistentService.running = true;
        assertEquals(ServiceStatus.BATTERY_SAVER_BREAK, update());
        AppSettings.saveBoolean(AppSettings.pauseInPowerSaverKey, false);
        assertEquals(ServiceStatus.LOW_BATTERY_BREAK, update());
        device.charging = true;
        assertEquals(ServiceStatus.FREEMIUM_BREAK, update());
        AppSettings.setRefreshNeeded(false);
        assertEquals(ServiceStatus.MANUAL_MODE, holder.state);
        AppSettings.toggleManualUsage();
        assertEquals(ServiceStatus.AUTO_MODE, holder.state);
    }
}
