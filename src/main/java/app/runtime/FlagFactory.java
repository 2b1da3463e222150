package app.runtime;

import com.google.android.gms.internal.measurement.k_2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Defines the flags of one package by name and default value, and keeps every flag it defined. */
public final class FlagFactory {
    public final FlagConfigs configs;
    public final Map<String, k_2<?>> defined = Collections.synchronizedMap(new LinkedHashMap<>());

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
        k_2<T> flag = new k_2<>(configs.packageName, name, defaultValue);
        defined.put(name, flag);
        return flag;
    }
}
