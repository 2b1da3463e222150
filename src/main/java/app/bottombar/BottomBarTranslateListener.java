package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Listens for the floating action button being hidden so it can be moved to the position given for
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
    public void onHidden(FloatingActionButton fab) {
        // The offset is computed before the button is hidden again, so it moves to its new spot
        // while invisible.
        fab.setTranslationX(BottomAppBarInternals.fabTranslationX(bottomBar, index));
        fab.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public void onShown(FloatingActionButton floatingActionButton) {
                BottomAppBarInternals.dispatchAnimationEnd(bottomBar);
            }
        });
    }
}
