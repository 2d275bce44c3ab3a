// Stands in for the measurement SDK's bound service as its host's tasks call it.
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public interface MeasurementService {
    void setMeasurementEnabled(boolean enabled, long timestamp) throws RemoteException;

    void logHealthData(int level, String message, ErrorData first, ErrorData second, ErrorData third) throws RemoteException;

    void registerOnMeasurementEventListener(EventListener listener) throws RemoteException;

    void setConditionalUserProperty(Bundle property, long timestamp) throws RemoteException;

    void retrieveAndUploadBatches(UploadCallback callback) throws RemoteException;
}
