/*
 * Declares the five remote calls that DynamiteLoaderProxy implements: a version query and a module
 * load, each with a fallback form, plus a loader version query, all able to throw RemoteException.
 */
package dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import app.objectwrapper.IObjectWrapper;

public interface IDynamiteLoader extends IInterface {
    int queryModuleVersion(IObjectWrapper app, String moduleName, boolean flag) throws RemoteException;

    IObjectWrapper loadModule(IObjectWrapper app, String moduleName, int version) throws RemoteException;

    int queryModuleVersionFallback(IObjectWrapper app, String moduleName, boolean flag) throws RemoteException;

    IObjectWrapper loadModuleFallback(IObjectWrapper app, String moduleName, int version) throws RemoteException;

    int getLoaderVersion() throws RemoteException;
}
