package locale;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Re-applies the app locale after a configuration change; the system locale is taken from it.
 */
public class ConfigChangeLocaleCallbacks {
    public final LocaleManager manager;
    public final Context context;

    public ConfigChangeLocaleCallbacks(LocaleManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Uses the context given at construction; the manager records the new system locale before
        // applying.
        manager.applyForConfigurationChange(context, newConfig);
    }
}
