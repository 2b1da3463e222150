/*
 * Click handler for the fourth emoji: passes rating 4 and rev4Img to RatingSelection.select;
 * whether the button opens the store depends on maxRating.
 */
package app.rating;

import android.view.View;

/**
 * Picks rating 4 of 5.
 */
public final class Rev4ClickListener implements View.OnClickListener {
    public final EasyRateDialog rateDialog;

    public Rev4ClickListener(EasyRateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View view) {
        RatingSelection.select(rateDialog, 4, rateDialog.rev4Img);
    }
}
