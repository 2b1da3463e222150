package app.runtime;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.Executor;

/**
 * Runs measurement tasks (activity lifecycle events and queries) one at a time on its executor and
 * hands them to the connected measurement service. With no service connected, as in this app whose
 * analytics send nothing, the tasks do nothing and queries get no reply, so waiters time out.
 */
public final class LifecycleExecutor {
    /**
     * Fixed at construction; every task is handed to this executor.
     */
    public final Executor executor;
    /** Counts the ids made locally when the service gives none. */
    public long idCounter;
    /** The measurement service the tasks go to; null while none is connected. */
    public volatile Service service;

    /**
     * No service is set here. It stays null, and tasks do nothing, until one is assigned.
     */
    public LifecycleExecutor(Executor executor) {
        this.executor = executor;
    }

    /** The receiving end of the tasks. */
    public interface Service {
        /**
         * The saved state may be null when the activity is created for the first time.
         */
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        /** Puts the state to save for the activity into the waiter. */
        void onActivitySaveInstanceState(Activity activity, BundleWaiter waiter);

        /** Lifecycle event code: 0 started, 1 resumed, 2 paused, 3 stopped, 4 destroyed. */
        void onActivityEvent(Activity activity, int event);

        /** Puts the maximum number of user properties for the origin into the waiter. */
        void getMaxUserProperties(String origin, BundleWaiter waiter);
    }
}
