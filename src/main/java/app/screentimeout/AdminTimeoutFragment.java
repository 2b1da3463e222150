/*
 * Timeout-method setup screen for device admin. It fills the shared layout with admin texts and
 * shows the plea and the admin button only while the app is not a device admin.
 */
package app.screentimeout;

import android.os.Bundle;
import android.view.View;

import app.callbacks.CallbackDispatcher;
import app.ui.ClickHandler;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.DeviceAdminState;

public class AdminTimeoutFragment extends BaseTimeoutFragment {

  public static final int DEFAULT_REQUEST_CODE = 0;

  /**
   * Broadcasts a navigation update, then reads admin status from DeviceAdminState rather than from
   * the isActive argument.
   */
  public static void onAdminStateChanged(AdminTimeoutFragment fragment, Boolean isActive) {
    fragment.sendSplashNavigationIntent();
    int visibility = DeviceAdminState.getInstance().isDeviceAdmin() ? View.GONE : View.VISIBLE;
    fragment.binding.pleaText.setVisibility(visibility);
    fragment.binding.mainButton.setVisibility(visibility);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.reliabilityText.setText(R.string.reliability_a11y_admin);
    binding.infoText.setText(R.string.timeout_method_admin_info);
    binding.limitationsText.setText(R.string.timeout_method_admin_limitations);
    binding.pleaText.setText(R.string.timeout_method_admin_plea);
    binding.mainButton.setText(R.string.button_device_admin);
    binding.altButton.setVisibility(View.GONE);
    binding.mainButton.setOnClickListener(new ClickHandler(this));
    // Registered against the view lifecycle owner, so the dpmState observation follows this
    // fragment's view rather than the fragment.
    DeviceAdminState.getInstance().dpmState.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
  }
}
