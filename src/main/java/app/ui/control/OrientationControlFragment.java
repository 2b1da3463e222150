/*
 * Shows the latest orientation reading as roll and tilt angles, plus a face-down indicator.
 * onCreateView finds seven child views and stores them with the root in the binding array,
 * throwing if any of them is missing. onViewCreated records the root view, subscribes to the
 * orientation live data with a CallbackDispatcher and fills the views at once; onResume fills them
 * again. refreshOrientation reads the static OrientationSensor.value and the app-wide faceDown
 * flag and reaches views only by array index, so the order used in onCreateView must match those
 * indices.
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
import app.callbacks.CallbackDispatcher;
import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import androidx.viewbinding.ViewBindings;
import sensors.OrientationReading;
import sensors.OrientationSensor;

import java.util.Locale;

public class OrientationControlFragment extends BaseScreenFragment {

  /**
   * Root, then checkmark, icon, orientation label, roll label, tilt label, roll and tilt in that
   * order (index 0 to 7).
   */
  public View[] binding;

  @Override
  public View onCreateView(LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_control_orientation, container, false);
    // id is reassigned before each lookup, so the exception names whichever view is missing first.
    int id = R.id.checkmark;
    TextView checkmarkTextView = (TextView) ViewBindings.findChildViewById(root, id);
    if (checkmarkTextView != null) {
      id = R.id.icon;
      ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(root, id);
      if (iconImageView != null) {
        id = R.id.label_orientation;
        TextView labelOrientationTextView = (TextView) ViewBindings.findChildViewById(root, id);
        if (labelOrientationTextView != null) {
          id = R.id.label_roll;
          TextView labelRollTextView = (TextView) ViewBindings.findChildViewById(root, id);
          if (labelRollTextView != null) {
            id = R.id.label_tilt;
            TextView labelTiltTextView = (TextView) ViewBindings.findChildViewById(root, id);
            if (labelTiltTextView != null) {
              id = R.id.roll;
              TextView rollTextView = (TextView) ViewBindings.findChildViewById(root, id);
              if (rollTextView != null) {
                id = R.id.tilt;
                TextView tiltTextView = (TextView) ViewBindings.findChildViewById(root, id);
                if (tiltTextView != null) {
                      // The root is cast to ConstraintLayout here, so a layout with a different
                      // root type throws ClassCastException.
                      binding = new View[]{(ConstraintLayout) root,
                          checkmarkTextView,
                          iconImageView,
                          labelOrientationTextView,
                          labelRollTextView,
                          labelTiltTextView,
                          rollTextView,
                          tiltTextView};
                  // Returns the inflated root itself, which is also element 0.
                  return root;
                }
              }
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
    refreshOrientation();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    rootView = view;
    OrientationSensor.liveData.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
    // Filling at once shows the current reading without waiting for the next live-data change.
    refreshOrientation();
  }

  public final void refreshOrientation() {
    // A null reading puts the no-data text into both angle views and clears the face-down
    // indicator.
    OrientationReading orientationReading = OrientationSensor.value;
    // The pitch goes to index 7 (tilt) and the roll to index 6; with one decimal, a pitch of 12.34
    // shows as "12.3°" in the default locale.
    if (orientationReading != null) {
      ((TextView) binding[7]).setText(String.format(
          Locale.getDefault(),
          "%.1f\u00b0",
          orientationReading.pitch));
      ((TextView) binding[6]).setText(String.format(
          Locale.getDefault(),
          "%.1f\u00b0",
          orientationReading.roll));
      // Only a faceDown value of exactly 1 shows the checkmark (index 1) and turns the orientation
      // label (index 3) green; any other value reverts both.
      if (App.getApp().dataStore.faceDown == 1) {
        ((TextView) binding[1]).setVisibility(View.VISIBLE);
        ((TextView) binding[3]).setTextColor(ContextCompat.getColor(App.getApp(), R.color.green));
      } else {
        ((TextView) binding[1]).setVisibility(View.GONE);
        ((TextView) binding[3]).setTextColor(ContextCompat.getColor(App.getApp(), R.color.color_text));
      }
    } else {
      ((TextView) binding[7]).setText(R.string.sensor_no_data);
      ((TextView) binding[6]).setText(R.string.sensor_no_data);
      ((TextView) binding[1]).setVisibility(View.GONE);
      ((TextView) binding[3]).setTextColor(ContextCompat.getColor(App.getApp(), R.color.color_text));
    }
  }

}
