package app.runtime;

import com.cyneren.acescreen.models.DeviceAdminState;

import java.util.List;

/** Operations on runtime values and suppliers. */
public final class ValueOps {
    private ValueOps() {
    }

    /** A supplier that asks the given one once, on first use, and then keeps giving that value. */
    public static <T> Supplier<T> memoize(Supplier<T> delegate) {
        return new Supplier<T>() {
            // Volatile and set after value, so a reader that sees true also sees the value.
            private volatile boolean initialized;
            private T value;

            @Override
            public T get() {
                if (!initialized) {
                    synchronized (this) {
                        if (!initialized) {
                            value = delegate.get();
                            // A separate flag lets a null result count as computed. If the
                            // delegate throws, the flag stays false and the next get tries again.
                            initialized = true;
                        }
                    }
                }
                return value;
            }
        };
    }

    /** Calls the target's member function of that name with the arguments. */
    public static Value call(ValueMap target, StringValue name, DeviceAdminState adminState, List<Value> args) {
        String functionName = name.getName();
        if (!target.hasMember(functionName)) {
            throw new IllegalArgumentException("Object has no function " + functionName);
        }
        Value member = target.getMember(functionName);
        // A member that exists but is not an ObjectValue is rejected.
        if (!(member instanceof ObjectValue)) {
            throw new IllegalArgumentException(functionName + " is not a function");
        }
        return ((ObjectValue) member).apply(adminState, args);
    }
}
