/*
 * Click handler for the third emoji: passes rating 3 and rev3Img to RatingSelection.select, which
 * stores ratingStars and colours only the chosen image.
 */
package app.rating;

import android.view.View;

/**
 * Picks rating 3 of 5.
 */
public final class Rev3ClickListener implements View.OnClickListener {
    public final EasyRateDialog rateDialog;

    public Rev3ClickListener(EasyRateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View view) {
        RatingSelection.select(rateDialog, 3, rateDialog.rev3Img);
    }
}
