package measurement;

import android.os.Bundle;

/** Bundle helpers for measurement events. */
public final class BundleUtils {
    private BundleUtils() {
    }

    /** Adds the screen's name (_sn), class (_sc) and id (_si); existing values stay unless overwrite. */
    public static void addScreenParams(MeasurementServices.Screen screen, Bundle bundle, boolean overwrite) {
        // No screen leaves the bundle untouched.
        if (screen == null) {
            return;
        }
        if (screen.name != null && (overwrite || !bundle.containsKey("_sn"))) {
            bundle.putString("_sn", screen.name);
        }
        if (screen.className != null && (overwrite || !bundle.containsKey("_sc"))) {
            bundle.putString("_sc", screen.className);
        }
        // Unlike name and class, the id is always written, even when zero.
        if (overwrite || !bundle.containsKey("_si")) {
            bundle.putLong("_si", screen.id);
        }
    }
}
