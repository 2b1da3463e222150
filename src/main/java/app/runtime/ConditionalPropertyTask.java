/*
 * Reads or clears conditional properties through the owner's current service. Which one it does is
 * fixed by the constructor: with a waiter it reads and delivers the list to that waiter, and
 * without one it clears using params.
 */
package app.runtime;

import android.os.Bundle;

import java.util.ArrayList;

import common.AnalyticsApi;

/**
 * Asks the connected measurement service for conditional properties (reply to the waiter), or
 * clears one.
 */
public final class ConditionalPropertyTask implements Runnable {
    private final LifecycleExecutor owner;
    private final String name;
    private final String prefix;
    private final BundleWaiter waiter;
    private final Bundle params;

    public ConditionalPropertyTask(LifecycleExecutor owner, String name, String prefix, BundleWaiter waiter) {
        this.owner = owner;
        this.name = name;
        this.prefix = prefix;
        this.waiter = waiter;
        this.params = null;
    }

    public ConditionalPropertyTask(LifecycleExecutor owner, String name, String prefix, Bundle params) {
        this.owner = owner;
        this.name = name;
        this.prefix = prefix;
        this.waiter = null;
        this.params = params;
    }

    @Override
    public void run() {
        // The check also fails while service is null, so with nothing connected the task ends
        // without delivering and a waiting caller gets no reply.
        if (!(owner.service instanceof AnalyticsApi)) {
            return;
        }
        AnalyticsApi api = (AnalyticsApi) owner.service;
        // Only the clearing constructor leaves the waiter null.
        if (waiter == null) {
            api.clearConditionalProperty(name, prefix, params);
            return;
        }
        Bundle reply = new Bundle();
        // The returned collection is copied into an ArrayList because putParcelableArrayList
        // accepts only that type; the list goes under the waiter's result key.
        reply.putParcelableArrayList(BundleWaiter.RESULT_KEY, new ArrayList<>(api.getConditionalProperties(name, prefix)));
        waiter.deliver(reply);
    }
}
