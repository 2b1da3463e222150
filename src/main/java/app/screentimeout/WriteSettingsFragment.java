/*
 * Timeout-method setup screen for the system timeout, whose two buttons open the write-settings
 * permission page and display settings. Each navigation update also hides the plea and both
 * buttons when the timeout override can be skipped. It then calls
 * ScreenOffSupport.shortenScreenOffTimeout.
 */
package app.screentimeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.callbacks.CallbackDispatcher;
import app.system.AppSettings;
import app.system.ScreenOffSupport;

import androidx.activity.result.contract.ActivityResultContracts;

import com.cyneren.acescreen.R;

public class WriteSettingsFragment extends BaseTimeoutFragment {

  /**
   * Registered in a field initializer, during construction, which is before the fragment is
   * created, as registerForActivityResult requires.
   */
  public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(this));

  @Override
  public void onResume() {
    super.onResume();
    if (!ScreenOffSupport.isAnyServiceActive()) {
      AppSettings.saveString(AppSettings.screenOffMethodKey, ScreenOffSupport.systemTimeoutMethodKey);
    }

    // Runs on every resume, so returning from a settings page refreshes the button visibility.
    sendSplashNavigationIntent();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.reliabilityText.setText(R.string.reliability_system_timeout);
    binding.infoText.setText(R.string.timeout_method_system_info);
    binding.limitationsText.setText(R.string.timeout_method_system_limitations);
    binding.pleaText.setText(R.string.timeout_method_system_plea);
    binding.mainButton.setText(R.string.button_modify_system_settings);
    binding.altButton.setText(R.string.button_open_display_settings);
    binding.mainButton.setOnClickListener(new SettingsClickListener(this, 0));
    binding.altButton.setOnClickListener(new SettingsClickListener(this, 1));

    // Runs after binding exists; the override below writes to binding views.
    sendSplashNavigationIntent();
  }

  @Override
  public void sendSplashNavigationIntent() {
    super.sendSplashNavigationIntent();
    boolean canSkipTimeoutOverride = ScreenOffSupport.canSkipTimeoutOverride();
    int visibility = canSkipTimeoutOverride ? View.GONE : View.VISIBLE;
    binding.pleaText.setVisibility(visibility);
    binding.mainButton.setVisibility(visibility);
    binding.altButton.setVisibility(visibility);
    // The timeout is shortened on every call, after visibility is updated.
    ScreenOffSupport.shortenScreenOffTimeout();
  }
}
