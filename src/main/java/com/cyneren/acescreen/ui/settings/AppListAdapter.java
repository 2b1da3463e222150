/*
 * Shows AppItem rows with icon, label and package name in a RecyclerView, using rows inflated from
 * item_app. The items list is replaced as a whole from outside, followed by notifyDataSetChanged.
 * Each bind attaches an AppToggleClickListener that is given this adapter, the row position and
 * the item. The Listener passed at construction declares no methods and is only stored here.
 */
package com.cyneren.acescreen.ui.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.AppItem;

import java.util.ArrayList;
import java.util.List;

import app.settings.AppToggleClickListener;
import layoutbinding.AppPickerBinding;

/**
 * One list of apps in the picker; a tap on a row moves the app to the other list.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder>
{
    /**
     * Marks what a tap on this list does (see AppPickerCallback).
     */
    public interface Listener
    {
    }

    public final Listener listener;
    /**
     * Starts empty, so the list shows no rows until items is replaced.
     */
    public List<AppItem> items = new ArrayList<>();

    public AppListAdapter(Listener listener)
    {
        this.listener = listener;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder
    {
        public final AppPickerBinding binding;

        public ViewHolder(View view)
        {
            super(view);
            // The binding takes the root card and then the icon, label, row layout and package
            // views in a fixed order. onBindViewHolder casts its fields to match that order, so
            // reordering the arguments breaks the casts.
            binding = new AppPickerBinding((CardView) view, (ImageView) view.findViewById(R.id.app_icon),
                    (TextView) view.findViewById(R.id.app_label), (ConstraintLayout) view.findViewById(R.id.app_layout),
                    (TextView) view.findViewById(R.id.app_package));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        AppItem item = items.get(position);
        ((ImageView) holder.binding.firstView).setImageDrawable(item.icon);
        ((TextView) holder.binding.secondView).setText(item.label);
        ((TextView) holder.binding.fourthView).setText(item.packageName);
        ((View) holder.binding.thirdView).setOnClickListener(new AppToggleClickListener(this, position, item));
    }

    @Override
    public int getItemCount()
    {
        // The count comes from whichever list was assigned last.
        return items.size();
    }
}
