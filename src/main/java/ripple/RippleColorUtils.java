/*
 * Provides ripple color helpers: one turns a null color list into a transparent one and warns
 * about a transparent default color on older platforms. The other tests whether a view state set
 * should show a ripple.
 */
package ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public class RippleColorUtils {

    public static final String TAG = RippleColorUtils.class.getSimpleName();
    public static final int[] STATE_ENABLED_PRESSED = new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

    public static ColorStateList fixDefaultColor(ColorStateList colorStateList) {
        if (colorStateList != null) {

            // On API 27 and lower the default color finishes the ripple animation, so a list that
            // is transparent by default but opaque when enabled and pressed logs a warning; the
            // list is returned unchanged either way.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }

            return colorStateList;
        }
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    /**
     * True only when the set holds state_enabled and at least one of focused, pressed or hovered:
     * {enabled, pressed} gives true, while {pressed} alone or an empty set gives false.
     */
    public static boolean isEnabledAndActive(int[] stateSet) {
        boolean enabled = false;
        boolean active = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                active = true;
            }
        }
        return enabled && active;
    }
}
