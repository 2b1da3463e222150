/*
 * Begins or ends a session for the package through the owner's service. Any kind other than 0 ends
 * it, and nothing happens without an AnalyticsApi service.
 */
package app.runtime;

import common.AnalyticsApi;

/** Begins (kind 0) or ends (kind 1) a session through the connected measurement service. */
public final class SessionTask implements Runnable {
    private final LifecycleExecutor owner;
    private final String packageName;
    private final int kind;

    public SessionTask(LifecycleExecutor owner, String packageName, int kind) {
        this.owner = owner;
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!(owner.service instanceof AnalyticsApi)) {
            return;
        }
        if (kind == 0) {
            ((AnalyticsApi) owner.service).beginSession(packageName);
        } else {
            ((AnalyticsApi) owner.service).endSession(packageName);
        }
    }
}
