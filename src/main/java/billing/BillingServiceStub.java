/*
 * Acts as a server-side binder registered under a descriptor: codes in the user range get their
 * interface token checked and go to onCustomTransact. Here that method returns false for every
 * code, so such calls report as unhandled.
 */
package billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BillingServiceStub extends Binder implements IInterface {
    /**
     * Registers this object as the local interface for the descriptor, so an in-process
     * queryLocalInterface with the same name returns it.
     */
    public BillingServiceStub(String str) {
        attachInterface(this, str);
    }

    @Override
    public boolean onTransact(
            int code, 
            Parcel data, 
            Parcel reply, 
            int flags
    ) throws RemoteException {

        boolean processed = false;

        // Codes above the user range go to Binder itself
        if (code > 16777215) {
            processed = super.onTransact(code, data, reply, flags);
        } else {
             // Throws a SecurityException when the caller's token differs from this stub's
             // descriptor, so a mismatched call never reaches onCustomTransact.
             data.enforceInterface(getInterfaceDescriptor());
        }

        if (!processed) {
            processed = onCustomTransact(code, data, reply, flags);
        }
        return processed;
    }

    public boolean onCustomTransact(
            int i,
            Parcel parcel,
            Parcel parcel2,
            int i2
    ) {
        switch (i) {
            default:
                return false;
        }
    }

    @Override 
    public IBinder asBinder() {
        switch (0) {
            default:
                return this;
        }
    }

}
