package layoutbinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class HomeBinding {
    public final ImageView decorImage;
    public final FrameLayout tooltipFrame;
    public final ConstraintLayout rootView;

    /**
     * Only the root, the decor image and the tooltip container are kept. The other containers are
     * dropped.
     */
    public HomeBinding(ConstraintLayout rootView, FrameLayout accelerationContainer, FrameLayout appsContainer, FrameLayout batteryContainer, ImageView decorImage, FrameLayout modeContainer, FrameLayout orientationContainer, FrameLayout serviceContainer, FrameLayout timeoutContainer, FrameLayout tooltip, FrameLayout touchContainer) {
        this.rootView = rootView;
        this.decorImage = decorImage;
        this.tooltipFrame = tooltip;
    }
}
