/*
 * Listener singleton reached through INSTANCE; onEvent rejects a null event before anything else.
 */
package app.tracking;

import events.Event;
import events.Listener;

import java.util.Objects;

public final class NullTracker implements Listener {
  public static final Listener INSTANCE = new NullTracker();

  @Override
  public final void onEvent(Event event) {
    Objects.requireNonNull(event);
    Objects.requireNonNull(null);
    throw null;
  }
}
