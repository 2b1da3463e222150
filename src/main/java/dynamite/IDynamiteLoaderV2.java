/*
 * Declares the two module-loading calls that DynamiteLoaderV2Proxy implements; both take two
 * wrappers and return one.
 */
package dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import app.objectwrapper.IObjectWrapper;

public interface IDynamiteLoaderV2 extends IInterface {
    IObjectWrapper loadModuleV2(IObjectWrapper app, String moduleName, int version, IObjectWrapper app2) throws RemoteException;

    IObjectWrapper loadModuleV2Fallback(IObjectWrapper app, String moduleName, int version, IObjectWrapper app2) throws RemoteException;
}
