// Stands in for the measurement library's delivery of the app instance id to a waiting receiver.
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

public final class InstanceIdNotifier {

    public void onAppInstanceIdReady(String id, BundleReceiver receiver) {
        Bundle bundle = new Bundle();
        bundle.putString("r", id);
        try {
            receiver.deliverBundle(bundle);
        } catch (RemoteException e) {
            Log.w("FA", "Error returning string value to wrapper", e);
        }
    }
}
