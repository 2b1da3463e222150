package autostart;

import android.content.ComponentName;
import android.content.Intent;

public final class ComponentIntents {
    /**
     * Sets the target on the given intent and returns that same intent.
     */
    public static Intent withComponent(String _package, String _class, Intent intent) {
        return intent.setComponent(new ComponentName(_package, _class));
    }
}
