/*
 * Shows the expired-state screen. onCreateView inflates fragment_expired and binds its eight views
 * into the binding array. onViewCreated passes the status image and bg_update_required to App's
 * loadImage and attaches a ClickHandler to the button, and onDestroyView drops the array.
 * onViewCreated reads binding by index, so it relies on onCreateView having filled it in this
 * order.
 */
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

public class ExpiredFragment extends BaseScreenFragment {

    /**
     * Order is fixed by onCreateView: 0 root, 1 button, 2 end guideline, 3 image bottom guideline,
     * 4 status image, 5 start guideline, 6 details text, 7 title text; onViewCreated uses indexes
     * 1 and 4.
     */
    public View[] binding;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_expired, container, false);
        // id always holds the view being looked up, so when a lookup returns null the exception
        // below names that first missing view and the remaining lookups are skipped.
        int id = R.id.button;

        Button button = (Button) ViewBindings.findChildViewById(root, R.id.button);
        if (button != null) {
            id = R.id.end_guideline;

            Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(root, R.id.end_guideline);
            if (endGuideline != null) {
                id = R.id.image_bottom_guideline;
                Guideline imageBottomGuideline = (Guideline) ViewBindings.findChildViewById(root, R.id.image_bottom_guideline);

                if (imageBottomGuideline != null) {
                    id = R.id.image_status;
                    ImageView statusImage = (ImageView) ViewBindings.findChildViewById(root, R.id.image_status);

                    if (statusImage != null) {
                        id = R.id.start_guideline;
                        Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(root, R.id.start_guideline);

                        if (startGuideline != null) {
                            id = R.id.text_details;
                            TextView detailsText = (TextView) ViewBindings.findChildViewById(root, R.id.text_details);

                            if (detailsText != null) {
                                id = R.id.text_title;
                                TextView titleText = (TextView) ViewBindings.findChildViewById(root, R.id.text_title);

                                if (titleText != null) {
                                    binding = new View[]{(ConstraintLayout) root, button, endGuideline, imageBottomGuideline, statusImage, startGuideline, detailsText, titleText};
                                    return (ConstraintLayout) root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is absent; for example, if text_details is missing,
        // id is R.id.text_details and the message ends with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so no views are held after the view is destroyed; the next onCreateView builds a
        // new array.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;

        App.getApp().loadImage((ImageView) binding[4], R.drawable.bg_update_required);
        ((Button) binding[1]).setOnClickListener(new ClickHandler(this));
    }
}
