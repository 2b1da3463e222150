/*
 * Names each thread made by the platform's default thread factory as PlayBillingLibrary-N, where N
 * counts up from 1 across every thread this instance creates.
 */
package app.billing.tasks;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory;
    public final AtomicInteger threadCount;

    public BillingThreadFactory(com.android.billingclient.api.BillingClientImpl billingClient) {
        defaultFactory = Executors.defaultThreadFactory();
        threadCount = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = defaultFactory.newThread(runnable);
        // getAndIncrement is atomic, so two threads created at the same time still get different
        // numbers; the first thread is named PlayBillingLibrary-1.
        int i = threadCount.getAndIncrement();
        StringBuilder sb = new StringBuilder(30);
        sb.append("PlayBillingLibrary-");
        sb.append(i);
        thread.setName(sb.toString());
        return thread;
    }
}
