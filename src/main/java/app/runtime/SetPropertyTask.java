/*
 * Passes the property bundle to the owner's service when that service is an AnalyticsApi;
 * otherwise, including while none is connected, the task does nothing.
 */
package app.runtime;

import android.os.Bundle;

import common.AnalyticsApi;

/** Sets a conditional property through the connected measurement service. */
public final class SetPropertyTask implements Runnable {
    private final LifecycleExecutor owner;
    private final Bundle property;

    public SetPropertyTask(LifecycleExecutor owner, Bundle property) {
        this.owner = owner;
        this.property = property;
    }

    @Override
    public void run() {
        if (owner.service instanceof AnalyticsApi) {
            ((AnalyticsApi) owner.service).setConditionalProperty(property);
        }
    }
}
