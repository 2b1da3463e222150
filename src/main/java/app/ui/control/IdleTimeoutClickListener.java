/*
 * Click handler for the timeout control card that either swaps which views are shown or navigates
 * to the idle timeout screen.
 */
package app.ui.control;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.cyneren.acescreen.R;

// Mode 0 toggles between the summary and the details, any other mode opens the idle timeout screen.
public final class IdleTimeoutClickListener implements View.OnClickListener {

  public final int mode;
  public final TimeoutControlFragment target;

  public IdleTimeoutClickListener(TimeoutControlFragment target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (mode) {
      case 0: {
        // The fourth view's visibility holds the toggle state: while it shows, the first and sixth
        // views are hidden, and each click swaps the two groups.
        if (((TextView) target.binding.fourthView).getVisibility() == View.VISIBLE) {
          ((TextView) target.binding.fourthView).setVisibility(View.GONE);
          ((TextView) target.binding.firstView).setVisibility(View.VISIBLE);
          ((TextView) target.binding.sixthView).setVisibility(View.VISIBLE);
        } else {
          ((TextView) target.binding.fourthView).setVisibility(View.VISIBLE);
          ((TextView) target.binding.firstView).setVisibility(View.GONE);
          ((TextView) target.binding.sixthView).setVisibility(View.GONE);
        }
        return;
      }
      default:
        // Uses the rootView that the fragment stores in onViewCreated; findNavController throws if
        // no NavController is found for that view.
        Navigation.findNavController(this.target.rootView).navigate(R.id.nav_idle_timeout, null, null);
        return;
    }
  }
}
