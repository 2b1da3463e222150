/*
 * Fills the shared premium status layout with the unlocked state: a green checkmark, a green
 * title, detail text and a close button whose clicks go to a ClickHandler bound to this fragment.
 * The binding created in onCreateView is read in onViewCreated.
 */
package app.premium;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import layoutbinding.PremiumStatusBinding;
import app.ui.ClickHandler;
import app.ui.splash.BaseScreenFragment;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

public class ReadyFragment extends BaseScreenFragment {

    public PremiumStatusBinding binding;

    public static final int REQUEST_CODE;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PremiumStatusBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // rootView is the base screen fragment's field; it is set before the views are styled.
        rootView = view;

        binding.imageView.setImageResource(R.drawable.ic_checkmark_circle);
        Drawable drawable = binding.imageView.getDrawable();
        App app = App.getApp();
        // Colors are resolved against the application object from App.getApp rather than against
        // the fragment's own context.
        drawable.setTint(ContextCompat.getColor(app, R.color.green));

        binding.titleView.setText(
                R.string.store_unlocked_title
        );

        binding.titleView.setTextColor(ContextCompat.getColor(App.getApp(), R.color.green));

        binding.detailView.setText(
                R.string.store_unlocked_details
        );

        binding.saveButton.setText(
                R.string.close_button
        );
        binding.saveButton.setOnClickListener(new ClickHandler(this));
    }
}
