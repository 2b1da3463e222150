package attrs;

import com.cyneren.acescreen.R;

/** Attribute sets read by the app's own widgets. */
public final class Styleables {
    private Styleables() {
    }

    /**
     * A radio button's attributes, in the order the widget reads them: index 0 buttonTint, index 1
     * useMaterialThemeColors (not sorted by id; attribute lookup finds them in any order).
     */
    public static final int[] RADIO_BUTTON_ATTRS = {R.attr.buttonTint, R.attr.useMaterialThemeColors};
}
