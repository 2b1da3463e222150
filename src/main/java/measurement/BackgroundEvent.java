package measurement;

/** "The app went to the background" at currentTime; eventTime is the time the event is logged under. */
public final class BackgroundEvent {
    /**
     * The session this event is for, reached through its session manager.
     */
    public SessionRef wrapper;
    public long eventTime;
    public long currentTime;
}
