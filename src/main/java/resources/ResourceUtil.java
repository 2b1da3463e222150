package resources;

import com.cyneren.acescreen.App;

/**
 * Boolean defaults are kept as "true"/"false" string resources.
 */
public class ResourceUtil {
    public static boolean getBoolean(int resId) {
        // Only "true", in any letter case, gives true; any other text gives false.
        return Boolean.parseBoolean(App.getApp().getString(resId));
    }
}
