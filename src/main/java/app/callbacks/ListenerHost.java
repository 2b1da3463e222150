package app.callbacks;

/**
 * Something that hands events to a {@link Listener}; CallbackDispatcher's type 0 wraps one.
 */
public interface ListenerHost {

    /** Listener side of the pair; it declares no callback of its own. */
    interface Listener {
    }
}
