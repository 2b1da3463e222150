package measurement;

/** The measurement session: its services and its engagement timer. */
public final class SessionManager {
    public MeasurementServices services;
    public SessionTimer sessionTimer;

    /** Fails unless the session is wired to its services and timer. */
    public void checkState() {
        // Both must be set before use; if either is missing, this throws.
        if (services == null || sessionTimer == null) {
            throw new IllegalStateException("Session manager not initialized");
        }
    }
}
