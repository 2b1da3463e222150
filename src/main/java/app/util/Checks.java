package app.util;

import java.util.Arrays;

/** Helpers for the exceptions that runtime checks throw. */
public final class Checks {
    private Checks() {
    }

    /**
     * Drops the frames of the checking helper itself (everything up to and including the last frame
     * of the named class), so the trace starts at the caller that failed the check.
     */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int lastDropped = -1;
        // The whole trace is scanned and the last match kept, so a match deep down also drops
        // every frame above it.
        for (int i = 0; i < stackTrace.length; i++) {
            if (classNameToDrop.equals(stackTrace[i].getClassName())) {
                lastDropped = i;
            }
        }
        // With no match lastDropped stays -1 and the trace is kept whole. For example, matches at
        // 0 and 1 leave the trace starting at index 2.
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastDropped + 1, stackTrace.length));
        return throwable;
    }
}
