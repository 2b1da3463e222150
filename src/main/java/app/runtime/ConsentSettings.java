package app.runtime;

/** The measurement consent settings: the storage consent version supported. */
public interface ConsentSettings extends ConsentValueSource {
}
