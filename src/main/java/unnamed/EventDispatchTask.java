/*
 * Delivers one pending payload to the recorder's measurement service: a user property, an event or
 * a conditional user property, chosen by kind. After sending, the recorder finishes the dispatch.
 * If the service is null at run time, the data is logged as discarded and finishDispatch is not
 * called.
 */
package unnamed;

import java.util.Objects;

public final class EventDispatchTask implements Runnable {
    public final AppInfo data;
    public final EventRecorder client;
    public final ParcelBase payload;
    public final byte kind;              // 0 user property, 1 event, 2 conditional user property
    public final boolean skipPayload;    // true -> the service gets null instead of the payload

    public EventDispatchTask(EventRecorder recorder, AppInfo info, boolean skip, ParcelBase parcel, byte kind) {
        this.kind = kind; data = info; skipPayload = skip; payload = parcel; client = recorder;
    }

    public EventDispatchTask(EventRecorder recorder, AppInfo info, boolean skip, SyncEntry entry) {
        // This constructor fixes kind at 2, which run handles in its default branch with a
        // SyncEntry cast.
        this.kind = 2; data = info; skipPayload = skip; payload = entry; client = Objects.requireNonNull(recorder);
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1 falls to the default branch, so its payload must be a
        // SyncEntry or the cast fails.
        switch (kind) {
            case 0 -> {
                MeasurementServiceInterface serviceInterface = client.service;
                // The service is read once into a local, so the null check and the send use the
                // same reference.
                if (serviceInterface == null) { LogHelper logHelper = ((AppSettings) client.settings).logHelper; AppSettings.requireInitialized(logHelper); logHelper.errorLogger.log("Discarding data. Failed to set user property"); return; }
                client.sendToService(serviceInterface, skipPayload ? null : (EventParcel) payload, data);
                client.finishDispatch();
            }
            case 1 -> {
                MeasurementServiceInterface serviceInterface = client.service;
                if (serviceInterface == null) { LogHelper logHelper = ((AppSettings) client.settings).logHelper; AppSettings.requireInitialized(logHelper); logHelper.errorLogger.log("Discarding data. Failed to send event to service"); return; }
                client.sendToService(serviceInterface, skipPayload ? null : (OriginParams) payload, data);
                client.finishDispatch();
            }
            default -> {
                MeasurementServiceInterface serviceInterface = client.service;
                if (serviceInterface == null) { LogHelper logHelper = ((AppSettings) client.settings).logHelper; AppSettings.requireInitialized(logHelper); logHelper.errorLogger.log("Discarding data. Failed to send conditional user property to service"); return; }
                client.sendToService(serviceInterface, skipPayload ? null : (SyncEntry) payload, data);
                client.finishDispatch();
            }
        }
    }
}
