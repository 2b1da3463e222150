/*
 * Holds a context, text and duration so a toast can be posted to a Handler and shown on that
 * handler's thread when run.
 */
package app.system;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {

  public final Context context;
  public final CharSequence text;
  public final int duration;

  @Override
  public final void run() {
    Toast.makeText(this.context, this.text, this.duration).show();
  }

  public ToastRunnable(Context context, CharSequence text, int duration) {
    this.context = context;
    this.text = text;
    this.duration = duration;
  }

}
