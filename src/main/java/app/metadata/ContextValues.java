package app.metadata;

/**
 * Values read from an app context for reporting (target SDK, installer, min SDK, ...).
 */
public final class ContextValues {
    private ContextValues() {
    }

    /** Reads one value from the given context; never returns null (empty when unknown). */
    public interface Extractor {
        /**
         * The context is typed as Object, so each implementation casts it to what it reads.
         */
        String extract(Object context);
    }
}
