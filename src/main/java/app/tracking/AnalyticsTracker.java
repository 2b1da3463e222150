/*
 * Tracker whose constructor rejects a null context; instance is a volatile static slot visible
 * across threads.
 */
package app.tracking;

import context.AppContext;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsTracker implements Tracker {
  public static volatile Tracker instance;

  public AnalyticsTracker(AppContext context) {
    Objects.requireNonNull(context, "null reference");
    new ConcurrentHashMap<>();
  }
}
