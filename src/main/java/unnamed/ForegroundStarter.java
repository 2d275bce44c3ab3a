/*
 * Static wrappers that put a service into the foreground as a data sync service. Both pass the
 * same notification id and type, so either call updates the notification the other posted.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Вызовы startForeground с типом службы, вынесенные по уровням API. */
public final class ForegroundStarter {

    public static void startForegroundApi35(Service service, Notification notification) {
        service.startForeground(1919942657, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    public static void startForegroundApi34(Service service, Notification notification) {
        service.startForeground(1919942657, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
