/*
 * Shows the latest acceleration sample on a control card. onCreateView inflates the layout, looks
 * up five child views and wraps them with the root in a FragmentBinding, throwing if any of them
 * is missing. onViewCreated records the root view, subscribes to the acceleration live data
 * through a CallbackDispatcher and fills the views once; onResume fills them again.
 * refreshAcceleration reads the static AccelerationState.value and the app-wide motion flag, and
 * it relies on binding having been set by onCreateView.
 */
package app.ui.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.content.ContextCompat;
import app.ui.splash.BaseScreenFragment;
import layoutbinding.FragmentBinding;
import app.callbacks.CallbackDispatcher;
import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import androidx.viewbinding.ViewBindings;
import sensors.AccelerationSample;
import sensors.AccelerationState;

import java.util.Locale;

public class AccelerationControlFragment extends BaseScreenFragment {

  /**
   * Set only in onCreateView and null before that, so refreshAcceleration must not run until the
   * view exists.
   */
  public FragmentBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
    View root =
        inflater.inflate(R.layout.fragment_control_acceleration, container, false);
    // id is updated before each lookup, so a null result still names that view; for example, a
    // missing checkmark leaves id at R.id.checkmark, and the exception message carries its
    // resource name.
    int id = R.id.acceleration;
    TextView accelerationTextView = (TextView) ViewBindings.findChildViewById(root, id);
    if (accelerationTextView != null) {
      id = R.id.checkmark;
      TextView checkmarkTextView = (TextView) ViewBindings.findChildViewById(root, id);
      if (checkmarkTextView != null) {
        id = R.id.icon;
        ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(root, id);
        if (iconImageView != null) {
          id = R.id.label_acceleration;
          TextView labelAccelerationTextView = (TextView) ViewBindings.findChildViewById(root, id);
          if (labelAccelerationTextView != null) {
            id = R.id.label_motion;
            TextView labelMotionTextView = (TextView) ViewBindings.findChildViewById(root, id);
            if (labelMotionTextView != null) {
              binding = new FragmentBinding(
                  (ConstraintLayout) root,
                  accelerationTextView,
                  checkmarkTextView,
                  iconImageView,
                  labelAccelerationTextView,
                  labelMotionTextView);
              return binding.getRoot();
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        root.getResources().getResourceName(id)));
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshAcceleration();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    rootView = view;
    AccelerationState.liveData.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
    // Filling at once shows the current sample without waiting for the next live-data change.
    refreshAcceleration();
  }

  public final void refreshAcceleration() {
    AccelerationSample accelerationReading = AccelerationState.value;
    if (accelerationReading != null) {
      // The number is formatted in the default locale, so 9.80665 shows as "9.807 m/s²" in a
      // locale that uses a point and as "9,807 m/s²" in one that uses a comma.
      binding.sixthView.setText(String.format(
          Locale.getDefault(),
          "%.3f m/s\u00b2",
          accelerationReading.acceleration));
      // Only a motion value of exactly 1 turns the third view green and shows the second view; any
      // other value restores the normal text colour and hides the second view.
      if (App.getApp().dataStore.motion == 1) {
        ((TextView) binding.thirdView).setTextColor(ContextCompat.getColor(App.getApp(), R.color.green));
        ((TextView) binding.secondView).setVisibility(View.VISIBLE);
      } else {
        ((TextView) binding.thirdView).setTextColor(ContextCompat.getColor(App.getApp(), R.color.color_text));
        ((TextView) binding.secondView).setVisibility(View.GONE);
      }
    } else {
      ((TextView) binding.thirdView).setTextColor(ContextCompat.getColor(App.getApp(), R.color.color_text));
      ((TextView) binding.secondView).setVisibility(View.GONE);
      binding.sixthView.setText(R.string.sensor_no_data);
    }
  }

}
