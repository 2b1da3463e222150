package app.runtime;

import android.os.Bundle;

import common.AnalyticsApi;

/**
 * Asks the connected measurement service for one value and puts it into the waiter: kind 0 app id,
 * 1 app instance id, 2 a new event id, 3 screen name, 4 screen class.
 */
public final class ValueQueryTask implements Runnable {
    private final LifecycleExecutor owner;
    private final BundleWaiter waiter;
    private final int kind;

    public ValueQueryTask(LifecycleExecutor owner, BundleWaiter waiter, int kind) {
        this.owner = owner;
        this.waiter = waiter;
        this.kind = kind;
    }

    @Override
    public void run() {
        // With no service, no reply is delivered and the waiter times out.
        if (!(owner.service instanceof AnalyticsApi)) {
            return;
        }
        AnalyticsApi api = (AnalyticsApi) owner.service;
        Bundle reply = new Bundle();
        // Any kind outside 0 to 3 gets the screen class, not only 4.
        switch (kind) {
            case 0:
                reply.putString(BundleWaiter.RESULT_KEY, api.getAppId());
                break;
            case 1:
                reply.putString(BundleWaiter.RESULT_KEY, api.getInstanceId());
                break;
            case 2:
                // Stored as a long, so awaitString gives null for it. Read it with getResult and
                // Long.class.
                reply.putLong(BundleWaiter.RESULT_KEY, api.generateId());
                break;
            case 3:
                reply.putString(BundleWaiter.RESULT_KEY, api.getScreenName());
                break;
            default:
                reply.putString(BundleWaiter.RESULT_KEY, api.getScreenClass());
                break;
        }
        waiter.deliver(reply);
    }
}
