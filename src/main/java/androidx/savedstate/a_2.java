package androidx.savedstate;

import android.os.Bundle;

import collection.LinkedMap;

/**
 * The saved-state registry that {@link b_2} restores and saves: the state providers by key, the
 * state restored for them, and whether a restore already happened.
 */
public final class a_2 {
    public final LinkedMap<String, b_2> a = new LinkedMap<>();
    public Bundle b;
    public boolean c;
    /** True between the owner's ON_START and ON_STOP, while components may be recreated. */
    public boolean recreationAllowed;

    /** Supplies the state saved under its key. */
    public interface b_2 {
        Bundle a();
    }
}
