package app.ui.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import b0.a_2.c_2;
import app.ui.splash.BaseScreenFragment;
import app.callbacks.CallbackDispatcher;
import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import d.a_2;
import sensors.OrientationReading;
import sensors.OrientationSensor;

import java.util.Locale;

import v2.x2_2;

/**
 * Shows tilt and roll in degrees and whether the orientation condition is met.
 */
public class OrientationControlFragment extends BaseScreenFragment {

  /**
   * Bound with checkmark, icon, orientation label, roll label, tilt label, roll and tilt in that
   * constructor order.
   */
  public com.google.android.material.datepicker.c_2 binding;

  @Override
  public View onCreateView(LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
    // id tracks each lookup so the exception can name the first missing view.
    View root = inflater.inflate(R.layout.fragment_control_orientation, container, false);
    int id = R.id.checkmark;
    TextView checkmarkTextView = (TextView) a_2.f(root, id);
    if (checkmarkTextView != null) {
      id = R.id.icon;
      ImageView iconImageView = (ImageView) a_2.f(root, id);
      if (iconImageView != null) {
        id = R.id.label_orientation;
        TextView labelOrientationTextView = (TextView) a_2.f(root, id);
        if (labelOrientationTextView != null) {
          id = R.id.label_roll;
          TextView labelRollTextView = (TextView) a_2.f(root, id);
          if (labelRollTextView != null) {
            id = R.id.label_tilt;
            TextView labelTiltTextView = (TextView) a_2.f(root, id);
            if (labelTiltTextView != null) {
              id = R.id.roll;
              TextView rollTextView = (TextView) a_2.f(root, id);
              if (rollTextView != null) {
                id = R.id.tilt;
                TextView tiltTextView = (TextView) a_2.f(root, id);
                if (tiltTextView != null) {
                      // All seven views must be found before the binding is stored.
                      binding = new com.google.android.material.datepicker.c_2((ConstraintLayout) root,
                          checkmarkTextView,
                          iconImageView,
                          labelOrientationTextView,
                          labelRollTextView,
                          labelTiltTextView,
                          rollTextView,
                          tiltTextView);
                  // The inflated view itself is returned; it is also the binding's root.
                  return root;
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(
        root.getResources().getResourceName(id)));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Repeats the refresh because the reading may have changed while paused.
    refreshOrientation();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    rootView = view;
    // Updates arrive only while the view's lifecycle is active.
    OrientationSensor.liveData.f(v(), new CallbackDispatcher(this));
    // Fills the views at once rather than waiting for the first change.
    refreshOrientation();
  }

  /**
   * Requires binding to be set, so it must not run before onCreateView.
   */
  public final void refreshOrientation() {
    OrientationReading orientationReading = OrientationSensor.current;
    // Both angles use one decimal and the default locale, for example 12.34 becomes "12.3°".
    if (orientationReading != null) {
      ((TextView) binding.i).setText(x2_2.h(
          Locale.getDefault(),
          "%.1f\u00b0",
          orientationReading.tilt));
      ((TextView) binding.h).setText(x2_2.h(
          Locale.getDefault(),
          "%.1f\u00b0",
          orientationReading.roll));
      // Only status 1 shows the checkmark and colors the label green; any other value resets both.
      if (App.getApp().dataStore.orientationStatus == 1) {
        ((TextView) binding.c).setVisibility(View.VISIBLE);
        ((TextView) binding.e).setTextColor(c_2.a(App.getApp(), R.color.green));
      } else {
        ((TextView) binding.c).setVisibility(View.GONE);
        ((TextView) binding.e).setTextColor(c_2.a(App.getApp(), R.color.color_text));
      }
    } else {
      ((TextView) binding.i).setText(2131887713);
      ((TextView) binding.h).setText(2131887713);
      ((TextView) binding.c).setVisibility(View.GONE);
      ((TextView) binding.e).setTextColor(c_2.a(App.getApp(), R.color.color_text));
    }
  }

}
