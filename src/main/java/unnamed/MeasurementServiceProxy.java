/*
 * Client-side proxy that turns each measurement-service call into one Binder transaction on the
 * wrapped IBinder. Every method takes a fresh Parcel from obtainData, writes its arguments in a
 * fixed order and sends it under a numeric transaction code. Calls with no result go through
 * transactVoid; calls with a result use transactWithReply, read the value from the reply, recycle
 * the reply and return the value. The remote side reads arguments by position and dispatches by
 * code, so reordering writes or changing a code breaks the call even though it still compiles.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends ParcelProxyBase implements MeasurementServiceInterface {
    /**
     * Hands the binder and the remote interface's descriptor string to the base class, which
     * supplies obtainData and the transact helpers.
     */
    public MeasurementServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.internal.IMeasurementService", (byte) 4);
    }

    @Override
    public final void initialize(AppInfo appInfo) throws RemoteException {
        // Code 6 with AppInfo as the only payload; several other methods share this one-parcelable
        // layout and differ only in their code.
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        transactVoid(data, 6);
    }

    @Override
    public final void clearSessionData(AppInfo appInfo) throws RemoteException {
        // Same layout as initialize but code 26; only the code tells the remote side which
        // operation to run.
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        transactVoid(data, 26);
    }

    @Override
    public final void clearConditionalProperty(AppInfo appInfo, TrackTimestamps timestamps) throws RemoteException {
        // Both parcelables are written back to back, appInfo first, matching the order in which
        // code 30 reads them.
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        ParcelUtils.writeParcelable(data, timestamps);
        transactVoid(data, 30);
    }

    @Override
    public final String getAppInstanceId(AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        // The reply holds a single string, which must be read before recycle because the Parcel
        // cannot be used afterwards.
        Parcel reply = transactWithReply(data, 11);
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final List getUserProperties(String owner, String name, boolean flag, AppInfo appInfo) throws RemoteException {
        // Layout for code 14 is owner, name, the flag as int 1 or 0, then appInfo.
        Parcel data = obtainData();
        data.writeString(owner);
        data.writeString(name);
        ClassLoader classLoader = ParcelUtils.classLoader;
        data.writeInt(flag ? 1 : 0);
        ParcelUtils.writeParcelable(data, appInfo);
        Parcel reply = transactWithReply(data, 14);
        // createTypedArrayList builds a new list using EventParcel.CREATOR, and returns null if
        // the remote side wrote a null list.
        ArrayList result = reply.createTypedArrayList(EventParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final BundleHolder getSessionInfo(AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        Parcel reply = transactWithReply(data, 21);
        BundleHolder result = (BundleHolder) ParcelUtils.readParcelable(reply, BundleHolder.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void logEvent(Bundle bundle, AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        // The bundle goes before appInfo here, while setEventCallback writes appInfo first; each
        // code has its own order.
        ParcelUtils.writeParcelable(data, bundle);
        ParcelUtils.writeParcelable(data, appInfo);
        transactVoid(data, 19);
    }

    @Override
    public final void registerListener(AppInfo appInfo, IntegerListParcelable integerList, EventCallback callback) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        ParcelUtils.writeParcelable(data, integerList);
        ParcelUtils.writeInterface(data, callback);
        // The callback interface is written last, after both parcelables, which is the layout code
        // 29 expects.
        transactVoid(data, 29);
    }

    @Override
    public final List getUserPropertiesByName(String owner, String name, String filter, boolean flag) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(null);
        data.writeString(name);
        data.writeString(filter);
        ClassLoader classLoader = ParcelUtils.classLoader;
        data.writeInt(flag ? 1 : 0);
        // Code 15 carries three strings and the flag but no AppInfo, unlike code 14.
        Parcel reply = transactWithReply(data, 15);
        ArrayList result = reply.createTypedArrayList(EventParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void setConditionalUserProperty(SyncEntry entry, AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, entry);
        ParcelUtils.writeParcelable(data, appInfo);
        transactVoid(data, 12);
    }

    @Override
    public final byte[] performAction(String key, OriginParams params) throws RemoteException {
        Parcel data = obtainData();
        // params is written before key, the reverse of the parameter order, and the reply is taken
        // as a raw byte array.
        ParcelUtils.writeParcelable(data, params);
        data.writeString(key);
        Parcel reply = transactWithReply(data, 9);
        byte[] result = reply.createByteArray();
        reply.recycle();
        return result;
    }

    @Override
    public final void resetData(AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        transactVoid(data, 4);
    }

    @Override
    public final void logEventWithTimestamp(long timestamp, String owner, String name, String filter) throws RemoteException {
        Parcel data = obtainData();
        // The long timestamp leads, followed by three strings; code 10 sends no AppInfo.
        data.writeLong(timestamp);
        data.writeString(owner);
        data.writeString(name);
        data.writeString(filter);
        transactVoid(data, 10);
    }

    @Override
    public final void sendEvent(EventParcel event, AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, event);
        ParcelUtils.writeParcelable(data, appInfo);
        transactVoid(data, 2);
    }

    @Override
    public final void sendRequest(OriginParams params, AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, params);
        ParcelUtils.writeParcelable(data, appInfo);
        transactVoid(data, 1);
    }

    @Override
    public final List getConditionalProperties(String owner, String name, String filter) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(null);
        data.writeString(name);
        data.writeString(filter);
        Parcel reply = transactWithReply(data, 17);
        // This reply is decoded as SyncEntry rather than EventParcel; the CREATOR must match what
        // the remote side wrote, or unmarshalling fails.
        ArrayList result = reply.createTypedArrayList(SyncEntry.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void endSession(AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        transactVoid(data, 25);
    }

    @Override
    public final List getConditionalPropertiesByName(String owner, String name, AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(owner);
        data.writeString(name);
        ParcelUtils.writeParcelable(data, appInfo);
        // Code 16 sends owner and name with appInfo, while code 17 sends three strings and no
        // AppInfo; both return SyncEntry lists.
        Parcel reply = transactWithReply(data, 16);
        ArrayList result = reply.createTypedArrayList(SyncEntry.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void beginSession(AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        transactVoid(data, 27);
    }

    @Override
    public final void stopSession(AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        transactVoid(data, 18);
    }

    @Override
    public final void startSession(AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        transactVoid(data, 20);
    }

    @Override
    public final void setEventCallback(AppInfo appInfo, Bundle bundle, ListCallback callback) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, appInfo);
        ParcelUtils.writeParcelable(data, bundle);
        // appInfo, then bundle, then the callback, which is the layout code 31 expects.
        ParcelUtils.writeInterface(data, callback);
        transactVoid(data, 31);
    }
}
