package app.telemetry;

import com.google.android.gms.common.internal.TelemetryData;

import d2.l_2;

import x2.j_2;

/**
 * TelemetryCall - Remote call that passes telemetry data to the telemetry service
 *
 */
public final class TelemetryCall implements l_2 {

    public final TelemetryData telemetryData;

    public TelemetryCall(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    @Override
    public final void accept(Object client, Object callback) {
        // The framework passes the connected service client and a task source as untyped objects,
        // so both casts must match the registered API.
        TelemetryServiceClient telClient = (TelemetryServiceClient)client;
        j_2 taskSource = (j_2) callback;
        int version = TelemetryClient.version;

        // Send the data to the TelemetryService binder

        ((TelemetryStub)telClient.C()).send(telemetryData);

        // Completes the task with null once send returns; a send that throws leaves the task
        // unresolved here.
        taskSource.c(null);
    }

}
