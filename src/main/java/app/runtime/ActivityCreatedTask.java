package app.runtime;

import android.app.Activity;
import android.os.Bundle;

/**
 * One task type for three requests to the measurement service: an activity was created, an
 * activity's state is being saved (the reply goes to the waiter), or the maximum number of user
 * properties for an origin is asked for (the reply goes to the waiter).
 */
public final class ActivityCreatedTask implements Runnable {
    /**
     * 0 means created, 1 means saving state, and 2 means max user properties; only the fields a
     * kind uses are set, and the rest stay null.
     */
    private final int kind;
    private final LifecycleExecutor owner;
    private final Activity activity;
    private final Bundle savedInstanceState;
    private final String origin;
    private final BundleWaiter waiter;

    public ActivityCreatedTask(ActivityLifecycleDispatcher dispatcher, Bundle savedInstanceState, Activity activity) {
        this(0, dispatcher.owner, activity, savedInstanceState, null, null);
    }

    public ActivityCreatedTask(ActivityLifecycleDispatcher dispatcher, Activity activity, BundleWaiter waiter) {
        this(1, dispatcher.owner, activity, null, null, waiter);
    }

    public ActivityCreatedTask(LifecycleExecutor owner, String origin, BundleWaiter waiter) {
        this(2, owner, null, null, origin, waiter);
    }

    private ActivityCreatedTask(int kind, LifecycleExecutor owner, Activity activity, Bundle savedInstanceState,
                                String origin, BundleWaiter waiter) {
        this.kind = kind;
        this.owner = owner;
        this.activity = activity;
        this.savedInstanceState = savedInstanceState;
        this.origin = origin;
        this.waiter = waiter;
    }

    @Override
    public void run() {
        // Read once into a local, so the null check and the call use the same reference even if
        // owner.service changes meanwhile.
        LifecycleExecutor.Service service = owner.service;
        if (service == null) {
            // With no bound service the task does nothing, and its waiter gets no reply from it.
            return;
        }
        switch (kind) {
            case 0:
                service.onActivityCreated(activity, savedInstanceState);
                break;
            case 1:
                service.onActivitySaveInstanceState(activity, waiter);
                break;
            // Handles kind 2; the constructors only produce 0 to 2, so no other value reaches
            // here.
            default:
                service.getMaxUserProperties(origin, waiter);
                break;
        }
    }
}
