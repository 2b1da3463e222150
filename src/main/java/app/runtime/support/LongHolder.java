/*
 * A mutable, serializable box for one long, printed as its decimal value.
 */
package app.runtime.support;

import java.io.Serializable;

public final class LongHolder
        implements Serializable {
    public long value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}// end of class LongHolder
