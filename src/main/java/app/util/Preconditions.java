package app.util;

/** Argument checks. */
public final class Preconditions {
    private Preconditions() {
    }

    /** Returns the string, or throws IllegalArgumentException with the message when it is null or empty. */
    public static String checkNotEmpty(String string, Object errorMessage) {
        // It returns the same reference, so a call can check and assign in one step.
        return androidx.core.util.Preconditions.checkStringNotEmpty(string, errorMessage);
    }
}
