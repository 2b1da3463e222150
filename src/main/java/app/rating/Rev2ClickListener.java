/*
 * Click handler for the second emoji: hands rating 2 and rev2Img to RatingSelection.select, which
 * records the rating and shows the call-to-action button.
 */
package app.rating;

import android.view.View;

/**
 * Picks rating 2 of 5.
 */
public final class Rev2ClickListener implements View.OnClickListener {
    public final EasyRateDialog rateDialog;

    public Rev2ClickListener(EasyRateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View view) {
        RatingSelection.select(rateDialog, 2, rateDialog.rev2Img);
    }
}
