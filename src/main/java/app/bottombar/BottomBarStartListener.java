/*
 * Animator listener bound to one bottom app bar; only onAnimationStart is overridden, and its body
 * does not use the stored bar.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomBarStartListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomBar;

    public BottomBarStartListener(BottomAppBar bottomAppBar) {
        this.bottomBar = bottomAppBar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Starting this animation always ends in a NullPointerException.
        throw null;
    }
}
