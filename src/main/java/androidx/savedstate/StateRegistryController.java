package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.Map;

import androidx.arch.core.internal.SafeIterableMap;

/**
 * Controls a {@link StateRegistry} owned by a {@link SavedStateRegistryOwner}.
 */

public final class StateRegistryController {

    public final SavedStateRegistryOwner owner;
    public final StateRegistry registry;

    public StateRegistryController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        // Each controller builds its own registry, so one controller restores and saves exactly
        // one registry.
        registry = new StateRegistry();
    }

    /**
     * Call this method to initialize {@link StateRegistry} and apply a restored state.
     *
     * @param savedState A state restored after process destruction. {@code null} if there is
     *                   no previously saved state.
     */
    public void performRestore(Bundle savedState) {
        // The owner's lifecycle must still be INITIALIZED; registering the Recreator later would
        // miss earlier events, so this throws instead.
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's "
                    + "initialization stage");
        }
        lifecycle.addObserver(new Recreator(owner));
        // Restoring twice is rejected, so a second call throws even with a null bundle.
        if (registry.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // With a null bundle the registry keeps no restored state and providers start empty.
        if (savedState != null) {
            // getBundle returns null when the key is missing, so restoredState can stay null even
            // with a non-null savedState.
            registry.restoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        // Added while the lifecycle is still INITIALIZED, so the observer sees the first ON_START
        // and allows recreation from then on.
        lifecycle.addObserver(new SavedStateRestoreObserver(registry));
        // Set only after the observer is added, so a throw above leaves the registry unrestored.
        registry.restored = true;
    }

    /**
     * Pushes the restored state and the state of every registered provider into
     * {@code outBundle}.
     *
     * @param outBundle Bundle in which to place a saved state
     */
    public void performSave(Bundle outBundle) {
        // A fresh bundle on every save; restoredState is only read, so repeated saves start from
        // the same restored entries.
        Bundle components = new Bundle();
        // Restored entries go in first so a live provider with the same key overwrites its stale
        // copy.
        Bundle restored = registry.restoredState;
        if (restored != null) {
            components.putAll(restored);
        }
        // An iterator with additions also visits providers registered while the save is running,
        // so they are saved too.
        SafeIterableMap.IteratorWithAdditions iterator = registry.components.iteratorWithAdditions();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // saveState runs on every save; a null return is stored as a null bundle under that
            // key.
            components.putBundle((String) entry.getKey(), ((StateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        // Uses the same key that restore reads, so a round trip finds its own bundle.
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
