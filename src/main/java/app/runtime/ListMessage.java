/*
 * Holds an item list, a type name and two times. mutableCopy gives a builder its own editable
 * copy, and the package-level static setters change a given instance in place, rejecting null
 * items and names.
 */
package app.runtime;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A measurement message holding a list of items, a type name and a start and end time. It is
 * changed only through {@link ListBuilder}; the default instance is never changed.
 */
public final class ListMessage implements GeneratedBuilder.Message<ListMessage> {
    private static final ListMessage DEFAULT_INSTANCE = new ListMessage();

    private final List<ListItem> items = new ArrayList<>();
    /**
     * Starts empty rather than null, in line with the setter that refuses null.
     */
    private String typeName = "";
    private long startTime;
    private long endTime;

    public static ListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public ListMessage mutableCopy() {
        ListMessage copy = new ListMessage();
        // The list itself is copied, so adding or removing items in the copy leaves the original's
        // list alone; the item objects are shared between them.
        copy.items.addAll(items);
        copy.typeName = typeName;
        copy.startTime = startTime;
        copy.endTime = endTime;
        return copy;
    }

    public List<ListItem> getItemsList() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public ListItem getItem(int index) {
        return items.get(index);
    }

    public String getTypeName() {
        return typeName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    static void setItem(ListMessage message, int index, ListItem value) {
        // Replaces the item at an existing index; an index outside 0 to count minus one throws
        // from the list.
        message.items.set(index, Objects.requireNonNull(value));
    }

    static void addItem(ListMessage message, ListItem value) {
        message.items.add(Objects.requireNonNull(value));
    }

    static void removeItem(ListMessage message, int index) {
        message.items.remove(index);
    }

    static void setTypeName(ListMessage message, String value) {
        message.typeName = Objects.requireNonNull(value);
    }
}
