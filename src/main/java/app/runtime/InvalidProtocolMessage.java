package app.runtime;

import java.io.IOException;

/** Thrown when protocol message data is malformed. */
public class InvalidProtocolMessage extends IOException {
    /** Code reported for malformed protocol data. */
    public static final int ERROR_CODE = 1;

    /**
     * An IOException, so stream readers must catch or declare it.
     */
    public InvalidProtocolMessage(String message) {
        super(message);
    }
}
