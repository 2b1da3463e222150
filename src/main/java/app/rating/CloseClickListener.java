/*
 * Click handler for the rate dialog's close control: it only dismisses the shared dialog, so no
 * rating, callback or store link follows.
 */
package app.rating;

import android.view.View;

/**
 * Closes the rate dialog without rating.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final EasyRateDialog rateDialog;

    public CloseClickListener(EasyRateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View view) {
        rateDialog.dialog.dismiss();
    }
}
