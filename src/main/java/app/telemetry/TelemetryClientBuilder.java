/*
 * Creates the TelemetryServiceClient for the telemetry api: the untyped options argument is cast
 * to e2.k_2, which throws if another type is passed, and is forwarded with the other arguments.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import d2.k_2;

/**
 * TelemetryClientBuilder - Builder for TelemetryServiceClient
 *
 */

final class TelemetryClientBuilder extends c2.a_2.a_3 {

    /**
     * Get a new TelemetryServiceClient
     */
    @Override
    public final c2.a_2.f_2 b(Context context, Looper l, e2.b_2 clientSettings,
                                 Object o, d2.d_2 callbacks, k_2 listener) {
        e2.k_2 options = (e2.k_2) o;
        return new TelemetryServiceClient(context, l, clientSettings,
                options, callbacks, listener);
    }
}
