/*
 * Callback for the main activity that serves both as a LiveData observer and as a rating-dialog
 * listener. The type passed in picks what a change does: type 2 treats each value as a service
 * status, and any other type just refreshes the UI.
 */
package app.ui;

import androidx.lifecycle.Observer;

import app.rating.EasyRateDialog;
import app.system.IntentHelper;

import com.cyneren.acescreen.ServiceStateHolder;
import com.cyneren.acescreen.activities.MainActivity;

public final class ObserverCallback implements EasyRateDialog.RateListener, EasyRateDialog.RateCallback, Observer
{
    public final MainActivity activity;
    public final int type;

    public ObserverCallback(MainActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o)
    {
        switch (type)
        {
            case 2:
                ServiceStateHolder.ServiceStatus status = (ServiceStateHolder.ServiceStatus) o;

                // The options menu is rebuilt on every status change; only UPGRADE_REQUIRED also
                // triggers the activity's upgrade handling.
                activity.invalidateOptionsMenu();
                if (status == ServiceStateHolder.ServiceStatus.UPGRADE_REQUIRED)
                {
                    activity.onUpgradeRequired();
                }
                return;

            default:
                activity.updateUi();
                return;
        }
    }

    @Override
    public void onRated() {
        // Once a rating is given, feedback is sent through the bound activity.
        IntentHelper.sendFeedback(this.activity);
    }
}
