package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Same pattern as the other end listener, but it clears h0 instead of g0, so each animator owns
 * one field.
 */
public class BottomBarFabEndListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomBar;

    public BottomBarFabEndListener(BottomAppBar bottomAppBar) {
        this.bottomBar = bottomAppBar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        BottomAppBarInternals.dispatchAnimationEnd(this.bottomBar);
        BottomAppBarInternals.clearAnimator(this.bottomBar, "menuAnimator");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        BottomAppBar bottomAppBar = this.bottomBar;
        // Each start adds one to l0.
        BottomAppBarInternals.countAnimationStart(bottomAppBar);
    }
}
