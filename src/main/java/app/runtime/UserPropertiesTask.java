/*
 * Reads the user properties for an origin and prefix from the owner's service and delivers them to
 * the waiter as one bundle keyed by property name.
 */
package app.runtime;

import android.os.Bundle;

import java.util.Map;

import common.AnalyticsApi;

/** Asks the connected measurement service for user properties; the reply bundle holds one entry each. */
public final class UserPropertiesTask implements Runnable {
    private final LifecycleExecutor owner;
    private final String origin;
    private final String prefix;
    private final boolean includeInternal;
    private final BundleWaiter waiter;

    public UserPropertiesTask(LifecycleExecutor owner, String origin, String prefix, boolean includeInternal, BundleWaiter waiter) {
        this.owner = owner;
        this.origin = origin;
        this.prefix = prefix;
        this.includeInternal = includeInternal;
        this.waiter = waiter;
    }

    @Override
    public void run() {
        // With no AnalyticsApi service nothing is delivered, and the waiter gets no reply.
        if (!(owner.service instanceof AnalyticsApi)) {
            return;
        }
        Bundle reply = new Bundle();
        for (Map.Entry<String, Object> entry : ((AnalyticsApi) owner.service).getUserProperties(origin, prefix, includeInternal).entrySet()) {
            Object value = entry.getValue();
            // Copies only Double, Long and String values, each with its own typed put; any other
            // type, null included, is left out.
            if (value instanceof Double) {
                reply.putDouble(entry.getKey(), (Double) value);
            } else if (value instanceof Long) {
                reply.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof String) {
                reply.putString(entry.getKey(), (String) value);
            }
        }
        // Delivers once, after all entries are handled; an empty map gives an empty bundle.
        waiter.deliver(reply);
    }
}
