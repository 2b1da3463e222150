/*
 * Two shared instances: one reads the app's minimum SDK version from a context, and the other
 * turns on external configuration in Sentry options. The kind argument is not stored, so both
 * instances behave the same in either role.
 */
package app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import app.metadata.ContextValues;

import io.sentry.Sentry;
import io.sentry.SentryOptions;

public final class SdkVersionConfigurator implements ContextValues.Extractor, Sentry.OptionsConfiguration {

    public static final SdkVersionConfigurator MIN_SDK_EXTRACTOR = new SdkVersionConfigurator(0);
    public static final SdkVersionConfigurator SENTRY_CONFIGURER = new SdkVersionConfigurator(1);

    public SdkVersionConfigurator(int kind) {
    }

    @Override
    public String extract(Object context) {
        ApplicationInfo info = ((Context) context).getApplicationInfo();
        // minSdkVersion exists only from API 24 (N), so older devices get an empty string.
        return info != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? String.valueOf(info.minSdkVersion) : "";
    }

    @Override
    public void configure(SentryOptions options) {
        options.setEnableExternalConfiguration(true);
    }
}
