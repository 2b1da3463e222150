package app.rating;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.system.IntentHelper;

/**
 * What picking an emoji does: it colours the chosen one, shows it as the avatar and arms the
 * button. A rating above maxRating goes to the store page, any other to the feedback mail.
 */
final class RatingSelection {
    static void select(final EasyRateDialog rateDialog, final int stars, ImageView chosen) {
        final Context context = rateDialog.context;
        // Stored on the dialog, so the button reads the latest pick when clicked, not the value at
        // the time its listener was made.
        rateDialog.ratingStars = stars;
        EasyRateDialog.loadEmojis(rateDialog, context);
        // All five are greyed first and only the chosen one and the avatar are cleared, so an
        // earlier pick loses its colour.
        rateDialog.grayscale(rateDialog.rev1Img, rateDialog.rev2Img, rateDialog.rev3Img, rateDialog.rev4Img, rateDialog.rev5Img);
        EasyRateDialog.clearFilters(rateDialog, new ImageView[]{chosen, rateDialog.avatarImg});
        EasyRateDialog.setAllDrawables(rateDialog, chosen.getDrawable(), new ImageView[]{rateDialog.avatarImg});
        rateDialog.ctaBtn.setVisibility(View.VISIBLE);
        // Each pick replaces the previous listener, so only one action is ever attached.
        rateDialog.ctaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dialog.dismiss();
                // Strictly greater: a rating equal to maxRating takes the callback branch, and
                // with no callback a click only dismisses.
                if (rateDialog.ratingStars > rateDialog.maxRating) {
                    IntentHelper.openUrl(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                } else if (rateDialog.rateCallback != null) {
                    rateDialog.rateCallback.onRated();
                }
            }
        });
    }
}
