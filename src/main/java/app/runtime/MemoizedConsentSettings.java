/*
 * Exposes one shared instance whose get returns the ConsentSettings held by a supplier. That
 * supplier is ValueOps.memoize wrapped around a ConsentSettingsFactory, built once in the
 * constructor.
 */
package app.runtime;

public final class MemoizedConsentSettings implements Supplier {
    public static final MemoizedConsentSettings INSTANCE = new MemoizedConsentSettings();
    public final Supplier<ConsentSettings> supplier;

    public MemoizedConsentSettings() {
        this.supplier = ValueOps.memoize(new com.google.android.gms.internal.measurement.InstanceSupplier(new ConsentSettingsFactory()));
    }

    @Override // app.runtime.Supplier
    public final Object get() {
        return this.supplier.get();
    }
}
