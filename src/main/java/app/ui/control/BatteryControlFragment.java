/*
 * Builds the battery control card and keeps it in step with two live sources. onCreateView finds
 * five child views and wraps them in a SplashBinding; the inflated root is passed both as the
 * binding root and as its last view. onViewCreated makes the binding's fifth view clickable
 * through a ClickHandler. It then subscribes two BatteryStateObserver instances: mode 0 to the
 * service status and mode 1 to the device state. Nothing is drawn here directly; the views change
 * only when those observers run.
 */
package app.ui.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.splash.BaseScreenFragment;
import layoutbinding.SplashBinding;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.ServiceStateHolder;
import com.cyneren.acescreen.models.DeviceStateMonitor;
import androidx.viewbinding.ViewBindings;
import app.ui.ClickHandler;

public class BatteryControlFragment extends BaseScreenFragment {

  public View root;

  public SplashBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_control_battery, container, false);
    // id follows each lookup, so a null result reports the view that was missing.
    int id = R.id.check_mark;
    TextView checkmarkTextView = (TextView) ViewBindings.findChildViewById(view, id);
    if (checkmarkTextView != null) {
      id = R.id.cross_mark;
      TextView crossmarkTextView = (TextView) ViewBindings.findChildViewById(view, id);
      if (crossmarkTextView != null) {
        id = R.id.current_state;
        TextView currentStateTextView = (TextView) ViewBindings.findChildViewById(view, id);
        if (currentStateTextView != null) {
          id = R.id.icon;
          ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, id);
          if (iconView != null) {
            id = R.id.label_battery;
            TextView labelBatteryTextView = (TextView) ViewBindings.findChildViewById(view, id);
            if (labelBatteryTextView != null) {
              binding = new SplashBinding((ConstraintLayout) view,
                  checkmarkTextView,
                  crossmarkTextView,
                  currentStateTextView,
                  iconView,
                  labelBatteryTextView,
                  (ConstraintLayout) view);
              root = binding.getRoot();
              return root;
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources()
        .getResourceName(id)));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    rootView = view;
    ((ConstraintLayout) binding.fifthView).setOnClickListener(new ClickHandler(this));
    // LiveData hands its current value, if it has one, to an observer once the view lifecycle is
    // started, so the card fills without an explicit first refresh; both observers stop with the
    // view lifecycle.
    ServiceStateHolder.getInstance().liveStatus.observe(getViewLifecycleOwner(), new BatteryStateObserver(this, 0));
    DeviceStateMonitor.getInstance().stateLiveData.observe(getViewLifecycleOwner(), new BatteryStateObserver(this, 1));
  }
  
}
