package app.runtime;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Receives one reply bundle from a task running on another thread and lets the asking thread wait
 * for it for a bounded time. A reply holds its single value under {@link #RESULT_KEY}.
 */
public final class BundleWaiter {
    public static final String RESULT_KEY = "r";

    /**
     * Count of one: the first deliver wakes the waiter, and later delivers only replace the reply.
     */
    private final CountDownLatch replied = new CountDownLatch(1);
    private volatile Bundle reply;

    /** Hands over the reply (may be null) and wakes the waiting thread. */
    public void deliver(Bundle bundle) {
        reply = bundle;
        replied.countDown();
    }

    /** The reply, or null when none came within the timeout (or the wait was interrupted). */
    public Bundle awaitBundle(long timeoutMillis) {
        try {
            // A timeout is not told apart here. The reply stays null unless a delivery came, and a
            // null delivery looks the same.
            replied.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller still sees the interruption.
            Thread.currentThread().interrupt();
            return null;
        }
        return reply;
    }

    /** The reply's string value, or null on timeout or when the value is not a string. */
    public String awaitString(long timeoutMillis) {
        return getResult(awaitBundle(timeoutMillis), String.class);
    }

    /** The reply's value if it has the given type, else null (also for a null reply). */
    public static <T> T getResult(Bundle bundle, Class<T> type) {
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get(RESULT_KEY);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
