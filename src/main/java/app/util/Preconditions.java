package app.util;

import android.text.TextUtils;

/** Argument checks. */
public final class Preconditions {
    private Preconditions() {
    }

    /** Returns the string, or throws IllegalArgumentException with the message when it is null or empty. */
    public static String checkNotEmpty(String string, Object errorMessage) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return string;
    }
}
