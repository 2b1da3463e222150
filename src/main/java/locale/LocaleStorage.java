/*
 * Sets the process default locale and updates resource configurations from a copy of the current
 * one, skipping contexts whose first locale already matches.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a locale to the process default and to a context's resources (and its application's).
 */
public class LocaleStorage {
    public void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        update(context, locale);
        Context appContext = context.getApplicationContext();
        // The application context is updated too so its resources use the same locale; the
        // identity check avoids a second update when the given context is the application itself.
        if (appContext != null && appContext != context) {
            update(appContext, locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void update(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        // An equal first locale means there is nothing to change, so the resource update is
        // skipped.
        if (locale.equals(config.getLocales().get(0))) {
            return;
        }
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
