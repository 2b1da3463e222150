package app.screentimeout;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.callbacks.CallbackDispatcher;
import app.ui.ClickHandler;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.DeviceAdminState;

public class ModelTimeoutFragment extends BaseTimeoutFragment {

  public static final int DEFAULT_REQUEST_CODE = 0;

  /**
   * Refreshes splash navigation, then hides the explanation and action button once device admin is
   * granted.
   */
  public static void onModelStateChanged(ModelTimeoutFragment fragment, Boolean isActive) {
    fragment.sendSplashNavigationIntent();
    int visibility = DeviceAdminState.getInstance().isDeviceAdmin() ? View.GONE : View.VISIBLE;
    fragment.binding.thirdText.setVisibility(visibility);
    fragment.binding.secondButton.setVisibility(visibility);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.fifthText.setText(R.string.reliability_a11y_admin);
    binding.firstText.setText(R.string.timeout_method_admin_info);
    binding.secondText.setText(R.string.timeout_method_admin_limitations);
    binding.thirdText.setText(R.string.timeout_method_admin_plea);
    binding.secondButton.setText(R.string.button_device_admin);
    binding.firstButton.setVisibility(View.GONE);
    binding.secondButton.setOnClickListener(new ClickHandler(this));
    ((LiveData<?>) DeviceAdminState.getInstance().dpmState).observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
  }
}
