/*
 * Handles the result of binding to a remote service. verifyAndAttach checks that the binder's
 * interface descriptor matches the one the client expects, builds the service interface, and moves
 * the client to state 4, but only from state 2 or 3. On success it clears the stored connection
 * result and notifies the connected listener. A remote failure, a descriptor mismatch, a null
 * interface or any other client state returns false. deliverConnectionResult passes a result to
 * the optional failed listener.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

public final class ServiceBinderCallback extends ServiceCallbackBase {
   public final IBinder binder;
   public final BaseServiceClient client;

   public ServiceBinderCallback(BaseServiceClient client, int statusCode, IBinder binder, Bundle bundle) {
      super(client, statusCode, bundle);
      this.client = client;
      this.binder = binder;
   }

   @Override
   public final boolean verifyAndAttach() {
      IBinder binder = this.binder;
      String descriptor;
      IInterface service;
      try {
         Checks.checkNotNull(binder);
         // A RemoteException here is treated as a dead service, and the method returns false
         // instead of throwing.
         descriptor = binder.getInterfaceDescriptor();
      } catch (RemoteException e) {
         Log.w("GmsClient", "service probably died");
         return false;
      }

      if (!this.client.getServiceDescriptor().equals(descriptor)) {
         String expected = this.client.getServiceDescriptor();
         // String.valueOf lets the buffer be sized even when the descriptor is null.
         int descriptorLength = String.valueOf(descriptor).length();
         StringBuilder message = new StringBuilder(expected.length() + 34 + descriptorLength);
         message.append("service descriptor mismatch: ").append(expected).append("").append(descriptor);
         Log.w("GmsClient", message.toString());
         return false;
      } else {
         service = this.client.createServiceInterface(binder);
         // The state is tried from 2 first, then from 3, and the client ends in state 4 either
         // way.
         if (service != null && (this.client.compareAndSetState(2, 4, service) || this.client.compareAndSetState(3, 4, service))) {
            this.client.connectionResult = null;
            ConnectedListener connectedListener = this.client.connectedListener;
            if (connectedListener != null) {
               connectedListener.onConnected();
            }

            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public final void deliverConnectionResult(ServiceResult result) {
      FailedListener failedListener = this.client.failedListener;
      if (failedListener != null) {
         failedListener.onFailed(result);
      }

      System.currentTimeMillis();
   }
}
