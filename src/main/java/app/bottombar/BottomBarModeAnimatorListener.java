/*
 * Ties each run of the bar's mode animator to bookkeeping on the bar: a start is counted, and at
 * the end the bar is told the animation finished, and only then is its modeAnimator field cleared.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomBarModeAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomBar;

    public BottomBarModeAnimatorListener(BottomAppBar bottomAppBar) {
        this.bottomBar = bottomAppBar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        BottomAppBarInternals.dispatchAnimationEnd(this.bottomBar);
        BottomAppBarInternals.clearAnimator(this.bottomBar, "modeAnimator");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Every start increments animatingModeChangeCounter, so each run of this animator is counted
        // on the bar.
        BottomAppBarInternals.countAnimationStart(this.bottomBar);
    }
}
