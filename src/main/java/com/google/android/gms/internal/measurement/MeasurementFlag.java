package com.google.android.gms.internal.measurement;

/**
 * A named measurement flag with its default value. No flag service is connected in this app to
 * override flags, so {@link #get()} gives the default.
 */
public final class MeasurementFlag<T> {
    public final String packageName;
    public final String name;
    public final T defaultValue;

    public MeasurementFlag(String packageName, String name, T defaultValue) {
        this.packageName = packageName;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** The flag's current value. */
    public T get() {
        // Always the default: packageName and name are kept but never consulted when reading the
        // value.
        return defaultValue;
    }
}
