/*
 * Inflates the premium status layout and binds its button, two text views and image into final
 * fields. If a view is missing it throws a NullPointerException naming the first one absent.
 * inflate always tags the result as variant 2. The public constructor accepts any variant, but
 * every variant stores the same fields and getRoot returns root for each.
 */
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
     * All three branches assign the same five views, so variant changes nothing here beyond the
     * number stored.
     */
    public PremiumStatusBinding(ConstraintLayout constraintLayout, Button button, TextView textView, ImageView imageView, TextView textView2, int variant) {
        this.variant = variant;
        if (variant != 1) {
            if (variant != 2) {
                this.root = constraintLayout;
                this.saveButton = button;
                this.detailView = textView;
                this.imageView = imageView;
                this.titleView = textView2;
                return;
            }
            this.root = constraintLayout;
            this.saveButton = button;
            this.detailView = textView;
            this.imageView = imageView;
            this.titleView = textView2;
            return;
        }
        this.root = constraintLayout;
        this.saveButton = button;
        this.detailView = textView;
        this.imageView = imageView;
        this.titleView = textView2;
    }

    public static PremiumStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent. The view is added by hand below when attachToParent is true. A null parent with
        // attachToParent true throws.
        View root = inflater.inflate(R.layout.fragment_premium_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id always holds the id being looked up. The exception then names the first missing view,
        // for example the resource name of R.id.details when only that view is absent.
        int id = R.id.button;
        // findChildViewById returns null when no descendant has the id, which sends control to the
        // throw; a view of the wrong type fails the cast with ClassCastException instead.
        Button button = (Button) ViewBindings.findChildViewById(root, R.id.button);
        if (button != null) {
            id = R.id.details;
            TextView details = (TextView) ViewBindings.findChildViewById(root, R.id.details);
            if (details != null) {
                id = R.id.icon;
                ImageView icon = (ImageView) ViewBindings.findChildViewById(root, R.id.icon);
                if (icon != null) {
                    id = R.id.title;
                    TextView title = (TextView) ViewBindings.findChildViewById(root, R.id.title);
                    if (title != null) {
                        // The root cast throws ClassCastException if the layout's top view is not
                        // a ConstraintLayout.
                        return new PremiumStatusBinding((ConstraintLayout) root, button, details, icon, title, 2);
                    }
                }
            }
        }
        // When attachToParent was true, the root has already been added to the parent by the time
        // this throws.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    public ConstraintLayout getRoot() {
        // Every case returns the same field, so the variant has no effect on the result.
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
