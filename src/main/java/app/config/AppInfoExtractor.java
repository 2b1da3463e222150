/*
 * Shared instances that turn an Android context into strings about the app and also log premium
 * state changes. Kind 0 yields the target SDK version; every other kind yields the installer
 * package name passed through safeValue, with an empty string when the value is missing. onChanged
 * ignores the kind and logs whatever value it receives.
 */
package app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.lifecycle.Observer;

import timber.log.Timber;
import app.metadata.ContextValues;

import com.google.firebase.FirebaseCommonRegistrar;

public final class AppInfoExtractor implements ContextValues.Extractor, Observer {
    public static final AppInfoExtractor TARGET_SDK_EXTRACTOR = new AppInfoExtractor(0);
    public static final AppInfoExtractor INSTALLER_EXTRACTOR = new AppInfoExtractor(1);
    public static final AppInfoExtractor PREMIUM_STATE_LOGGER = new AppInfoExtractor(2);
    public static final AppInfoExtractor FALLBACK_EXTRACTOR = new AppInfoExtractor(3);

    /**
     * Selects the branch in extract; onChanged does not read it.
     */
    public final int kind;

    public AppInfoExtractor(int kind) {
        this.kind = kind;
    }

    @Override
    public String extract(Object context) {
        switch (kind) {
            case 0: {
                ApplicationInfo info = ((Context) context).getApplicationInfo();
                return info != null ? String.valueOf(info.targetSdkVersion) : "";
            }
            default: {
                Context contextRef = (Context) context;
                android.content.pm.PackageManager packageManager = contextRef.getPackageManager();
                String packageName = contextRef.getPackageName();

                // Null when no installer is recorded, which becomes an empty string below.
                String installer = packageManager.getInstallerPackageName(packageName);
                return installer != null ? FirebaseCommonRegistrar.safeValue(installer) : "";
            }
        }
    }

    @Override
    public void onChanged(Object value) {
        Timber.d("Google Play observable: isPremium = %s", (Boolean) value);
    }
}
