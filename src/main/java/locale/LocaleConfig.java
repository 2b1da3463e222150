/*
 * Keeps two values in a private shared-preferences file: the chosen language as a BCP 47 tag, and
 * whether the system locale is followed. Writes use apply, so they reach memory at once and disk
 * in the background.
 */
package locale;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Stores the app's chosen locale, or that it follows the system locale.
 */
public class LocaleConfig {
    public static final String PREFERENCES_NAME = "locale_preference";
    public static final String LANGUAGE_KEY = "language_key";
    public static final String FOLLOW_SYSTEM_KEY = "follow_system_locale_key";

    public final SharedPreferences preferences;
    public final Locale defaultLocale;

    public LocaleConfig(Context context, Locale defaultLocale) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.defaultLocale = defaultLocale;
    }

    public boolean isFollowingSystem() {
        // With nothing stored, the app does not follow the system.
        return preferences.getBoolean(FOLLOW_SYSTEM_KEY, false);
    }

    public void setFollowingSystem(boolean follow) {
        preferences.edit().putBoolean(FOLLOW_SYSTEM_KEY, follow).apply();
    }

    public Locale getLocale() {
        String tag = preferences.getString(LANGUAGE_KEY, null);
        // Before any setLocale, the locale given to the constructor is returned.
        return tag == null ? defaultLocale : Locale.forLanguageTag(tag);
    }

    public void setLocale(Locale locale) {
        preferences.edit().putString(LANGUAGE_KEY, locale.toLanguageTag()).apply();
    }
}
