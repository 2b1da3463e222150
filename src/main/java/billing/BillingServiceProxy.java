/*
 * Wraps a remote binder as a client for the interface named by descriptor, sending requests as
 * blocking two-way transactions. A caller gets a request parcel from newRequest or obtainRequest,
 * which writes the interface token, then appends its arguments and passes the parcel with a
 * transaction code to a transact method. Each transact method recycles the request parcel itself.
 * The methods that return a reply parcel give it to the caller, who reads the result and must
 * recycle it.
 */
package billing;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BillingServiceProxy implements IInterface {

    public final String descriptor;

    public final IBinder remote;
    public final int variant;

    /**
     * Defaults the descriptor to the in-app billing service name; the three-argument constructor
     * accepts any descriptor.
     */
    public BillingServiceProxy(IBinder iBinder) {
        this.variant = 2;
        this.remote = iBinder;
        this.descriptor = "com.android.vending.billing.IInAppBillingService";
    }

    @Override
    public IBinder asBinder() {
        switch (this.variant) {
            case 0:
                return this.remote;
            case 1:
                return this.remote;
            default:
                return this.remote;
        }
    }

    public BillingServiceProxy(
            IBinder iBinder, 
            String str, 
            int i
    ) {
        this.variant = i;

        switch (i) {
            case 1:
                this.remote = iBinder;
                this.descriptor = str;
                break;
            default:
                this.remote = iBinder;
                this.descriptor = str;
                break;
        }
    }

    /**
     * The token must come before any argument, since the receiving stub checks it with
     * enforceInterface before reading anything else.
     */
    public Parcel newRequest() {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeInterfaceToken(this.descriptor);
        return parcelObtain;
    }

    /**
     * For calls that return nothing: readException rethrows an error reported by the remote side,
     * and both parcels are recycled whether the call succeeds or fails.
     */
    public void transactNoReply(int i, Parcel parcel) {
        try {
            Parcel parcelObtain = Parcel.obtain();
            try {
                this.remote.transact(i, parcel, parcelObtain, 0);
                parcelObtain.readException();
            } finally {
                parcel.recycle();
                parcelObtain.recycle();
            }
        } catch (Throwable th) {
            // A RemoteException from transact leaves this method undeclared, through
            // rethrowUnchecked.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Returns the reply positioned after its exception header, so the caller can read results
     * directly; on a failure the reply is recycled here and the exception is passed on.
     */
    public Parcel transactForResult(int i, Parcel parcel) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            this.remote.transact(i, parcel, parcelObtain, 0);
            parcelObtain.readException();
            return parcelObtain;
        } catch (RuntimeException | RemoteException e2) {
            parcelObtain.recycle();
            throw e2;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Behaves like transactForResult but declares no checked exception; a RemoteException is
     * rethrown unchanged through rethrowUnchecked.
     */
    public Parcel transactQuietly(int i, Parcel parcel) {
            Parcel parcelObtain = Parcel.obtain();

            try {

                try {
                    this.remote.transact(i, parcel, parcelObtain, 0);
                    parcelObtain.readException();
                    return parcelObtain;
                } catch (RuntimeException e2) {
                    parcelObtain.recycle();
                    throw e2;
                } finally {
                    parcel.recycle();
                }
            } catch (Throwable th) {
                throw rethrowUnchecked(th);
            }
    }

    public Parcel transactChecked(int i, Parcel parcel) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();

        try {
            this.remote.transact(i, parcel, parcelObtain, 0);
            parcelObtain.readException();

            return parcelObtain;
        } catch (RuntimeException e2) {
            parcelObtain.recycle();
            throw e2;
        } finally {
            parcel.recycle();
        }
    }

    public Parcel obtainRequest() {
            switch (this.variant) {
                case 0:
                    Parcel parcelObtainIEvents = Parcel.obtain();
                    parcelObtainIEvents.writeInterfaceToken(this.descriptor);
                    return parcelObtainIEvents;
                default:
                    Parcel parcelObtain = Parcel.obtain();
                    parcelObtain.writeInterfaceToken(this.descriptor);
                    return parcelObtain;
            }
    }

    // Throws any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // Generic types are erased, so this cast does nothing at run time and the original
        // throwable propagates unchanged; the RuntimeException return type only lets callers write
        // throw in front of the call.
        throw (T) th;
    }

}
