package app.screentimeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.callbacks.CallbackDispatcher;
import app.system.AppSettings;
import app.system.ScreenOffSupport;

import androidx.activity.result.contract.ActivityResultContracts;

public class WriteSettingsFragment extends BaseTimeoutFragment {

  public static final int DEFAULT_REQUEST_CODE = 0;

  public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(this));

  /**
   * Same default-service fallback as the base, plus a navigation refresh after returning from
   * settings.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (!ScreenOffSupport.isAnyServiceActive()) {
      String servicePref = AppSettings.accessibilityKey;
      String serviceDefault = ScreenOffSupport.defaultAccessibilityKey;
      AppSettings.saveString(servicePref, serviceDefault);
    }

    sendSplashNavigationIntent();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.fifthText.setText(2131887694);
    binding.firstText.setText(2131887790);
    binding.secondText.setText(2131887792);
    binding.thirdText.setText(2131887794);
    binding.secondButton.setText(2131886183);
    binding.firstButton.setText(2131886184);
    binding.secondButton.setOnClickListener(new SettingsClickListener(this, 0));
    binding.firstButton.setOnClickListener(new SettingsClickListener(this, 1));

    // Run once at creation so the button visibility matches the current permission state.
    sendSplashNavigationIntent();
  }

  /**
   * Besides the broadcast, hides all three controls once the timeout override can be skipped, then
   * shortens the screen-off timeout.
   */
  @Override
  public void sendSplashNavigationIntent() {
    super.sendSplashNavigationIntent();
    boolean canSkipTimeoutOverride = ScreenOffSupport.canSkipTimeoutOverride();
    int visibility = canSkipTimeoutOverride ? View.GONE : View.VISIBLE;
    binding.thirdText.setVisibility(visibility);
    binding.secondButton.setVisibility(visibility);
    binding.firstButton.setVisibility(visibility);
    ScreenOffSupport.shortenScreenOffTimeout();
  }
}
