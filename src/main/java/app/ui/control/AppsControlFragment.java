/*
 * Shows on a control button how many apps are in the saved list, or asks for usage access when it
 * is missing. onCreateView finds four child views, builds a PremiumStatusBinding and keeps its
 * root in the root field. onViewCreated attaches a ClickHandler to the button and fills its text.
 * onResume fills the text again, so a change in access or in the list shows when the screen
 * returns.
 */
package app.ui.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.splash.BaseScreenFragment;
import layoutbinding.PremiumStatusBinding;
import com.cyneren.acescreen.R;
import androidx.viewbinding.ViewBindings;
import app.system.AppSettings;
import app.system.Permissions;
import app.ui.ClickHandler;

import java.util.Locale;

public class AppsControlFragment extends BaseScreenFragment {

  /**
   * Holds the same view that onCreateView returns.
   */
  public View root;
  public PremiumStatusBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_control_apps, container, false);
    // Each lookup sets id first, so the exception names the first view that is missing.
    int id = R.id.button;
    Button button = (Button) ViewBindings.findChildViewById(root, id);
    if (button != null) {
      id = R.id.current_state;
      TextView currentStateTextView = (TextView) ViewBindings.findChildViewById(root, id);
      if (currentStateTextView != null) {
        id = R.id.icon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(root, id);
        if (iconView != null) {
          id = R.id.label_apps;
          TextView labelAppsTextView = (TextView) ViewBindings.findChildViewById(root, id);
          if (labelAppsTextView != null) {
            binding = new PremiumStatusBinding((ConstraintLayout) root,
                button,
                currentStateTextView,
                iconView,
                labelAppsTextView,
                0);
            this.root = binding.getRoot();
            return this.root;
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
    refreshAppCount();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    rootView = view;
    binding.saveButton.setOnClickListener(new ClickHandler(this));
    refreshAppCount();
  }

  public final void refreshAppCount() {
    // The list size is shown only while the required access is held; with it, a list of 3 entries
    // gives "3 app(s)".
    if (Permissions.hasRequiredAccess()) {
      binding.saveButton.setText(String.format(
          Locale.getDefault(),
          "%s app(s)",
          AppSettings.loadList().size()));
    } else {
      binding.saveButton.setText(R.string.button_allow_usage_access);
    }
  }

}
