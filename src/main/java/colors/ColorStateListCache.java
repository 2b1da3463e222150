package colors;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Cache of colour state lists inflated from XML, per (resources, theme) and resource id; each
 * entry remembers the configuration it was inflated under. Guard CACHE with LOCK.
 */
public final class ColorStateListCache {
    private ColorStateListCache() {
    }

    public static final Object LOCK = new Object();
    /**
     * The SparseArray is keyed by resource id. WeakHashMap holds its Key objects weakly, so an
     * entry can go once nothing else refers to its key.
     */
    public static final WeakHashMap<Key, SparseArray<Entry>> CACHE = new WeakHashMap<>(0);
    /** One reusable TypedValue per thread for resource lookups. */
    public static final ThreadLocal<TypedValue> TYPED_VALUES = new ThreadLocal<>();

    public static final class Key {
        public final Resources resources;
        public final Resources.Theme theme;

        public Key(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Key)) {
                return false;
            }
            Key other = (Key) obj;
            // resources must be non-null or equals throws. theme may be null, and then it matches
            // only another null theme.
            return resources.equals(other.resources) && Objects.equals(theme, other.theme);
        }

        @Override
        public int hashCode() {
            // This hashes exactly the fields equals compares, as HashMap requires for equal keys.
            return Objects.hash(resources, theme);
        }
    }

    public static final class Entry {
        public final ColorStateList value;
        public final Configuration configuration;

        public Entry(ColorStateList value, Configuration configuration) {
            this.value = value;
            this.configuration = configuration;
        }
    }
}
