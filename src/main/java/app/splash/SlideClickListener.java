/*
 * Sends a button click to the slide's positive or negative handler. bindViews creates one listener
 * per button, with kind 0 for yes and 1 for no.
 */
package app.splash;

import android.view.View;

public final class SlideClickListener implements View.OnClickListener {
    // 0 for the yes button, anything else for the no button
    public final int kind;
    public final SplashSlideFragment slide;

    public SlideClickListener(SplashSlideFragment slide, int kind) {
        this.kind = kind;
        this.slide = slide;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 counts as the no button.
        switch (kind) {
            case 0:
                this.slide.onPositiveClick();
                return;
            default:
                this.slide.onNegativeClick();
        }
    }
}
