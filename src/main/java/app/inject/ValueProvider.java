package app.inject;

/** Supplies a value on demand (lazily built components). */
public interface ValueProvider {
    /**
     * Called on demand; nothing here says whether repeated calls build new values.
     */
    Object get();
}
