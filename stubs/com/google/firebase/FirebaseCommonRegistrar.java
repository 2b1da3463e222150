// Plain stand-in for Firebase's FirebaseCommonRegistrar, which no registry here serves: only the
// helper the bundled extractors call.
package com.google.firebase;

public class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {
    }

    /** Makes a value fit for a version string: spaces and slashes become underscores. */
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
