package com.cyneren.acescreen.models;

import android.graphics.drawable.Drawable;

/**
 * An installed launchable app in the exclusion picker; sorted by label.
 */
public class AppItem implements Comparable<AppItem> {
    public String label;
    public String packageName;
    public Drawable icon;
    public boolean selected;

    @Override
    public int compareTo(AppItem other) {
        // A null label sorts as empty, so it comes first. Case is ignored, so "apple" precedes
        // "Banana".
        return String.CASE_INSENSITIVE_ORDER.compare(label == null ? "" : label, other.label == null ? "" : other.label);
    }
}
