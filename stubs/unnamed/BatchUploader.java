// Stands in for the measurement service interface that the upload tasks call.
package unnamed;

import android.os.RemoteException;

public interface BatchUploader {
    String getAppInstanceId(AppInfo app) throws RemoteException;

    void uploadBatch(AppInfo app, TrackTimestamps batch) throws RemoteException;
}
