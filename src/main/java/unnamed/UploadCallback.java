/*
 * Binder interface with one completion notification that may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface UploadCallback extends IInterface {
    void notifyCompletion() throws RemoteException;
}
