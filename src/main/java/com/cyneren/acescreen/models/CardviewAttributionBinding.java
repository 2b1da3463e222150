/*
 * Holds the four views of the cardview_attribution layout: the CardView root and the layout and
 * two text views inside it, as final references set once by the constructor.
 */
package com.cyneren.acescreen.models;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** Views of the cardview_attribution layout. */
public final class CardviewAttributionBinding {
    public final CardView root;
    public final LinearLayout cardLayout;
    public final TextView detailsText;
    public final TextView titleText;

    public CardviewAttributionBinding(CardView root, LinearLayout cardLayout, TextView detailsText, TextView titleText) {
        this.root = root;
        this.cardLayout = cardLayout;
        this.detailsText = detailsText;
        this.titleText = titleText;
    }
}
