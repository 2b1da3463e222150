package settings;

import android.content.Intent;

/**
 * Settings screens where the device can be renamed, tried in order: the device name screen (API
 * 25+), the Bluetooth settings, then the device information screen.
 */
public final class BluetoothSettingsIntents {
    /**
     * These are shared instances, so a caller that adds flags or extras changes them for every
     * later use.
     */
    public static final Intent[] candidates = {
            new Intent("android.settings.DEVICE_NAME"),
            new Intent("android.settings.BLUETOOTH_SETTINGS"),
            new Intent("android.settings.DEVICE_INFO_SETTINGS")
    };
}
