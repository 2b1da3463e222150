/*
 * Click handler for the first emoji: hands rating 1 and rev1Img to RatingSelection.select, which
 * records the rating, highlights the emoji and arms the button.
 */
package app.rating;

import android.view.View;

/**
 * Picks rating 1 of 5.
 */
public final class Rev1ClickListener implements View.OnClickListener {
    public final EasyRateDialog rateDialog;

    public Rev1ClickListener(EasyRateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View view) {
        RatingSelection.select(rateDialog, 1, rateDialog.rev1Img);
    }
}
