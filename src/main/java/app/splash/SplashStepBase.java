package app.splash;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callbacks.IntentUtils;
import com.cyneren.acescreen.App;
import app.ui.splash.BaseScreenFragment;

/**
 * Base class of the splash slides; each slide tells whether its step is complete.
 */

public abstract class SplashStepBase extends BaseScreenFragment {

    /**
     * Tells whether the user still needs to see this slide.
     */
    public abstract boolean isStepComplete();

    /**
     * Start the next slide
     */
    public void broadcastNextSlide() {
        // Navigation is driven by a broadcast rather than a direct call, so a slide never needs a
        // reference to its container.
        IntentUtils.broadcast("com.cyneren.acescreen.intent.NAV_TO_NEXT_SPLASH_SLIDE", LocalBroadcastManager.getInstance(App.getApp()));
    }

}
