/*
 * Adapts ActivityLocaleCallbacks to the platform's activity lifecycle callbacks, so that once this
 * is registered with an Application, each created activity gets the app locale. Only
 * onActivityCreated is forwarded; every other lifecycle event is ignored.
 */
package locale;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityCallbacksWrapper implements Application.ActivityLifecycleCallbacks {
    public final ActivityLocaleCallbacks callbacks;

    public ActivityCallbacksWrapper(ActivityLocaleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        callbacks.onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
