/*
 * Binder interface keyed by the descriptor string that both Stub and Proxy use. asInterface turns
 * an IBinder into an IObjectWrapper: it returns the local object when the binder already holds
 * one, and otherwise wraps the binder in a Proxy.
 */
package app.objectwrapper;

import android.os.IBinder;
import android.os.IInterface;

import billing.BillingServiceProxy;
import billing.BillingServiceStub;

public interface IObjectWrapper extends IInterface
{
    class Stub extends BillingServiceStub implements IObjectWrapper
    {
        public Stub()
        {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder binder)
        {
            // A null binder yields null rather than a proxy.
            if (binder == null)
                return null;

            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return iInterface instanceof IObjectWrapper ? (IObjectWrapper) iInterface : new Proxy(binder);
        }

        public static final class Proxy extends BillingServiceProxy implements IObjectWrapper
        {
            public Proxy(IBinder binder)
            {
                super(binder, "com.google.android.gms.dynamic.IObjectWrapper", 0);
            }
        }
    }
}
