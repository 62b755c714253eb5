package ipc;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers for binder calls: nullable parcelables are written behind an int marker (0 null,
 * 1 present).
 */
public class CompositeShape {

    /** Reads a parcelable written by writeNullable, or null. */
    public static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
        // The marker is read before the creator runs, matching the order writeNullable wrote them.
        // Any nonzero marker counts as present.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    /** Fails when the parcel holds more data than the call read. */
    public static void enforceNoDataAvail(Parcel parcel) {
        // dataAvail is what lies between the read position and the end of the data, so call this
        // after the last read.
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    /** Writes a nullable parcelable. */
    public static void writeNullable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Flags 0 is a plain write.
            value.writeToParcel(parcel, 0);
        }
    }
}
