/*
 * Binder proxy that writes the result list into a parcel from obtainRequest with writeTypedList
 * and passes that parcel to transactOnly; the shown code reads no reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class ListServiceProxy
extends ParcelProxyBase implements ListResultListener {
  public ListServiceProxy(IBinder iBinder, String descriptor, byte type) {
    super(iBinder, descriptor, type);
  }

  @Override
  public final void onResult(List list) throws RemoteException {
    Parcel parcel = this.obtainRequest();
    parcel.writeTypedList(list);
    this.transactOnly(parcel);
  }
}
