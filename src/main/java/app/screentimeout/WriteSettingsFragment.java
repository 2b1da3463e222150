package app.screentimeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.callbacks.CallbackDispatcher;
import app.system.AppSettings;
import app.system.ScreenOffSupport;

import contract.StartActivityContract;

public class WriteSettingsFragment extends BaseTimeoutFragment {

  public static final int DEFAULT_REQUEST_CODE = 0;

  public final ActivityResultLauncher<Intent> settingsLauncher = W(new StartActivityContract(), new CallbackDispatcher(this));

  /**
   * Same default-service fallback as the base, plus a navigation refresh after returning from
   * settings.
   */
  @Override
  public void M() {
    O = true;
    if (!ScreenOffSupport.isAnyServiceActive()) {
      String servicePref = AppSettings.SCREEN_OFF_SERVICE;
      String serviceDefault = ScreenOffSupport.defaultAccessibilityKey;
      AppSettings.saveString(servicePref, serviceDefault);
    }

    sendSplashNavigationIntent();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.titleText.setText(2131887694);
    binding.stepText.setText(2131887790);
    binding.headingText.setText(2131887792);
    binding.detailText.setText(2131887794);
    binding.mainButton.setText(2131886183);
    binding.altButton.setText(2131886184);
    binding.mainButton.setOnClickListener(new SettingsClickListener(this, 0));
    binding.altButton.setOnClickListener(new SettingsClickListener(this, 1));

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
    binding.detailText.setVisibility(visibility);
    binding.mainButton.setVisibility(visibility);
    binding.altButton.setVisibility(visibility);
    ScreenOffSupport.shortenScreenOffTimeout();
  }
}
