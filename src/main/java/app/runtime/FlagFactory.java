package app.runtime;

import com.google.android.gms.internal.measurement.k_2;

/** Defines the flags of one package by name and default value. */
public final class FlagFactory {
    public final FlagConfigs configs;

    public FlagFactory(FlagConfigs configs) {
        this.configs = configs;
    }

    public k_2<Boolean> defineBoolean(String name, boolean defaultValue) {
        return define(name, defaultValue);
    }

    public k_2<Long> defineLong(String name, long defaultValue) {
        return define(name, defaultValue);
    }

    private <T> k_2<T> define(String name, T defaultValue) {
        return new k_2<>(configs.packageName, name, defaultValue);
    }
}
