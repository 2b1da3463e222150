package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneren.acescreen.R;

import androidx.viewbinding.ViewBindings;

public final class PremiumStatusBinding {
    public final int variant;
    public final TextView detailView;
    public final ImageView imageView;
    public final ConstraintLayout root;
    public final Button saveButton;
    public final TextView titleView;

    /**
     * Every branch assigns the same fields in the same way, so variant is only recorded. inflate
     * always passes 2.
     */
    public PremiumStatusBinding(ConstraintLayout constraintLayout, Button button, TextView textView, ImageView imageView2, TextView textView2, int variant) {
        this.variant = variant;
        if (variant != 1) {
            if (variant != 2) {
                this.root = constraintLayout;
                this.saveButton = button;
                this.detailView = textView;
                this.imageView = imageView2;
                this.titleView = textView2;
                return;
            }
            this.root = constraintLayout;
            this.saveButton = button;
            this.detailView = textView;
            this.imageView = imageView2;
            this.titleView = textView2;
            return;
        }
        this.root = constraintLayout;
        this.saveButton = button;
        this.detailView = textView;
        this.imageView = imageView2;
        this.titleView = textView2;
    }

    public static PremiumStatusBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent. The view is added by hand below when z is true. A null viewGroup with z true
        // throws.
        View inflate = layoutInflater.inflate(R.layout.fragment_premium_status, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // i always holds the id being looked up. The exception then names the first missing view,
        // for example the resource name of R.id.details when only that view is absent.
        int i = R.id.button;
        Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.button);
        if (button != null) {
            i = R.id.details;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.details);
            if (textView != null) {
                i = R.id.icon;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.icon);
                if (imageView != null) {
                    i = R.id.title;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.title);
                    if (textView2 != null) {
                        // The layout root must be a ConstraintLayout, or this cast throws.
                        return new PremiumStatusBinding((ConstraintLayout) inflate, button, textView, imageView, textView2, 2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Every branch returns the same root, whatever the variant.
     */
    public ConstraintLayout getRoot() {
        switch (this.variant) {
            case 0:
                return this.root;
            case 1:
                return this.root;
            default:
                return this.root;
        }
    }
}
