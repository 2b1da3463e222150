/*
 * Adapts ConfigChangeLocaleCallbacks to the platform's ComponentCallbacks: each configuration
 * change is forwarded so the locale is applied again, and low-memory notices are ignored.
 */
package locale;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

public class ComponentCallbacksWrapper implements ComponentCallbacks {
    public final ConfigChangeLocaleCallbacks callbacks;

    public ComponentCallbacksWrapper(ConfigChangeLocaleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        callbacks.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
    }
}
