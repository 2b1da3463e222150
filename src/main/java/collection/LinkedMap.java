package collection;

import androidx.arch.core.internal.SafeIterableMap;

import java.util.Iterator;
import java.util.Map;

/**
 * A map kept in insertion order that may be changed while it is being iterated.
 */
public class LinkedMap<K, V> extends SafeIterableMap<K, V> {

    /** Iterates the entries in insertion order, including entries added during the iteration. */
    public EntryIterator<K, V> entryIterator() {
        return new EntryIterator<>(iteratorWithAdditions());
    }

    public static final class EntryIterator<K, V> implements Iterator<Map.Entry<K, V>> {
        private final Iterator<Map.Entry<K, V>> entries;

        EntryIterator(Iterator<Map.Entry<K, V>> entries) {
            this.entries = entries;
        }

        @Override
        public boolean hasNext() {
            return entries.hasNext();
        }

        @Override
        public Map.Entry<K, V> next() {
            return entries.next();
        }
    }
}
