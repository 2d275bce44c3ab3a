/*
 * Binder client proxy for a bundle-receiver interface: deliverBundle writes the given Bundle into
 * a parcel from the base class and sends it through the wrapped IBinder as transaction code 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BundleReceiverProxy extends ParcelProxyBase implements BundleReceiver {
    public BundleReceiverProxy(IBinder proxy) {
        super(
            proxy,
            "com.google.android.gms.measurement.api.internal.IBundleReceiver",
            (byte) 4
        );
    }

    @Override
    public final void deliverBundle(Bundle bundle) throws RemoteException {
        Parcel parcel = this.obtainParcel();
        ParcelUtils.writeBundle(parcel, bundle);
        this.transactAndRecycle(parcel, 1);
    }
}
