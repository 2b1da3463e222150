package com.google.android.gms.internal.measurement;

import app.runtime.Supplier;

/** A supplier that always gives the one instance it was made with. */
public final class InstanceSupplier<T> implements Supplier<T> {
    private final T instance;

    public InstanceSupplier(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        // Returns the same object on every call, or null if it was built with null.
        return instance;
    }
}
