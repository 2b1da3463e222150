package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Same pattern as the other end listener, but it clears menuAnimator instead of modeAnimator, so
 * each animator owns one field.
 */
public class BottomBarMenuAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomBar;

    public BottomBarMenuAnimatorListener(BottomAppBar bottomAppBar) {
        this.bottomBar = bottomAppBar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Counts down first, then clears menuAnimator; each start must be matched by an end, or
        // the bar's counter never returns to zero.
        BottomAppBarInternals.dispatchAnimationEnd(this.bottomBar);
        BottomAppBarInternals.clearAnimator(this.bottomBar, "menuAnimator");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Each start adds one to animatingModeChangeCounter.
        BottomAppBarInternals.countAnimationStart(this.bottomBar);
    }
}
