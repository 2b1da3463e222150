package app.runtime;

/** A field tag carried a wire type that does not exist. */
public class InvalidWireTypeException extends InvalidProtocolMessage {
    /**
     * Caught by any handler of InvalidProtocolMessage or IOException.
     */
    public InvalidWireTypeException() {
        super("Protocol message tag had invalid wire type.");
    }
}
