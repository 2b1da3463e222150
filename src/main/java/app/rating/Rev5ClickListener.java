/*
 * Click handler for the fifth emoji: passes rating 5 and rev5Img to RatingSelection.select, which
 * greys the other four and copies this drawable to the avatar.
 */
package app.rating;

import android.view.View;

/**
 * Picks rating 5 of 5.
 */
public final class Rev5ClickListener implements View.OnClickListener {
    public final EasyRateDialog rateDialog;

    public Rev5ClickListener(EasyRateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View view) {
        RatingSelection.select(rateDialog, 5, rateDialog.rev5Img);
    }
}
