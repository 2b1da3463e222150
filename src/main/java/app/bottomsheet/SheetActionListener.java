package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public class SheetActionListener
    implements AccessibilityViewCommand
{
    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetActionListener(BottomSheetBehavior behavior, int state)
    {
        this.behavior = behavior;
        this.state = state;
    }

    /**
     * Applies the stored state to the behavior and always reports the action as handled.
     */
    @Override
    public boolean perform(View child, AccessibilityViewCommand.CommandArguments arguments)
    {
        behavior.setState(state);
        return true;
    }
}
