package app.runtime;

import android.os.Bundle;

import common.AnalyticsApi;

/** Logs an event through the connected measurement service; with none connected nothing is sent. */
public final class LogEventTask implements Runnable {
    private final LifecycleExecutor owner;
    public final Long timestamp;
    private final String origin;
    private final String name;
    private final Bundle params;
    public final boolean logAsEvent;
    public final boolean allowInterception;

    public LogEventTask(LifecycleExecutor owner, Long timestamp, String origin, String name, Bundle params,
                        boolean logAsEvent, boolean allowInterception) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.logAsEvent = logAsEvent;
        this.allowInterception = allowInterception;
    }

    @Override
    public void run() {
        if (owner.service instanceof AnalyticsApi) {
            ((AnalyticsApi) owner.service).logEvent(origin, name, params);
        }
    }
}
