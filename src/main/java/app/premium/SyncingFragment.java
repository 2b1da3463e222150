/*
 * Fills the shared premium status layout with the syncing state: a sync icon tinted with the
 * regular icon color, a title, the details, and a hidden action button, so this screen offers no
 * action.
 */
package app.premium;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import layoutbinding.PremiumStatusBinding;
import app.ui.splash.BaseScreenFragment;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

public class SyncingFragment extends BaseScreenFragment {

    public PremiumStatusBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PremiumStatusBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;

        binding.imageView.setImageResource(R.drawable.ic_sync);
        Drawable drawable = binding.imageView.getDrawable();
        App app = App.getApp();
        // The title keeps its default color, unlike the other status screens, which tint it.
        drawable.setTint(ContextCompat.getColor(app, R.color.color_icon));

        binding.titleView.setText(
                R.string.store_syncing_title
        );

        binding.detailView.setText(R.string.store_syncing_details);
        // GONE also removes the button's space from the layout, and no click listener is set on
        // it.
        binding.saveButton.setVisibility(View.GONE);
    }
}
