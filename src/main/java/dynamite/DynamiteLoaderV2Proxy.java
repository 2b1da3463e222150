/*
 * Client side of the second Binder loader interface. Both methods send a wrapper, module name,
 * version and a second wrapper, then turn the binder in the reply into an IObjectWrapper. They
 * differ only in transaction code: 3 for loadModuleV2 and 2 for the fallback.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.objectwrapper.IObjectWrapper;

import billing.BillingServiceProxy;
import billing.ParcelWriter;

public final class DynamiteLoaderV2Proxy extends BillingServiceProxy implements IDynamiteLoaderV2 {
    public DynamiteLoaderV2Proxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2", 0);
    }

    @Override
    public final IObjectWrapper loadModuleV2(IObjectWrapper app, String moduleName, int version, IObjectWrapper app2) throws RemoteException {
        Parcel request = obtainRequest();
        ParcelWriter.writeObjectWrapper(request, app);
        request.writeString(moduleName);
        request.writeInt(version);
        // The second wrapper is written last, after the version, to match the order in which the
        // remote side reads it.
        ParcelWriter.writeObjectWrapper(request, app2);
        Parcel reply = transactChecked(3, request);
        IObjectWrapper module = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return module;
    }

    @Override
    public final IObjectWrapper loadModuleV2Fallback(IObjectWrapper app, String moduleName, int version, IObjectWrapper app2) throws RemoteException {
        Parcel request = obtainRequest();
        ParcelWriter.writeObjectWrapper(request, app);
        request.writeString(moduleName);
        request.writeInt(version);
        ParcelWriter.writeObjectWrapper(request, app2);
        // Code 2 here differs from loadModuleV2's code 3; swapping them would invoke the other
        // remote method.
        Parcel reply = transactChecked(2, request);
        IObjectWrapper module = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return module;
    }
}
