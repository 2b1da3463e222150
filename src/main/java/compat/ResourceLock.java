package compat;

/** Lock shared by the resource helpers that keep caches. */
public final class ResourceLock {
    private ResourceLock() {
    }

    /**
     * Every cache helper must synchronize on this one object, or they would not exclude each
     * other.
     */
    public static final Object lock = new Object();
}
