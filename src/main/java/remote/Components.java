/*
 * Checks that a component is present and, through its own check(), initialized; either failure
 * throws IllegalStateException.
 */
package remote;

/** Precondition helpers for components. */
public final class Components {
    private Components() {
    }

    public static void requireInitialized(Component component) {
        if (component == null) {
            throw new IllegalStateException("Component must not be null");
        }
        component.check();
    }
}
