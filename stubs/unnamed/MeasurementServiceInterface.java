// Stands in for the measurement SDK's service interface as the event-listener registration calls it.
package unnamed;

import android.os.RemoteException;

public interface MeasurementServiceInterface {
    void registerOnMeasurementEventListener(ListenerWrapper listener) throws RemoteException;
}
