package app.callbacks;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class IntentUtils {

    /**
     * Builds an Intent with only the action set and sends it through the given manager.
     */
    public static void broadcast(String action, LocalBroadcastManager manager) {
        Intent intent = new Intent(action);
        manager.sendBroadcast(intent);
    }
}
