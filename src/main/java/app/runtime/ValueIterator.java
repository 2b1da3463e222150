/*
 * Turns an iterator of strings into one that yields StringValue wrappers, the way ObjectValue
 * lists its member names; remove keeps Iterator's default.
 */
package app.runtime;

import java.util.Iterator;

public final class ValueIterator implements Iterator {
    public final Iterator delegate;

    public ValueIterator(Iterator iterator) {
        this.delegate = iterator;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        // Each element is cast to String, so a non-string element throws ClassCastException.
        return new StringValue((String) this.delegate.next());
    }
}
