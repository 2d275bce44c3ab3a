/*
 * Binder interface through which the remote side delivers a list of results; each call can fail
 * with RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ListCallback extends IInterface {
   void onResult(List items) throws RemoteException;
}
