// Plain stand-in for Firebase's FirebaseApp, which no registry here serves: it holds an app's
// name, application id and the components it was given, and connects to nothing.
package com.google.firebase;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private final String name;
    private final String applicationId;
    private final Map<Class<?>, Object> components;

    public FirebaseApp(String name, String applicationId, Map<Class<?>, Object> components) {
        this.name = name;
        this.applicationId = applicationId;
        this.components = new HashMap<>(components);
    }

    /** Key under which this app's settings are stored: url-safe base64 of the name and of the app id. */
    public String getPersistenceKey() {
        return encode(name) + "+" + encode(applicationId);
    }

    /** The component of the given type this app was built with, or null. */
    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }

    private static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
