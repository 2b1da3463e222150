/*
 * At class load, defines consent flags under the com.google.android.gms.measurement package. Only
 * one of them is exposed: the storage consent support version, returned as a long by getValue.
 */
package app.runtime;

public final class StorageConsentFlags implements ConsentValueSource {
    public static final com.google.android.gms.internal.measurement.MeasurementFlag<Long> storageConsentVersion;

    static {
        FlagFactory flagFactory = new FlagFactory(FlagConfigs.fromPackage("com.google.android.gms.measurement"));
        // Only the storage consent version flag is kept.
        flagFactory.defineBoolean("measurement.client.consent_state_v1", true);
        flagFactory.defineBoolean("measurement.client.3p_consent_state_v1", true);
        flagFactory.defineBoolean("measurement.service.consent_state_v1_W36", true);
        flagFactory.defineLong("measurement.id.service.consent_state_v1_W36", 0L);
        // 203590 is the default given to this flag definition.
        storageConsentVersion = flagFactory.defineLong("measurement.service.storage_consent_support_version", 203590L);
    }

    @Override // app.runtime.ConsentValueSource
    public final long getValue() {
        // Reads the flag handle on each call; nothing is cached in this class.
        return storageConsentVersion.get();
    }
}
