package billing;

import android.os.IInterface;
import android.os.Parcel;

/** Writes binder-interface arguments into a request parcel. */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Writes the object's binder, or a null binder for a null object. */
    public static void writeObjectWrapper(Parcel parcel, IInterface object) {
        // The null binder still fills its slot, so the arguments written after it stay in order.
        parcel.writeStrongBinder(object == null ? null : object.asBinder());
    }
}
