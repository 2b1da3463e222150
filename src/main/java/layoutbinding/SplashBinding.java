/*
 * Holds the root and six child views of one of four layouts. The constructor fixes variant to a
 * number from 0 to 3, and getRoot uses it to decide how to type the root. Variants 0, 1 and 3 have
 * ConstraintLayout roots and variant 2 a LinearLayout. The child fields are typed Object, and the
 * kind of view in a given field changes with the variant.
 */
package layoutbinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

public final class SplashBinding {
    public final int variant;
    public final Object fifthView;
    public final Object firstView;
    public final Object fourthView;
    public final Object root;
    public final Object secondView;
    public final Object sixthView;
    public final Object thirdView;

    /**
     * Variant 3 holds a plain View in firstView, a ViewPager2 in sixthView and Buttons in the
     * other four child fields.
     */
    public SplashBinding(ConstraintLayout constraintLayout, Button button, View view, Button button2, Button button3, ViewPager2 viewPager2, Button button4) {
        this.variant = 3;
        this.root = constraintLayout;
        this.fifthView = button;
        this.firstView = view;
        this.secondView = button2;
        this.fourthView = button3;
        this.sixthView = viewPager2;
        this.thirdView = button4;
    }

    /**
     * Variants 0 and 1 have ConstraintLayout roots; the others return their root as a plain View,
     * since the LinearLayout root of variant 2 is not a ConstraintLayout.
     */
    public View getRoot() {
        // Variant 3 has a ConstraintLayout root but reaches the default branch, returning the same
        // object as a View; the casts in cases 0 and 1 match the roots their constructors take.
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (ConstraintLayout) this.root;
            default:
                return (View) this.root;
        }
    }

    /**
     * Variant 1 keeps a nested ConstraintLayout in fifthView, a Button in thirdView and TextViews
     * in the remaining child fields.
     */
    public SplashBinding(ConstraintLayout constraintLayout, Button button, TextView textView, TextView textView2, ConstraintLayout constraintLayout2, TextView textView3, TextView textView4) {
        this.variant = 1;
        this.root = constraintLayout;
        this.thirdView = button;
        this.firstView = textView;
        this.secondView = textView2;
        this.fifthView = constraintLayout2;
        this.fourthView = textView3;
        this.sixthView = textView4;
    }

    public SplashBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, ImageView imageView, TextView textView4, ConstraintLayout constraintLayout2) {
        this.variant = 0;
        this.root = constraintLayout;
        this.firstView = textView;
        this.secondView = textView2;
        this.fourthView = textView3;
        this.thirdView = imageView;
        this.sixthView = textView4;
        this.fifthView = constraintLayout2;
    }

    /**
     * Variant 2 stores the RadioGroup in sixthView and the two RadioButtons in secondView and
     * fourthView.
     */
    public SplashBinding(LinearLayout linearLayout, TextView textView, Button button, RadioButton radioButton, RadioButton radioButton2, RadioGroup radioGroup, Button button2) {
        this.variant = 2;
        this.root = linearLayout;
        this.firstView = textView;
        this.fifthView = button;
        this.secondView = radioButton;
        this.fourthView = radioButton2;
        this.sixthView = radioGroup;
        this.thirdView = button2;
    }
}
