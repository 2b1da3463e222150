package com.google.android.gms.internal.measurement;

import app.runtime.Supplier;

/** A supplier that always gives the one instance it was made with. */
public final class p_2<T> implements Supplier<T> {
    private final T instance;

    public p_2(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
