/*
 * A binder callback that receives a list of trigger URIs and publishes it into a shared
 * AtomicReference. onTransact accepts only transaction code 2, reads a typed list of rt1 entries,
 * and passes it to onResult. onResult sets the reference and notifies waiting threads while
 * holding its monitor.
 */
package unnamed;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class TriggerUriCallback extends ParcelBinder implements ListCallback {
   public final AtomicReference result;


   public TriggerUriCallback(ps1 service, AtomicReference result) {
      // The descriptor string names the binder interface this callback answers for.
      super("com.google.android.gms.measurement.internal.ITriggerUrisCallback");
      this.result = result;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply) {
      // Any other code returns false, so the call is reported as unhandled.
      if(code != 2) {
         return false;
      } else {
         ArrayList uris = data.createTypedArrayList(rt1.CREATOR);
         ParcelUtils.d(data);
         this.onResult(uris);
         return true;
      }
   }

   @Override
   public final void onResult(List uris) {
      // Setting and notifying inside the reference's monitor lets waiters that lock it see the
      // list on waking.
      AtomicReference result = this.result;
      // wake up whoever waits on the reference for the list
      synchronized(result) {
         result.set(uris);
         result.notifyAll();
      }
   }
}
