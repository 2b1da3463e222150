package app.premium;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.compat.ContextColors;
import app.databinding.StatusScreenBinding;
import app.ui.ClickHandler;
import app.ui.splash.BaseScreenFragment;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

/**
 * Status screen for success. Icon and title share the same green, and the button passes clicks to
 * ClickHandler.
 */
public class ReadyFragment extends BaseScreenFragment {

    public StatusScreenBinding binding;

    public static final int REQUEST_CODE;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = StatusScreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class needs rootView to be set before the bindings are used.
        rootView = view;

        binding.icon.setImageResource(R.drawable.ic_checkmark_circle);
        Drawable drawable = binding.icon.getDrawable();
        App app = App.getApp();
        // Reading LOCK forces ContextColors to initialise before the colour is looked up.
        Object lock = ContextColors.LOCK;
        drawable.setTint(ContextColors.ColorApi.getColor(app, R.color.green));

        binding.title.setText(
                2131887767
        );

        // The title uses the same colour resource as the icon tint, so both stay in step.
        binding.title.setTextColor(ContextColors.ColorApi.getColor(App.getApp(), R.color.green));

        binding.description.setText(
                2131887766
        );

        binding.button.setText(
                2131886198
        );
        // A new ClickHandler is built for each view creation and bound to this fragment.
        binding.button.setOnClickListener(new ClickHandler(this));
    }
}
