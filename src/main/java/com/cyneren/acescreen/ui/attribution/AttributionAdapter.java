/*
 * Turns a list of attribution entries into cards in a RecyclerView. onCreateViewHolder inflates
 * the card layout, looks up its views into a binding and wraps that binding in a view holder.
 * onBindViewHolder then fills the binding's title and details from the entry at that position and
 * attaches a click handler built from the entry. The item list is shared with the caller and read
 * on every count and bind.
 */
package com.cyneren.acescreen.ui.attribution;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.CardviewAttributionBinding;

import java.util.ArrayList;

import app.ui.ClickHandler;
import androidx.viewbinding.ViewBindings;

public class AttributionAdapter extends RecyclerView.Adapter {
    /**
     * This holds the caller's list itself, not a copy, so getItemCount sees later changes to it,
     * though RecyclerView still has to be notified before it redraws.
     */
    public final ArrayList<AttributionItem> items;

    public AttributionAdapter(ArrayList<AttributionItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_attribution, parent, false);

        // Look up all views of the card, failing on the first missing one
        int id = R.id.card_layout;
        // id is always set to the view about to be looked up, so whichever lookup first returns
        // null leaves its id behind for the error message below.
        LinearLayout cardLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.card_layout);
        if (cardLayout != null) {
            id = R.id.details_text;
            TextView detailsText = (TextView) ViewBindings.findChildViewById(view, R.id.details_text);
            if (detailsText != null) {
                id = R.id.title_text;
                TextView titleText = (TextView) ViewBindings.findChildViewById(view, R.id.title_text);
                if (titleText != null) {
                    CardviewAttributionBinding binding = new CardviewAttributionBinding((CardView) view,
                            cardLayout, detailsText, titleText);
                    return new AttributionViewHolder(binding);
                }
            }
        }
        // This is reached only when a lookup returned null. For example, if only the title is
        // absent, id still holds R.id.title_text and getResourceName gives its full
        // package:id/entry name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared without a holder type, so the holder is cast back;
        // onCreateViewHolder only ever creates AttributionViewHolder instances.
        AttributionViewHolder viewHolder = (AttributionViewHolder) holder;

        // A position past the end of the list binds nothing, so a recycled holder keeps whatever
        // it showed before.
        if (items.size() > position) {
            // Set attribution title & details
            final AttributionItem item = items.get(position);
            viewHolder.binding.titleText.setText(item.title);
            viewHolder.binding.detailsText.setText(item.details);

            // Register click handler for the card
            viewHolder.binding.cardLayout.setOnClickListener(new ClickHandler(item));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AttributionViewHolder extends RecyclerView.ViewHolder {
        public final CardviewAttributionBinding binding;

        public AttributionViewHolder (CardviewAttributionBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    /** Attribution item with a title, details and a URL. */
    public static class AttributionItem {
        public final String title;
        public final String details;
        public final String url;

        public AttributionItem(String title, String details, String url) {
            this.title = title;
            this.details = details;
            this.url = url;
        }
    }
}
