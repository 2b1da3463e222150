package app.runtime;

/** Consent settings read from the measurement flags ({@link StorageConsentFlags}). */
public final class ConsentSettingsFactory implements ConsentSettings {
    private final StorageConsentFlags flags = new StorageConsentFlags();

    @Override
    public long getValue() {
        // Read from the flags on every call; nothing is cached here.
        return flags.getValue();
    }
}
