// Plain stand-in for Firebase Analytics, which no registry here serves: it keeps the
// collection setting the app gives it and sends nothing anywhere.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    /** The one instance for the app. */
    public static FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    /** Records whether analytics may be collected; nothing is collected or sent either way. */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        // Held in memory only; Firebase keeps this setting across app sessions.
        collectionEnabled = enabled;
    }

    /** The last collection setting given (Firebase's default, enabled, until one is given). */
    public boolean isAnalyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
