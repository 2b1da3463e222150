package app.scheduling;

/** A piece of work that a Scheduler builds its result from under its guard. */
public class ScheduledWork {
    /** Read by callers to make sure this class is initialised before the work is guarded. */
    public static final int CODE = 0;
}
