/*
 * Passes each frame's animated value to the bottom sheet's shape drawable as its interpolation, so
 * the sheet's shape follows the animation.
 */
package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.shape.MaterialShapeDrawable;

public class SheetAnimationListener
        implements ValueAnimator.AnimatorUpdateListener
{
    public final BottomSheetBehavior behavior;

    public SheetAnimationListener(BottomSheetBehavior behavior)
    {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The cast expects an animator that yields Float values; any other value type throws
        // ClassCastException here.
        final float value = (float)animation.getAnimatedValue();
        MaterialShapeDrawable drawable = SheetDrawableAccess.of(behavior);
        // A frame is skipped when no drawable comes back for the behavior.
        if (drawable != null)
            drawable.setInterpolation(value);
    }
}
