/*
 * Holds the root and five child views of one of five layouts. Each constructor fixes variant to a
 * number from 0 to 4, which lets getRoot tell the layouts apart. Views sit in Object fields except
 * sixthView, which every constructor fills with a TextView and so is typed as one. Callers cast
 * the other fields according to the variant they expect.
 */
package layoutbinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public final class FragmentBinding {
    public final int variant;
    public final Object fifthView;
    public final Object root;
    public final Object secondView;
    public final TextView sixthView;
    public final Object thirdView;
    public final Object firstView;

    /**
     * Variant 4 has a ConstraintLayout root yet falls under getRoot's default branch, so its root
     * comes back typed as a plain View; a nested ConstraintLayout goes to thirdView.
     */
    public FragmentBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2, ConstraintLayout constraintLayout2) {
        this.variant = 4;
        this.root = constraintLayout;
        this.firstView = imageView;
        this.secondView = imageView2;
        this.sixthView = textView;
        this.fifthView = textView2;
        this.thirdView = constraintLayout2;
    }

    /**
     * Variants 0 and 1 have ConstraintLayout roots; the others return their root as a plain View,
     * since the ScrollView and NestedScrollView roots of variants 2 and 3 are not ConstraintLayouts.
     */
    public View getRoot() {
        // The casts in cases 0 and 1 cannot fail, because those constructors accept only a
        // ConstraintLayout root. For example, variant 3, built from a NestedScrollView, reaches
        // the default branch and returns that scroll view as a View.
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
     * Variant 1. The first TextView goes to sixthView and the ImageView to firstView.
     */
    public FragmentBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, ImageView imageView, TextView textView3, TextView textView4) {
        this.variant = 1;
        this.root = constraintLayout;
        this.sixthView = textView;
        this.secondView = textView2;
        this.firstView = imageView;
        this.fifthView = textView3;
        this.thirdView = textView4;
    }

    /**
     * Variant 2 puts a Button in firstView and a CheckBox in secondView, where variants 0 and 4
     * hold ImageViews, so code casting these fields must check variant first.
     */
    public FragmentBinding(ScrollView scrollView, Button button, CheckBox checkBox, TextView textView, TextView textView2, TextView textView3) {
        this.variant = 2;
        this.root = scrollView;
        this.firstView = button;
        this.secondView = checkBox;
        this.sixthView = textView;
        this.fifthView = textView2;
        this.thirdView = textView3;
    }

    public FragmentBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, FrameLayout frameLayout, ImageView imageView3, TextView textView) {
        this.variant = 0;
        this.root = constraintLayout;
        this.firstView = imageView;
        this.secondView = imageView2;
        this.thirdView = frameLayout;
        this.fifthView = imageView3;
        this.sixthView = textView;
    }

    /**
     * Variant 3 stores a second NestedScrollView in secondView, separate from the NestedScrollView
     * root.
     */
    public FragmentBinding(NestedScrollView nestedScrollView, Button button, TextView textView, FrameLayout frameLayout, NestedScrollView nestedScrollView2, TextView textView2) {
        this.variant = 3;
        this.root = nestedScrollView;
        this.firstView = button;
        this.sixthView = textView;
        this.thirdView = frameLayout;
        this.secondView = nestedScrollView2;
        this.fifthView = textView2;
    }
}
