package app.runtime;

/** Source of a consent-related number (for storage consent: the supported version). */
public interface ConsentValueSource {
    /**
     * Called for each read; the implementation here does not cache.
     */
    long getValue();
}
