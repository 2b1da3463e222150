/*
 * Runs after a bottom bar menu animation ends: unless it was cancelled, it swaps in any pending
 * menu resource and then moves the menu view to the offset for the stored fab alignment mode and
 * attached flag. The cancel flag set in onAnimationCancel is checked in onAnimationEnd, which the
 * animator framework also calls after a cancel, so a cancelled run leaves the menu as it was.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomBarMenuListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final BottomAppBar bottomBar;
    public final ActionMenuView menuView;
    public final int fabAlignmentMode;
    public final boolean fabAttached;

    public BottomBarMenuListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int fabAlignmentMode, boolean fabAttached) {
        this.bottomBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.fabAlignmentMode = fabAlignmentMode;
        this.fabAttached = fabAttached;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            Runnable translateRunnable;
            int pendingMenu = BottomAppBarInternals.pendingMenu(this.bottomBar);
            // A pending menu id of 0 means no menu is queued.
            boolean hasPendingMenu = pendingMenu != 0;
            // A pending menu is inflated first, so the translation is posted to run after it.
            if (hasPendingMenu) {
                // The pending id is cleared before inflating, so a later end does not read it and
                // inflate the same menu again.
                BottomAppBarInternals.clearPendingMenu(this.bottomBar);
                this.bottomBar.getMenu().clear();
                this.bottomBar.inflateMenu(pendingMenu);
            }
            translateRunnable = new BottomBarTranslateTask(this.bottomBar, this.menuView, this.fabAlignmentMode, this.fabAttached);
            if (hasPendingMenu) {
                this.menuView.post(translateRunnable);
            } else {
                translateRunnable.run();
            }
        }
    }
}
