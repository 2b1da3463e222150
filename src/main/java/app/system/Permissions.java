/*
 * Checks the runtime grants the app relies on: drawing overlays, battery-optimization exemption,
 * writing system settings and usage-stats access. isFullyPermitted combines these with settings
 * and device-state checks, stopping at the first one that fails. The overlay check keeps a static
 * result, overlayCache, which lets repeated checks on older Android versions skip the probe that
 * adds a throwaway window.
 */
package app.system;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.models.DeviceStateMonitor;
import com.cyneren.acescreen.models.DeviceAdminState;
import com.cyneren.acescreen.models.LockscreenGuardian;

import timber.log.Timber;
import monitor.ForegroundMonitor;

public class Permissions {

    /**
     * Last overlay result on versions below 8.1; null until such a check finishes.
     */
    public static Boolean overlayCache;

    public static Boolean bluetoothSettingsAvailable;

    /**
     * True when the foreground monitor is enabled or usage-stats access is granted.
     */
    public static boolean hasRequiredAccess() {
        if (ForegroundMonitor.getInstance().isEnabled())
            return true;
        if (hasUsageStatsAccess())
            return true;
        return false;
    }

    public static boolean canDrawOverlay() {
        return checkOverlayPermission(false);
    }

    /**
     * API 27 and above ask Settings.canDrawOverlays directly. Below that it tries the app-op
     * check; if that is unavailable or throws, it probes by adding a 0x0 window and caches the
     * outcome.
     */
    public static boolean checkOverlayPermission(boolean fragmentVisible) {
        Context context = App.getApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return Settings.canDrawOverlays(context);
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
        if (appOps != null) {
            try {
                int result = appOps.checkOp("android:system_alert_window", Binder.getCallingUid(), context.getPackageName());
                overlayCache = result == AppOpsManager.MODE_ALLOWED;
                return overlayCache;
            } catch (Exception ignored) {
            }
        }
        // A cached false is returned without probing unless fragmentVisible is true.
        // isFullyPermitted passes true, which forces a fresh probe so a newly granted permission
        // is seen.
        if (Boolean.FALSE.equals(overlayCache) && !fragmentVisible) return overlayCache;
        // Probe by briefly adding an empty overlay view
        try {
            WindowManager wm = (WindowManager) context.getSystemService("window");
            if (wm == null) {
                return false;
            }
            View view = new View(context);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    0,
                    0,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            view.setLayoutParams(lp);
            // Adding and removing the view succeeds only when the window type is permitted; any
            // exception lands in the catch and records false.
            wm.addView(view, lp);
            wm.removeView(view);
            overlayCache = Boolean.TRUE;
            return overlayCache;
        } catch (Exception ignored) {
        }

        overlayCache = Boolean.FALSE;
        return overlayCache;
    }

    /**
     * Checks run in this order: overlay, battery exemption, a working screen-off method,
     * lockscreen eligibility (only when enabled), lock-disabled state, then required access (only
     * when apps are excluded). Example: if the app is enabled and the lockscreen is ineligible, it
     * returns false before the lock state is checked.
     */
    public static boolean isFullyPermitted(Context context) {
        boolean overlay = checkOverlayPermission(true);
        if (!overlay)
            return false;
        boolean battery = isBatteryUnrestricted(context);
        if (!battery)
            return false;
        boolean service = ScreenOffSupport.isOffServiceRunning();
        if (!service)
            return false;
        boolean enabled = AppSettings.isEnabled();
        if (enabled && !LockscreenGuardian.getInstance().isEligible())
            return false;
        boolean disabled = DeviceStateMonitor.isLockDisabled();
        if (!disabled)
            return false;
        boolean exclusions = AppSettings.hasExcludedItems();
        if (exclusions && !hasRequiredAccess())
            return false;
        return true;
    }

    /**
     * Device-admin status counts as unrestricted without asking PowerManager.
     */
    public static boolean isBatteryUnrestricted(Context context) {
        DeviceAdminState fs = DeviceAdminState.getInstance();
        if (fs.isDeviceAdmin()) {
            return true;
        }
        PowerManager pm = (PowerManager) context.getSystemService("power");
        if (pm == null) {
            return false;
        }
        String packageName = context.getPackageName();
        return pm.isIgnoringBatteryOptimizations(packageName);
    }

    /**
     * Asks Settings.System.canWrite only when the manifest requests WRITE_SETTINGS; an undeclared
     * permission or any error gives false.
     */
    public static boolean hasWriteSettingsPermission(Context context) {
        boolean declared = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String perm : info.requestedPermissions) {
                    if (perm.equals("android.permission.WRITE_SETTINGS")) {
                        declared = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        if (declared) {
            try {
                return Settings.System.canWrite(context);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return false;
    }

    public static boolean hasUsageStatsAccess() {
        Context context = App.getApp();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
        if (appOps == null)
            return false;
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        // checkOpNoThrow reports a mode instead of throwing for a denied op.
        int mode = appOps.checkOpNoThrow("android:get_usage_stats", uid, packageName);
        // In AppOpsManager.MODE_DEFAULT the runtime permission decides.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") == PackageManager.PERMISSION_GRANTED;
        }
        // Any other mode, such as ignored or errored, means no access.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

}
