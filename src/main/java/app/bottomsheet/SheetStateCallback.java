/*
 * Pairs a bottom sheet behavior with a hideable flag as a ViewHelper callback; the class itself
 * only stores the two values.
 */
package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import viewutil.ViewHelper;

public class SheetStateCallback
        implements ViewHelper.Callback
{
    public final BottomSheetBehavior behavior;
    public final boolean hideable;

    public SheetStateCallback(
            BottomSheetBehavior behavior,
            boolean hideable)
    {
        this.behavior = behavior;
        this.hideable = hideable;
    }
}
