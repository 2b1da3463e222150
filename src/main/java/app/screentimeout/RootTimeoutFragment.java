/*
 * Timeout-method setup screen for root access. It fills the shared layout with root texts, shows
 * the privacy note again and hides the plea and request button once RootAccess reports active.
 */
package app.screentimeout;

import android.os.Bundle;
import android.view.View;

import com.cyneren.acescreen.R;

import root.RootAccess;

import app.callbacks.CallbackDispatcher;
import app.ui.control.ControlActionListener;

public class RootTimeoutFragment extends BaseTimeoutFragment {

  public static final int DEFAULT_REQUEST_CODE = 0;

  public static void onRootStateChanged(RootTimeoutFragment fragment, Boolean ignore) {
    fragment.sendSplashNavigationIntent();
    // Visibility comes from RootAccess.isActive(), not from the Boolean argument.
    int visibility = RootAccess.getInstance().isActive() ? View.GONE : View.VISIBLE;
    fragment.binding.pleaText.setVisibility(visibility);
    fragment.binding.mainButton.setVisibility(visibility);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.reliabilityText.setText(R.string.reliability_root);
    binding.infoText.setText(R.string.timeout_method_root_info);
    binding.privacyText.setText(R.string.msg_usage_privacy);
    // The base class hid this view; among these screens, only the root screen shows it.
    binding.privacyText.setVisibility(View.VISIBLE);
    binding.limitationsText.setText(R.string.timeout_method_root_limitations);
    RootAccess state = RootAccess.getInstance();
    // Boolean.TRUE.equals treats a null suFound like false, so an unknown su state picks the
    // missing-root plea.
    if (Boolean.TRUE.equals(state.suFound)) {
        binding.pleaText.setText(R.string.timeout_method_root_plea_granted);
    } else {
        binding.pleaText.setText(R.string.timeout_method_root_plea_missing);
    }
    binding.mainButton.setText(R.string.button_request_root);
    binding.mainButton.setOnClickListener(ControlActionListener.CLEAR_CACHE_ACTION);
    binding.altButton.setVisibility(View.GONE);
    // Registered against the view lifecycle owner, so the liveState observation follows this
    // fragment's view.
    RootAccess.getInstance().liveState.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
  }
}
