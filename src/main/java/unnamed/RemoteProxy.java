/*
 * Client-side binder proxy. transactAndRead sends a filled request parcel under the given code and
 * returns the reply, unless readException throws one that the remote side wrote into it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteProxy implements ServiceInterface, IInterface {
    public final IBinder binder;

    public RemoteProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Parcel transactAndRead(Parcel parcel, int i) throws RemoteException {
        IBinder remote = this.binder;
        Parcel obtain = Parcel.obtain();
        try {
            remote.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            // The request parcel is recycled on every exit, so callers must not reuse it. A
            // returned reply is the caller's to recycle.
            parcel.recycle();
        }
    }
}
