/*
 * Serves as the base for tooltip screens. onCreateView inflates the shared tooltip layout, binds
 * its required child views, and wires clicks: the whole card dismisses and then runs the subclass
 * action, while firstView only dismisses. Subclasses fill icons and texts in onViewCreated, which
 * runs after onCreateView, and supply onActionClicked. binding is valid only between onCreateView
 * and onDestroyView.
 */
package tooltip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.ui.splash.BaseScreenFragment;

import com.cyneren.acescreen.R;

import layoutbinding.FragmentBinding;

public abstract class TooltipFragment extends BaseScreenFragment {

    public FragmentBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater, 
            ViewGroup viewGroup, 
            Bundle bundle
    ) {
        // Inflates without attaching to the parent, since the fragment manager adds the returned
        // view itself.
        View viewInflated = layoutInflater.inflate(R.layout.fragment_tooltip, viewGroup, false);
        // id always holds the view currently being looked up, so when a lookup fails the exception
        // below names that view; a missing details_text, for example, yields a message ending in
        // its resource name.
        int id = R.id.close_image;
        ImageView closeImage = (ImageView) ViewBindings.findChildViewById(viewInflated, R.id.close_image);
        if (closeImage != null) {
            id = R.id.decor_image;
            ImageView decorImage = (ImageView) ViewBindings.findChildViewById(viewInflated, R.id.decor_image);
            if (decorImage != null) {
                id = R.id.details_text;
                TextView detailsText = (TextView) ViewBindings.findChildViewById(viewInflated, R.id.details_text);
                if (detailsText != null) {
                    id = R.id.title_text;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(viewInflated, R.id.title_text);
                    if (titleText != null) {
                        // Assumes the root is a ConstraintLayout and passes it twice, once as the
                        // binding root and once as the clickable card.
                        ConstraintLayout constraintLayout = (ConstraintLayout) viewInflated;
                        this.binding = new FragmentBinding(
                                constraintLayout, 
                                closeImage, 
                                decorImage, 
                                detailsText, 
                                titleText, 
                                constraintLayout
                        );

                        ConstraintLayout rootLayout = (ConstraintLayout) this.binding.getRoot();

                        ((ConstraintLayout) this.binding.thirdView).setOnClickListener(new TooltipClickListener(this, 0));
                        ((ImageView) this.binding.firstView).setOnClickListener(new TooltipClickListener(this, 1));
                        return rootLayout;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflated.getResources().getResourceName(id)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view hierarchy once the view is destroyed, since the
        // fragment instance can outlive its view.
        this.binding = null;
    }

    public abstract void onActionClicked();
}
