package app.callbacks;

import android.content.Intent;

import b1.a_2;

public final class IntentUtils {

    /**
     * Builds an Intent with only the action set and hands it to the factory.
     */
    public static void broadcast(String action, a_2 factory) {
        Intent intent = new Intent(action);
        factory.c(intent);
    }
}
