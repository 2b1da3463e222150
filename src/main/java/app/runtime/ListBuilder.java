/*
 * Builds a list message by editing a wrapped message instance through static ListMessage helpers,
 * while the getters read straight from that instance. Each mutator checks isBuilt first. If it is
 * set, the mutator calls copyOnWrite and clears the flag before editing.
 */
package app.runtime;

import androidx.viewbinding.ViewBindings;
import java.util.Collections;
import java.util.List;

public final class ListBuilder extends GeneratedBuilder<ListMessage, ListBuilder> {
    public ListBuilder() {
        super(ListMessage.getDefaultInstance());
    }

    /**
     * The ViewBindings argument is not used; both constructors start from the default ListMessage
     * instance.
     */
    public ListBuilder(ViewBindings viewBindings) { super(ListMessage.getDefaultInstance()); }

    public final List<ListItem> getItems() {
        // Returns a read-only view, so the items can only be changed through this builder's
        // methods.
        return Collections.unmodifiableList(this.message.getItemsList());
    }

    public final int getItemCount() {
        return this.message.getItemCount();
    }

    public final ListItem getItem(int index) {
        return this.message.getItem(index);
    }

    public final ListBuilder setItem(int index, ListItem value) {
        if (this.isBuilt) {
            copyOnWrite();
            // With the flag cleared, later edits skip copyOnWrite until isBuilt is set again.
            this.isBuilt = false;
        }
        ListMessage.setItem(this.message, index, value);
        return this;
    }

    public final ListBuilder addItem(ItemBuilder builder) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        // The given item builder is built here, and its result is stored rather than the builder
        // itself.
        ListMessage.addItem(this.message, builder.build());
        return this;
    }

    public final ListBuilder removeItem(int index) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        ListMessage.removeItem(this.message, index);
        return this;
    }

    public final String getTypeName() {
        return this.message.getTypeName();
    }

    public final ListBuilder setTypeName(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        ListMessage.setTypeName(this.message, value);
        return this;
    }

    public final long getStartTime() {
        return this.message.getStartTime();
    }

    public final long getEndTime() {
        return this.message.getEndTime();
    }
}
