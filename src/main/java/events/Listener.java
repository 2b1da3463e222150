package events;

/** Receives published events. */
public interface Listener {
    /**
     * Called once for each event published; Event itself carries no data.
     */
    void onEvent(Event event);
}
