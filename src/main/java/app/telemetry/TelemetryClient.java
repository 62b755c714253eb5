/*
 * Sends TelemetryData to the client telemetry service. The static api pairs the name
 * "ClientTelemetry.API" with a TelemetryClientBuilder and a key, and the constructor registers
 * with that api. Method a wraps each payload in a new TelemetryCall inside a request, hands it to
 * the inherited c method and returns that call's result.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.internal.TelemetryData;

import d2.n_2;

import e2.j_2;
import e2.k_2;

import x2.i_2;

public final class TelemetryClient extends c2.d_2 implements j_2 {

    private static final c2.a_2.g_2 clientKey = new c2.a_2.g_2();
    private static final c2.a_2.a_3 clientBuilder = new TelemetryClientBuilder();
    private static final c2.a_2 api = new c2.a_2("ClientTelemetry.API", clientBuilder, clientKey);
    public static final int version = 0;

    /**
     * Get an instance of the client
     */
    public TelemetryClient(Context context, k_2 settings) {
        super(context, api, settings, c2.d_2.a_2.c);
    }

    /**
     * Post collected telemetry data to the service
     */
    @Override
    public final i_2 a(TelemetryData telemetryData) {
        n_2.a_2 builder = n_2.a();
        builder.d(n2.d_2.a);
        builder.c(false);
        builder.b(new TelemetryCall(telemetryData));
        return c(builder.a());
    }

}
