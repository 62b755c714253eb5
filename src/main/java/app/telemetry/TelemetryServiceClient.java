/*
 * Describes the connection to the telemetry service. It names the remote interface descriptor and
 * the start action, returns the bundle from the settings it was built with, and turns the bound
 * IBinder into a TelemetryStub.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import e2.k_2;

/**
 * TelemetryServiceClient - Handles connections to the telemetry service
 *
 */
public final class TelemetryServiceClient extends com.google.android.gms.common.internal.c_2 {

    private final k_2 settings;

    public TelemetryServiceClient(Context context, Looper looper, e2.b_2 clientSettings, k_2 settings, d2.d_2 callbacks, d2.k_2 listener) {
        super(context, looper, 270, clientSettings, callbacks, listener);
        this.settings = settings;
    }

    @Override
    protected final String D() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String E() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final Bundle z() {
        return settings.b();
    }

    @Override
    protected final boolean H() {
        return true;
    }

    @Override
    public final int h() {
        return 203400000;
    }

    @Override
    protected final IInterface r(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        } else {
            // queryLocalInterface returns a local object only when its descriptor matches this
            // string, the same one D returns; otherwise, or if that object is not a TelemetryStub,
            // a new TelemetryStub wraps the binder. A null binder gives null.
            IInterface iface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            return iface instanceof TelemetryStub ? (TelemetryStub)iface : new TelemetryStub(iBinder);
        }
    }

    @Override
    public final Feature[] u() {
        return n2.d_2.b;
    }
}
