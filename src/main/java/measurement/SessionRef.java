package measurement;

/** Holds the session manager ({@link #n}) that the background-event task works on. */
public final class SessionRef {
    public Object n;
}
