/*
 * Value provider whose constructor picks the branch that get takes: kind 0 builds a context
 * component from a Firebase app and a context, and kind 1 runs scheduled work through the
 * scheduler's guard. Both dependencies are stored as plain objects and cast back in get, so each
 * pair must come from the matching constructor.
 */
package app.config;

import android.content.Context;

import app.component.ContextComponent;
import app.dependency.ComponentDependency;
import app.inject.ValueProvider;
import app.scheduling.GuardedTask;
import app.scheduling.ScheduledWork;
import app.scheduling.Scheduler;

public final class FirebaseComponentProvider implements ValueProvider {
    public final int kind;
    public final Object firstDependency;
    public final Object secondDependency;

    public FirebaseComponentProvider(com.google.firebase.FirebaseApp firebase, Context context) {
        kind = 0;
        this.firstDependency = firebase;
        this.secondDependency = context;
    }

    public FirebaseComponentProvider(ScheduledWork work, Scheduler scheduler) {
        kind = 1;
        this.firstDependency = work;
        this.secondDependency = scheduler;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                com.google.firebase.FirebaseApp firebase = (com.google.firebase.FirebaseApp) firstDependency;
                Context context = (Context) secondDependency;
                // A new component is built on every get call, from the app's persistence key and
                // its component dependency.
                return new ContextComponent(context, firebase.getPersistenceKey(), firebase.get(ComponentDependency.class));
            }
            default: {
                ScheduledWork work = (ScheduledWork) firstDependency;
                Scheduler scheduler = (Scheduler) secondDependency;
                int code = ScheduledWork.CODE;
                // Returns whatever the guard returns for the task.
                return scheduler.guard.runGuarded(new GuardedTask(scheduler, work));
            }
        }
    }
}
