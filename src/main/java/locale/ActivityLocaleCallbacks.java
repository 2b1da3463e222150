package locale;

import android.app.Activity;

/**
 * Applies the app locale to each activity as it is created.
 */
public class ActivityLocaleCallbacks {
    public final LocaleManager manager;

    public ActivityLocaleCallbacks(LocaleManager manager) {
        this.manager = manager;
    }

    public void onActivityCreated(Activity activity) {
        // Each created activity gets the locale LocaleManager resolves at that moment.
        manager.applyForActivity(activity);
    }
}
