package app.ui.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

import app.ui.ClickHandler;
import androidx.viewbinding.ViewBindings;

/**
 * Screen with an image and a single button; the binding is held only while the view exists.
 */
public class ExpiredFragment extends BaseScreenFragment {

    public View[] binding;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_expired, container, false);
        // Holds the ID of the view being checked, so the thrown message names the missing one.
        int i = R.id.button;

        Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.button);
        if (button != null) {
            i = R.id.end_guideline;

            Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(inflate, R.id.end_guideline);
            if (endGuideline != null) {
                i = R.id.image_bottom_guideline;
                Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(inflate, R.id.image_bottom_guideline);

                if (guideline2 != null) {
                    i = R.id.image_status;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.image_status);

                    if (imageView2 != null) {
                        i = R.id.start_guideline;
                        Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(inflate, R.id.start_guideline);

                        if (guideline3 != null) {
                            i = R.id.text_details;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.text_details);

                            if (textView2 != null) {
                                i = R.id.text_title;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.text_title);

                                if (textView3 != null) {
                                    // Guidelines are bound too, so a layout missing any of them
                                    // fails here rather than later.
                                    binding = new View[]{(ConstraintLayout) inflate, button, endGuideline, guideline2, imageView2, guideline3, textView2, textView3};
                                    return (ConstraintLayout) inflate;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent from the inflated layout.
        String concat = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(i));
        throw new NullPointerException(concat);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view; the binding must not be used after this until the view is
        // recreated.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;

        // Relies on the binding set during view creation; the click handler receives this
        // fragment.
        App.getApp().loadImage((ImageView) binding[4], R.drawable.bg_update_required);
        ((Button) binding[1]).setOnClickListener(new ClickHandler(this));
    }
}
