/*
 * Binder proxy whose notifyCompletion sends one parcel from obtainParcel through transact, letting
 * any RemoteException reach the caller.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public final class RemoteServiceBinder extends ParcelProxyBase implements CompletionNotifier {
    @Override
    public final void notifyCompletion() throws RemoteException {
        transact(obtainParcel());
    }

    public RemoteServiceBinder(IBinder binder, String interfaceToken, byte param) {
        super(binder, interfaceToken, param);
    }
}
