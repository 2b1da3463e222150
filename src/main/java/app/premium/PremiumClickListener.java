package app.premium;

import android.os.AsyncTask;
import android.view.View;

import root.RootAccess;
import app.billing.PremiumManager;
import app.settings.UsageStatsPermissionFragment;

/**
 * The constant chosen picks the action: mode 0 resumes billing, and any other mode requests root
 * off the main thread.
 */
public final class PremiumClickListener implements View.OnClickListener {
    public static final PremiumClickListener REFRESH_LISTENER = new PremiumClickListener(0);
    public static final PremiumClickListener SYNC_LISTENER = new PremiumClickListener(1);
    public final int mode;

    public PremiumClickListener(int mode){
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Reading REQUEST_CODE forces the fragment class to initialise before billing
                // resumes.
                int requestCode = NoConnectionFragment.REQUEST_CODE;
                PremiumManager.getInstance().resumeBilling();
                break;
            }
            default: {
                int requestCode = UsageStatsPermissionFragment.ZERO_VALUE;
                // requestRoot runs on the shared AsyncTask executor, so the click returns at
                // once.
                AsyncTask.execute(RootAccess.getInstance()::requestRoot);
                break;
            }
        }
    }
}
