package app.runtime;

/** Builds a {@link ListItem}. */
public final class ItemBuilder extends GeneratedBuilder<ListItem, ItemBuilder> {
    public ItemBuilder() {
        // The builder edits a copy, so the shared default item stays unchanged.
        super(ListItem.getDefaultInstance());
    }
}
