package com.cyneren.acescreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The host's part that Robolectric leaves out, shared by the tests. */
public final class TestHost {
    private TestHost() {
    }

    /** Records the app's install as Android does (Robolectric's package manager keeps 0), ago before now. */
    public static Application installedAgo(Duration ago) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The info is installed back whole, so it is read with every part it must keep. A part
        // without its flag comes back null.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PERMISSIONS
                | PackageManager.GET_META_DATA);
        // Both times are equal, as on a fresh install. Example: ago of 1 day gives now minus
        // 86400000 ms.
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis() - ago.toMillis();
        shadowOf(app.getPackageManager()).installPackage(info);
        return app;
    }

    /** Records the app's install at this moment. */
    public static Application installed() throws Exception {
        return installedAgo(Duration.ZERO);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Runs only tasks due at the current clock; delayed ones wait until the clock advances.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
