/*
 * Client side of a Binder interface that queries and loads named modules. Each method writes its
 * arguments into a request parcel and sends it under a fixed transaction code through
 * transactChecked, inherited from BillingServiceProxy. It then reads one value from the reply and
 * recycles the reply. The methods share no state beyond what the base class holds.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.objectwrapper.IObjectWrapper;

import billing.BillingServiceProxy;
import billing.ParcelWriter;

public final class DynamiteLoaderProxy extends BillingServiceProxy implements IDynamiteLoader {
    public DynamiteLoaderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoader", 0);
    }

    @Override
    public final int queryModuleVersion(IObjectWrapper app, String moduleName, boolean flag) throws RemoteException {
        // Arguments are written in the order the remote side reads them: wrapper, module name,
        // then the flag as int 1 or 0. Reordering these writes would misread every argument.
        Parcel request = obtainRequest();
        ParcelWriter.writeObjectWrapper(request, app);
        request.writeString(moduleName);
        request.writeInt(flag ? 1 : 0);
        // Code 5 selects this call on the remote side; the fallback form below sends the same
        // arguments under code 3.
        Parcel reply = transactChecked(5, request);
        int moduleVersion = reply.readInt();
        reply.recycle();
        return moduleVersion;
    }

    @Override
    public final IObjectWrapper loadModule(IObjectWrapper app, String moduleName, int version) throws RemoteException {
        Parcel request = obtainRequest();
        ParcelWriter.writeObjectWrapper(request, app);
        request.writeString(moduleName);
        request.writeInt(version);
        Parcel reply = transactChecked(2, request);
        // The reply carries a binder rather than a plain value, and it must be read and wrapped
        // before the reply parcel is recycled.
        IObjectWrapper module = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return module;
    }

    @Override
    public final int queryModuleVersionFallback(IObjectWrapper app, String moduleName, boolean flag) throws RemoteException {
        Parcel request = obtainRequest();
        ParcelWriter.writeObjectWrapper(request, app);
        request.writeString(moduleName);
        request.writeInt(flag ? 1 : 0);
        Parcel reply = transactChecked(3, request);
        int moduleVersion = reply.readInt();
        reply.recycle();
        return moduleVersion;
    }

    @Override
    public final IObjectWrapper loadModuleFallback(IObjectWrapper app, String moduleName, int version) throws RemoteException {
        Parcel request = obtainRequest();
        ParcelWriter.writeObjectWrapper(request, app);
        request.writeString(moduleName);
        request.writeInt(version);
        Parcel reply = transactChecked(4, request);
        IObjectWrapper module = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return module;
    }

    @Override
    public final int getLoaderVersion() throws RemoteException {
        // No arguments are written here, so the request is sent as obtained, under code 6.
        Parcel reply = transactChecked(6, obtainRequest());
        int loaderVersion = reply.readInt();
        reply.recycle();
        return loaderVersion;
    }
}
