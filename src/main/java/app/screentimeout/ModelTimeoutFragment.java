package app.screentimeout;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.r_2;

import app.callbacks.CallbackDispatcher;
import app.ui.ClickHandler;

import com.cyneren.acescreen.models.FragmentStore;

public class ModelTimeoutFragment extends BaseTimeoutFragment {

  public static final int DEFAULT_REQUEST_CODE = 0;

  /**
   * Refreshes splash navigation, then hides the explanation and action button once device admin is
   * granted.
   */
  public static void onModelStateChanged(ModelTimeoutFragment fragment, Boolean isActive) {
    fragment.sendSplashNavigationIntent();
    int visibility = FragmentStore.getInstance().isDeviceAdmin() ? View.GONE : View.VISIBLE;
    fragment.binding.detailText.setVisibility(visibility);
    fragment.binding.mainButton.setVisibility(visibility);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.titleText.setText(2131887692);
    binding.stepText.setText(2131887779);
    binding.headingText.setText(2131887781);
    binding.detailText.setText(2131887783);
    binding.mainButton.setText(2131886180);
    binding.altButton.setVisibility(View.GONE);
    binding.mainButton.setOnClickListener(new ClickHandler(this));
    ((r_2) FragmentStore.getInstance().fragmentsByTag).f(v(), new CallbackDispatcher(this));
  }
}
