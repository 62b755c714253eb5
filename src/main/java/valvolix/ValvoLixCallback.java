/*
 * Receives the outcome of an asynchronous request over Binder: the stub decodes incoming
 * transactions and dispatches each to onSuccess or onError, which the implementing subclass
 * supplies.
 */
package valvolix;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;

import ipc.CompositeShape;
import ipc.PathPoint;

public interface ValvoLixCallback extends IInterface {

    public static abstract class Stub extends PathPoint implements ValvoLixCallback {

        public Stub() {
            super ("com.google.android.play.valvolix.protocol.IValvoLixServiceCallback");
        }
        
        @Override
        protected boolean onTransact(int i, Parcel source, Parcel parcel, int j) {
            // Code 1 reads a nullable Bundle and calls onSuccess; code 3 breaks out of the switch
            // to the error path below; any other code returns false to signal that it was not
            // handled.
            switch (i) {
                default:
                	return false;
                case 1:
                    Bundle bundle = CompositeShape.readNullable(source, Bundle.CREATOR);
                    CompositeShape.enforceNoDataAvail(source);
                    onSuccess(bundle);
                	return true;
                case 3:
                	break;
            }
            
            Bundle bundle1 = CompositeShape.readNullable(source, android.os.Bundle.CREATOR);
            CompositeShape.enforceNoDataAvail(source);
            onError(bundle1);
            return true;
        }
    }
    
    public abstract void onSuccess (Bundle bundle);
    public abstract void onError (Bundle bundle);
}
