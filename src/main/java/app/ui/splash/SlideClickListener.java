package app.ui.splash;

import android.view.View;

/**
 * One listener class serves all four navigation buttons; the index chosen at construction picks
 * the action.
 */
public final class SlideClickListener implements View.OnClickListener {

    public final int index;
    public final SplashFragment owner;

    public SlideClickListener(SplashFragment owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // 0 is skip, 1 back, 2 next; any other index, including 3 for done, leaves the splash
        // flow.
        switch (index) {
            case 0:
                SplashFragment owner = this.owner;
                // The local copies of the constant are never read; only the owner call matters.
                int defaultIndex = SplashFragment.DEFAULT_INDEX;
                owner.exitSplash();
                return;
            case 1:
                SplashFragment owner2 = this.owner;
                int defaultIndex2 = SplashFragment.DEFAULT_INDEX;
                owner2.goToPreviousSlide();
                return;
            case 2:
                SplashFragment owner3 = this.owner;
                int defaultIndex3 = SplashFragment.DEFAULT_INDEX;
                owner3.goToNextSlide();
                return;
            default:
                SplashFragment owner4 = this.owner;
                int defaultIndex4 = SplashFragment.DEFAULT_INDEX;
                owner4.navigateAway();
                return;
        }
    }
}
