/*
 * Configures a base service client for the measurement service by supplying a minimum APK version,
 * the interface descriptor and the start action, and by turning an IBinder into an interface
 * object. Every constructor argument passes unchanged to the base class.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class MeasurementServiceClient extends BaseServiceClient {
   @Override
   public final int requiredApkVersion() {
      return 12451000;
   }

   @Override
   public final String interfaceDescriptor() {
      return "com.google.android.gms.measurement.internal.IMeasurementService";
   }

   @Override
   public final String startAction() {
      return "com.google.android.gms.measurement.START";
   }

   @Override
   public final IInterface createInterface(IBinder binder) {
      // A null binder gives null, not a proxy.
      if (binder == null) {
         return null;
      } else {
         // A local interface of the expected type means the binder lives in this process and can
         // be used directly; otherwise the binder is wrapped in a proxy that sends calls through
         // it.
         IInterface local = binder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
         if (local instanceof MeasurementServiceInterface) {
            return (MeasurementServiceInterface)local;
         } else {
            return new MeasurementServiceProxy(binder);
         }
      }
   }

   public MeasurementServiceClient(Context context, Looper looper, ServiceManager serviceManager, ClientSettings settings, int serviceId, ConnectionCallback connectionCallback, ConnectionFailureListener failureListener, String name) {
      super(context, looper, serviceManager, settings, serviceId, connectionCallback, failureListener, name);
   }
}
