/*
 * Stores and reads the app's settings in the default SharedPreferences, resolving most keys from
 * string resources when the class loads. The typed save helpers write with apply(). The get
 * helpers turn absent keys, wrong types and errors into a default value instead of throwing. The
 * excluded-apps list is kept both as a JSON array under listKey and as the in-memory storedList,
 * which loadList refreshes only when the stored JSON text changes. A few setters also notify
 * ServiceStateHolder so it can recompute its state after a change.
 */
package app.system;

import android.content.SharedPreferences;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.cyneren.acescreen.R;
import com.google.gson.Gson;
import com.cyneren.acescreen.App;
import com.cyneren.acescreen.ServiceStateHolder;

import java.util.ArrayList;
import java.util.Arrays;

import timber.log.Timber;
import resources.ResourceUtil;

public class AppSettings {

    /**
     * In-memory copy of the excluded-apps list. loadList replaces it after a new parse, and
     * saveStringList replaces it with the caller's own list object.
     */
    public static ArrayList<String> storedList = loadList();
    /**
     * JSON text that loadList parsed last; when the stored text equals it, loadList returns
     * storedList without parsing again.
     */
    public static volatile String lastLoadedJson = null;

    /**
     * Every key resolved here calls App.getApp() during class initialization, so the class must
     * not be loaded before the App instance exists.
     */
    public static final String listKey = App.getApp().getString(R.string.pref_excluded_apps_key);
    public static final String titleKey = App.getApp().getString(R.string.prefs_screen_title_key);
    public static final String accelerationSensitivityKey = App.getApp().getString(R.string.pref_acceleration_sensitivity_key);
    public static final String usageModeKey = App.getApp().getString(R.string.preference_usage_mode_key);
    public static final String statusKey = App.getApp().getString(R.string.preference_tile_status_key);
    public static final String themeKey = App.getApp().getString(R.string.preference_visual_theme_key);
    public static final String orientationKey = App.getApp().getString(R.string.preference_tilt_orientation_key);
    public static final String labelKey = App.getApp().getString(R.string.preference_tracker_label_key);
    public static final String lockOnUndockKey = App.getApp().getString(R.string.preference_undock_notification_key);

    public static boolean checkedFlag = false;
    /**
     * Written only through setRefreshNeeded under the class lock; volatile so readers on other
     * threads see the latest value without locking.
     */
    public static volatile boolean refreshNeeded = false;
    public static volatile boolean overlayActive = false;
    public static final String screenOffMethodKey = App.getApp().getString(R.string.prefs_shutoff_method_key);
    public static final String usageDataConsentKey = App.getApp().getString(R.string.preferences_usage_data_key);
    public static final String debugKey = App.getApp().getString(R.string.preferences_tools_debug_key);
    public static final String introKey = App.getApp().getString(R.string.preferences_welcome_intro_key);
    public static final String trialKey = App.getApp().getString(2131887596);
    public static final String rateKey = App.getApp().getString(R.string.preferences_rate_prompt_key);
    public static final String pathKey = App.getApp().getString(2131886361);
    public static final String debugModeKey = App.getApp().getString(R.string.enable_debug_key);
    public static final String noAccelerometerKey = App.getApp().getString(R.string.no_accelerometer_key);
    public static final String noMagnetometerKey = App.getApp().getString(R.string.no_magnetometer_key);
    public static final String reportKey = App.getApp().getString(2131887518);
    public static final String setupTimeKey = App.getApp().getString(R.string.preferences_setup_time_key);
    public static final String localeKey = App.getApp().getString(R.string.preference_system_locale_key);

    static {
        App.getApp().getString(R.string.preferences_archived_key);
    }

    public static final String languageKey = App.getApp().getString(R.string.pref_override_language_key);
    public static final String sensorOverrideKey = App.getApp().getString(R.string.preference_sensor_override_key);
    public static final String syncKey = App.getApp().getString(R.string.pref_network_sync_key);

    static {
        App.getApp().getString(R.string.pref_pending_update_key);
    }

    public static final String tutorialKey = App.getApp().getString(R.string.preference_onboarding_tutorial_key);
    public static final String suspendResetsUsageKey = App.getApp().getString(R.string.pref_suspend_resets_usage_key);
    public static final String noRotationSensorKey = App.getApp().getString(R.string.preference_skip_rotation_sensor_key);
    public static final String minTimeoutKey = App.getApp().getString(R.string.preferences_min_timeout_key);
    public static final String maxTimeoutKey = App.getApp().getString(R.string.preferences_max_timeout_key);
    public static final String nightModeKey = App.getApp().getString(R.string.prefs_palette_mode_key);
    public static final String setupDoneKey = App.getApp().getString(R.string.prefs_setup_done_key);
    public static final String screenOffKey = App.getApp().getString(R.string.prefs_service_enabled_key);
    public static final String manualUsageKey = App.getApp().getString(R.string.prefs_manual_usage_key);
    public static final String noProximityKey = App.getApp().getString(R.string.prefs_no_proximity_key);
    public static final String pauseOnLowBatteryKey = App.getApp().getString(R.string.prefs_pause_when_low_key);
    public static final String pauseInPowerSaverKey = App.getApp().getString(R.string.prefs_pause_power_saver_key);
    public static final String enabledKey = App.getApp().getString(R.string.preferences_switch_enabled_key);
    public static final String licenseKey = App.getApp().getString(2131887546);
    public static final String firstRunKey = App.getApp().getString(2131887515);
    /**
     * Docking keys are literal strings rather than resources; USB, car dock and desk dock have
     * getters below, each defaulting to false.
     */
    public static final String chargingSetting = "pref_docking_charging_key";
    public static final String notChargingSetting = "pref_docking_not_charging_key";
    public static final String wirelessSetting = "pref_docking_wireless_key";
    public static final String acSetting = "pref_docking_ac_key";
    public static final String usbSetting = "pref_docking_usb_key";
    public static final String carDockSetting = "pref_docking_car_dock_key";
    public static final String deskDockSetting = "pref_docking_desk_dock_key";

    /**
     * saveInt, saveLong, saveString and saveBoolean update the in-memory preferences at once and
     * write to disk in the background via apply(), so a read right after sees the new value.
     */
    public static void saveInt(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .edit()
                .putInt(key, value)
                .apply();
    }

    public static void saveLong(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .edit()
                .putLong(key, value)
                .apply();
    }

    public static void saveString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .edit()
                .putString(key, value)
                .apply();
    }

    /**
     * Skips the edit when the key is absent; a failure during the edit is logged rather than
     * thrown.
     */
    public static void removePref(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        if (prefs.contains(key)) {
            try {
                prefs.edit().remove(key).apply();
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }
    }

    public static void saveBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    /**
     * Synchronized like loadList so the cache and the stored JSON change together. The caller's
     * list becomes storedList itself, so later changes to it show in the cache. If serialization
     * fails, "[]" is stored. lastLoadedJson is left unchanged, so the next loadList parses the
     * saved text unless it equals the last parsed JSON.
     */
    public static synchronized void saveStringList(ArrayList<String> list) {
        storedList = list;
        String[] array = list.toArray(new String[list.size()]);
        Gson gson = new Gson();
        String json = "[]";
        try {
            json = gson.toJson(array);
        } catch (Exception | Error ex) {
            Timber.e(ex);
        }
        saveString(listKey, json);
    }
    /**
     * Notifies ServiceStateHolder only when the value actually changes; calling with true twice
     * triggers one update.
     */
    public static synchronized void setRefreshNeeded(boolean value) {
        boolean changed = (refreshNeeded != value);
        if (changed) {
            refreshNeeded = value;
            ServiceStateHolder.getInstance().updateState();
        }
    }

    /**
     * Compares against the effective value, default included, so setting the default on an unset
     * key writes nothing and leaves the key absent.
     */
    public static void setScreenOffEnabled(boolean value) {
        boolean diff = isScreenOffEnabled() != value;
        if (diff) {
            saveBoolean(screenOffKey, value);
        }
    }

    /**
     * Reads the effective value (stored or resource default), stores its inverse and asks
     * ServiceStateHolder to recompute state.
     */
    public static void toggleManualUsage() {
        boolean newValue = !isManualUsageEnabled();
        boolean diff = (isManualUsageEnabled() != newValue);
        if (diff) {
            saveBoolean(manualUsageKey, newValue);
            ServiceStateHolder.getInstance().updateState();
        }
    }

    /**
     * True whenever the key is stored, whatever its value or type.
     */
    public static boolean hasPref(String key) {
        return PreferenceManager
                .getDefaultSharedPreferences(App.getApp())
                .contains(key);
    }

    /**
     * Returns the cached list when no JSON is stored or the JSON equals the text parsed last, so
     * callers such as hasExcludedItems can call it often. Otherwise it parses a JSON string array
     * into a fresh list and caches it. Malformed JSON, or JSON that parses to null, resets the
     * stored value to "[]" and returns an empty list; since "[]" differs from lastLoadedJson, the
     * next call parses it.
     */
    public synchronized static ArrayList<String> loadList() {
        if (storedList == null) storedList = new ArrayList<>();
        String json = getStringPref(listKey, null);
        if (json == null) return storedList;
        if (json.equals(lastLoadedJson)) return storedList;

        // Recorded before parsing, so the same text is never parsed twice in a row, even when it
        // failed.
        lastLoadedJson = json;
        Gson gson = new Gson();
        ArrayList<String> list = new ArrayList<>();
        try {
            String[] array = gson.fromJson(json, String[].class);
            list = new ArrayList<>(Arrays.asList(array));
        } catch (Exception | Error ex) {
            synchronized (AppSettings.class) {
                saveString(listKey, "[]");
            }
            Timber.e(ex);
        }
        storedList = list;
        return list;
    }

    /**
     * A stored value of another type makes getBoolean throw ClassCastException, which is logged,
     * and the default is returned.
     */
    public static boolean getBoolPref(String key, boolean defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        boolean result = defValue;
        try {
            result = prefs.getBoolean(key, result);
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return result;
    }

    /**
     * Parses a setting stored as a string and clamps it to 0..3. For example, "7" gives 3 and "-2"
     * gives 0; an absent key or non-numeric text such as "x" gives 0.
     */
    public static int getClampedInt(String key) {
        try {
            int value = Integer.parseInt(getStringPref(key, "0"));
            value = Math.max(value, 0);
            value = Math.min(value, 3);
            return value;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Null when no path is stored.
     */
    public static String getPath() {
        return getStringPref(pathKey, null);
    }

    /**
     * Absent keys give 0; a value of another type is logged and also gives 0.
     */
    public static int getIntPref(String key) {
        int result = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        try {
            result = prefs.getInt(key, 0);
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return result;
    }

    /**
     * Same rules as getIntPref, for long values.
     */
    public static long getLongPref(String key) {
        long result = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        try {
            result = prefs.getLong(key, 0);
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return result;
    }

    public static int getNightMode() {
        // The default is -1 (follow the system) on API 28 and above, otherwise 1 (night mode off). A
        // non-numeric stored value falls back to that default.
        String defValue = String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO);
        int mode = Integer.parseInt(defValue);

        String stored = getStringPref(nightModeKey, defValue);

        try {
            mode = Integer.parseInt(stored);
        } catch (NumberFormatException ex) {
            Timber.e(ex);
        }

        return mode;
    }

    /**
     * The contains check makes an absent key return defValue directly. A stored non-string value
     * makes getString throw, which is logged and also yields defValue.
     */
    public static String getStringPref(String key, String defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        String result = defValue;

        try {
            if (prefs.contains(key)) {
                result = prefs.getString(key, result);
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }

        return result;
    }

    /**
     * The default comes from a boolean resource read through ResourceUtil; the other getters below
     * that pass a resource default follow the same pattern.
     */
    public static boolean isFirstRun() {
        boolean defValue = ResourceUtil.getBoolean(R.string.pref_analytics_consent_default);
        return getBoolPref(firstRunKey, defValue);
    }

    /**
     * Goes through loadList, so a changed stored JSON is parsed again before counting.
     */
    public static boolean hasExcludedItems() {
        return loadList().size() > 0;
    }

    public static boolean isSensorOverrideEnabled() {
        boolean defValue = ResourceUtil.getBoolean(R.string.preference_sensor_override_default);
        return getBoolPref(sensorOverrideKey, defValue);
    }

    public static boolean isLockOnUndockEnabled() {
        boolean defValue = ResourceUtil.getBoolean(R.string.preference_undock_notification_default);
        return getBoolPref(lockOnUndockKey, defValue);
    }

    /**
     * Requires both the enabled switch and isLicensed.
     */
    public static boolean isFullyEnabled() {
        return isEnabled() && isLicensed();
    }

    public static boolean isEnabled() {
        return getBoolPref(enabledKey, false);
    }

    public static boolean hasUsageDataConsent() {
        return getBoolPref(usageDataConsentKey, false);
    }

    public static boolean isManualUsageEnabled() {
        boolean defValue = ResourceUtil.getBoolean(R.string.prefs_manual_usage_default);
        return getBoolPref(manualUsageKey, defValue);
    }

    /**
     * The default resource is parsed with Boolean.parseBoolean, so any text other than "true" (in
     * any letter case) means false; the key is a literal string.
     */
    public static boolean isMaximizeOverlayUsage() {
        String defString = App.getApp().getString(R.string.prefs_overlay_maximize_default);
        boolean defValue = Boolean.parseBoolean(defString);
        return getBoolPref("pref_maximize_overlay_usage_key", defValue);
    }

    public static boolean isPauseOnLowBatteryEnabled() {
        boolean defValue = ResourceUtil.getBoolean(R.string.prefs_pause_when_low_default);
        return getBoolPref(pauseOnLowBatteryKey, defValue);
    }

    public static boolean isPauseInPowerSaverEnabled() {
        boolean defValue = ResourceUtil.getBoolean(R.string.prefs_pause_power_saver_default);
        return getBoolPref(pauseInPowerSaverKey, defValue);
    }

    /**
     * Checks only that both keys are stored, not their values; an entry holding false still
     * counts.
     */
    public static boolean isLicensed() {
        return hasPref(licenseKey) && hasPref(firstRunKey);
    }

    public static boolean isScreenOffEnabled() {
        boolean defValue = ResourceUtil.getBoolean(R.string.prefs_service_enabled_default);
        return getBoolPref(screenOffKey, defValue);
    }

    public static boolean isGestureEnabled() {
        boolean defValue = ResourceUtil.getBoolean(R.string.prefs_setup_done_default);
        return getBoolPref(setupDoneKey, defValue);
    }

    /**
     * With no method stored, the system-timeout key is assumed, so passing
     * ScreenOffSupport.systemTimeoutMethodKey then returns true. method must not be null.
     */
    public static boolean isScreenOffMethod(String method) {
        String stored = getStringPref(screenOffMethodKey, ScreenOffSupport.systemTimeoutMethodKey);
        return method.equals(stored);
    }

    /**
     * Same as getClampedInt: a value in 0..3, with 0 for absent or unparsable text.
     */
    public static int getSettingValue(String key) {
        return getClampedInt(key);
    }

    public static boolean isUsbEnabled() {
        return getBoolPref(usbSetting, false);
    }

    public static boolean isCarDockEnabled() {
        return getBoolPref(carDockSetting, false);
    }

    public static boolean isDeskDockEnabled() {
        return getBoolPref(deskDockSetting, false);
    }

    /**
     * True for a clamped value of 1, 2 or 3; absent, zero, negative or non-numeric text counts as
     * unset.
     */
    public static boolean isUsageModeSet() {
        return getClampedInt(usageModeKey) != 0;
    }

}
