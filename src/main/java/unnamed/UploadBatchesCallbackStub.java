/*
 * Binder stub that runs the stored action when a transaction with code 2 arrives. Any other code
 * returns false, so it is reported as not handled. The task argument is not stored.
 */
package unnamed;

import android.os.Parcel;

public final class UploadBatchesCallbackStub extends ParcelBinder implements UploadCallback {
    public final AsyncRunnable batchAction;

    public UploadBatchesCallbackStub(ServiceTask task, AsyncRunnable callable) {
        super("com.google.android.gms.measurement.api.internal.IDynamiteUploadBatchesCallback");
        this.batchAction = callable;
    }

    @Override // unnamed.UploadCallback
    public final void notifyCompletion() {
        this.batchAction.run();
    }

    @Override // unnamed.ParcelBinder
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code != 2) {
            return false;
        }
        notifyCompletion();
        return true;
    }
}
