package viewutil;

/**
 * View helper types. Callback marks an object that carries what a view helper needs to act on a
 * view (for a bottom sheet: its behavior and its flag); it declares no methods of its own.
 */
public final class ViewHelper {
    /**
     * The private constructor keeps this a holder of nested types that is never instantiated.
     */
    private ViewHelper() {
    }

    public interface Callback {
    }
}
