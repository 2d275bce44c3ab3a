/*
 * Binder interface with a single remote call that passes a zt1 value and may fail with
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface EventCallback extends IInterface {
    void dispatch(zt1 event) throws RemoteException;
}
