package app.premium;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.compat.ContextColors;
import app.databinding.StatusScreenBinding;
import app.ui.splash.BaseScreenFragment;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

/**
 * Status screen shown while a sync is running. It has no action, so the button is hidden.
 */
public class SyncingFragment extends BaseScreenFragment {

    public StatusScreenBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = StatusScreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;

        binding.icon.setImageResource(R.drawable.ic_sync);
        Drawable drawable = binding.icon.getDrawable();
        App app = App.getApp();
        // Reading LOCK forces ContextColors to initialise before the colour lookup.
        Object lock = ContextColors.LOCK;
        drawable.setTint(ContextColors.ColorApi.getColor(app, R.color.color_icon));

        binding.title.setText(
                2131887757
        );

        binding.description.setText(2131887756);
        // The button is set to GONE, so it takes no space in the layout.
        binding.button.setVisibility(View.GONE);
    }
}
