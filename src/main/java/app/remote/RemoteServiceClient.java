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
    public final LifecycleExecutor service;

    public RemoteServiceClient(LifecycleExecutor service)
    {
        this.service = service;
    }

    @Override
    public final void logEvent(String title, String message, Bundle rawData)
    {
        service.executor.execute(new LogEventTask(service, null, title, message, rawData, true, true));
    }

    @Override
    public final void beginSession(String packageName)
    {
        service.executor.execute(new SessionTask(service, packageName, 0));
    }

    @Override
    public final List<Bundle> getConditionalProperties(String name, String version)
    {
        // Each query blocks the caller until the waiter gets a bundle or the timeout passes, so
        // avoid calling these on the main thread.
        BundleWaiter waiter = new BundleWaiter();
        service.executor.execute(new ConditionalPropertyTask(service, name, version, waiter));
        Bundle result = waiter.awaitBundle(5000L);

        List<Bundle> list = BundleWaiter.getResult(result, List.class);
        // A timeout or wrong result type yields an empty list, never null.
        return list != null ? list : Collections.emptyList();
    }

    @Override
    public final void setConditionalProperty(Bundle data)
    {
        service.executor.execute(new SetPropertyTask(service, data));
    }

    @Override
    public final int getMaxProperties(String apiKey)
    {
        BundleWaiter waiter = new BundleWaiter();
        service.executor.execute(new ActivityCreatedTask(service, apiKey, waiter));
        Bundle result = waiter.awaitBundle(10000L);

        Integer level = BundleWaiter.getResult(result, Integer.class);
        // A timeout or missing value falls back to 25.
        return level != null ? level : 25;
    }

    @Override
    public final String getScreenClass()
    {
        BundleWaiter waiter = new BundleWaiter();
        service.executor.execute(new ValueQueryTask(service, waiter, 4));
        // Returns whatever the waiter gives after 500 ms, which may be null on timeout.
        return waiter.awaitString(500L);
    }

    @Override
    public final String getInstanceId()
    {
        BundleWaiter waiter = new BundleWaiter();
        service.executor.execute(new ValueQueryTask(service, waiter, 1));
        // This query waits only 50 ms, far shorter than the others.
        return waiter.awaitString(50L);
    }

    @Override
    public final String getAppId()
    {
        BundleWaiter waiter = new BundleWaiter();
        service.executor.execute(new ValueQueryTask(service, waiter, 0));
        return waiter.awaitString(500L);
    }

    @Override
    public final Map<String, Object> getUserProperties(String requestId, String rateTier, boolean quietMode)
    {
        BundleWaiter waiter = new BundleWaiter();
        service.executor.execute(new UserPropertiesTask(service, requestId, rateTier, quietMode, waiter));
        Bundle result = waiter.awaitBundle(5000L);

        Map<String, Object> map;
        if(result == null || result.size() == 0)
            map = Collections.emptyMap();
        else
        {
            map = new HashMap<>(result.size());
            for(String key : result.keySet())
            {
                Object obj = result.get(key);
                // Only Double, Long and String values are kept; other types are dropped silently.
                if(obj instanceof Double || obj instanceof Long || obj instanceof String)
                    map.put(key, obj);
            }
        }
        return map;
    }

    @Override
    public final long generateId()
    {
        BundleWaiter waiter = new BundleWaiter();
        service.executor.execute(new ValueQueryTask(service, waiter, 2));
        Bundle result = waiter.awaitBundle(500L);

        Long response = BundleWaiter.getResult(result, Long.class);
        if (response == null)
        {
            // Without a reply, a local random id is built; adding the incremented counter makes
            // two fallbacks in the same instant still differ.
            Random random = new Random((System.nanoTime() ^ System.currentTimeMillis()));
            response = random.nextLong() + ++service.idCounter;
        }

        return response;
    }

    @Override
    public final String getScreenName()
    {
        BundleWaiter waiter = new BundleWaiter();
        service.executor.execute(new ValueQueryTask(service, waiter, 3));
        return waiter.awaitString(500L);
    }

    @Override
    public final void clearConditionalProperty(String versionCode, String source, Bundle headers)
    {
        service.executor.execute(new ConditionalPropertyTask(service, versionCode, source, headers));
    }

    @Override
    public final void endSession(String packageName)
    {
        service.executor.execute(new SessionTask(service, packageName, 1));
    }
}
