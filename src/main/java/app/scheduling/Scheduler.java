package app.scheduling;

/** Runs work through its guard, which builds and returns the result of a guarded task. */
public class Scheduler {
    public final Guard guard;

    public Scheduler(Guard guard) {
        this.guard = guard;
    }

    public interface Guard {
        /**
         * Returns the guard's result as a plain Object.
         */
        Object runGuarded(GuardedTask task);
    }
}
