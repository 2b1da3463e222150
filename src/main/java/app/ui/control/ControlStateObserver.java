package app.ui.control;

import androidx.lifecycle.Observer;

// Mode 0 observes the service state, any other mode observes the timeout value; both refresh the fragment.
public final class ControlStateObserver implements Observer {

  /**
   * Both modes only refresh, so the value itself is never read.
   */
  public final int mode;
  public final TimeoutControlFragment target;

  public ControlStateObserver(TimeoutControlFragment target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public void onChanged(Object value) {
    switch (mode) {
      case 0:
        target.updateViewState();
        return;
      default:
        target.updateViewState();
        return;
    }
  }
}
