package androidx.savedstate;

import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;

/**
 * The saved-state registry that {@link StateRegistryController} restores and saves: the state
 * providers by key, the state restored for them, and whether a restore already happened.
 */
public final class StateRegistry {
    /**
     * Keyed by provider key; performSave walks it with iteratorWithAdditions, so the map type must
     * stay SafeIterableMap.
     */
    public final SafeIterableMap<String, SavedStateProvider> components = new SafeIterableMap<>();
    /**
     * Stays null when restore got no bundle, or the bundle held nothing under the registry key.
     */
    public Bundle restoredState;
    public boolean restored;
    /** True between the owner's ON_START and ON_STOP, while components may be recreated. */
    public boolean recreationAllowed;

    /** Supplies the state saved under its key. */
    public interface SavedStateProvider {
        Bundle saveState();
    }
}
