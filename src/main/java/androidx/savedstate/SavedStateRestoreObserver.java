package androidx.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Added when a registry is restored: it allows recreation of components while the owner is
 * started and disallows it once the owner stops.
 */
final class SavedStateRestoreObserver implements LifecycleEventObserver {
    private final StateRegistry registry;

    SavedStateRestoreObserver(StateRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_START and ON_STOP change the flag; every other event leaves it, so after ON_STOP
        // it stays false until the next ON_START.
        if (event == Lifecycle.Event.ON_START) {
            registry.recreationAllowed = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.recreationAllowed = false;
        }
    }
}
