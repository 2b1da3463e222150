/*
 * Puts an explicit component on the given Intent and returns that same Intent, so calls can sit
 * inline.
 */
package autostart;

import android.content.ComponentName;
import android.content.Intent;

public final class ComponentIntents {
    public static Intent withComponent(String packageName, String className, Intent intent) {
        return intent.setComponent(new ComponentName(packageName, className));
    }
}
