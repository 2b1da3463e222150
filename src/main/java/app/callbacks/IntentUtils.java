package app.callbacks;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class IntentUtils {

    /**
     * Builds an Intent with only the action set and hands it to the factory.
     */
    public static void broadcast(String action, LocalBroadcastManager factory) {
        Intent intent = new Intent(action);
        factory.sendBroadcast(intent);
    }
}
