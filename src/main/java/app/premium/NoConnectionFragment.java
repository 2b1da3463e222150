/*
 * Fills the shared premium status layout with the no-connection state: an orange wifi icon, an
 * orange title, detail text and a retry button. The binding is created in onCreateView and read in
 * onViewCreated, so that call order is required.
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

public class NoConnectionFragment extends BaseScreenFragment {

    public PremiumStatusBinding binding;

    public static final int REQUEST_CODE;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = PremiumStatusBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // rootView is a field of the base screen fragment, set here to the created view.
        rootView = view;

        binding.imageView.setImageResource(R.drawable.ic_wifi);
        Drawable drawable = binding.imageView.getDrawable();
        App app = App.getApp();
        drawable.setTint(ContextCompat.getColor(app, R.color.orange));

        binding.titleView.setText(
                R.string.store_no_connection_title
        );

        binding.titleView.setTextColor(ContextCompat.getColor(App.getApp(), R.color.orange));

        binding.detailView.setText(
                R.string.store_no_connection_details
        );

        binding.saveButton.setText(
                R.string.button_retry
        );
        // Retry uses the shared listener in mode 0, which resumes billing through the premium
        // manager.
        binding.saveButton.setOnClickListener(PremiumClickListener.REFRESH_LISTENER);
    }
}
