package app.system;

import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cyneren.acescreen.App;

import java.util.Locale;

import timber.log.Timber;

/**
 * Device facts used by the onboarding checklist, the premium rules and the online help link.
 */
public class DeviceInfo {
    /**
     * Lowercased with Locale.ROOT so comparisons with affectedManufacturers give the same result
     * under any user locale. A missing value becomes empty.
     */
    public static String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    public static final String[] affectedManufacturers = {"xiaomi"};
    /**
     * Built once when the class loads, so assigning manufacturer later leaves this string
     * unchanged.
     */
    public static final String capabilitiesQueryString = "?manufacturer=" + Uri.encode(manufacturer)
            + "&model=" + Uri.encode(Build.MODEL) + "&sdk=" + Build.VERSION.SDK_INT;

    /**
     * True while the device still carries its factory name (the model), the case the device-name
     * step asks the user to fix.
     */
    public static boolean isXiaomiSafe() {
        String name = null;
        try {
            name = Settings.Global.getString(App.getApp().getContentResolver(), "device_name");
            if (name == null) {
                // The fallback is read only when no global device name is set.
                name = Settings.Secure.getString(App.getApp().getContentResolver(), "bluetooth_name");
            }
        } catch (Exception e) {
            // A failed lookup leaves name null, so the method then answers true.
            Timber.e(e);
        }
        return name == null || name.equalsIgnoreCase(Build.MODEL);
    }
}
