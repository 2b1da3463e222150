package app.ui.splash;

import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.lifecycle.l_2;
import androidx.lifecycle.p_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Live data that delivers each value once, even across re-observation.
 */
public class SingleEventLiveData<T> extends p_2<T> {

    public final AtomicBoolean delivered = new AtomicBoolean(false);

    @Override
    public void f(l_2 owner, Observer<? super T> observer) {
        // All observers share one delivery flag, so only the first wrapper to run receives each
        // value.
        if (e()) {
            Log.w("SingleMediatorLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        super.f(owner, new DelegatingObserver(this, observer));
    }

    @Override
    public void k(T value) {
        // Set before handing off, so the wrapper sees the pending flag when notified.
        delivered.set(true);
        super.k(value);
    }
}
