/*
 * Sends one event, with only its origin, name and params, to the owner's service when that service
 * is an AnalyticsApi.
 */
package app.runtime;

import android.os.Bundle;

import common.AnalyticsApi;

/** Logs an event through the connected measurement service; with none connected nothing is sent. */
public final class LogEventTask implements Runnable {
    private final LifecycleExecutor owner;
    private final String origin;
    private final String name;
    private final Bundle params;

    public LogEventTask(LifecycleExecutor owner, Long timestamp, String origin, String name, Bundle params,
                        boolean logAsEvent, boolean allowInterception) {
        this.owner = owner;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        // This check is false for a null service too, so with nothing connected the event is
        // dropped without an error.
        if (owner.service instanceof AnalyticsApi) {
            ((AnalyticsApi) owner.service).logEvent(origin, name, params);
        }
    }
}
