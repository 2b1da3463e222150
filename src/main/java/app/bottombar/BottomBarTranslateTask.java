package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Moves the menu view along the x axis by the offset that A computes for the given index and
 * animate flag.
 */
public class BottomBarTranslateTask implements Runnable {
    public final BottomAppBar bottomBar;
    public final ActionMenuView menuView;
    public final int menuIndex;
    public final boolean animate;

    public BottomBarTranslateTask(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int i, boolean isAnimated) {
        this.bottomBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.menuIndex = i;
        this.animate = isAnimated;
    }

    @Override
    public void run() {
        // The view is placed at once. Any animation of this move is left to A, which receives the
        // animate flag.
        this.menuView.setTranslationX(BottomAppBarInternals.actionMenuTranslationX(bottomBar, menuView, menuIndex, animate));
    }
}
