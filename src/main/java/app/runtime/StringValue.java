/*
 * Wraps a string for the script runtime, never holding null, and converts it on demand. It parses
 * to get a number, tests non-emptiness to get a boolean, and uses its index strings as its
 * members; toString is its only function.
 */
package app.runtime;

import com.cyneren.acescreen.models.DeviceAdminState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A string value of the tag-script runtime. */
public final class StringValue implements Value {
    public final String value;

    public StringValue(String value) {
        // Turns null into an empty string so every other method can read value without a null
        // check.
        this.value = value == null ? "" : value;
    }

    /** Empty is 0; otherwise the number written, or NaN when it is not one. */
    @Override
    public Double asNumber() {
        if (value.isEmpty()) {
            return 0.0;
        }
        try {
            // Trims before parsing, so " 42 " gives 42.0, while "   " is not empty, trims to
            // nothing, fails to parse, and gives NaN.
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    public Boolean asBoolean() {
        return !value.isEmpty();
    }

    @Override
    public String getName() {
        return value;
    }

    /** The character positions, as strings ("0", "1", ...). */
    @Override
    public Iterator<Value> memberIterator() {
        List<Value> indexes = new ArrayList<>(value.length());
        for (int i = 0; i < value.length(); i++) {
            indexes.add(new StringValue(Integer.toString(i)));
        }
        return indexes.iterator();
    }

    @Override
    public Value invoke(String name, DeviceAdminState adminState, List<Value> args) {
        if ("toString".equals(name)) {
            return this;
        }
        throw new IllegalArgumentException("String has no function " + name);
    }

    @Override
    public Value copy() {
        // Returning itself is enough because the wrapped string cannot change.
        return this;
    }

    @Override
    public String toString() {
        return value;
    }
}
