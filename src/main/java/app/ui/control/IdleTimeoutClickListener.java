package app.ui.control;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.r_2;

import com.cyneren.acescreen.R;

// Mode 0 toggles between the summary and the details, any other mode opens the idle timeout screen.
public final class IdleTimeoutClickListener implements View.OnClickListener {

  /**
   * 0 toggles the text views; every other value navigates.
   */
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
        TimeoutControlFragment fragment = this.target;
        // The summary's visibility decides the toggle; details and extra details always show or
        // hide together, opposite to it.
        if (((TextView) fragment.binding.summary).getVisibility() == View.VISIBLE) {
          ((TextView) fragment.binding.summary).setVisibility(View.GONE);
          ((TextView) fragment.binding.details).setVisibility(View.VISIBLE);
          ((TextView) fragment.binding.detailsExtra).setVisibility(View.VISIBLE);
        } else {
          ((TextView) fragment.binding.summary).setVisibility(View.VISIBLE);
          ((TextView) fragment.binding.details).setVisibility(View.GONE);
          ((TextView) fragment.binding.detailsExtra).setVisibility(View.GONE);
        }
        return;
      }
      default:
        // Navigation starts from the fragment's stored root, so that view must already be created.
        r_2.a(this.target.root).f(R.id.nav_idle_timeout, null, null);
        return;
    }
  }
}
