package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.Map;

import collection.LinkedMap;

/**
 * Controls a {@link a_2} owned by a {@link c_2}.
 */

public final class b_2 {

    public final SavedStateRegistryOwner a;
    public final a_2 b;

    public b_2(SavedStateRegistryOwner owner) {
        a = owner;
        b = new a_2();
    }

    /**
     * Call this method to initialize {@link a_2} and apply a restored state.
     *
     * @param savedState A state restored after process destruction. {@code null} if there is
     *                   no previously saved state.
     */
    public void a(Bundle savedState) {
        // The owner's lifecycle must still be INITIALIZED; registering the Recreator later would
        // miss earlier events, so this throws instead.
        Lifecycle lifecycle = a.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's "
                    + "initialization stage");
        }
        lifecycle.addObserver(new Recreator(a));
        a_2 registry = b;
        // Restoring twice is rejected, so a second call throws even with a null bundle.
        if (registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // With a null bundle the registry keeps no restored state and providers start empty.
        if (savedState != null) {
            registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.addObserver(new SavedStateRestoreObserver(registry));
        // Set only after the observer is added, so a throw above leaves the registry unrestored.
        registry.c = true;
    }

    /**
     * Pushes the restored state and the state of every registered provider into
     * {@code outBundle}.
     *
     * @param outBundle Bundle in which to place a saved state
     */
    public void b(Bundle outBundle) {
        a_2 registry = b;
        Bundle components = new Bundle();
        // Restored entries go in first so a live provider with the same key overwrites its stale
        // copy.
        Bundle restored = registry.b;
        if (restored != null) {
            components.putAll(restored);
        }
        LinkedMap.EntryIterator iterator = registry.a.entryIterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((a_2.b_2) entry.getValue()).a());
        }
        // Uses the same key that restore reads, so a round trip finds its own bundle.
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
