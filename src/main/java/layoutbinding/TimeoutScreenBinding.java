package layoutbinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public final class TimeoutScreenBinding {
    public final TextView fifthText;
    public final Button firstButton;
    public final TextView firstText;
    public final TextView fourthText;
    public final NestedScrollView rootView;
    public final Button secondButton;
    public final TextView secondText;
    public final TextView thirdText;

    /**
     * The FrameLayout argument is never stored. Buttons and texts are numbered by argument order:
     * the first Button is firstButton and the first TextView is firstText.
     */
    public TimeoutScreenBinding(NestedScrollView nestedScrollView, Button button, TextView textView, TextView textView2, Button button2, TextView textView3, FrameLayout frameLayout, TextView textView4, TextView textView5) {
        this.rootView = nestedScrollView;
        this.secondButton = button2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.fifthText = textView5;
        this.firstButton = button;
        this.firstText = textView;
        this.secondText = textView2;
    }
}
