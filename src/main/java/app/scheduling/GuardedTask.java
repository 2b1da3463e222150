package app.scheduling;

/** The scheduler and the work it runs, handed together to the scheduler's guard. */
public class GuardedTask {
    public final Scheduler scheduler;
    public final ScheduledWork work;

    /**
     * Both are fixed here and reach the guard together.
     */
    public GuardedTask(Scheduler scheduler, ScheduledWork work) {
        this.scheduler = scheduler;
        this.work = work;
    }
}
