package remote;

/** A remote service call's host: prepare() readies it before its component is used. */
public class RemoteService {
    public final Host host = new Host();

    public static final class Host {
        public Component component;
        public boolean prepared;

        public void prepare() {
            // Only sets the flag; it does not initialise the host's component.
            prepared = true;
        }
    }
}
