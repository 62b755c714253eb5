package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Local side of a binder interface: registers itself under its descriptor so that a caller in the
 * same process gets this object back from queryLocalInterface.
 */
public class PathPoint extends Binder implements IInterface {

    protected PathPoint(String descriptor) {
        // From here on, queryLocalInterface with this descriptor returns this object rather than
        // null.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
