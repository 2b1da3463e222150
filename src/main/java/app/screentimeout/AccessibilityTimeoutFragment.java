/*
 * Timeout-method setup screen for the accessibility service. It fills the shared layout with
 * accessibility texts and shows the plea and the settings button only while the service is not
 * connected.
 */
package app.screentimeout;

import android.os.Bundle;
import android.view.View;

import app.callbacks.CallbackDispatcher;
import app.ui.ClickHandler;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.services.ScreenOffAccessibilityService;

public class AccessibilityTimeoutFragment extends BaseTimeoutFragment {

  public static final int DEFAULT_REQUEST_CODE = 0;

  /**
   * Broadcasts a navigation update, then sets visibility from
   * ScreenOffAccessibilityService.isConnected() rather than from the isActive argument.
   */
  public static void onServiceStateChanged(AccessibilityTimeoutFragment fragment, Boolean isActive) {
    fragment.sendSplashNavigationIntent();
    int visibility = ScreenOffAccessibilityService.isConnected() ? View.GONE : View.VISIBLE;
    fragment.binding.pleaText.setVisibility(visibility);
    fragment.binding.mainButton.setVisibility(visibility);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Base setup runs first so that rootView and the settings child fragment are in place; binding
    // itself was already created in onCreateView.
    super.onViewCreated(view, savedInstanceState);
    binding.reliabilityText.setText(R.string.reliability_a11y_admin);
    binding.infoText.setText(R.string.timeout_method_accessibility_info);
    binding.limitationsText.setText(R.string.timeout_method_accessibility_limitations);
    binding.pleaText.setText(R.string.timeout_method_accessibility_plea);
    binding.mainButton.setText(R.string.button_accessibility_settings);
    binding.mainButton.setOnClickListener(new ClickHandler(this));
    binding.altButton.setVisibility(View.GONE);
    // Registered against the view lifecycle owner rather than the fragment, so the observation
    // follows this fragment's view.
    ScreenOffAccessibilityService.connectionState.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
  }
}
