package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Listens for the floating action button being shown so it can be moved to the position given for
 * the stored index.
 */
public class BottomBarTranslateListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomBar;
    public final int index;

    public BottomBarTranslateListener(BottomAppBar bottomAppBar, int index) {
        this.bottomBar = bottomAppBar;
        this.index = index;
    }

    @Override
    public void a(FloatingActionButton fab) {
        // The offset is computed before the button is hidden again, so it moves to its new spot
        // while invisible.
        fab.setTranslationX(bottomBar.B(index));
        fab.m(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public void b(FloatingActionButton floatingActionButton) {
                BottomAppBar.x(bottomBar);
            }
        }, true);
    }
}
