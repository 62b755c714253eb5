/*
 * STAND-IN (stubs/): the Play age-signals service (an app-store service, descriptor
 * com.google.android.play.valvolix.protocol.IValvoLixService) that sync.SyncInitializer binds to.
 * It answers every request with "not verified"; only a test's own call to setVerified(true) makes
 * it answer a verified user of 18 or older. install() makes bindService for the app's intent
 * reach it under Robolectric.
 */
package stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.Shadows;

import ipc.CompositeShape;
import sync.SyncInitializer;
import valvolix.ValvoLixCallback;
import valvolix.ValvoLixService;

public class AgeSignalsStandIn extends ValvoLixService.Stub {
    static final String CALLBACK_DESCRIPTOR = "com.google.android.play.valvolix.protocol.IValvoLixServiceCallback";
    static final int USER_STATUS_UNKNOWN = 4;
    private static boolean verified = false;

    /** For tests only. */
    public static void setVerified(boolean value) {
        verified = value;
    }

    public static AgeSignalsStandIn install(Application app) {
        AgeSignalsStandIn service = new AgeSignalsStandIn();
        Intent intent = new Intent(SyncInitializer.ACTION);
        intent.setPackage(SyncInitializer.PLAY_PACKAGE);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(SyncInitializer.PLAY_PACKAGE, AgeSignalsStandIn.class.getName()), service);
        return service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String packageName = data.readString();
        Bundle request = CompositeShape.readNullable(data, Bundle.CREATOR);
        IBinder callback = data.readStrongBinder();
        IInterface local = callback.queryLocalInterface(CALLBACK_DESCRIPTOR);
        requestValvoLix(packageName, request, (ValvoLixCallback) local);
        return true;
    }

    @Override
    public void requestValvoLix(String packageName, Bundle bundle, ValvoLixCallback callback) throws RemoteException {
        Bundle answer = new Bundle();
        answer.putInt(SyncInitializer.KEY_USER_STATUS, verified ? SyncInitializer.USER_STATUS_VERIFIED : USER_STATUS_UNKNOWN);
        answer.putInt(SyncInitializer.KEY_AGE_LOWER, verified ? 18 : 0);
        // Delivered as transaction 1 of the callback interface: the answer bundle only.
        Parcel parcel = Parcel.obtain();
        CompositeShape.writeNullable(parcel, answer);
        try {
            callback.asBinder().transact(1, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
