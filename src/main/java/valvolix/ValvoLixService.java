/*
 * Defines a one-method Binder interface and its client side. asInterface turns an IBinder into a
 * ValvoLixService, returning the local object when caller and service share a process and
 * otherwise a Proxy that writes each call into a Parcel and sends it as transaction code 1.
 */
package valvolix;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.CompositeShape;
import ipc.PathPoint;
import ipc.RemoteProxy;

/**
 * Binder interface for requesting age signals for a package; results come back asynchronously
 * through an ValvoLixCallback.
 */
public interface ValvoLixService extends IInterface {

    public static abstract class Stub extends PathPoint implements ValvoLixService {
        
        protected Stub() {
            super (null);
        }
        public static ValvoLixService asInterface (IBinder binder) {
            if (binder == null) return null;
            
            // The lookup is keyed by DESCRIPTOR; a null or non-matching local interface means the
            // binder is remote.
            IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iinterface != null && iinterface instanceof ValvoLixService) {
                return (ValvoLixService) iinterface;
            } else {
                return new Proxy(binder);
            }
        }
        
        public static class Proxy extends RemoteProxy implements ValvoLixService {
            Proxy(IBinder binder) {
                super(binder, DESCRIPTOR);
            }
            
            @Override
            public void requestValvoLix(String packageName, Bundle bundle, ValvoLixCallback callback) throws RemoteException {
                // Writes the package name, the nullable bundle and the callback binder in that
                // order, which the receiving side must read in the same order; a null callback is
                // sent as a null binder.
                Parcel parcel = obtainParcel();
                parcel.writeString(packageName);
                CompositeShape.writeNullable(parcel, bundle);
                parcel.writeStrongBinder(callback == null ? null : callback.asBinder());
                transact(1, parcel);
            }
        }
    }

    static final String DESCRIPTOR = "com.google.android.play.valvolix.protocol.IValvoLixService";
    
    public abstract void requestValvoLix(String packageName, Bundle bundle, ValvoLixCallback callback) throws RemoteException;
}
