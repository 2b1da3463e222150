/*
 * Reads the install and update times from the package manager and compares them with the system
 * clock and a fixed build time. A failed lookup yields 0, so needsUpgrade then holds for any clock
 * later than 365 days after the epoch, and getDayCount counts days since the epoch. scheduleUpdate
 * only stores and applies a locale through LocaleManager, which must already be initialised.
 */
package i3;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cyneren.acescreen.App;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import locale.LocaleManager;

/**
 * Clock-based checks of this build (a year without an update, clock set back, days since install) and the locale
 * setter used at start-up.
 */
public class ClockUtils {
    public static final long BUILD_TIME_MILLIS = 1639267480220L;
    public static final long BUILD_LIFETIME_DAYS = 365L;

    public static boolean needsUpgrade() {
        return System.currentTimeMillis() > getLastUpdateTime() + TimeUnit.DAYS.toMillis(BUILD_LIFETIME_DAYS);
    }

    public static boolean isSuspicious() {
        long now = System.currentTimeMillis();
        // Any one check is enough: a clock before the build time, the install time or the last
        // update time; a lookup that failed gives 0 and never trips the last two.
        return now < BUILD_TIME_MILLIS || now < getFirstInstallTime() || now < getLastUpdateTime();
    }

    public static long getDayCount() {
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - getFirstInstallTime());
    }

    public static void scheduleUpdate(Context context, String language) {
        LocaleManager.getInstance().setLocale(context, new Locale(language));
    }

    private static PackageInfo getPackageInfo() throws Exception {
        Context context = App.getApp();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    private static long getFirstInstallTime() {
        try {
            return getPackageInfo().firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    private static long getLastUpdateTime() {
        try {
            return getPackageInfo().lastUpdateTime;
        } catch (Exception e) {
            return 0L;
        }
    }
}
