/*
 * Hands each Android activity lifecycle callback to the owner's executor as a task, so the work
 * runs there rather than inside the callback. Started, resumed, paused, stopped and destroyed
 * become one task type, tagged 0, 1, 2, 3 and 4 in that order. Create and save-state use a second
 * task type. Save-state is the only callback that waits for a result: it blocks for a bounded time
 * while the executor produces a bundle.
 */
package app.runtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

  public final LifecycleExecutor owner;

  public ActivityLifecycleDispatcher(LifecycleExecutor executor) {
    this.owner = executor;
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    this.owner.executor.execute(new ActivityCreatedTask(this, savedInstanceState, activity));
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    this.owner.executor.execute(new ActivityEventTask(this, activity, 4));
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    this.owner.executor.execute(new ActivityEventTask(this, activity, 2));
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    this.owner.executor.execute(new ActivityEventTask(this, activity, 1));
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    BundleWaiter waiter = new BundleWaiter();
    this.owner.executor.execute(new ActivityCreatedTask(this, activity, waiter));
    // The wait is capped at 50, so the callback thread is held for a limited time.
    Bundle state = waiter.awaitBundle(50L);
    // A null result leaves outState unchanged; otherwise every entry of the returned bundle is
    // copied into it.
    if (state != null) {
      outState.putAll(state);
    }
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    this.owner.executor.execute(new ActivityEventTask(this, activity, 0));
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    this.owner.executor.execute(new ActivityEventTask(this, activity, 3));
  }
}
