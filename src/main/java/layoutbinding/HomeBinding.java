package layoutbinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class HomeBinding {
    public final ImageView imageView;
    public final FrameLayout ninthFrame;
    public final ConstraintLayout rootView;

    /**
     * Only the root, the ImageView and frameLayout8 are kept. frameLayout8 is the ninth view
     * argument after the root, hence ninthFrame. The other frames are dropped.
     */
    public HomeBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, ImageView imageView2, FrameLayout frameLayout4, FrameLayout frameLayout5, FrameLayout frameLayout6, FrameLayout frameLayout7, FrameLayout frameLayout8, FrameLayout frameLayout9) {
        this.rootView = constraintLayout;
        this.imageView = imageView2;
        this.ninthFrame = frameLayout8;
    }
}
