package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Listens for the floating action button being hidden so it can be moved to the position given for
 * the stored fab alignment mode.
 */
public class BottomBarTranslateListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomBar;
    public final int fabAlignmentMode;

    public BottomBarTranslateListener(BottomAppBar bottomAppBar, int fabAlignmentMode) {
        this.bottomBar = bottomAppBar;
        this.fabAlignmentMode = fabAlignmentMode;
    }

    @Override
    public void onHidden(FloatingActionButton fab) {
        // The offset is computed before the button is hidden again, so it moves to its new spot
        // while invisible.
        fab.setTranslationX(BottomAppBarInternals.fabTranslationX(bottomBar, fabAlignmentMode));
        fab.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public void onShown(FloatingActionButton floatingActionButton) {
                BottomAppBarInternals.dispatchAnimationEnd(bottomBar);
            }
        });
    }
}
