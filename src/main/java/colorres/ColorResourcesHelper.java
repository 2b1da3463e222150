/*
 * Resolves a ColorStateList for a resource id in three steps. It first looks in a shared cache
 * keyed by Resources and Theme, accepting an entry only if it was stored under the current
 * Configuration. Next it inflates the resource's XML and caches the result. If neither gives a
 * list, it falls back to the framework's getColorStateList, whose result is not cached. All cache
 * reads and writes happen under one shared lock.
 */
package colorres;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;

import colors.ColorStateListCache;
import app.resources.colors.ColorStateListInflater;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorResourcesHelper {
    public static ColorStateList getColorStateList(Context context, int id) {
        final Resources resources = context.getResources();
        final Resources.Theme theme = context.getTheme();
        ColorStateListCache.Key key = new ColorStateListCache.Key(resources, theme);

        ColorStateList csl = null;
        ColorStateList cached = null;
        synchronized (ColorStateListCache.LOCK) {
            SparseArray<ColorStateListCache.Entry> entries = ColorStateListCache.CACHE.get(key);
            if (entries != null && entries.size() > 0) {
                ColorStateListCache.Entry entry = entries.get(id);
                if (entry != null) {
                    // An entry cached before a configuration change, such as a rotation or locale
                    // switch, is removed so it is rebuilt.
                    if (entry.configuration.equals(resources.getConfiguration())) {
                        cached = entry.value;
                    } else {
                        // Stale entry for an older configuration
                        entries.remove(id);
                    }
                }
            }
        }

        if (cached != null) {
            return cached;
        }

        // Reuses one TypedValue stored in the cache class instead of allocating one on every call.
        TypedValue value = ColorStateListCache.TYPED_VALUES.get();
        if (value == null) {
            value = new TypedValue();
            ColorStateListCache.TYPED_VALUES.set(value);
        }
        // Passing true resolves references, so the type checked below is that of the final value.
        resources.getValue(id, value, true);

        boolean isColorInt = value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
        // The color int types have no XML to inflate and fall through to the framework lookup.
        if (isColorInt) {
            csl = null;
        } else {
            XmlResourceParser parser = resources.getXml(id);
            try {
                csl = ColorStateListInflater.createFromXml(resources, parser, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }

        if (csl != null) {
            synchronized (ColorStateListCache.LOCK) {
                WeakHashMap<ColorStateListCache.Key, SparseArray<ColorStateListCache.Entry>> cache = ColorStateListCache.CACHE;
                // Looks up the entries again under the lock, because another thread may have
                // created or changed them since the first lookup.
                SparseArray<ColorStateListCache.Entry> entries = cache.get(key);
                if (entries == null) {
                    entries = new SparseArray<>();
                    cache.put(key, entries);
                }
                entries.append(id, new ColorStateListCache.Entry(csl, key.resources.getConfiguration()));
            }
            return csl;
        }

        return resources.getColorStateList(id, theme);
    }

    /**
     * Simply delegates to AppCompat and does not use the cache above.
     */
    public static Drawable getDrawable(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
