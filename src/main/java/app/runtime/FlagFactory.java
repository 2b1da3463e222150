/*
 * Creates measurement flags tagged with the package from its configs. The boolean and long methods
 * both build the flag through one generic helper, which boxes the default value.
 */
package app.runtime;

import com.google.android.gms.internal.measurement.MeasurementFlag;

/** Defines the flags of one package by name and default value. */
public final class FlagFactory {
    public final FlagConfigs configs;

    public FlagFactory(FlagConfigs configs) {
        this.configs = configs;
    }

    public MeasurementFlag<Boolean> defineBoolean(String name, boolean defaultValue) {
        return define(name, defaultValue);
    }

    public MeasurementFlag<Long> defineLong(String name, long defaultValue) {
        return define(name, defaultValue);
    }

    private <T> MeasurementFlag<T> define(String name, T defaultValue) {
        return new MeasurementFlag<>(configs.packageName, name, defaultValue);
    }
}
