/*
 * Shows the service control card, a label and a button bound through a StatusBinding of variant 1.
 * onViewCreated gives the button the shared ServiceClickListener, which toggles the persistent
 * service. It also subscribes to the service status through a CallbackDispatcher tied to the view
 * lifecycle.
 */
package app.ui.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.splash.BaseScreenFragment;
import layoutbinding.StatusBinding;
import app.callbacks.CallbackDispatcher;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.ServiceStateHolder;
import androidx.viewbinding.ViewBindings;

public class ServiceControlFragment extends BaseScreenFragment {

  public StatusBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_control_service, container, false);
    // Each lookup sets id first, so a missing button or label is named in the exception message.
    int id = R.id.button;
    Button button = (Button) ViewBindings.findChildViewById(view, id);
    if (button != null) {
      id = R.id.label;
      TextView labelTextView = (TextView) ViewBindings.findChildViewById(view, id);
      if (labelTextView != null) {
        // Only the variant differs from the mode card's binding; either variant yields the same
        // root below.
        binding = new StatusBinding((ConstraintLayout) view,
            button,
            labelTextView,
            1);
        // Every binding variant keeps its layout in the same root field.
        ConstraintLayout layout;
        switch (binding.variant) {
          case 0:
            layout = binding.root;
            break;
          default:
            layout = binding.root;
            break;
        }
        return layout;
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources()
        .getResourceName(id)));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    rootView = view;
    // Every click goes through the one static ServiceClickListener instance.
    binding.button.setOnClickListener(ServiceClickListener.INSTANCE);
    ServiceStateHolder.getInstance().liveStatus.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
  }

}
