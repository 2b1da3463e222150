/*
 * A mutable, serializable box for one value of type T; an empty box prints as "null".
 */
package app.runtime.support;

import java.io.Serializable;

public final class ValueHolder<T>
        implements Serializable {

    public T value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}// end of class ValueHolder
