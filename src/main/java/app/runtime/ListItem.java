package app.runtime;

/** An item of a {@link ListMessage}. It has no fields of its own that the app reads. */
public final class ListItem implements GeneratedBuilder.Message<ListItem> {
    private static final ListItem DEFAULT_INSTANCE = new ListItem();

    public static ListItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public ListItem mutableCopy() {
        // An item has no fields, so a fresh empty item is a full copy.
        return new ListItem();
    }
}
