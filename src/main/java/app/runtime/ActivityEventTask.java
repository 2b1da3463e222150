package app.runtime;

import android.app.Activity;

/**
 * Tells the measurement service about an activity lifecycle event (0 started, 1 resumed, 2 paused,
 * 3 stopped, 4 destroyed).
 */
public final class ActivityEventTask implements Runnable {
    private final LifecycleExecutor owner;
    private final Activity activity;
    private final int event;

    public ActivityEventTask(ActivityLifecycleDispatcher dispatcher, Activity activity, int event) {
        this.owner = dispatcher.owner;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Read once into a local so the null check and the call use the same service even if it
        // changes meanwhile.
        LifecycleExecutor.Service service = owner.service;
        if (service != null) {
            service.onActivityEvent(activity, event);
        }
    }
}
