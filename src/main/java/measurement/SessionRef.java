package measurement;

/** Holds the session manager that the background-event task works on. */
public final class SessionRef {
    /**
     * Null until assigned; nothing here creates a session manager.
     */
    public SessionManager sessionManager;
}
