package app.ui.splash;

import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * MediatorLiveData whose values reach an observer at most once. Each observer is wrapped in a
 * DelegatingObserver that shares the delivered flag.
 */
public class SingleEventLiveData<T> extends MediatorLiveData<T> {

    public final AtomicBoolean delivered = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w("SingleMediatorLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new DelegatingObserver(this, observer));
    }

    @Override
    public void setValue(T value) {
        // Raised before super.setValue so the wrappers it dispatches see true; if LiveData
        // re-dispatches the value when an observer becomes active again, the flag is already false
        // and the value is skipped.
        delivered.set(true);
        super.setValue(value);
    }
}
