/*
 * Click listener that runs one of three actions chosen by index. It is exposed as four shared
 * static instances, so views wired to the same action share one object.
 */
package app.ui.control;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import root.RootAccess;
import root.RootAccessTask;
import app.billing.PremiumManager;
import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import app.system.AppSettings;
import app.system.Toaster;

public final class ControlActionListener implements View.OnClickListener {

  public static final ControlActionListener RELOAD_SERVICE_ACTION = new ControlActionListener(0);
  public static final ControlActionListener SHOW_MESSAGE_ACTION = new ControlActionListener(1);
  public static final ControlActionListener CLEAR_CACHE_ACTION = new ControlActionListener(2);
  /**
   * Index 3 matches no case, so clicks through this instance do nothing.
   */
  public static final ControlActionListener NO_OP_ACTION = new ControlActionListener(3);

  public final int index;

  @Override
  public void onClick(View view) {
    switch (index) {
      case 0:
        AppSettings.toggleManualUsage();
        // The usage setting is toggled first, then a reload broadcast goes out through
        // LocalBroadcastManager, which reaches only receivers registered with it in this process.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(App.getApp()).sendBroadcast(new Intent("com.cyneren.acescreen.intent.ACTION_RELOAD_SERVICE"));
        break;
      case 1:
        Toaster.showToast(R.string.store_toast_restoring);
        PremiumManager.getInstance().resumeBilling();
        break;
      case 2:
        RootAccess rootAccess = RootAccess.getInstance();
        // AsyncTask.execute runs the task on the shared serial background executor, which keeps
        // the root work off the main thread.
        AsyncTask.execute(new RootAccessTask(rootAccess, 1));
        break;
    }
  }

  public ControlActionListener(int index) {
    this.index = index;
  }
    
  
}
