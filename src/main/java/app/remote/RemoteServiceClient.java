/*
 * Implements the analytics interface by posting a task to the lifecycle executor's executor for
 * every call. Methods that return nothing post their task and return at once. Query methods create
 * a BundleWaiter, pass it to the task, and block the calling thread until a result arrives or the
 * timeout given to the waiter runs out. When nothing usable comes back, each query falls back to a
 * default.
 */
package app.remote;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.runtime.ActivityCreatedTask;
import app.runtime.BundleWaiter;
import app.runtime.ConditionalPropertyTask;
import app.runtime.LifecycleExecutor;
import app.runtime.LogEventTask;
import app.runtime.SessionTask;
import app.runtime.SetPropertyTask;
import app.runtime.UserPropertiesTask;
import app.runtime.ValueQueryTask;

import common.AnalyticsApi;

public final class RemoteServiceClient
        implements AnalyticsApi
{
    public final LifecycleExecutor lifecycleExecutor;

    public RemoteServiceClient(LifecycleExecutor lifecycleExecutor)
    {
        this.lifecycleExecutor = lifecycleExecutor;
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params)
    {
        // Nothing waits for this task, so the event is only queued when the method returns.
        lifecycleExecutor.executor.execute(new LogEventTask(lifecycleExecutor, null, origin, name, params, true, true));
    }

    @Override
    public final void beginSession(String packageName)
    {
        // The last argument is 0 here and 1 in endSession; it is the only difference between the
        // two calls.
        lifecycleExecutor.executor.execute(new SessionTask(lifecycleExecutor, packageName, 0));
    }

    @Override
    public final List<Bundle> getConditionalProperties(String name, String prefix)
    {
        BundleWaiter waiter = new BundleWaiter();
        lifecycleExecutor.executor.execute(new ConditionalPropertyTask(lifecycleExecutor, name, prefix, waiter));
        // This blocks the caller for up to 5000 in the waiter's time unit; a null or empty result
        // is still handled below.
        Bundle result = waiter.awaitBundle(5000L);

        List<Bundle> list = BundleWaiter.getResult(result, List.class);
        // When no List comes back, an empty list is returned, so callers never get null.
        return list != null ? list : Collections.emptyList();
    }

    @Override
    public final void setConditionalProperty(Bundle property)
    {
        lifecycleExecutor.executor.execute(new SetPropertyTask(lifecycleExecutor, property));
    }

    @Override
    public final int getMaxProperties(String origin)
    {
        BundleWaiter waiter = new BundleWaiter();
        lifecycleExecutor.executor.execute(new ActivityCreatedTask(lifecycleExecutor, origin, waiter));
        // This query gets the longest wait in the class, twice that of the other Bundle queries.
        Bundle result = waiter.awaitBundle(10000L);

        Integer maxProperties = BundleWaiter.getResult(result, Integer.class);
        // With no Integer result, the method reports 25.
        return maxProperties != null ? maxProperties : 25;
    }

    @Override
    public final String getScreenClass()
    {
        BundleWaiter waiter = new BundleWaiter();
        // The last ValueQueryTask argument picks the value: 4 for the screen class, 3 for the
        // screen name, 2 for a generated id, 1 for the instance id and 0 for the app id.
        lifecycleExecutor.executor.execute(new ValueQueryTask(lifecycleExecutor, waiter, 4));
        return waiter.awaitString(500L);
    }

    @Override
    public final String getInstanceId()
    {
        BundleWaiter waiter = new BundleWaiter();
        lifecycleExecutor.executor.execute(new ValueQueryTask(lifecycleExecutor, waiter, 1));
        // The instance id waits only 50, a tenth of the other string queries.
        return waiter.awaitString(50L);
    }

    @Override
    public final String getAppId()
    {
        BundleWaiter waiter = new BundleWaiter();
        lifecycleExecutor.executor.execute(new ValueQueryTask(lifecycleExecutor, waiter, 0));
        return waiter.awaitString(500L);
    }

    @Override
    public final Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal)
    {
        BundleWaiter waiter = new BundleWaiter();
        lifecycleExecutor.executor.execute(new UserPropertiesTask(lifecycleExecutor, origin, prefix, includeInternal, waiter));
        Bundle result = waiter.awaitBundle(5000L);

        Map<String, Object> map;
        // A missing or empty bundle yields an immutable empty map.
        if(result == null || result.size() == 0)
            map = Collections.emptyMap();
        else
        {
            map = new HashMap<>(result.size());
            for(String key : result.keySet())
            {
                Object value = result.get(key);
                // Only Double, Long and String values are copied and other types are dropped, so a
                // bundle of {a=1L, b=true} gives {a=1L}.
                if(value instanceof Double || value instanceof Long || value instanceof String)
                    map.put(key, value);
            }
        }
        return map;
    }

    @Override
    public final long generateId()
    {
        BundleWaiter waiter = new BundleWaiter();
        lifecycleExecutor.executor.execute(new ValueQueryTask(lifecycleExecutor, waiter, 2));
        Bundle result = waiter.awaitBundle(500L);

        Long id = BundleWaiter.getResult(result, Long.class);
        if (id == null)
        {
            // Used when no Long id arrives: the seed mixes the two clocks with XOR, and the
            // pre-increment bumps the executor's shared counter before adding it, so the first
            // fallback adds 1. The sum wraps on overflow, as long arithmetic does.
            Random random = new Random((System.nanoTime() ^ System.currentTimeMillis()));
            id = random.nextLong() + ++lifecycleExecutor.idCounter;
        }

        return id;
    }

    @Override
    public final String getScreenName()
    {
        BundleWaiter waiter = new BundleWaiter();
        lifecycleExecutor.executor.execute(new ValueQueryTask(lifecycleExecutor, waiter, 3));
        return waiter.awaitString(500L);
    }

    @Override
    public final void clearConditionalProperty(String name, String prefix, Bundle params)
    {
        // This uses the ConditionalPropertyTask constructor that takes a Bundle instead of a
        // waiter, and it does not wait.
        lifecycleExecutor.executor.execute(new ConditionalPropertyTask(lifecycleExecutor, name, prefix, params));
    }

    @Override
    public final void endSession(String packageName)
    {
        lifecycleExecutor.executor.execute(new SessionTask(lifecycleExecutor, packageName, 1));
    }
}
