// Stands in for the measurement library's bundle receiver interface, through which results go back to the caller.
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public interface BundleReceiver {
    void deliverBundle(Bundle bundle) throws RemoteException;
}
