package com.cyneren.acescreen.ui.attribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.splash.BaseScreenFragment;

import java.util.ArrayList;
import java.util.Objects;

/** Shows attribution notices for used icons such as Ionicons. */
public class AttributionFragment extends BaseScreenFragment {
    /**
     * Assigned on every onCreateView; the list inside it is also the root view of the inflated
     * layout.
     */
    public RecyclerView binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.cyneren.acescreen.R.layout.fragment_attribution, container, false);
        Objects.requireNonNull(view, "rootView");
        // The layout's root must itself be the RecyclerView, so this cast fails with
        // ClassCastException if the layout gets wrapped in another container.
        // The same RecyclerView serves as both root and list.
        binding = (RecyclerView) view;

        // List of attributions for the used resources.
        ArrayList<AttributionAdapter.AttributionItem> attributions = new ArrayList<>();
        // Display order follows insertion order, so the first entry added shows at the top.
        attributions.add(new AttributionAdapter.AttributionItem(
                "Ionicons",
                "Ionicons is an open-sourced and MIT licensed icon pack.",
                "https://ionic.io/ionicons")
        );
        attributions.add(new AttributionAdapter.AttributionItem(
                "SVG Repo",
                "Miscellaneous resources by SVG Repo.",
                "https://www.svgrepo.com")
        );
        attributions.add(new AttributionAdapter.AttributionItem(
                "Freepik",
                "Miscellaneous resources designed by Freepik.",
                "https://www.freepik.com")
        );

        // Apply attributions to the adapter
        AttributionAdapter adapter = new AttributionAdapter(attributions);
        binding.setHasFixedSize(true);
        binding.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.setAdapter(adapter);

        // The list is also the root view, so it is what is returned.
        return binding;
    }

}
