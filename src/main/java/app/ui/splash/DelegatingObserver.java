/*
 * Callback object used in three unrelated roles, chosen by the constructor. One is a LiveData
 * observer for SingleEventLiveData, one clears a Scope's transaction when it is the given tracer,
 * and one sets a transaction only when none is present. Each callback casts target and delegate to
 * the types of its own constructor, so calling it on an instance built by another constructor
 * throws ClassCastException.
 */
package app.ui.splash;

import androidx.lifecycle.Observer;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.SentryTracer;
import io.sentry.android.core.ActivityLifecycleIntegration;

public final class DelegatingObserver implements Observer, Scope.IWithTransaction, ScopeCallback {

    public final Object target;
    public final Object delegate;

    public DelegatingObserver(SingleEventLiveData target, Observer delegate) {
        this.target = target;
        this.delegate = delegate;
    }

    @Override
    public void onChanged(Object object) {
        SingleEventLiveData target = (SingleEventLiveData) this.target;
        Observer delegate = (Observer) this.delegate;

        // compareAndSet makes delivery one-shot: after setValue raises the flag, the first wrapper
        // to run resets it and forwards the value, and any other wrapper, or a later re-dispatch
        // of the same value, sees false and drops it.
        if (target.delivered.compareAndSet(true, false))
            delegate.onChanged(object);
    }

    public DelegatingObserver(SentryTracer target, Scope delegate) {
        this.target = target;
        this.delegate = delegate;
    }

    @Override
    public void accept(ITransaction transaction) {
        if (transaction == target) ((Scope) delegate).clearTransaction();
    }

    public DelegatingObserver(ActivityLifecycleIntegration target, ITransaction delegate) {
        this.target = target;
        this.delegate = delegate;
    }

    @Override
    public void run(IScope scope) {
        scope.withTransaction(current -> { if (current == null) scope.setTransaction((ITransaction) delegate); });
    }
}
