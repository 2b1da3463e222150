/*
 * Maps a fixed index to a SplashFragment action: 0 exits the splash, 1 goes to the previous slide,
 * 2 to the next, and any other value navigates up.
 */
package app.ui.splash;

import android.view.View;

public final class SlideClickListener implements View.OnClickListener {

    public final int index;
    public final SplashFragment owner;

    public SlideClickListener(SplashFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                owner.exitSplash();
                return;
            case 1:
                owner.goToPreviousSlide();
                return;
            case 2:
                owner.goToNextSlide();
                return;
            default:
                owner.navigateAway();
                return;
        }
    }
}
