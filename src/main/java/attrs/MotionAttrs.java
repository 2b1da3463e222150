package attrs;

import com.cyneren.acescreen.R;

/** Attribute sets of the motion helpers. */
public final class MotionAttrs {
    private MotionAttrs() {
    }

    /** A motion helper's attributes: index 0 onShow, 1 onHide. */
    public static final int[] progressHelper = R.styleable.MotionHelper;
}
