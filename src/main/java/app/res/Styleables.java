package app.res;

import com.cyneren.acescreen.R;

/** Attribute sets read when inflating resources. */
public final class Styleables {
    private Styleables() {
    }

    /** A colour state list item: color, android:alpha, android:lStar, alpha, lStar (in that order). */
    public static final int[] COLOR_STATE_LIST_ITEM = R.styleable.ColorStateListItem;
}
