package app.runtime;

/** Gives a value each time it is asked. */
public interface Supplier<T> {
    /**
     * May be called many times; memoize asks it only once.
     */
    T get();
}
