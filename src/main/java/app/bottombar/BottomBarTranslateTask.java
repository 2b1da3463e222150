package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Moves the menu view along the x axis by the offset that getActionMenuViewTranslationX computes
 * for the given fab alignment mode and attached flag.
 */
public class BottomBarTranslateTask implements Runnable {
    public final BottomAppBar bottomBar;
    public final ActionMenuView menuView;
    public final int fabAlignmentMode;
    public final boolean fabAttached;

    public BottomBarTranslateTask(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int fabAlignmentMode, boolean fabAttached) {
        this.bottomBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.fabAlignmentMode = fabAlignmentMode;
        this.fabAttached = fabAttached;
    }

    @Override
    public void run() {
        // The view is placed at once, without animation.
        this.menuView.setTranslationX(BottomAppBarInternals.actionMenuTranslationX(bottomBar, menuView, fabAlignmentMode, fabAttached));
    }
}
