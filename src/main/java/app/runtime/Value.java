package app.runtime;

import com.cyneren.acescreen.models.DeviceAdminState;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** A value of the tag-script runtime (undefined, a string, an object or a function). */
public interface Value {
    /** The value of a missing member. */
    Value UNDEFINED = new Value() {
        @Override
        public Double asNumber() {
            // Undefined is not a number, unlike an empty string, which gives 0.
            return Double.NaN;
        }

        @Override
        public Boolean asBoolean() {
            // Always false, like the empty string.
            return false;
        }

        @Override
        public String getName() {
            return "undefined";
        }

        @Override
        public Iterator<Value> memberIterator() {
            return Collections.emptyIterator();
        }

        @Override
        public Value invoke(String name, DeviceAdminState adminState, List<Value> args) {
            // Throws IllegalStateException here, not the IllegalArgumentException that strings
            // throw.
            throw new IllegalStateException("undefined has no function " + name);
        }

        @Override
        public Value copy() {
            // It has no state, so the one shared instance serves as its own copy.
            return this;
        }
    };

    Double asNumber();

    Boolean asBoolean();

    /** The value as a string. */
    String getName();

    /** The names of the value's members, each as a string value. */
    Iterator<Value> memberIterator();

    /** Calls the value's function of that name with the arguments. */
    Value invoke(String name, DeviceAdminState adminState, List<Value> args);

    Value copy();
}
