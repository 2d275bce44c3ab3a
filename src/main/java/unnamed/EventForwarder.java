/*
 * Passes measurement events on to a remote listener callback. A RemoteException from the listener
 * is caught and logged as a warning through the service's settings logger, so it never reaches the
 * caller; when the service has no settings object the failure is dropped silently.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

/** Вызов слушателя событий: залогировать ошибку и продолжить. */
public final class EventForwarder implements MeasurementEventListener {
    public final RemoteCallback listener;
    public final AppMeasurementDynamiteService service;

    public EventForwarder(AppMeasurementDynamiteService service, RemoteCallback listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void onEvent(long timestamp, Bundle params, String origin, String name) {
        try {
            listener.sendEvent(timestamp, params, origin, name);
        } catch (RemoteException remoteException) {
            AppSettings settings = service.b;
            if (settings != null) {
                LogHelper logHelper = settings.logHelper;
                // The log helper must be initialized before its warnLogger is used.
                AppSettings.ensureInitialized(logHelper);
                logHelper.warnLogger.log(remoteException, "Event listener threw exception");
            }
        }
    }
}
