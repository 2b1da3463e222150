package app.os;

import android.os.Build;

/** Checks on the platform version the app runs on. */
public final class BuildChecks {
    private BuildChecks() {
    }

    /** True where the framework itself knows the android:lStar attribute (API 31, Android 12). */
    public static boolean supportsFrameworkLStar() {
        // S is API 31, so this returns false on every older platform version.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
