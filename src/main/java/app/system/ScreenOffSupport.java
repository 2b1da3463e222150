/*
 * Resolves the keys of the screen-off methods, computes the delay before turning the screen off,
 * and checks whether the method selected in AppSettings can work right now. It also reads and
 * shortens the system screen-off timeout. For the system-timeout method, it counts as ready when
 * that timeout is already short or can be written.
 */
package app.system;

import android.content.Context;
import android.provider.Settings;

import com.cyneren.acescreen.App;
import sensors.DetectionState;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.DeviceAdminState;
import com.cyneren.acescreen.services.ScreenOffAccessibilityService;

import timber.log.Timber;
import monitor.ForegroundMonitor;
import sensors.AccelerationState;
import sensors.OrientationSensor;

public class ScreenOffSupport {

    public static final String systemTimeoutMethodKey = App.getApp().getString(R.string.timeout_method_system_key);
    public static final String accessibilityServiceKey = App.getApp().getString(R.string.timeout_method_accessibility_key);
    public static final String deviceAdminMethodKey = App.getApp().getString(R.string.timeout_method_admin_key);
    public static final String rootMethodKey = App.getApp().getString(R.string.timeout_method_root_key);

    /**
     * The range depends on detection. While active, the stored max timeout is clamped to 10..60;
     * otherwise the min timeout is clamped to 3..60. An unset value of 0 gives 10 or 3, and 90
     * gives 60.
     */
    public static int getScreenOffDelay() {
        DetectionState detection = App.getApp().dataStore;
        if (detection.active) {
            int stored = AppSettings.getIntPref(AppSettings.maxTimeoutKey);
            return Math.min(Math.max(stored, 10), 60);
        } else {
            int stored = AppSettings.getIntPref(AppSettings.minTimeoutKey);
            return Math.min(Math.max(stored, 3), 60);
        }
    }

    /**
     * Milliseconds from the system setting; 0 if it cannot be read.
     */
    public static int getSystemTimeout() {
        Context context = App.getApp();
        int timeout = 0;
        try {
            timeout = Settings.System.getInt(context.getContentResolver(), "screen_off_timeout");
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return timeout;
    }

    public static boolean isAnyServiceActive() {
        return OrientationSensor.active || AccelerationState.active;
    }

    /**
     * Any stored value that matches none of the accessibility, admin or root keys, the
     * system-timeout key included, falls to canSkipTimeoutOverride.
     */
    public static boolean isOffServiceRunning() {
        if (!AppSettings.isScreenOffMethod(accessibilityServiceKey)) {
            if (!AppSettings.isScreenOffMethod(deviceAdminMethodKey)) {
                if (AppSettings.isScreenOffMethod(rootMethodKey))
                    return ForegroundMonitor.getInstance().isEnabled();
                return canSkipTimeoutOverride();
            }

            return DeviceAdminState
                    .getInstance()
                    .isDeviceAdmin();
        }

        return ScreenOffAccessibilityService.isConnected();
    }

    public static boolean canSkipTimeoutOverride() {
        Context context = App.getApp();
        int systemTimeout = getSystemTimeout();
        // A timeout of 15000 ms or less, including 0 from a failed read, needs no change; 30000
        // needs the write permission.
        boolean alreadySet = (15000 >= systemTimeout);
        return alreadySet || Permissions.hasWriteSettingsPermission(context);
    }

    public static void shortenScreenOffTimeout() {
        Context context = App.getApp();
        int systemTimeout = getSystemTimeout();
        if (systemTimeout > 15000 && Permissions.hasWriteSettingsPermission(context)) {
            try {
                Settings.System.putInt(context.getContentResolver(), "screen_off_timeout", 15000);
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }
    }

}
