package measurement;

/** "The app went to the background" at currentTime; eventTime is the time the event is logged under. */
public final class BackgroundEvent {
    public final SessionRef wrapper;
    public final long eventTime;
    public final long currentTime;

    public BackgroundEvent(SessionRef wrapper, long eventTime, long currentTime) {
        this.wrapper = wrapper;
        this.eventTime = eventTime;
        this.currentTime = currentTime;
    }
}
