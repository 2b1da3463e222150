package app.screentimeout;

import android.os.Bundle;
import android.view.View;

import com.cyneren.acescreen.R;

import accessibility.AccessibilityState;

import app.callbacks.CallbackDispatcher;
import app.ui.control.ControlActionListener;

public class FeatureTimeoutFragment extends BaseTimeoutFragment {

  public static final int DEFAULT_REQUEST_CODE = 0;

  /**
   * Refreshes splash navigation, then hides the explanation and action button while accessibility
   * state is active.
   */
  public static void onFeatureStateChanged(FeatureTimeoutFragment fragment, Boolean ignore) {
    fragment.sendSplashNavigationIntent();
    int visibility = AccessibilityState.getInstance().isActive() ? View.GONE : View.VISIBLE;
    fragment.binding.thirdText.setVisibility(visibility);
    fragment.binding.secondButton.setVisibility(visibility);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.fifthText.setText(R.string.reliability_root);
    binding.firstText.setText(R.string.timeout_method_root_info);
    binding.fourthText.setText(R.string.msg_usage_privacy);
    binding.fourthText.setVisibility(View.VISIBLE);
    binding.secondText.setText(R.string.timeout_method_root_limitations);
    AccessibilityState state = AccessibilityState.getInstance();
    // Only an explicit TRUE picks the first text; null or false picks the second.
    if (Boolean.TRUE.equals(state.suFound)) {
        binding.thirdText.setText(R.string.timeout_method_root_plea_granted);
    } else {
        binding.thirdText.setText(R.string.timeout_method_root_plea_missing);
    }
    binding.secondButton.setText(R.string.button_request_root);
    binding.secondButton.setOnClickListener(ControlActionListener.CLEAR_CACHE_ACTION);
    binding.firstButton.setVisibility(View.GONE);
    // Observes the live state for the view lifecycle so the state handler runs on each change.
    AccessibilityState.getInstance().liveState.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
  }
}
