package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public class SheetActionListener
    implements AccessibilityViewCommand
{
    public final BottomSheetBehavior behavior;
    public final int actionId;

    public SheetActionListener(BottomSheetBehavior behavior, int actionId)
    {
        this.behavior = behavior;
        this.actionId = actionId;
    }

    /**
     * Applies the stored action id to the behavior and always reports the action as handled.
     */
    @Override
    public boolean perform(View child, AccessibilityViewCommand.CommandArguments arguments)
    {
        behavior.setState(actionId);
        return true;
    }
}
