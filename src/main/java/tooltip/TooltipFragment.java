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

/**
 * Base for tooltip screens: builds the shared layout and leaves colors, text and the click action
 * to subclasses.
 */
public abstract class TooltipFragment extends BaseScreenFragment {

    public static final int DEFAULT_INDEX = 0;

    public FragmentBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater, 
            ViewGroup viewGroup, 
            Bundle bundle
    ) {
        // The layout is inflated unattached; the caller adds it to the container.
        View viewInflated = layoutInflater.inflate(R.layout.fragment_tooltip, viewGroup, false);
        // Tracks the id being checked, so the exception names whichever required child was absent.
        int i = R.id.close_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(viewInflated, R.id.close_image);
        if (imageView != null) {
            i = R.id.decor_image;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(viewInflated, R.id.decor_image);
            if (imageView2 != null) {
                i = R.id.details_text;
                TextView textView = (TextView) ViewBindings.findChildViewById(viewInflated, R.id.details_text);
                if (textView != null) {
                    i = R.id.title_text;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(viewInflated, R.id.title_text);
                    if (textView2 != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) viewInflated;
                        this.binding = new FragmentBinding(
                                constraintLayout, 
                                imageView, 
                                imageView2, 
                                textView, 
                                textView2, 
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
        // Reached only when one of the four required children is missing from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflated.getResources().getResourceName(i)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding holds the views, so it is dropped with them; subclasses must not touch it
        // after this.
        this.binding = null;
    }

    /**
     * Called on the main thread after the dismissal broadcast, from a tap on the tooltip body.
     */
    public abstract void onActionClicked();
}
