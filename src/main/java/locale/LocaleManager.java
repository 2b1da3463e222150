/*
 * Combines LocaleConfig, which stores the choice, with LocaleStorage, which applies a locale to
 * contexts. Setting a locale or following the system writes the choice and applies it at once.
 * applyForActivity and applyForConfigurationChange re-apply the stored choice, and the latter
 * first takes the system locale from the new configuration. getInstance throws
 * IllegalStateException until the static instance is set.
 */
package locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;


/**
 * The app's locale: the stored choice, or the system locale when it follows the system.
 */
public class LocaleManager {
    public static LocaleManager instance;

    public final LocaleConfig config;
    public final LocaleStorage storage;
    public final Context context;
    /**
     * Starts as the process default when the manager is made and is replaced on each configuration
     * change.
     */
    public Locale systemLocale = Locale.getDefault();

    public LocaleManager(LocaleConfig config, LocaleStorage storage, Context context) {
        this.config = config;
        this.storage = storage;
        this.context = context;
    }

    public static LocaleManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("LocaleManager is not initialized");
        }
        return instance;
    }

    public void setLocale(Context context, Locale locale) {
        config.setFollowingSystem(false);
        config.setLocale(locale);
        storage.applyLocale(context, locale);
    }

    public void followSystemLocale(Context context) {
        config.setFollowingSystem(true);
        storage.applyLocale(context, systemLocale);
    }

    public void applyForActivity(Activity activity) {
        storage.applyLocale(activity, config.isFollowingSystem() ? systemLocale : config.getLocale());
    }

    public void applyForConfigurationChange(Context context, Configuration newConfig) {
        systemLocale = newConfig.getLocales().get(0);
        storage.applyLocale(context, config.isFollowingSystem() ? systemLocale : config.getLocale());
    }
}
