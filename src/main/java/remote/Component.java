package remote;

/** A client-side API component; check() fails until it has been initialised. */
public class Component {
    public boolean initialized;

    /**
     * Throws until initialized is set to true; nothing in this class sets it.
     */
    public void check() {
        if (!initialized) {
            throw new IllegalStateException("Component is not initialized");
        }
    }
}
