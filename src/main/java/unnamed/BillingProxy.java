/*
 * Client-side binder stub. Each method writes its arguments into a data parcel in a fixed order,
 * sends the parcel to the remote object under a fixed transaction code, and reads either an int or
 * a Bundle from the reply before recycling the reply. Getting the parcel and making the
 * synchronous round trip are left to the inherited obtainData and transactForReply helpers.
 * registerCallback is the exception: it calls the remote binder directly as a one-way call. The
 * write order and the codes are the contract with the remote side, so reordering, adding or
 * dropping a write changes what the remote reads.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class BillingProxy extends BinderProxyBase implements ScriptInterface {
    /**
     * The reply carries a bare int rather than a Bundle. It is read before the reply is recycled,
     * because a recycled parcel may be reused.
     */
    public final int checkSupport(String str, String str2, int i) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        Parcel reply = transactForReply(data, 1);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    /**
     * The leading int is fixed at 9 rather than taken from the caller. A null bundle throws
     * NullPointerException at writeToParcel, before anything is sent.
     */
    public final Bundle fetchBundleWithArgs(String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(9);
        data.writeString(str);
        data.writeString(str2);
        int i = ParcelUtils.marker;
        // The 1 written before the Bundle marks it as present, and the remote reads this flag
        // before the Bundle's contents.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = transactForReply(data, 902);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle2 = (Bundle) ParcelUtils.readParcelable(reply);
        reply.recycle();
        return bundle2;
    }

    /**
     * Sends two Bundles back to back, each with its own presence flag, so the remote reads them in
     * argument order.
     */
    public final Bundle fetchBundlePair(int i, String str, String str2, Bundle bundle, Bundle bundle2) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        int i2 = ParcelUtils.marker;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeInt(1);
        bundle2.writeToParcel(data, 0);
        Parcel reply = transactForReply(data, 901);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle3 = (Bundle) ParcelUtils.readParcelable(reply);
        reply.recycle();
        return bundle3;
    }

    /**
     * Writes the caller's three strings and then a fourth string slot that is always null, before
     * the flagged Bundle.
     */
    public final Bundle fetchBundleWithExtras(int i, String str, String str2, String str3, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        data.writeString(null);
        int i2 = ParcelUtils.marker;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = transactForReply(data, 8);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle2 = (Bundle) ParcelUtils.readParcelable(reply);
        reply.recycle();
        return bundle2;
    }

    /**
     * Same layout as fetchBundleWithExtras without the Bundle: the leading int is fixed at 3, then
     * three strings and an always-null fourth string.
     */
    public final Bundle fetchBundleByThree(String str, String str2, String str3) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(3);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        data.writeString(null);
        Parcel reply = transactForReply(data, 3);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle = (Bundle) ParcelUtils.readParcelable(reply);
        reply.recycle();
        return bundle;
    }

    /**
     * The middle string is the constant "inapp", so the caller supplies only the first and third
     * strings.
     */
    public final Bundle fetchInAppBundle(String str, String str2) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(3);
        data.writeString(str);
        data.writeString("inapp");
        data.writeString(str2);
        Parcel reply = transactForReply(data, 4);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle = (Bundle) ParcelUtils.readParcelable(reply);
        reply.recycle();
        return bundle;
    }

    /**
     * Sends the same "inapp" string layout as fetchInAppBundle, but the leading int comes from the
     * caller and a flagged Bundle follows.
     */
    public final Bundle fetchInAppBundleExtras(int i, String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString("inapp");
        data.writeString(str2);
        int i2 = ParcelUtils.marker;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = transactForReply(data, 11);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle2 = (Bundle) ParcelUtils.readParcelable(reply);
        reply.recycle();
        return bundle2;
    }

    /**
     * Writes exactly what fetchBundleWithArgs writes and differs only in the transaction code, 12
     * against 902.
     */
    public final Bundle fetchBundleAlt(String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(9);
        data.writeString(str);
        data.writeString(str2);
        int i = ParcelUtils.marker;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = transactForReply(data, 12);
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle2 = (Bundle) ParcelUtils.readParcelable(reply);
        reply.recycle();
        return bundle2;
    }

    /**
     * Sends a flagged Bundle like the fetch methods but reads a bare int from the reply instead of
     * a Bundle.
     */
    public final int sendBundleForCode(int i, String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        data.writeString(str);
        data.writeString(str2);
        int i2 = ParcelUtils.marker;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = transactForReply(data, 10);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    /**
     * The leading int is fixed at 25. The callback is written as a strong binder after the Bundle
     * so that the remote side can call back into this process.
     */
    public final void registerCallback(String str, Bundle bundle, BillingCallback billingCallback) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(25);
        data.writeString(str);
        int i = ParcelUtils.marker;
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder(billingCallback);
        try {
            // One-way call: no reply parcel is read.
            this.remote.transact(2101, data, null, 1);
        } finally {
            // Recycled in finally, so the data parcel is returned to the pool even when transact
            // throws RemoteException.
            data.recycle();
        }
    }

    /**
     * The byte and the string are only passed through to the base constructor.
     */
    public BillingProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
