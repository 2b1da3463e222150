package ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public class RippleColorUtils {

    public static final String TAG = RippleColorUtils.class.getSimpleName();
    public static final int[] STATE_ENABLED_PRESSED = new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

    public static ColorStateList fixDefaultColor(ColorStateList colorStateList) {
        // A null list becomes a fully transparent single color instead of null.
        if (colorStateList != null) {

            // On API 27 and below the default color finishes ripples, so a transparent default
            // with a visible pressed color only triggers a warning.
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }

            return colorStateList;
        }
        return ColorStateList.valueOf(0);
    }

    /**
     * True only when enabled plus at least one of focused, pressed or hovered; order and
     * duplicates do not matter, and an empty array gives false.
     */
    public static boolean isEnabledAndActive(int[] iArr) {
        int iState_enabled = 0;
        int iState_active = 0;
        for (int i : iArr) {
            if (i == android.R.attr.state_enabled) {
                iState_enabled = 1;
            } else if (i == android.R.attr.state_focused || i == android.R.attr.state_pressed || i == android.R.attr.state_hovered) {
                iState_active = 1;
            }
        }
        return iState_enabled != 0 && iState_active != 0;
    }
}
